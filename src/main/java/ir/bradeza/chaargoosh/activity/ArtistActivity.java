/*
 * Shows one artist's page: a header with image, name and follower count above a tab pager, and a
 * collapsing toolbar driven by scroll callbacks. The artist from the intent fills the header at
 * once. getArtist then fetches the full record and sets the follow state. Following is optimistic:
 * changeFallowState() flips the flag, count and buttons first, then sends the request, and on any
 * failure undoes all three. setViewFallowingState disables both follow buttons, and they stay
 * disabled until a network callback enables them again.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeza.chaargoosh.BuildConfig;
import com.bradeza.chaargoosh.R;
import com.squareup.picasso.Picasso;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.FabricEvents;
import ir.bradeza.chaargoosh.adapter.ArtistPagerAdapter;
import ir.bradeza.chaargoosh.event.ArtistTabSelectionChangedEvent;
import ir.bradeza.chaargoosh.model.Artist;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.request_body.FallowUnFallowRequestBody;
import ir.bradeza.chaargoosh.network.request_body.SecureRequestBody;
import ir.bradeza.chaargoosh.network.response_model.ArtistResponse;
import ir.bradeza.chaargoosh.network.response_model.BaseResponse;
import ir.bradeza.chaargoosh.network.webservice.ArtistWebService;
import ir.bradeza.chaargoosh.util.CommonUtil;
import ir.bradeza.chaargoosh.util.ScrollController;
import ir.bradeza.chaargoosh.widget.ArtistToolbar;

import net.melsafen.amaroidsdk.TrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArtistActivity extends DrawerActivity implements ScrollController.ScrollListener, View.OnClickListener {
    /**
     * Intent extra key; despite its name, it carries the whole Artist wrapped by Parceler, not
     * just an id.
     */
    public static final String ARG_ARTIST = "artist_id";


    private ViewGroup headerContainer;
    private Button followBtn;
    private ImageView imageIV;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView numberOfFollowersTV, artistNameTV;
    private ArtistPagerAdapter adapter;

    private ArtistWebService artistWebService;

    private Artist artist;

    private ArtistToolbar artistToolbar;
    private View topLayer;
    private ViewGroup infoContainer;

    /**
     * Wraps the artist into the extra; FLAG_ACTIVITY_NEW_TASK lets callers start this from a
     * non-Activity context.
     */
    public static Intent getIntent(Context context, Artist artist) {
        Intent intent = new Intent(context, ArtistActivity.class);
        intent.putExtra(ARG_ARTIST, Parcels.wrap(artist));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist);

        // Page-view tracking runs only in the build whose package name equals this string.
        if (this.getApplicationContext().getPackageName().equals("ir.bradeza.chaargoosh.charkhoneh"))
            TrackHelper.trackViewSubject(this, this);

        //get the arguments
        artistWebService = RetrofitSingleton.getInstance().create(ArtistWebService.class);
        // Unwrapped before view setup because the adapter, toolbar title, name and image below all
        // read from this field.
        artist = Parcels.unwrap(getIntent().getParcelableExtra(ARG_ARTIST));

        // The shared drawer toolbar is hidden because this screen draws its own ArtistToolbar.
        hideToolbar();

        //find views
        imageIV = (ImageView) findViewById(R.id.artist_image);
        viewPager = (ViewPager) findViewById(R.id.artist_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.artist_tab_layout);
        headerContainer = (ViewGroup) findViewById(R.id.artist_header_container);
        artistNameTV = (TextView) findViewById(R.id.artist_name);
        numberOfFollowersTV = (TextView) findViewById(R.id.artist_number_of_followers);
        followBtn = (Button) findViewById(R.id.artist_fallow_btn);
        topLayer = findViewById(R.id.artist_top_layer);
        infoContainer = (ViewGroup) findViewById(R.id.artist_info_container);
        artistToolbar = (ArtistToolbar) findViewById(R.id.artist_toolbar);

        // The dualpayment flavor hides the follow button and the follower count.
        if (BuildConfig.FLAVOR.equals("dualpayment")) {
            followBtn.setVisibility(View.GONE);
            numberOfFollowersTV.setVisibility(View.GONE);
        }

        //initialize viewpager
        adapter = new ArtistPagerAdapter(getSupportFragmentManager(), this, artist);
        // The offscreen limit equals the page count, so every tab's fragment is kept alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the last tab rather than the first.
        viewPager.setCurrentItem(adapter.getCount() - 1);
        // On a new tab the header returns to its unscrolled state and an
        // ArtistTabSelectionChangedEvent is posted for subscribers.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                resetViews();
                EventBus.getDefault().post(new ArtistTabSelectionChangedEvent());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //setup clickListeners
        followBtn.setOnClickListener(this);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile.ttf");
        CommonUtil.changeTabsFont(tabLayout, typeface);
        artistToolbar.setTitle(artist.getName());
        artistToolbar.setNavigationOnClickListener((o) -> onBackPressed());
        artistToolbar.getSearchIV().setOnClickListener((o) ->
                startActivity(SearchActivity.getIntent(this))
        );
        // The toolbar follow button calls changeFallowState directly, while the header button goes
        // through onClick.
        artistToolbar.getFallowBtn().setOnClickListener((o) -> changeFallowState());

        //set the values we have
        artistNameTV.setText(artist.getName());
        // Shows the count from the passed-in artist until getArtist replaces the artist.
        setFallowerCount();
        Picasso.with(this)
                .load(artist.getImage())
                .into(imageIV);

        //get the artist
        getArtist();
    }

    /**
     * Adds thousand separators to the count, converts the digits to Persian numerals and appends
     * the localized label. It reads the artist field, so call it after any count change.
     */
    private void setFallowerCount() {
        numberOfFollowersTV.setText(
                CommonUtil.convertToPersianNumeric(CommonUtil.addThousandSeparator(artist.getFollowerCount())) + " " + getString(R.string.followers)
        );
    }

    /**
     * Moves the header up by the whole offset and the image down by half of it (integer division,
     * so y = 45 gives 22). The image therefore seems to scroll slower than the header.
     */
    @Override
    public void onScrollYChanged(int toolbarHeight, int y) {
        headerContainer.setY(-y);
        imageIV.setY(y / 2);
        changeAlphaForAllViews(toolbarHeight, y);
    }

    /**
     * Fades three layers in stages of the toolbar height h. The top layer's alpha is y/h. The
     * toolbar title and follow button stay at 0 until y passes 2h/3. The info block starts at 1 −
     * (h/3)/h and reaches 0 once y reaches 2h/3. Example with h = 90: at y = 0, top 0, toolbar 0,
     * info 0.67. At y = 30, top 0.33, toolbar 0, info 1 − 60/90 = 0.33. At y = 90, top 1, toolbar
     * 30/30 = 1, info 0.
     */
    private void changeAlphaForAllViews(int toolbarHeight, int y) {
        topLayer.setAlpha((float) y / (float) toolbarHeight);
        int toolbarElementsStartingPoint = y - ((2 * toolbarHeight) / 3);
        if (toolbarElementsStartingPoint < 0)
            toolbarElementsStartingPoint = 0;
        float toolbarAlphaAmount = (float) toolbarElementsStartingPoint / (float) (toolbarHeight / 3);
        artistToolbar.getTitleTV().setAlpha(toolbarAlphaAmount);
        artistToolbar.getFallowBtn().setAlpha(toolbarAlphaAmount);
        int infoContainerStartingPoint = (y + toolbarHeight / 3);
        if (infoContainerStartingPoint > toolbarHeight)
            infoContainerStartingPoint = toolbarHeight;
        infoContainer.setAlpha((1 - ((float) infoContainerStartingPoint / (float) (toolbarHeight))));
    }


    /**
     * Puts back every view that changeAlphaForAllViews moves or fades, but the info block goes to
     * full alpha rather than the 0.67 that y = 0 would give.
     */
    private void resetViews() {
        headerContainer.setY(0);
        imageIV.setY(0);
        topLayer.setAlpha(0);
        infoContainer.setAlpha(1);
        artistToolbar.getTitleTV().setAlpha(0f);
        artistToolbar.getFallowBtn().setAlpha(0f);
    }

    /**
     * Styles both follow buttons for the given state, refreshes the count text, then disables both
     * buttons; the caller or a network callback must enable them again.
     */
    private void setViewFallowingState(boolean isFallowed) {
        artistToolbar.setFallowingState(isFallowed);
        if (isFallowed) {
            followBtn.setBackgroundResource(R.drawable.btn_active);
            followBtn.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
            followBtn.setText(R.string.un_follow);
        } else {
            followBtn.setBackgroundResource(R.drawable.btn_transparent_gray);
            followBtn.setTextColor(ContextCompat.getColor(this, R.color.text_color_default));
            followBtn.setText(R.string.fallow);
        }
        setFallowerCount();
        artistToolbar.getFallowBtn().setEnabled(false);
        followBtn.setEnabled(false);
    }

    /**
     * Sends follow when isFallowed is true and unfollow otherwise, matching the state already
     * shown. A non-success status is treated like a transport failure by calling onFailure with a
     * null throwable.
     */
    private void changeFallowState(boolean isFallowed) {
        FallowUnFallowRequestBody body = new FallowUnFallowRequestBody();
        body.setArtistId(artist.getId());
        Call<BaseResponse> call = isFallowed ? artistWebService.fallow(body) : artistWebService.unFallow(body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response != null && response.body() != null && response.body().getStatus() == StatusList.STATUS_SUCCESS) {
                    followBtn.setEnabled(true);
                    artistToolbar.getFallowBtn().setEnabled(true);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showNetworkError();
                // Rolls back the optimistic change. The flag is restored, then changeArtistCount
                // steps the count toward the restored flag, which undoes the earlier step.
                // Example: 10 followers, follow shows 11, failure sets the flag to false and the
                // count back to 10.
                artist.setFollowedByUser(!isFallowed);
                changeArtistCount();
                setViewFallowingState(!isFallowed);
                followBtn.setEnabled(true);
                artistToolbar.getFallowBtn().setEnabled(true);
            }
        });
    }

    /**
     * Fetches the full artist while the loading indicator shows. On success the returned object
     * replaces the field, so later follow toggles and counts use server data.
     */
    private void getArtist() {
        showLoadingIndicator();
        SecureRequestBody body = new SecureRequestBody();
        artistWebService.getArtist(artist.getId(), body).enqueue(new Callback<ArtistResponse>() {
            @Override
            public void onResponse(Call<ArtistResponse> call, Response<ArtistResponse> response) {
                if (response != null && response.body() != null && response.body().getStatus() == StatusList.STATUS_SUCCESS) {
                    artist = response.body().getArtist();
                    // setViewFallowingState disables both buttons, so both are enabled again here.
                    setViewFallowingState(artist.getFollowedByUser());
                    followBtn.setEnabled(true);
                    artistToolbar.getFallowBtn().setEnabled(true);
                    hideLoadingIndicator();
                    new FabricEvents().artistView(artist.getId(), artist.getName());
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ArtistResponse> call, Throwable t) {
                // On failure the passed-in artist stays in use and the follow buttons keep the
                // state they had.
                showNetworkError();
                hideLoadingIndicator();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the header follow button is routed through this listener.
        if (view.getId() == R.id.artist_fallow_btn)
            changeFallowState();
    }

    /**
     * Needs a signed-in user and otherwise only shows a toast. The flag is flipped first because
     * changeArtistCount, the view update and the request all read the new state.
     */
    private void changeFallowState() {
        if (ApplicationContext.getCurrentUser() != null) {
            artist.setFollowedByUser(!artist.getFollowedByUser());
            changeArtistCount();
            setViewFallowingState(artist.getFollowedByUser());
            changeFallowState(artist.getFollowedByUser());
        } else
            Toast.makeText(this, R.string.login_to_continue, Toast.LENGTH_SHORT).show();
    }

    /**
     * Moves the count one step toward the current flag, so it must run after the flag changes; the
     * count is not clamped at zero.
     */
    private void changeArtistCount() {
        if (artist.getFollowedByUser())
            artist.setFollowerCount(artist.getFollowerCount() + 1);
        else
            artist.setFollowerCount(artist.getFollowerCount() - 1);
    }
}
