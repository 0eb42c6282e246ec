/*
 * Shows one album, passed in the launching intent, as a scrolling header with cover, title and
 * subtitle above a track list, plus like and buy controls. onCreate draws the header from the
 * intent's album, then starts up to two requests: the track list, skipped when tracks were
 * restored from saved state, and the full album record. Both register with a ParallelTaskCounter,
 * whose callbacks either refresh the list, buy button and like state or report a network error.
 * AlbumScrollController reports scrolling through onScrollYChanged, which moves and fades the
 * header and toolbar parts. A like toggle is shown at once and reverted if the server call fails.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeza.chaargoosh.BuildConfig;
import com.bradeza.chaargoosh.R;
import com.squareup.picasso.Picasso;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.FabricEvents;
import ir.bradeza.chaargoosh.adapter.TrackAdapter;
import ir.bradeza.chaargoosh.model.Album;
import ir.bradeza.chaargoosh.model.Track;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.request_body.AlbumLikeDislikeRequestBody;
import ir.bradeza.chaargoosh.network.request_body.BuyAlbumRequestBody;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.request_body.SecureRequestBody;
import ir.bradeza.chaargoosh.network.response_model.AlbumResponse;
import ir.bradeza.chaargoosh.network.response_model.BaseResponse;
import ir.bradeza.chaargoosh.network.response_model.TrackListResponse;
import ir.bradeza.chaargoosh.network.search_model.TrackSearchModel;
import ir.bradeza.chaargoosh.network.webservice.AlbumWebService;
import ir.bradeza.chaargoosh.network.webservice.TrackWebService;
import ir.bradeza.chaargoosh.util.AlbumScrollController;
import ir.bradeza.chaargoosh.util.CommonUtil;
import ir.bradeza.chaargoosh.util.ParallelTaskCounter;
import ir.bradeza.chaargoosh.util.ScrollController;
import ir.bradeza.chaargoosh.util.StringHelper;
import ir.bradeza.chaargoosh.widget.AlbumToolbar;

import java.util.ArrayList;
import java.util.List;

import net.melsafen.amaroidsdk.TrackHelper;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Response;

public class AlbumActivity extends DrawerActivity implements ScrollController.ScrollListener,
        View.OnClickListener,
        ParallelTaskCounter.Listener {
    /**
     * Intent extra key under which getIntent stores the album as a Parceler wrapper; onCreate
     * reads it back with Parcels.unwrap.
     */
    public static final String ARG_ALBUM = "album";
    /**
     * Saved-state key for the track list, so a recreated activity can skip fetching the tracks
     * again.
     */
    public static final String DATA_TRACK_LIST = "track_list";
    private ScrollController scrollController;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TrackAdapter adapter;
    private List<Track> trackList;
    private ImageView backgroundIV, mainIV, albumLikeIV;
    private TextView titleTV, buyTV, artistNameTV, subtitleTV;
    private ViewGroup headerVG, infoContainerVG, buyBtnContainer;
    private View topLayerV;
    private AlbumToolbar toolbar;
    private Album album;
    private AlbumWebService albumWebService;
    private TrackWebService trackWebService;
    /**
     * Counts the startup requests, so the UI refresh waits for the counter's callbacks rather than
     * running on each single response.
     */
    private ParallelTaskCounter parallelTaskCounter;
    /**
     * Localized word placed after the track count in the subtitle, loaded once in onCreate.
     */
    private String partStr;

    /**
     * The album must be wrappable by Parcels.wrap. FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start this screen.
     */
    public static Intent getIntent(Context context, Album album) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra(ARG_ALBUM, Parcels.wrap(album));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        if (getApplicationContext().getPackageName().equals( "ir.bradeza.chaargoosh.charkhoneh"))
            TrackHelper.trackViewSubject(this, this);

        // The counter and its listener must exist before getTracks and getAlbum run below, since
        // both register tasks with it.
        parallelTaskCounter = new ParallelTaskCounter();
        parallelTaskCounter.setListener(this);

        // A restored list is read from saved state under DATA_TRACK_LIST; a fresh start begins
        // with an empty list that getTracks fills.
        if (savedInstanceState != null) {
            trackList = Parcels.unwrap(savedInstanceState.getParcelable(DATA_TRACK_LIST));
        } else {
            trackList = new ArrayList<>();
        }
        album = Parcels.unwrap(getIntent().getParcelableExtra(ARG_ALBUM));
        // The like flag is reset to false until getAlbum replaces album with the server's copy, so
        // the intent's value is not shown as the like state.
        album.setIsLikedByUser(false);
        partStr = getString(R.string.albums_part);
        hideToolbar();
        albumWebService = RetrofitSingleton.getInstance().create(AlbumWebService.class);
        trackWebService = RetrofitSingleton.getInstance().create(TrackWebService.class);
        recyclerView = findViewById(R.id.album_recycler_view);
        backgroundIV = findViewById(R.id.album_image_background);
        mainIV = findViewById(R.id.album_main_image);
        headerVG = findViewById(R.id.album_header);
        topLayerV = findViewById(R.id.album_top_layer);
        infoContainerVG = findViewById(R.id.album_info_container);
        titleTV = findViewById(R.id.album_title);
        artistNameTV = findViewById(R.id.album_artist_name);
        subtitleTV = findViewById(R.id.album_subtitle);
        albumLikeIV = findViewById(R.id.album_like_iv);
        buyTV = findViewById(R.id.album_buy_tv);
        buyBtnContainer = findViewById(R.id.album_buy_container);

        // The buy button stays hidden until setBuyButtonState runs, either from allTaskCompleted
        // or after a successful purchase.
        buyBtnContainer.setVisibility(View.GONE);
        albumLikeIV.setOnClickListener(this);
        buyBtnContainer.setOnClickListener(this);

        // The dualpayment flavor hides the like button in the header; the toolbar like icon still
        // works.
        if (BuildConfig.FLAVOR.equals("dualpayment"))
            albumLikeIV.setVisibility(View.GONE);

        toolbar = findViewById(R.id.album_toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.getSearchIV().setOnClickListener(v -> startActivity(SearchActivity.getIntent(this)));
        toolbar.getLikeIV().setOnClickListener(v -> like());
        scrollController = new AlbumScrollController(recyclerView, this);
        layoutManager = new LinearLayoutManager(this);
        int space = getResources().getDimensionPixelSize(R.dimen.space_3);
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.album_header_height);
        adapter = new TrackAdapter(this, trackList, space, headerHeight);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        Picasso.with(this).load(album.getImage()).into(backgroundIV);
        Picasso.with(this).load(album.getImage()).into(mainIV);
        titleTV.setText(StringHelper.cutWithEtc(album.getName(), 32));
        artistNameTV.setText(album.getArtistName());
        // The subtitle joins the category, the track count with partStr converted to Persian
        // digits, and the duration; for example, 12 tracks give "12 " plus partStr before
        // conversion.
        String subtitle = CommonUtil.appendStrings(album.getCategoryName(), CommonUtil.convertToPersianNumeric(album.getNumOfTracks() + " " + partStr), album.getDuration());
        subtitleTV.setText(subtitle);

        toolbar.setTitle(album.getName());
        toolbar.setArtistName(album.getArtistName());
        Picasso.with(this).load(album.getImage()).into(toolbar.getCoverIV());

        // Every view that onScrollYChanged touches is assigned above this call.
        scrollController.listenToScroll();

        // A restored list skips both the track request and the loading indicator, so only getAlbum
        // reports to the counter.
        if (trackList.isEmpty()) {                          //If It's the first time
            getTracks();
            showLoadingIndicator();
        }

        // getAlbum runs on every creation, including after a restore, so the like and buy state
        // are reloaded from the server.
        getAlbum();

        // Shows the reset false state right away; the server value arrives later through getAlbum
        // and allTaskCompleted.
        setViewLikeState(album.getIsLikedByUser());
    }

    @Override
    public void onScrollYChanged(int headerHeight, int scrollY) {
        headerVG.setY(-scrollY);
        backgroundIV.setY(scrollY/3*2);
        topLayerV.setAlpha(scrollY/((float)headerHeight));
        int relativeScrollY = scrollY-(2*headerHeight)/3;
        relativeScrollY = relativeScrollY < 0? 0: relativeScrollY;
        float toolbarAlpha = (float)relativeScrollY/(headerHeight/3);
        toolbar.getTitleTV().setAlpha(toolbarAlpha);
        toolbar.getCoverIV().setAlpha(toolbarAlpha);
        toolbar.getArtistNameTV().setAlpha(toolbarAlpha);
        toolbar.getLikeIV().setAlpha(toolbarAlpha);
        // Capping scrollY at headerHeight keeps the info alpha within 0 to 1, so it reaches 0 once
        // the header has scrolled fully away.
        float alphaNormal = (scrollY > headerHeight)? headerHeight: scrollY;
        alphaNormal /= headerHeight;
        alphaNormal = 1-alphaNormal;
        infoContainerVG.setAlpha(alphaNormal);
        Log.e("dana", "alpha: " + alphaNormal);
    }


    /**
     * Keeps the toolbar like icon and the header heart in step; every like change goes through
     * here.
     */
    private void setViewLikeState(boolean likeState){
        toolbar.setLikeState(likeState);
        if(likeState){
            albumLikeIV.setImageResource(R.mipmap.ic_favorite_black_48dp);
        } else {
            albumLikeIV.setImageResource(R.mipmap.ic_favorite_border_black_48dp);
        }
    }

    private void getTracks() {
        // Registers the task before the request is queued, so the counter knows about it before
        // any callback can report.
        parallelTaskCounter.taskAdded();
        TrackSearchModel trackSearchModel = new TrackSearchModel();
        trackSearchModel.setAlbumId(album.getId());
        trackWebService.listTracks(new ListRequestBody(trackSearchModel, 0, 999999999)).enqueue(new retrofit2.Callback<TrackListResponse>() {
            @Override
            public void onResponse(Call<TrackListResponse> call, Response<TrackListResponse> response) {
                // A null response, a null body or a non-success status is routed to onFailure, so
                // the counter gets exactly one result for this task.
                if (response == null || response.body() == null || response.body().getStatus() != StatusList.STATUS_SUCCESS) {
                    onFailure(call, null);
                    return;
                }

                // Clearing before adding stops a repeated fill from duplicating tracks in the list
                // the adapter holds. The adapter is notified only later, in allTaskCompleted.
                trackList.clear();
                trackList.addAll(response.body().getData().getItems());

                parallelTaskCounter.taskSuccessful();
            }

            @Override
            public void onFailure(Call<TrackListResponse> call, Throwable t) {
                parallelTaskCounter.taskFailed();
            }
        });

    }

    /**
     * Sends the state that like() has already shown. A failed call or a non-success response
     * restores the opposite value on both the album and the views and shows an error; for example,
     * like=true failing reverts to unliked.
     */
    private void changeLikeState(boolean like) {
        AlbumLikeDislikeRequestBody requestBody = new AlbumLikeDislikeRequestBody();
        requestBody.setAlbumId(album.getId());
        Call<BaseResponse> call;
        if(like)
            call = albumWebService.like(requestBody);
        else
            call = albumWebService.dislike(requestBody);

        call.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response == null || response.body() == null || response.body().getStatus() != StatusList.STATUS_SUCCESS) {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showNetworkError();
                album.setIsLikedByUser(!like);
                setViewLikeState(!like);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the fetched tracks so onCreate can restore them and skip the track request.
        outState.putParcelable(DATA_TRACK_LIST, Parcels.wrap(trackList));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_like_iv) {
            like();
        } else if (v.getId() == R.id.album_buy_container) {
            // Buys only for a logged-in user and an album not yet bought; otherwise the tap does
            // nothing.
            if(ApplicationContext.getCurrentUser() != null && !album.getBoughtByUser())
                buyAlbum();
        }
    }

    /**
     * Flips the flag, updates the icons, then sends the new state. A user who is not logged in
     * gets a toast and nothing changes.
     */
    private void like() {
        if (ApplicationContext.getCurrentUser() != null) {
            album.setIsLikedByUser(!album.getIsLikedByUser());
            setViewLikeState(album.getIsLikedByUser());
            changeLikeState(album.getIsLikedByUser());
        } else
            Toast.makeText(this, R.string.login_to_continue, Toast.LENGTH_SHORT).show();
    }

    private void setBuyButtonState(){
        // With haveMontly set, both the container and its label are hidden; otherwise the label
        // shows either bought or the buy text with the price.
        if(ApplicationContext.haveMontly) {
            buyBtnContainer.setVisibility(View.GONE);
            buyTV.setVisibility(View.GONE);
        }
        else {
            if (album.getBoughtByUser())
                buyTV.setText(R.string.bought);
            else
                buyTV.setText(getString(R.string.buy_album) + " : " + CommonUtil.getPriceTooman(this, album.getPrice().intValue()));

            buyBtnContainer.setVisibility(View.VISIBLE);
        }
    }

    private void buyAlbum() {
        // The loading indicator is hidden on every response path below and in onFailure.
        showLoadingIndicator();
        BuyAlbumRequestBody requestBody = new BuyAlbumRequestBody();
        requestBody.setAlbumId(album.getId());
        albumWebService.buy(requestBody).enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response != null && response.body() != null) {
                    // Status 200 marks the purchase as done. The album flag is set locally, so the
                    // button switches to bought without reloading the album.
                    if (response.body().getStatus() == 200) {
                        CommonUtil.showToast(AlbumActivity.this, R.string.purchas_successful);
                        album.setBoughtByUser(true);
                        setBuyButtonState();
                    }
                    else if(response.body().getStatus() == 400 && response.body().getError().getSubCode() == 107){
                        CommonUtil.showToast(AlbumActivity.this, R.string.error_credit_not_enough);
                        Intent intent = new Intent(AlbumActivity.this, PaymentActivity.class);
                        startActivity(intent);
                    }
                    else
                        onFailure(call, null);
                }
                else
                    onFailure(call, null);

                hideLoadingIndicator();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showNetworkError();
                hideLoadingIndicator();
            }
        });
    }

    private void getAlbum() {
        parallelTaskCounter.taskAdded();
        // Replaces the local album with the server's copy, which carries the real like and bought
        // flags. setBuyButtonState and allTaskCompleted read this replaced object.
        albumWebService.getAlbum(album.getId(), new SecureRequestBody()).enqueue(new retrofit2.Callback<AlbumResponse>() {
            @Override
            public void onResponse(Call<AlbumResponse> call, Response<AlbumResponse> response) {
                if(response != null && response.body() != null && response.body().getStatus() == StatusList.STATUS_SUCCESS) {
                    album = response.body().getAlbum();
                    parallelTaskCounter.taskSuccessful();
                    setViewLikeState(album.getIsLikedByUser());
                    // Records an album-view event with the id, name, artist and price of the
                    // fetched album.
                    new FabricEvents().albumView(album.getId(), album.getName(), album.getArtistName(), album.getPrice());
                }
                else
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<AlbumResponse> call, Throwable t) {
                parallelTaskCounter.taskFailed();
            }
        });
    }

    @Override
    public void allTaskCompleted() {
        adapter.notifyDataSetChanged();
        setBuyButtonState();
        setViewLikeState(album.getIsLikedByUser());
        hideLoadingIndicator();
    }

    @Override
    public void atLeastOneTasksFailed() {
        showNetworkError();
        hideLoadingIndicator();
    }
}
