package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradeza.chaargoosh.R;
import com.squareup.picasso.Picasso;

import ir.bradeza.chaargoosh.adapter.MultiItemAdapter;
import ir.bradeza.chaargoosh.model.Album;
import ir.bradeza.chaargoosh.model.Artist;
import ir.bradeza.chaargoosh.model.Show;
import ir.bradeza.chaargoosh.model.SliderItem;
import ir.bradeza.chaargoosh.model.Track;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.response_model.MultiItemResponse;
import ir.bradeza.chaargoosh.network.webservice.SliderWebService;
import ir.bradeza.chaargoosh.util.ScrollController;
import ir.bradeza.chaargoosh.util.SliderDetailScrollController;
import ir.bradeza.chaargoosh.widget.SliderComponent;
import ir.bradeza.chaargoosh.widget.SliderToolbar;

import java.util.ArrayList;
import java.util.List;

import net.melsafen.amaroidsdk.TrackHelper;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SliderDetailActivity extends DrawerActivity implements ScrollController.ScrollListener {

    //constants
    private static final String ARG_SLIDER_ITEM_ID = "slider_item_id\u00df";
    private static final String ARG_SLIDER_ITEM = "slider_item";

    //web services
    private SliderWebService sliderWebService;

    //views
    private SliderComponent sliderComponent;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SliderToolbar sliderToolbar;
    private View loadingV;

    //adapter
    private MultiItemAdapter adapter;

    //controller
    private SliderDetailScrollController scrollController;

    //objects
    private SliderItem sliderItem;

    //list
    private List<Artist> artistList;
    private List<Album> albumList;
    private List<Track> trackList;
    private List<Show> showList;

    /**
     * @param context   activity context
     * @param sliderItem the desired slider item
     * @return returns intent to display detail of the desired slider
     */
    public static Intent getIntent(Context context, SliderItem sliderItem) {
        Intent intent = new Intent(context, SliderDetailActivity.class);
        // The item is wrapped with Parceler and must be unwrapped with Parcels.unwrap on the
        // receiving side.
        intent.putExtra(ARG_SLIDER_ITEM, Parcels.wrap(sliderItem));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_detail);

        if (getApplicationContext().getPackageName().equals("ir.bradeza.chaargoosh.charkhoneh"))
            TrackHelper.trackViewSubject(this, this);

        //hides standard toolbar
        hideToolbar();

        //initializes views
        sliderComponent = findViewById(R.id.slider_detail_item_component);
        recyclerView = findViewById(R.id.slider_detail_recycler_view);
        sliderToolbar = findViewById(R.id.slider_detail_toolbar);
        loadingV = findViewById(R.id.loading);

        //initializes objects
        sliderItem = Parcels.unwrap(getIntent().getParcelableExtra(ARG_SLIDER_ITEM));

        //web services
        sliderWebService = RetrofitSingleton.getInstance().create(SliderWebService.class);

        //layout manager
        layoutManager = new LinearLayoutManager(this);

        //list
        artistList = new ArrayList<>();
        albumList = new ArrayList<>();
        trackList = new ArrayList<>();
        showList = new ArrayList<>();

        //creates adapter
        int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.space_2);
        int verticalSpace = getResources().getDimensionPixelSize(R.dimen.slider_height);
        adapter = new MultiItemAdapter(this, horizontalSpace, verticalSpace,
                artistList, albumList, trackList, showList);

        // A very large item count means the adapter does not cut any section short on this screen.
        adapter.setNumberOfItemsToShow(999_999_999);

        //sets up recycler view
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        //initializes scroll controller
        scrollController = new SliderDetailScrollController(recyclerView, this);

        //if there is no data in different lists calls to fetch data
        if ((artistList.size() + albumList.size() + trackList.size()) == 0) {
            getSliderItems();
            loadingV.setVisibility(View.VISIBLE);
        }


        sliderToolbar.setNavigationOnClickListener(view -> onBackPressed());
        sliderToolbar.getSearchIV().setOnClickListener(view -> startActivity(SearchActivity.getIntent(this)));

        //sets up views values
        setViewValues();

        //starts listener for scroll of recycler view
        scrollController.listenToScroll();
    }

    /**
     * Sets up the title and image of view
     */
    private void setViewValues() {
        // The same name is shown in the large slider title and in the toolbar title, and the
        // scroll alphas cross-fade between the two.
        sliderComponent.getTitleTV().setText(sliderItem.getName());
        sliderToolbar.setTitle(sliderItem.getName());
        Picasso.with(this).load(sliderItem.getImage()).into(sliderComponent.getItemIV());
    }

    /**
     * Calls web service to fetch data
     */
    private void getSliderItems() {
        sliderWebService.get(sliderItem.getId()).enqueue(new Callback<MultiItemResponse>() {
            @Override
            public void onResponse(Call<MultiItemResponse> call, Response<MultiItemResponse> response) {
                // Anything other than a non-null body with status 200 goes through the same path
                // as a transport failure, so the loading view is always hidden.
                if (response != null && response.body() != null && response.body().getStatus() == StatusList.STATUS_SUCCESS) {
                    // Each list is cleared and refilled in place because the adapter holds these
                    // exact list objects.
                    artistList.clear();
                    artistList.addAll(response.body().getData().getArtists().getArtistList());

                    albumList.clear();
                    albumList.addAll(response.body().getData().getAlbums().getAlbumList());

                    trackList.clear();
                    trackList.addAll(response.body().getData().getTracks().getTrackList());

                    showList.clear();
                    showList.addAll(response.body().getData().getShows().getShowList());

                    //creates map and list and notifies
                    adapter.reCreateMapAndNotify();

                    loadingV.setVisibility(View.GONE);
                } else
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<MultiItemResponse> call, Throwable t) {
                showNetworkError();

                loadingV.setVisibility(View.GONE);
            }
        });
    }

    /**
     * When the recycler view scrolls, sets the slider Y position to display it like parallax effect
     * and changes the alpha of views
     *
     * @param maxScroll max scroll of recycler view
     * @param currentScrollY current scrolled of recycler view
     */
    @Override
    public void onScrollYChanged(int maxScroll, int currentScrollY) {
        // Moving the slider up by the full scroll amount keeps it aligned with the list content as
        // it scrolls.
        sliderComponent.setY(-currentScrollY);
        changeAlphaForAllViews(maxScroll, currentScrollY);
    }

    /**
     * Changes the alpha for each view
     *
     * @param maxScroll max scroll of recycler view
     * @param currentScrollY current scrolled of recycler view
     */
    private void changeAlphaForAllViews(int maxScroll, int currentScrollY) {
        //calculates slider matte alpha to increase it
        float matteAlpha = (float) currentScrollY / maxScroll;
        sliderComponent.getTopLayer().setAlpha(matteAlpha);

        //calculates toolbar title alpha. It fades in during the last third of the scroll
        int firstTwoThird = maxScroll * 2 / 3;
        int secondThird = maxScroll / 3;
        int positionZerotoOneHundredForTitle = currentScrollY - firstTwoThird;
        if (positionZerotoOneHundredForTitle < 0)
            positionZerotoOneHundredForTitle = 0;
        float titleAlpha = (float) positionZerotoOneHundredForTitle / secondThird;
        sliderToolbar.getTitleTV().setAlpha(titleAlpha);

        //calculates slider title alpha so it fades out by two thirds of the scroll
        int oneThird = maxScroll / 3;
        int positionZerotoOneHundredForSliderTitle = currentScrollY + oneThird;
        if (positionZerotoOneHundredForSliderTitle > maxScroll)
            positionZerotoOneHundredForSliderTitle = maxScroll;
        positionZerotoOneHundredForSliderTitle = maxScroll - positionZerotoOneHundredForSliderTitle;
        float sliderAlpha = (float) positionZerotoOneHundredForSliderTitle / maxScroll;
        sliderComponent.getTitleTV().setAlpha(sliderAlpha);
    }

    /**
     * Frees up the scroll controller resources
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scroll controller releases its resources after the superclass teardown.
        scrollController.freeUpResources();
    }
}
