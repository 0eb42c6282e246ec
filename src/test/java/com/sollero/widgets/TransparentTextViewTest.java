/*
 * Checks with Robolectric that a TransparentTextView built from a context alone, with no
 * attributes, returns the text it was given, Persian digits and letters unchanged.
 */
package com.sollero.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransparentTextViewTest {

    @Test
    public void aViewMadeInCodeShowsItsText() {
        TransparentTextView view = new TransparentTextView(RuntimeEnvironment.getApplication());
        view.setText("۱۲ آهنگ");

        assertEquals("۱۲ آهنگ", view.getText().toString());
    }
}
