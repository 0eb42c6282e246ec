/*
 * Drives the browsing screens end to end under Robolectric. Each test starts activities with
 * AppRun's start, then taps, swipes and types, and checks what the screens show against answers
 * routed to AppServer.HOST. Tests that need a signed-in user call logIn first. Some replace that
 * route with a handler that holds answers back or rewrites one kind of request. Results that
 * arrive later are polled with await or waited out with pause, and settle runs after every test.
 */
package ir.bradeza.chaargoosh.jobs;

import static ir.bradeza.chaargoosh.jobs.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bradeza.chaargoosh.R;

import appserver.AppServer;
import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.activity.*;
import ir.bradeza.chaargoosh.fragment.*;
import ir.bradeza.chaargoosh.model.*;
import ir.bradeza.chaargoosh.util.CommonUtil;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import standin.Handler;
import standin.StandInServer;

/** Browsing, behind the subscription check: screens started as the app starts them, against the app-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * JUnit calls this after each test, whether it passed or stopped on a failed assertion, so
     * AppRun.settle always follows the test's last step.
     */
    @After
    public void settled() {
        settle();
    }

    /**
     * Expected texts are read from the same string resources the screens use, so a changed
     * translation does not break the assertions.
     */
    private static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Clicks the row of a list that shows the text. */
    private static void clickRow(View list, String text) {
        row(list, text).performClick();
    }

    /** Rows of the list that hold a view with that id. */
    private static int rows(View list, int id) {
        // The cast is unchecked: passing any view that is not a RecyclerView throws
        // ClassCastException.
        RecyclerView rv = (RecyclerView) list;
        int n = 0;
        // Only laid-out children are counted, not every item in the adapter. A row holding several
        // views with the id still counts once, because findViewById stops at the first match.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (rv.getChildAt(i).findViewById(id) != null)
                n++;
        return n;
    }

    @Test
    public void mainOpensOnHomeWithADrawerOnTheRightAndTwoBacksLeave() {
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.artist_tab_layout);
        // Five tabs, with the pager opened on index 4, the last, whose title is the home string.
        assertEquals(5, tabs.getTabCount());
        assertEquals(4, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        assertEquals(str(R.string.title_home), tabs.getTabAt(4).getText().toString());
        main.findViewById(R.id.toolbar_navigation).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening the drawer is animated, so the check polls until the right-hand drawer reports
        // open instead of reading it once.
        assertTrue(await(() -> {
            drawer.computeScroll(); // the slide advances as frames are drawn
            return drawer.isDrawerOpen(Gravity.RIGHT);
        }));
        // Leaving takes two backs. After the first, only the press-again toast appears and the
        // activity is not finishing.
        main.onBackPressed();
        assertEquals(str(R.string.back_again_to_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainClosedBeforeItsAnswersArriveLeavesQuietly() {
        // Signing in first makes the activity also ask for the user's credit, one of the answers
        // the later comment says must reach a fragment that has already left.
        logIn();
        // With a count of one, every request to the host blocks in its handler until countDown, so
        // no answer can arrive before the activity is destroyed.
        CountDownLatch closed = new CountDownLatch(1);
        AppServer server = new AppServer();
        StandInServer.start().route(AppServer.HOST, request -> {
            closed.await();
            return server.handle(request);
        });
        // Setup, pause, stop and destroy run in one chain while the latch is still closed.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Opening the latch only after destroy sends all the held answers to listeners whose
        // screen is gone.
        closed.countDown();
        pause(500); // the home rows and the drawer's credit reach fragments that have left: nothing may throw
    }

    @Test
    public void homeShowsPromotedRowsAndTheSliderOpensItsDetail() {
        MainActivity main = start(MainActivity.class);
        View home = fragmentView(main, HomeFragment.class);
        for (String row : new String[]{"Hot albums", "Pop singers", "Songs of the week", "Shows"})
            assertTrue(row, showsText(home, row));
        View slide = fragmentView(main, SliderPageFragment.class);
        // The slide is clicked only once it shows some text, that is, once its item has loaded.
        assertTrue(await(() -> texts(slide).size() > 0));
        slide.performClick();
        // Robolectric only records started intents and launches nothing, so the test starts the
        // detail screen itself with the recorded intent.
        Intent detail = nextStarted(main);
        assertEquals(SliderDetailActivity.class.getName(), detail.getComponent().getClassName());
        SliderDetailActivity screen = start(SliderDetailActivity.class, detail);
        assertTrue(showsText(screen.findViewById(R.id.slider_detail_recycler_view), str(R.string.tracks)));
    }

    @Test
    public void categoriesOpenTheAlbumsOfOne() {
        MainActivity main = start(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(3);
        clickRow(main.findViewById(R.id.category_recycler_view), "Pop");
        AlbumListActivity albums = start(AlbumListActivity.class, nextStarted(main));
        View grid = albums.findViewById(R.id.artist_recycler_view);
        assertTrue(showsText(grid, "Blue Road"));
        assertTrue(showsText(grid, "Rain Letters"));
        // The list is filtered by category: an album outside Pop must not appear among the rows.
        assertFalse(texts(grid).contains("Night Garden"));
        // The toolbar of the album list carries the chosen category's name.
        assertTrue(texts(albums.findViewById(R.id.main_rtl_toolbar)).contains("Pop"));
    }

    @Test
    public void topAlbumsSongsAndArtistsTabs() {
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        pager.setCurrentItem(2);
        assertTrue(showsText(fragmentView(main, AlbumListFragment.class), "Iron Coast"));
        pager.setCurrentItem(1);
        assertTrue(showsText(fragmentView(main, TrackListFragment.class), "Quiet Market"));
        pager.setCurrentItem(0);
        assertTrue(showsText(fragmentView(main, ArtistListFragment.class), "Lena Stone"));
    }

    @Test
    public void topSongsWithoutAPromotionStopLoading() {
        AppServer server = new AppServer();
        // Any request whose raw body contains "types":"5" gets status 200 with an empty items
        // list, and every other request goes to AppServer. The substring match needs exactly that
        // spacing and quoting.
        StandInServer.start().route(AppServer.HOST, request -> request.text().contains("\"types\":\"5\"")
                ? Handler.Response.json("{\"status\":200,\"data\":{\"items\":[]}}") : server.handle(request));
        MainActivity main = start(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(1);
        View loading = fragmentView(main, TrackListFragment.class).findViewById(R.id.loading);
        // Even with no items to show, the loading view must end up hidden rather than spin
        // forever.
        assertTrue(await(() -> !shown(loading)));
    }

    /**
     * Only the id and the name are set. The tracks and the price checked later come from the
     * server for that id. Each call opens a fresh screen, which the like check relies on.
     */
    private static AlbumActivity album(int id) {
        Album album = new Album();
        album.setId(id);
        album.setName("album " + id);
        return start(AlbumActivity.class, AlbumActivity.getIntent(RuntimeEnvironment.getApplication(), album));
    }

    @Test
    public void albumShowsItsTracksAndLikesForAUserOnly() {
        AlbumActivity guest = album(1);
        assertTrue(showsText(guest.findViewById(R.id.album_recycler_view), "Gas Station Moon"));
        guest.findViewById(R.id.toolbar_like).performClick();
        // For a guest the like tap is refused with the login toast.
        assertEquals(str(R.string.login_to_continue), ShadowToast.getTextOfLatestToast());

        logIn();
        AlbumActivity user = album(1);
        // The buy label joins the buy_album string, " : " and the price of 20000 formatted by
        // getPriceTooman.
        assertTrue(showsText(user.findViewById(R.id.album_buy_container),
                str(R.string.buy_album) + " : " + CommonUtil.getPriceTooman(user, 20000)));
        user.findViewById(R.id.toolbar_like).performClick();
        // The pause lets the like request complete before a new screen is opened. The filled heart
        // must then come from the server's state, not from the view that was tapped.
        pause(500);
        ImageView like = album(1).findViewById(R.id.toolbar_like);
        assertTrue(await(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.mipmap.ic_favorite_black_48dp));
    }

    @Test
    public void albumBoughtWithCreditOrPaymentScreenWhenCreditIsShort() {
        logIn();
        // Album 1 is within the signed-in user's credit and album 4 is not, as the two outcomes
        // below show.
        AlbumActivity cheap = album(1);
        View buy = cheap.findViewById(R.id.album_buy_container);
        // The buy container is shown only once the album has loaded, so the test waits for it
        // before clicking.
        assertTrue(await(() -> shown(buy)));
        buy.performClick();
        assertTrue(toasted(str(R.string.purchas_successful)));
        assertTrue(showsText(buy, str(R.string.bought)));

        AlbumActivity dear = album(4);
        View buyDear = dear.findViewById(R.id.album_buy_container);
        assertTrue(await(() -> shown(buyDear)));
        buyDear.performClick();
        assertTrue(toasted(str(R.string.error_credit_not_enough)));
        // Short credit also starts the payment screen, matched by its simple class name.
        assertEquals("PaymentActivity", nextStartedName(dear));
    }

    @Test
    public void artistTabsAndFollowFromTheToolbar() {
        Artist artist = new Artist();
        artist.setId(1);
        artist.setName("Sara Nik");
        // The biography is set here and checked on the biography tab, which shows the tab displays
        // the text from the intent's artist.
        artist.setBiography("Sara Nik sings pop songs about cities and roads.");
        ArtistActivity guest = start(ArtistActivity.class, ArtistActivity.getIntent(RuntimeEnvironment.getApplication(), artist));
        TabLayout tabs = guest.findViewById(R.id.artist_tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertTrue(showsText(fragmentView(guest, TrackListFragment.class), "Paper Boat"));
        assertTrue(showsText(fragmentView(guest, AlbumListFragment.class), "Rain Letters"));
        assertTrue(showsText(fragmentView(guest, BiographyFragment.class), artist.getBiography()));
        View follow = guest.findViewById(R.id.toolbar_fallow);
        // The follow button stays disabled until the screen is ready, so each tap waits for it to
        // be enabled.
        assertTrue(await(() -> follow.isEnabled()));
        follow.performClick();
        assertEquals(str(R.string.login_to_continue), ShadowToast.getTextOfLatestToast());

        logIn();
        // Clearing the guest's login toast lets the null check at the end see only toasts raised
        // by the signed-in run.
        ShadowToast.reset();
        ArtistActivity user = start(ArtistActivity.class, ArtistActivity.getIntent(RuntimeEnvironment.getApplication(), artist));
        View userFollow = user.findViewById(R.id.toolbar_fallow);
        assertTrue(await(() -> userFollow.isEnabled()));
        userFollow.performClick();
        // A successful follow switches the label to un-follow, re-enables the button and raises no
        // toast.
        assertTrue(showsText(userFollow, str(R.string.un_follow)));
        assertTrue(await(() -> userFollow.isEnabled()));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showDetailsLikeVideoAndTheListOfShows() {
        Show show = new Show();
        show.setId(1);
        show.setName("show 1");
        show.setDuration(65);
        ShowActivity screen = start(ShowActivity.class, ShowActivity.getIntent(RuntimeEnvironment.getApplication(), show));
        View like = screen.findViewById(R.id.toolbar_like);
        assertTrue(await(() -> shown(like)));
        // 65 seconds shows as one minute and two-digit seconds, written in Persian digits.
        assertEquals("۱:۰۵", ((android.widget.TextView) screen.findViewById(R.id.show_duration)).getText().toString());
        screen.findViewById(R.id.show_image).performClick();
        assertEquals("VideoPlayerActivity", nextStartedName(screen));

        logIn();
        ShowActivity user = start(ShowActivity.class, ShowActivity.getIntent(RuntimeEnvironment.getApplication(), show));
        ImageView userLike = user.findViewById(R.id.toolbar_like);
        assertTrue(await(() -> shown(userLike)));
        userLike.performClick();
        pause(500);
        // A newly started screen must show the liked state read back after the tap.
        ImageView again = start(ShowActivity.class, ShowActivity.getIntent(RuntimeEnvironment.getApplication(), show)).findViewById(R.id.toolbar_like);
        assertTrue(await(() -> shown(again) && shadowOf(again.getDrawable()).getCreatedFromResId() == R.mipmap.ic_favorite_black_48dp));

        ShowListActivity list = start(ShowListActivity.class, ShowListActivity.getIntent(RuntimeEnvironment.getApplication()));
        clickRow(list.findViewById(R.id.show_recycler_view), "Night Garden Live");
        assertEquals("ShowActivity", nextStartedName(list));
    }

    @Test
    public void searchMixedSeeAllOpenAndEmpty() {
        SearchActivity search = start(SearchActivity.class, SearchActivity.getIntent(RuntimeEnvironment.getApplication()));
        View results = search.findViewById(R.id.search_recycler_view);
        ((EditText) search.findViewById(R.id.toolbar_input)).setText("a");
        assertTrue(texts(results).toString(), showsText(results, str(R.string.tracks)));
        // The see-all label joins see_all, a space, tracks and more_3_dots, with no space before
        // the dots.
        String seeAllTracks = str(R.string.see_all) + " " + str(R.string.tracks) + str(R.string.more_3_dots);
        clickRow(results, seeAllTracks);
        // After see-all the results switch to tracks only: the artists heading disappears and more
        // than three track rows are laid out.
        assertTrue(await(() -> !texts(results).contains(str(R.string.artists)) && rows(results, R.id.item_track_title) > 3));
        clickRow(results, "Gas Station Moon");
        assertEquals("TrackActivity", nextStartedName(search));

        SearchActivity empty = start(SearchActivity.class, SearchActivity.getIntent(RuntimeEnvironment.getApplication()));
        ((EditText) empty.findViewById(R.id.toolbar_input)).setText("zzzz");
        // A query with no matches shows the no-result view.
        assertTrue(await(() -> shown(empty.findViewById(R.id.search_no_result))));
        ((EditText) empty.findViewById(R.id.toolbar_input)).setText("a");
        ((EditText) empty.findViewById(R.id.toolbar_input)).setText(""); // cleared before the answer
        pause(500);
        assertTrue(texts(empty.findViewById(R.id.search_recycler_view)).isEmpty());
    }

    @Test
    public void trackBoughtDownloadFailsThenRetriedThenPlayedAndPaused() {
        logIn();
        Track track = new Track();
        track.setId(1);
        track.setName("Blue Road");
        // The controller is kept so that the lifecycle can be ended directly at the end of the
        // test instead of through back.
        ActivityController<TrackActivity> controller = Robolectric.buildActivity(TrackActivity.class,
                TrackActivity.getIntent(RuntimeEnvironment.getApplication(), track)).setup();
        TrackActivity screen = controller.get();
        View buy = screen.findViewById(R.id.album_buy_container);
        // The price label is read only after the full-screen loading view hides.
        assertTrue(await(() -> !shown(screen.findViewById(R.id.loading_full_screen))));
        // The label is the buy_track string, a space and the price of 3000, taken from the
        // container's first text.
        assertEquals(str(R.string.buy_track) + " " + CommonUtil.getPriceTooman(screen, 3000), texts(buy).get(0));
        buy.performClick();
        assertTrue(toasted(str(R.string.purchas_successful)));
        assertTrue(showsText(buy, str(R.string.track_downloading)));

        // the system's part: the download ends and DOWNLOAD_COMPLETE is broadcast; the first one fails
        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        long failed = downloads.getRequestCount() - 1; // ids count from 0
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(downloads.getRequest(failed))).setStatus(DownloadManager.STATUS_FAILED);
        systemBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, failed));
        assertTrue(showsText(buy, str(R.string.track_download_failed)));
        buy.performClick();
        assertTrue(showsText(buy, str(R.string.track_downloading)));
        long id = downloads.getRequestCount() - 1;
        // A retry enqueues a new request with the next id rather than reusing the failed one.
        assertEquals(failed + 1, id);
        DownloadManager.Request request = downloads.getRequest(id);
        assertTrue(((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).getUri().toString().startsWith("https://app-server.example/"));
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        systemBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The label after a successful download is matched as a literal here, not as a resource.
        assertTrue(showsText(buy, "دانلود شده"));

        String url = ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).getUri().toString();
        // Registers the downloaded URL with ShadowMediaPlayer, with a duration of 214000 ms and no
        // preparation delay, so the player can prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(214000, 0));
        ImageView play = screen.findViewById(R.id.img_track_player_play);
        play.performClick();
        // Starting playback is asynchronous and is polled. Pausing below is checked at once.
        assertTrue(await(() -> ApplicationContext.mediaManager.mediaPlayer.isPlaying()));
        assertEquals(R.drawable.ic_pause_circle_outline_black_24dp, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertFalse(ApplicationContext.mediaManager.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, shadowOf(play.getDrawable()).getCreatedFromResId());

        controller.pause().stop().destroy(); // left some other way than back: the once-a-second sync ends
        // Idling two seconds of main-looper time covers at least one more tick of the
        // once-a-second sync, so a sync still running would leave work queued on the handler.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ApplicationContext.handler.hasMessagesOrCallbacks());
    }
}
