/*
 * Main screen with a navigation drawer and a paged tab layout. It wires the toolbar icon to open
 * the drawer, opens on the last pager page, and applies a custom font to the tabs. For some build
 * flavors it requests an RSA value when the app-wide one is empty and records the outcome in a
 * flag. Back must be pressed twice within ten seconds to leave.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.bradeza.chaargoosh.BuildConfig;
import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.OkHTTPRequests;
import ir.bradeza.chaargoosh.adapter.MainPagerAdapter;
import ir.bradeza.chaargoosh.model.Album;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.SibCallback;
import ir.bradeza.chaargoosh.network.webservice.AlbumWebService;
import ir.bradeza.chaargoosh.util.CommonUtil;

import net.melsafen.amaroidsdk.TrackHelper;

public class MainActivity extends DrawerActivity {
    /**
     * Window for the second back press, in milliseconds: 10 * 1000 gives ten seconds.
     */
    private static final int SECOND_BACK_ALLOWED_DELAY = 10 * 1000;
    /**
     * Zero means no earlier press. Since the current epoch time is far beyond ten seconds, the
     * first press always falls outside the window.
     */
    private long lastBackPressedTime = 0;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MainPagerAdapter adapter;
    private boolean isRSAReady=false;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if this activity already exists in the task, the
     * activities above it are finished instead of a second copy being stacked.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }


        @Override
        protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            // Tracking runs only when the installed package id is exactly this string.
            if (this.getApplicationContext().getPackageName().equals("ir.bradeza.chaargoosh.charkhoneh")) {
                TrackHelper.trackViewSubject(this, this);
            }
            setContentView(R.layout.activity_main);

            getRtlToolbar().setBackgroundColor(Color.parseColor("#000000"));
            getRtlToolbar().setNavigationIcon(R.drawable.ic_menu);
            getRtlToolbar().setNavigationOnClickListener(v -> openDrawer());
            viewPager = (ViewPager) findViewById(R.id.main_view_pager);
            tabLayout = (TabLayout) findViewById(R.id.artist_tab_layout);
            adapter = new MainPagerAdapter(getSupportFragmentManager(), this);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            // Selects the last page. For example, with three pages the index is 3 - 1 = 2.
            viewPager.setCurrentItem(adapter.getCount() - 1);
            //Changing font of tabs
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile.ttf");
            CommonUtil.changeTabsFont(tabLayout, typeface);



            if(BuildConfig.FLAVOR.equals("cafebazaar")){
                // Fetches only when the shared RSA is the empty string. The single-argument
                // onSuccess sets isRSAReady to true, onFail sets it to false, and the two-argument
                // onSuccess leaves it unchanged.
                if (ApplicationContext.RSA.equals("")) {
                    new OkHTTPRequests().responseListener(new OkHTTPRequests.Listener() {
                        @Override
                        public void onSuccess(int responseCode) {
                            isRSAReady = true;
                        }

                        @Override
                        public void onSuccess(int responseCode, String message) {

                        }

                        @Override
                        public void onFail(int responseCode) {
                            isRSAReady = false;
                        }
                    }).setCafebazaarRSA();
                }
            }else if(BuildConfig.FLAVOR.equals("charkhoneh")){
                // Same empty-RSA check and request as the cafebazaar branch, with the same effect
                // on isRSAReady.
                if (ApplicationContext.RSA.equals("")) {
                    new OkHTTPRequests().responseListener(new OkHTTPRequests.Listener() {
                        @Override
                        public void onSuccess(int responseCode) {
                            isRSAReady = true;
                        }

                        @Override
                        public void onSuccess(int responseCode, String message) {

                        }

                        @Override
                        public void onFail(int responseCode) {
                            isRSAReady = false;
                        }
                    }).setCafebazaarRSA();
                }
            }else if(BuildConfig.FLAVOR.equals("otp")){

            }
        }

        @Override
        protected void onStart () {
            // Resetting on each start means that returning to the screen always needs a fresh pair
            // of presses.
            lastBackPressedTime = 0;
            super.onStart();
        }

        @Override
        public void onBackPressed () {
            long currentTime = System.currentTimeMillis();
            // Example: a press at time t stores t and shows the toast. A press at t+4000 gives
            // 4000 < 10000, so the activity closes. A press at t+12000 instead stores the new time
            // and shows the toast again.
            if ((currentTime - lastBackPressedTime) < SECOND_BACK_ALLOWED_DELAY) {
                super.onBackPressed();
            } else {
                lastBackPressedTime = currentTime;
                Toast.makeText(this, R.string.back_again_to_exist, Toast.LENGTH_SHORT).show();
            }
        }

        private void testService () {
            AlbumWebService service = RetrofitSingleton.getInstance().create(AlbumWebService.class);
            Album album = new Album();
            album.setId(4);
            album.setName("hi there");
            album.setDescription("change again");
            album.setPublishDate("2016-05-20");
        }

        @Override
        protected void onDestroy () {
            super.onDestroy();
            // Runs after the superclass teardown and passes this activity to SibCallback.cancel.
            SibCallback.cancel(this);
        }
    }
