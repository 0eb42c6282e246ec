/*
 * Shows the albums and tracks the user has bought in one vertical list, loading both from the
 * server at the same time. onCreate builds the two lists, a ParallelTaskCounter with this fragment
 * as its listener, and the web services. onCreateView builds a MultiItemAdapter over those same
 * list objects and starts a request for each list that is still empty. Each callback fills its
 * list in place and reports success or failure to the counter. The counter then calls
 * allTaskCompleted or atLeastOneTasksFailed, which hide the loading view and either refresh the
 * adapter or show a network error.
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
import ir.bradeza.chaargoosh.model.Track;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.response_model.AlbumListResponse;
import ir.bradeza.chaargoosh.network.response_model.TrackListResponse;
import ir.bradeza.chaargoosh.network.search_model.AlbumSearchModel;
import ir.bradeza.chaargoosh.network.search_model.TrackSearchModel;
import ir.bradeza.chaargoosh.network.webservice.AlbumWebService;
import ir.bradeza.chaargoosh.network.webservice.ArtistWebService;
import ir.bradeza.chaargoosh.network.webservice.TrackWebService;
import ir.bradeza.chaargoosh.util.ParallelTaskCounter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoughFragment extends BaseFragment implements ParallelTaskCounter.Listener, MultiItemAdapter.Listener {
    private View loadingV;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Created once in onCreate and handed to the adapter by reference, so the request callbacks
     * fill the same list the adapter reads. Because the lists outlive the view, a recreated view
     * reuses items that were already loaded.
     */
    private List<Album> albumList;
    private List<Track> trackList;
    private ArtistWebService artistWebService;
    private AlbumWebService albumWebService;
    private TrackWebService trackWebService;
    /**
     * Counts the requests started by onCreateView. It is reset at the start of each onCreateView
     * and reports back through the two Listener methods below.
     */
    private ParallelTaskCounter parallelTaskCounter;
    private RecyclerView recyclerView;
    private MultiItemAdapter adapter;

    public static BoughFragment newInstance() {
        BoughFragment fragment = new BoughFragment();
        return fragment;
    }

    public BoughFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumList = new ArrayList<>();
        trackList = new ArrayList<>();
        parallelTaskCounter = new ParallelTaskCounter();
        parallelTaskCounter.setListener(this);

        artistWebService = RetrofitSingleton.getInstance().create(ArtistWebService.class);
        albumWebService = RetrofitSingleton.getInstance().create(AlbumWebService.class);
        trackWebService = RetrofitSingleton.getInstance().create(TrackWebService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears counts left over from an earlier view, so the loading state below reflects only
        // the requests started for this view.
        parallelTaskCounter.reset();
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_favorite, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.favorite_recycler_view);
        loadingV = rootView.findViewById(R.id.loading);
        layoutManager = new LinearLayoutManager(getActivity());
        int rightLeftDividerSize = getResources().getDimensionPixelSize(R.dimen.space_2);
        // The artist and show lists are fresh empty lists, so only albums and tracks come from
        // this fragment's data.
        adapter = new MultiItemAdapter(getActivity(), rightLeftDividerSize, 0,
                new ArrayList<>(), albumList, trackList, new ArrayList<>());
        adapter.setListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Only empty lists are fetched. On a later onCreateView, a list loaded earlier is shown as
        // it is and adds no task.
        if (albumList.isEmpty()) {
            getAlbums();
            // taskAdded runs after the request is enqueued, which is still in time because
            // Retrofit on Android delivers the callback on the main thread, after onCreateView has
            // returned.
            parallelTaskCounter.taskAdded();
        }
        if (trackList.isEmpty()) {
            getTracks();
            parallelTaskCounter.taskAdded();
        }
        // The loading view stays hidden when both lists were already filled and no request was
        // started.
        if (parallelTaskCounter.getNumberOfUnfinishedTasks() > 0)
            loadingV.setVisibility(View.VISIBLE);
        return rootView;
    }

    private void getAlbums() {
        AlbumSearchModel albumSearchModel = new AlbumSearchModel();
        // Only albums bought by the current user are requested; tracks below use the same request
        // shape.
        albumSearchModel.setBoughtByUser(true);

        ListRequestBody<AlbumSearchModel> body = new ListRequestBody<>(albumSearchModel, 0, 999999999);
        albumWebService.listAlbum(body).enqueue(new Callback<AlbumListResponse>() {
            @Override
            public void onResponse(Call<AlbumListResponse> call, Response<AlbumListResponse> response) {
                // A null body or a status other than STATUS_SUCCESS is routed to onFailure with a
                // null Throwable, so each request reports to the counter once, as either
                // taskSuccessful or taskFailed. The list is cleared before addAll, so a repeated
                // load does not duplicate items.
                if (response != null && response.body() != null && response.body().getStatus() == StatusList.STATUS_SUCCESS) {
                    albumList.clear();
                    albumList.addAll(response.body().getData().getItems());
                    parallelTaskCounter.taskSuccessful();
                } else
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<AlbumListResponse> call, Throwable t) {
                parallelTaskCounter.taskFailed();
            }
        });
    }

    private void getTracks() {
        TrackSearchModel trackSearchModel = new TrackSearchModel();
        trackSearchModel.setBoughtByUser(true);

        ListRequestBody<TrackSearchModel> body = new ListRequestBody<>(trackSearchModel, 0, 999999999);
        trackWebService.listTracks(body).enqueue(new Callback<TrackListResponse>() {
            @Override
            public void onResponse(Call<TrackListResponse> call, Response<TrackListResponse> response) {
                // Same rule as for albums: anything but a successful body counts as one failed
                // task.
                if (response != null && response.body() != null && response.body().getStatus() == StatusList.STATUS_SUCCESS) {
                    trackList.clear();
                    trackList.addAll(response.body().getData().getItems());
                    parallelTaskCounter.taskSuccessful();
                } else
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<TrackListResponse> call, Throwable t) {
                parallelTaskCounter.taskFailed();
            }
        });
    }

    @Override
    public void allTaskCompleted() {
        // The lists were filled in place, so the adapter only needs its item map rebuilt and a
        // notify to show them.
        loadingV.setVisibility(View.GONE);
        adapter.reCreateMapAndNotify();
    }

    @Override
    public void atLeastOneTasksFailed() {
        // Hides the loading view and shows the base class's network error; the adapter is not
        // refreshed on this path.
        loadingV.setVisibility(View.GONE);
        showNetworkError();
    }

    @Override
    public void onArtistShowMore() {
        // Raises this section's cap to 999999999 so the show-more tap reveals all its items. The
        // map must be rebuilt for the new count to take effect.
        adapter.setNumberOfArtistsToShow(999999999);
        adapter.reCreateMapAndNotify();
    }

    @Override
    public void onAlbumShowMore() {
        adapter.setNumberOfAlbumsToShow(999999999);
        adapter.reCreateMapAndNotify();
    }

    @Override
    public void onTrackShowMore() {
        adapter.setNumberOfTracksToShow(999999999);
        adapter.reCreateMapAndNotify();
    }

    @Override
    public void onShowShowMore() {
        // Artists and shows come from empty lists in this fragment, yet this handler follows the
        // same pattern as the album and track handlers.
        adapter.setNumberOfShowsToShow(999999999);
        adapter.reCreateMapAndNotify();
    }
}
