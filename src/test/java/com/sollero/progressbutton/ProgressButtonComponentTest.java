package com.sollero.progressbutton;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressButtonComponentTest {

    @Test
    public void inProgressShowsTheWheelInsteadOfTheLabelAndTakesNoClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressButtonComponent button = new ProgressButtonComponent(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Pay").build());
        TextView label = button.findViewById(R.id.component_progress_button_text_view);
        View wheel = button.findViewById(R.id.component_progress_button_loading);
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);

        assertEquals("Pay", label.getText().toString());
        button.setInProgress(true);
        button.performClick();
        assertEquals(View.INVISIBLE, label.getVisibility());
        assertEquals(View.VISIBLE, wheel.getVisibility());
        assertEquals(0, clicks[0]);

        button.setInProgress(false);
        button.performClick();
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(View.GONE, wheel.getVisibility());
        assertEquals(1, clicks[0]);
    }
}
