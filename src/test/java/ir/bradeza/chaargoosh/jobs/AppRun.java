package ir.bradeza.chaargoosh.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.model.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the job tests share: start a screen, let its calls to the stand-ins come back, read what it shows. */
final class AppRun {
    private AppRun() {
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Runs the main looper until the condition holds (the stand-ins answer on other threads); false after 10 s. */
    static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** Delivers a system broadcast to the receivers the manifest declares for it (Robolectric registers none of them). */
    static void systemBroadcast(Intent intent) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        for (android.content.pm.ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                ((android.content.BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After a test: replies still on their way are delivered before the next test's application starts. */
    static void settle() {
        pause(300);
    }

    /** Lets requests already sent reach the stand-ins. */
    static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        await(() -> System.currentTimeMillis() > end);
    }

    /** The next activity the screen starts, waiting for it. */
    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static String nextStartedName(Activity activity) {
        Intent next = nextStarted(activity);
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** Waits for a toast with the text (or any toast when text is null), also one that a later toast replaced. */
    static boolean toasted(String text) {
        return await(() -> text == null ? ShadowToast.getTextOfLatestToast() != null : ShadowToast.showedToast(text));
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A horizontal fling over the screen, by dx pixels. */
    static void swipe(Activity activity, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = dx < 0 ? 600 : 100;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 500, 0));
        for (int i = 1; i <= 4; i++)
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, 500, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, 500, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
            return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    static boolean showsText(View view, String text) {
        return await(() -> texts(view).contains(text));
    }

    /** The row of a list that shows the text, once the list shows it. */
    static View row(View list, String text) {
        assertTrue(texts(list).toString(), showsText(list, text));
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).contains(text))
                return rv.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    static View drawerRow(Activity activity, String title) {
        return row(activity.findViewById(R.id.drawer_recycler_view), title);
    }

    /** The view of the activity's (or a nested) fragment of that class, once it exists. */
    static View fragmentView(FragmentActivity activity, Class<? extends Fragment> cls) {
        View[] found = new View[1];
        await(() -> (found[0] = find(activity.getSupportFragmentManager().getFragments(), cls)) != null);
        return found[0];
    }

    private static View find(List<Fragment> fragments, Class<? extends Fragment> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f) && f.getView() != null)
                return f.getView();
            View nested = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), cls) : null;
            if (nested != null)
                return nested;
        }
        return null;
    }

    /** The stand-in's user (user@example.com, 50,000 toman), logged in as LoginActivity leaves it. */
    static User logIn() {
        User user = new User();
        user.setId(1);
        user.setToken("token-user-1");
        user.setEmail("user@example.com");
        user.setFirstName("Test");
        user.setLastName("User");
        user.setCredit(50000);
        ApplicationContext.setCurrentUser(org.robolectric.RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Signs the number in at the store stand-in as the SDK's purchase screen does (code requested, code sent back). */
    static void signInToStore(String phone) throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        net.melsafen.jhub.CharkhoneSdkApp.initSdk(app, app.getResources().getStringArray(com.bradeza.chaargoosh.R.array.secrets), true);
        store("ws/mtn/regsign", "{\"mtnNum\":\"" + phone + "\"}");
        String otp = standin.SdkStandIns.STORE.otpSentTo(phone);
        String reply = store("ws/mtn/verifysign", "{\"mtnNum\":\"" + phone + "\",\"mtnCode\":\"" + otp
                + "\",\"username\":\"user" + phone + "\"}");
        net.melsafen.jhub.util.AccountUtil.setTicket(reply.replaceFirst("(?s).*\"ticket\":\"([^\"]+)\".*", "$1"));
    }

    private static String store(String service, String param) throws Exception {
        byte[] body = ("param=" + java.net.URLEncoder.encode(param, "UTF-8")).getBytes("UTF-8");
        return new String(standin.SdkStandIns.STORE.handle(new standin.Handler.Request("POST", standin.StoreStandIn.HOST, true,
                "/" + service, null, new java.util.HashMap<>(), body)).body, "UTF-8");
    }
}
