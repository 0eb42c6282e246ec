/*
 * Checks how the app routes at launch and how the welcome screen works: the launcher's choice of
 * screen, slide navigation by swipe and back, and subscribing by phone number. In these tests a
 * number starting 0912 takes the operator path, which asks for a confirmation code, and one
 * starting 0935 takes the store path, which opens the store's purchase screen.
 * OperatorStandIn.paid, StoreStandIn.paid and ApplicationContext.haveMontly are static, set by
 * some tests and reset in unpaid after each one.
 */
package ir.bradeza.chaargoosh.jobs;

import static ir.bradeza.chaargoosh.jobs.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.bradeza.chaargoosh.R;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.activity.LauncherActivity;
import ir.bradeza.chaargoosh.activity.WelcomeActivity;
import ir.bradeza.chaargoosh.util.PreferenceHelper;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.OperatorStandIn;
import standin.SdkStandIns;
import standin.StoreStandIn;

/** The start and the welcome screen, as the program starts them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSendsAnUnsubscribedUserToWelcome() {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent must resolve to LauncherActivity, which is the entry
        // point the platform uses.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        // With no subscription, the launcher starts the welcome screen.
        assertEquals("WelcomeActivity", nextStartedName(start(LauncherActivity.class, launch)));
    }

    @Test
    public void welcomeSlidesSwipeForwardAndBackThenLeave() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // A negative offset swipes forward. Three forward swipes reach the dual-payment slide.
        swipe(welcome, -400);
        swipe(welcome, -400);
        swipe(welcome, -400);
        assertTrue(shown(welcome.findViewById(R.id.vg_slide_dual_payment)));
        assertFalse(shown(welcome.findViewById(R.id.img_slide1)));
        // A positive offset swipes back one slide.
        swipe(welcome, 400);
        assertTrue(shown(welcome.findViewById(R.id.img_slide1)));
        assertFalse(shown(welcome.findViewById(R.id.vg_slide_dual_payment)));
        swipe(welcome, -400);
        // Back first moves off the slide, like a backward swipe. A second back finishes the
        // activity.
        welcome.onBackPressed();
        assertTrue(shown(welcome.findViewById(R.id.img_slide1)));
        assertFalse(shown(welcome.findViewById(R.id.vg_slide_dual_payment)));
        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
    }

    @After
    public void unpaid() {
        settle();
        OperatorStandIn.paid = false;
        StoreStandIn.paid = false;
        ApplicationContext.haveMontly = false;
    }

    private static WelcomeActivity subscribeWith(String phone) {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        ((EditText) welcome.findViewById(R.id.edtPhone)).setText(phone);
        // The same button both submits the number and, on the operator path, confirms the code.
        click(welcome, R.id.btnSubscription);
        return welcome;
    }

    @Test
    public void operatorPathAsksForACodeAndTheUnpaidConfirmationFails() {
        WelcomeActivity welcome = subscribeWith("09121234567");
        Button button = welcome.findViewById(R.id.btnSubscription);
        // On the operator path the button and the field's hint change text, and the same field
        // then takes the code.
        assertTrue(await(() -> button.getText().toString().equals("تایید عضویت")));
        EditText field = welcome.findViewById(R.id.edtPhone);
        assertEquals("کد تایید", field.getHint().toString());
        // The code is the one SdkStandIns.OPERATOR recorded as sent to that number. With paid
        // false, confirming it fails with an error toast, leaves the flag false and starts
        // nothing.
        field.setText(SdkStandIns.OPERATOR.codeSentTo("09121234567"));
        click(welcome, R.id.btnSubscription);
        assertTrue(toasted("خطایی رخ داده است"));
        assertFalse(ApplicationContext.haveMontly);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void operatorSubscriberGoesToMainAndIsRemembered() {
        OperatorStandIn.paid = true;
        WelcomeActivity welcome = subscribeWith("09121234567");
        assertEquals("MainActivity", nextStartedName(welcome));
        assertTrue(ApplicationContext.haveMontly);
        // The phone is stored with the leading 0 replaced by 98: 09121234567 becomes 989121234567.
        assertEquals("989121234567", new PreferenceHelper(welcome).getString("phone"));
    }

    @Test
    public void storePathOpensTheStorePurchaseScreenAndACancelledPurchaseFails() {
        WelcomeActivity welcome = subscribeWith("09351234567");
        ShadowActivity.IntentForResult[] buy = new ShadowActivity.IntentForResult[1];
        // The store path starts a purchase for a result with the monthly_subscription sku. A
        // cancelled result with code 1 leaves the flag false.
        assertTrue(await(() -> (buy[0] = shadowOf(welcome).getNextStartedActivityForResult()) != null));
        assertEquals("monthly_subscription", buy[0].intent.getStringExtra("sku"));
        shadowOf(welcome).receiveResult(buy[0].intent, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertTrue(toasted("عملیات خرید با خطا مواجه شد"));
        assertFalse(ApplicationContext.haveMontly);
    }

    @Test
    public void storeSubscriberSkipsWelcomeAndLauncherGoesToMain() throws Exception {
        StoreStandIn.paid = true;
        signInToStore("09351234567");
        // Once the store is signed in and paid, both the welcome screen and the launcher go
        // straight to the main screen.
        assertEquals("MainActivity", nextStartedName(start(WelcomeActivity.class)));
        assertEquals("MainActivity", nextStartedName(start(LauncherActivity.class)));
        assertTrue(ApplicationContext.haveMontly);
    }
}
