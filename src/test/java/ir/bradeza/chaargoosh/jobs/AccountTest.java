/*
 * Robolectric tests that drive the app's drawer, login, profile, edit-profile and about screens
 * against the servers the test application starts. They read results from views, toasts, started
 * intents, stored preferences and ApplicationContext's static user and subscription state. Screens
 * start through AppRun.start, and checks wait through AppRun.await because replies arrive on other
 * threads. Static state outlives a test in the same process, so the @After hook waits for late
 * replies and clears the monthly flag.
 */
package ir.bradeza.chaargoosh.jobs;

import static ir.bradeza.chaargoosh.jobs.AppRun.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.activity.*;
import ir.bradeza.chaargoosh.fragment.BoughFragment;
import ir.bradeza.chaargoosh.fragment.DrawerFragment;
import ir.bradeza.chaargoosh.fragment.TransactionListFragment;
import ir.bradeza.chaargoosh.model.Album;
import ir.bradeza.chaargoosh.util.CommonUtil;
import ir.bradeza.chaargoosh.util.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The drawer, the account and its screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs after every test: settle() lets requests still in flight land while this application is
     * alive, then the static haveMontly, which the subscription test sets, goes back to false.
     */
    @After
    public void unsubscribed() {
        settle();
        ApplicationContext.haveMontly = false;
    }

    /**
     * Resolves a string resource through the running application, so expected texts follow the
     * app's own strings.
     */
    private static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void drawerListsTheScreensMarksTheCurrentOneAndKnowsTheCredit() {
        logIn();
        MainActivity main = start(MainActivity.class);
        // Home is marked selected because MainActivity is the screen shown.
        assertTrue(drawerRow(main, str(R.string.home)).isSelected());
        // drawerRow fails the test when no row shows the title, so these bare calls check on their
        // own that the rows exist.
        drawerRow(main, str(R.string.chaargoosh_shows));
        drawerRow(main, str(R.string.profile));
        drawerRow(main, str(R.string.exit_account));
        // haveMontly is false here, and the drawer must show no row for managing a subscription.
        assertFalse(texts(main.findViewById(R.id.drawer_recycler_view)).contains(str(R.string.manage_subscription)));
        assertEquals("Test User", ((TextView) main.findViewById(R.id.drawer_nick_name)).getText().toString());
        // await polls for up to 10 s until the credit is refreshed; the drawer must then show
        // CommonUtil's formatting of 50000, the credit logIn sets.
        assertTrue(await(() -> ApplicationContext.isCreditUpdated()));
        assertEquals(CommonUtil.getCreditString(main, 50000), ((TextView) main.findViewById(R.id.drawer_credit)).getText().toString());
        drawerRow(main, str(R.string.about)).performClick();
        assertEquals("AboutActivity", nextStartedName(main));
    }

    @Test
    public void subscriptionCancelledFromTheDrawerOfAnyScreenStartsOver() {
        // Set before the screen starts, so the drawer built during setup includes the
        // manage-subscription row.
        ApplicationContext.haveMontly = true;
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putString("phone", "989121234567");
        // A screen other than MainActivity is used, to show that its drawer offers the same row.
        AboutActivity about = start(AboutActivity.class);
        drawerRow(about, str(R.string.manage_subscription)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickText(dialog.getWindow().getDecorView(), "لغو");
        assertTrue(toasted("اشتراک شما لغو شد"));
        assertFalse(ApplicationContext.haveMontly);
        // After the cancel, the flag is cleared and the app goes back to LauncherActivity.
        assertEquals("LauncherActivity", nextStartedName(about));
    }

    /**
     * Depth-first walk that clicks a TextView whose text matches exactly; it stops descending at a
     * match but keeps visiting sibling subtrees, so every matching view gets clicked.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
    }

    private static LoginActivity login(String email, String password, int button) {
        return login(LoginActivity.getIntent(RuntimeEnvironment.getApplication()), email, password, button);
    }

    /**
     * click idles the main looper once, but the server's answer may still be pending, so callers
     * wait through toasted or nextStarted.
     */
    private static LoginActivity login(Intent intent, String email, String password, int button) {
        LoginActivity login = start(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        click(login, button);
        return login;
    }

    @Test
    public void signInFromAGuestsDrawerKeepsTheUserAndReturnsToMain() {
        // No logIn here, so the drawer starts in the guest state with a login entry.
        MainActivity main = start(MainActivity.class);
        assertTrue(texts(fragmentView(main, DrawerFragment.class)).contains(str(R.string.login)));
        click(main, R.id.drawer_login_btn);
        // Uses the intent the drawer button started, so the login screen opens as it does from the
        // drawer.
        LoginActivity login = login(nextStarted(main), "user@example.com", "secret1", R.id.login_sign_in);
        assertEquals("MainActivity", nextStartedName(login));
        assertEquals("token-user-1", ApplicationContext.getCurrentUser().getToken());
        // The token must be both in memory and in the stored preferences.
        assertEquals("token-user-1", new PreferenceHelper(login).getUser().getToken());
        assertEquals(50000, ApplicationContext.getCurrentUser().getCredit());
    }

    @Test
    public void signUpThenSignInErrorsAreShownFromTheirStrings() {
        // Signing up with an unused email succeeds; the user is then removed so every case below
        // starts logged out.
        LoginActivity signUp = login("new@example.com", "secret2", R.id.login_sign_up);
        assertEquals("MainActivity", nextStartedName(signUp));
        assertEquals("new@example.com", ApplicationContext.getCurrentUser().getEmail());
        ApplicationContext.removeUserData(signUp);

        // Each row holds email, password, "in" or "up" for the button, and the expected toast
        // text; for example, the third row signs up an email that already exists.
        String[][] cases = {
                {"user@example.com", "wrong1", "in", str(R.string.error_email_or_password_incorrect)},
                {"nobody@example.com", "secret1", "in", str(R.string.error_user_does_not_exist)},
                {"user@example.com", "secret1", "up", str(R.string.error_email_already_exists)},
                {"not-an-email", "secret1", "up", str(R.string.error_email_is_invalid)},
                {"", "", "in", str(R.string.error_email_or_password_empty)}};
        for (String[] c : cases) {
            // toasted also matches a toast that a later one replaced, so without this reset a
            // message from an earlier case could pass the check.
            ShadowToast.reset();
            LoginActivity login = login(c[0], c[1], c[2].equals("in") ? R.id.login_sign_in : R.id.login_sign_up);
            // c[3] doubles as the assertion message, naming the failing case.
            assertTrue(c[3], toasted(c[3]));
            assertNull(ApplicationContext.getCurrentUser());
            // A failed attempt leaves no user and starts no screen.
            assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
        }
        assertTrue(ShadowLog.getLogsForTag("Answers").stream()
                .anyMatch(l -> l.msg.equals("signUp {method=Normal, success=false, Email=user@example.com}")));
    }

    @Test
    public void exitAccountFromTheDrawerLogsOut() {
        logIn();
        MainActivity main = start(MainActivity.class);
        // Exiting clears the user both in memory and in preferences, and the nickname falls back
        // to the guest string.
        drawerRow(main, str(R.string.exit_account)).performClick();
        assertNull(ApplicationContext.getCurrentUser());
        assertNull(new PreferenceHelper(main).getUser());
        assertEquals(str(R.string.guest_user), ((TextView) main.findViewById(R.id.drawer_nick_name)).getText().toString());
        // The list is rebuilt later than the nickname changes, hence the wait until the exit row
        // is gone.
        assertTrue(await(() -> !texts(main.findViewById(R.id.drawer_recycler_view)).contains(str(R.string.exit_account))));
    }

    @Test
    public void profileShowsTheUserAndWhatWasBought() {
        logIn();
        Album album = new Album();
        album.setId(1);
        AlbumActivity bought = start(AlbumActivity.class, AlbumActivity.getIntent(RuntimeEnvironment.getApplication(), album));
        View buy = bought.findViewById(R.id.album_buy_container);
        // The buy container becomes visible only after the album loads, so the click waits for it.
        assertTrue(await(() -> shown(buy)));
        buy.performClick();
        assertTrue(toasted(str(R.string.purchas_successful)));

        // The controller is kept, rather than using start, so the profile's lifecycle can be
        // driven by hand further down.
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.getIntent(RuntimeEnvironment.getApplication())).setup();
        ProfileActivity profile = screen.get();
        assertEquals("Test User", ((TextView) profile.findViewById(R.id.profile_full_name)).getText().toString());
        ViewPager pager = profile.findViewById(R.id.profile_view_pager);
        // The profile opens on page index 3; index 2 holds the bought list and index 1 the
        // transactions.
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertTrue(showsText(fragmentView(profile, BoughFragment.class), "Blue Road"));
        pager.setCurrentItem(1);
        // Waits until the transactions list holds more than two items.
        assertTrue(await(() -> ((RecyclerView) fragmentView(profile, TransactionListFragment.class)
                .findViewById(R.id.transaction_recycler_view)).getAdapter().getItemCount() > 2));
        profile.findViewById(R.id.profile_edit).performClick();
        assertEquals("EditProfileActivity", nextStartedName(profile));
        screen.pause().stop(); // the editor covers the profile, which waits to be shown again
        // Starting the editor did not finish the profile; restart then brings it back.
        assertFalse(profile.isFinishing());
        screen.restart();
    }

    /**
     * Toasts are reset before the click, so the toasted check that follows only sees this
     * attempt's message.
     */
    private static void changePassword(EditProfileActivity edit, String old, String fresh, String again) {
        ((EditText) edit.findViewById(R.id.edit_profile_password)).setText(old);
        ((EditText) edit.findViewById(R.id.edit_profile_new_password)).setText(fresh);
        ((EditText) edit.findViewById(R.id.edit_profile_new_password_confirm)).setText(again);
        ShadowToast.reset();
        click(edit, R.id.edit_profile_change_password);
    }

    @Test
    public void editProfileSavesTheNameAndChangesThePasswordOnlyWithTheRightOldOne() {
        logIn();
        EditProfileActivity edit = start(EditProfileActivity.class, EditProfileActivity.getIntent(RuntimeEnvironment.getApplication()));
        ((EditText) edit.findViewById(R.id.edit_profile_first_name)).setText("Nima");
        click(edit, R.id.edit_profile_save);
        assertTrue(toasted(str(R.string.message_profile_saved)));
        // The new first name must reach the stored user as well.
        assertEquals("Nima", new PreferenceHelper(edit).getUser().getFirstName());

        // A three-letter new password draws error_password_is_empty.
        changePassword(edit, "secret1", "abc", "abc");
        assertTrue(toasted(str(R.string.error_password_is_empty)));
        changePassword(edit, "secret1", "secret22", "secret23");
        assertTrue(toasted(str(R.string.error_password_not_match)));
        changePassword(edit, "wrong1", "secret22", "secret22");
        assertTrue(toasted(str(R.string.error_wrong_old_password)));
        // Only the right old password with a matching confirmation succeeds.
        changePassword(edit, "secret1", "secret22", "secret22");
        assertTrue(toasted(str(R.string.password_changed_successfuly)));
        ApplicationContext.removeUserData(edit);
        // After logging out, signing in with the new password must reach MainActivity, which shows
        // the change reached the server.
        assertEquals("MainActivity", nextStartedName(login("user@example.com", "secret22", R.id.login_sign_in)));
    }

    @Test
    public void aboutShowsTheServersText() {
        AboutActivity about = start(AboutActivity.class, AboutActivity.getIntent(RuntimeEnvironment.getApplication()));
        // The about text comes from a server reply, so the check waits until it starts with the
        // expected words.
        assertTrue(await(() -> ((TextView) about.findViewById(R.id.txt_about_text)).getText().toString().startsWith("Chaargoosh: albums")));
    }
}
