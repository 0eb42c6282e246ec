/*
 * Checks that CHSDKHtmlTextView shows HTML as plain text and that setting null empties the view
 * instead of failing.
 */
package net.melsafen.jhub.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import net.melsafen.jhub.SdkRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CHSDKHtmlTextViewTest {

    @Test
    public void nullTextClearsTheView() {
        CHSDKHtmlTextView view = new CHSDKHtmlTextView(SdkRun.start());
        view.setText("<b>پرداخت</b> انجام نشد");
        // The <b> tags are rendered away, leaving only the text.
        assertEquals("پرداخت انجام نشد", view.getText().toString());

        view.setText(null);

        assertEquals("", view.getText().toString());
    }
}
