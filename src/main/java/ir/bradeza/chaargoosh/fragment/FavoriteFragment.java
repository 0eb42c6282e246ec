/*
 * Shows the user's followed artists and liked albums, tracks and shows in one vertical list,
 * loading each of the four kinds with its own request. onCreate restores the four lists from saved
 * state or starts them empty. onCreateView builds a MultiItemAdapter over them and sends a request
 * only for each list that is still empty. Every request reports to one ParallelTaskCounter, and
 * its listener callbacks here hide the loading view and then either rebuild the adapter's map or
 * show the network error. The "show more" callbacks lift a section's limit in the adapter, and
 * onSaveInstanceState writes the four lists back so a recreated fragment can skip the requests.
 */
package ir.bradeza.chaargoosh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.adapter.MultiItemAdapter;
import ir.bradeza.chaargoosh.model.Album;
import ir.bradeza.chaargoosh.model.Artist;
import ir.bradeza.chaargoosh.model.Show;
import ir.bradeza.chaargoosh.model.Track;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.SibCallback;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.response_model.AlbumListResponse;
import ir.bradeza.chaargoosh.network.response_model.ArtistListResponse;
import ir.bradeza.chaargoosh.network.response_model.ShowListResponse;
import ir.bradeza.chaargoosh.network.response_model.TrackListResponse;
import ir.bradeza.chaargoosh.network.response_model.WebServiceError;
import ir.bradeza.chaargoosh.network.search_model.AlbumSearchModel;
import ir.bradeza.chaargoosh.network.search_model.ArtistSearchModel;
import ir.bradeza.chaargoosh.network.search_model.ShowSearchModel;
import ir.bradeza.chaargoosh.network.search_model.TrackSearchModel;
import ir.bradeza.chaargoosh.network.webservice.AlbumWebService;
import ir.bradeza.chaargoosh.network.webservice.ArtistWebService;
import ir.bradeza.chaargoosh.network.webservice.ShowWebService;
import ir.bradeza.chaargoosh.network.webservice.TrackWebService;
import ir.bradeza.chaargoosh.util.ParallelTaskCounter;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteFragment extends BaseFragment implements ParallelTaskCounter.Listener, MultiItemAdapter.Listener {
    public static FavoriteFragment newInstance() {
        FavoriteFragment fragment = new FavoriteFragment();
        return fragment;
    }

    /**
     * Bundle keys under which onSaveInstanceState stores each list and onCreate reads it back; a
     * key changed in one place must change in the other.
     */
    private static final String KEY_ARTIST_LIST = "artist_list";
    private static final String KEY_ALBUM_LIST = "album_list";
    private static final String KEY_TRACK_LIST = "track_list";
    private static final String KEY_SHOW_LIST = "show_list";

    private ArtistWebService artistWebService;
    private AlbumWebService albumWebService;
    private TrackWebService trackWebService;
    private ShowWebService showWebService;
    /**
     * The four lists are created or restored once in onCreate and after that are only cleared and
     * refilled, so each field keeps the same list object that was handed to the adapter.
     */
    private List<Artist> artistList;
    private List<Album> albumList;
    private List<Track> trackList;
    private List<Show> showList;
    /**
     * Counts the requests started in onCreateView and is told of each success or failure; this
     * fragment is set as its listener in onCreate.
     */
    private ParallelTaskCounter parallelTaskCounter;

    private View loadingV;
    private RecyclerView recyclerView;
    private MultiItemAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored lists come from the Parceler wrappers written in onSaveInstanceState; a
            // list that was empty when saved comes back empty and is fetched again in
            // onCreateView.
            artistList = Parcels.unwrap(savedInstanceState.getParcelable(KEY_ARTIST_LIST));
            albumList = Parcels.unwrap(savedInstanceState.getParcelable(KEY_ALBUM_LIST));
            trackList = Parcels.unwrap(savedInstanceState.getParcelable(KEY_TRACK_LIST));
            showList = Parcels.unwrap(savedInstanceState.getParcelable(KEY_SHOW_LIST));
        } else {
            artistList = new ArrayList<>();
            albumList = new ArrayList<>();
            trackList = new ArrayList<>();
            showList = new ArrayList<>();
        }
        // The counter and the four services are made once per fragment instance, so they outlive
        // any single view of it.
        parallelTaskCounter = new ParallelTaskCounter();
        parallelTaskCounter.setListener(this);
        artistWebService = RetrofitSingleton.getInstance().create(ArtistWebService.class);
        albumWebService = RetrofitSingleton.getInstance().create(AlbumWebService.class);
        trackWebService = RetrofitSingleton.getInstance().create(TrackWebService.class);
        showWebService = RetrofitSingleton.getInstance().create(ShowWebService.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The counter is reset before this view's tasks are added, because onCreateView can run
        // again on the same instance after its earlier view was destroyed.
        parallelTaskCounter.reset();
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_favorite, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.favorite_recycler_view);
        loadingV = v.findViewById(R.id.loading);
        layoutManager = new LinearLayoutManager(getActivity());
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.space_2);
        // The adapter is given the four list fields themselves; the request callbacks fill them
        // later.
        adapter = new MultiItemAdapter(getActivity(), verticalPadding, 0, artistList, albumList, trackList, showList);
        adapter.setListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Each empty list starts one request and one taskAdded. Retrofit on Android delivers
        // enqueue callbacks on the main thread, so a reply cannot be handled before the taskAdded
        // that follows its request. With all four lists restored non-empty, no request runs.
        if (artistList.isEmpty()) {
            getArtists();
            parallelTaskCounter.taskAdded();
        }
        if (albumList.isEmpty()) {
            getAlbums();
            parallelTaskCounter.taskAdded();
        }
        if (trackList.isEmpty()) {
            getTracks();
            parallelTaskCounter.taskAdded();
        }
        if (showList.isEmpty()) {
            getShows();
            parallelTaskCounter.taskAdded();
        }
        // Example: with only the track list empty there is one unfinished task, so the loading
        // view stays visible until that request reports.
        if (parallelTaskCounter.getNumberOfUnfinishedTasks() > 0) {
            loadingV.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Requests artists with the followed-by-user filter set, starting at offset 0.
     */
    private void getArtists() {
        ArtistSearchModel artistSearchModel = new ArtistSearchModel();
        artistSearchModel.setFollowedByUser(true);
        artistWebService.listArtist(new ListRequestBody(artistSearchModel, 0, 999999999))
                .enqueue(new Callback<ArtistListResponse>() {
                    @Override
                    public void onResponse(Call<ArtistListResponse> call, Response<ArtistListResponse> response) {
                        // Only a non-null body with STATUS_SUCCESS counts as success. Any other
                        // reply goes to onFailure with a null Throwable, so the counter gets one
                        // taskFailed for each failed request.
                        if (response != null && response.body() != null && response.body().getStatus() == StatusList.STATUS_SUCCESS) {
                            // Clearing first means a repeated fetch replaces the old items instead
                            // of adding duplicates.
                            artistList.clear();
                            artistList.addAll(response.body().getData().getItems());
                            parallelTaskCounter.taskSuccessful();
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArtistListResponse> call, Throwable t) {
                        parallelTaskCounter.taskFailed();
                    }
                });
    }

    /**
     * Same pattern as getArtists, with the liked-by-user filter on albums.
     */
    private void getAlbums() {
        AlbumSearchModel albumSearchModel = new AlbumSearchModel();
        albumSearchModel.setLikedByUser(true);
        albumWebService.listAlbum(new ListRequestBody(albumSearchModel, 0, 999999999))
                .enqueue(new Callback<AlbumListResponse>() {
                    @Override
                    public void onResponse(Call<AlbumListResponse> call, Response<AlbumListResponse> response) {
                        if (response != null && response.body() != null && response.body().getStatus() == StatusList.STATUS_SUCCESS) {
                            albumList.clear();
                            albumList.addAll(response.body().getData().getItems());
                            parallelTaskCounter.taskSuccessful();
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<AlbumListResponse> call, Throwable t) {
                        parallelTaskCounter.taskFailed();
                    }
                });
    }

    /**
     * Same pattern for tracks. The list is refilled here, but the adapter is only refreshed when
     * the counter reports all tasks done.
     */
    private void getTracks() {
        TrackSearchModel searchModel = new TrackSearchModel();
        searchModel.setLikedByUser(true);
        trackWebService.listTracks(new ListRequestBody(searchModel, 0, 999999999))
                .enqueue(new Callback<TrackListResponse>() {
                    @Override
                    public void onResponse(Call<TrackListResponse> call, Response<TrackListResponse> response) {
                        if (response != null && response.body() != null && response.body().getStatus() == StatusList.STATUS_SUCCESS) {
                            trackList.clear();
                            trackList.addAll(response.body().getData().getItems());
                            parallelTaskCounter.taskSuccessful();
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<TrackListResponse> call, Throwable t) {
                        parallelTaskCounter.taskFailed();
                    }
                });
    }

    /**
     * Uses SibCallback instead of a plain Retrofit Callback, so onSuccess and onError decide the
     * outcome rather than a status check here.
     */
    private void getShows() {
        ShowSearchModel searchModel = new ShowSearchModel();
        searchModel.setLikedByUser(true);
        showWebService.list(new ListRequestBody(searchModel, 0, 999999999))
                .enqueue(new SibCallback<ShowListResponse>() {
                    @Override
                    public void onSuccess(Call<ShowListResponse> call, Response<ShowListResponse> response) {
                        showList.clear();
                        showList.addAll(response.body().getData().getItems());
                        parallelTaskCounter.taskSuccessful();
                    }

                    @Override
                    public void onError(Call<ShowListResponse> call, WebServiceError error, Throwable throwable) {
                        parallelTaskCounter.taskFailed();
                    }
                });
    }

    /**
     * Runs when the counter reports that every added task has finished; the adapter then rebuilds
     * its item map from the refilled lists.
     */
    @Override
    public void allTaskCompleted() {
        loadingV.setVisibility(View.GONE);
        adapter.reCreateMapAndNotify();
    }

    /**
     * Hides the loading view and shows the error. This callback does not rebuild the adapter's
     * map.
     */
    @Override
    public void atLeastOneTasksFailed() {
        loadingV.setVisibility(View.GONE);
        showNetworkError();
    }

    /**
     * Lifts the artist section's limit in the adapter to the same value used as the request size,
     * then rebuilds the map so the change shows.
     */
    @Override
    public void onArtistShowMore() {
        adapter.setNumberOfArtistsToShow(999999999);
        adapter.reCreateMapAndNotify();
    }

    @Override
    public void onAlbumShowMore() {
        // Same as onArtistShowMore, for the album section.
        adapter.setNumberOfAlbumsToShow(999999999);
        adapter.reCreateMapAndNotify();
    }

    @Override
    public void onTrackShowMore() {
        // Same as onArtistShowMore, for the track section.
        adapter.setNumberOfTracksToShow(999999999);
        adapter.reCreateMapAndNotify();
    }

    @Override
    public void onShowShowMore() {
        // Same as onArtistShowMore, for the show section.
        adapter.setNumberOfShowsToShow(999999999);
        adapter.reCreateMapAndNotify();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each list is wrapped with Parceler, matching the unwrap in onCreate.
        outState.putParcelable(KEY_ARTIST_LIST, Parcels.wrap(artistList));
        outState.putParcelable(KEY_ALBUM_LIST, Parcels.wrap(albumList));
        outState.putParcelable(KEY_TRACK_LIST, Parcels.wrap(trackList));
        outState.putParcelable(KEY_SHOW_LIST, Parcels.wrap(showList));
        super.onSaveInstanceState(outState);
    }
}
