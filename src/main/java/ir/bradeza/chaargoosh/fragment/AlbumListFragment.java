/*
 * Shows a grid of albums in one of two modes chosen at creation: one artist's albums from the
 * album service, or the albums of the first promoted group in a promotion listing. The factory
 * methods store the mode, and for artists the artist id, in the arguments. onCreate reads those
 * arguments and restores any list saved by onSaveInstanceState. onCreateView builds the grid and
 * requests data only when the list is empty, showing the loading view until a callback hides it.
 * Both callbacks refill the same list in place and notify the adapter. In artist mode the host
 * activity must implement ScrollController.ScrollListener.
 */
package ir.bradeza.chaargoosh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollero.widgets.RTLGridLayoutManager;
import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.adapter.AlbumAdapter;
import ir.bradeza.chaargoosh.model.Album;
import ir.bradeza.chaargoosh.model.PromotedItems;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.response_model.AlbumListResponse;
import ir.bradeza.chaargoosh.network.response_model.PromotionListResponse;
import ir.bradeza.chaargoosh.network.search_model.AlbumSearchModel;
import ir.bradeza.chaargoosh.network.search_model.PromotionSearchModel;
import ir.bradeza.chaargoosh.network.webservice.AlbumWebService;
import ir.bradeza.chaargoosh.network.webservice.PromotionWebService;
import ir.bradeza.chaargoosh.util.ArtistScrollController;
import ir.bradeza.chaargoosh.util.ScrollController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumListFragment extends BaseFragment {
    private static final String ARG_TYPE = "type";
    private static final String ARG_ARTIST_ID = "artist_id";
    /**
     * Bundle key under which onSaveInstanceState stores the Parceler-wrapped list and onCreate
     * reads it back.
     */
    private static final String KEY_ALBUM_LIST = "album_list";

    /**
     * Mode values stored under ARG_TYPE; any other value makes onCreate throw
     * IllegalArgumentException.
     */
    private static final int TYPE_TOP_ALBUM = 1;
    private static final int TYPE_ARTIST_ALBUM = 2;

    private View loadingV;
    private View noResultV;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * The callbacks clear and refill this list in place, then call notifyDataSetChanged on the
     * adapter that was built from it in onCreateView.
     */
    private List<Album> albumList;

    private int type;
    private int artistId;
    private int gridCount;
    /**
     * Created only in artist mode and null for top albums, which is why onDestroy checks it before
     * freeing it.
     */
    private ScrollController scrollController;
    private AlbumWebService albumWebService;
    private PromotionWebService promotionWebService;

    /**
     * Top-album mode needs no artist id, so only the type goes into the arguments.
     */
    public static AlbumListFragment newTopAlbumInstance() {
        AlbumListFragment albumListFragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, TYPE_TOP_ALBUM);
        albumListFragment.setArguments(args);
        return albumListFragment;
    }

    /**
     * Fragment arguments survive re-creation, so onCreate can read the mode and the artist id from
     * them again.
     */
    public static AlbumListFragment newArtistAlbumInstance(int artistId) {
        AlbumListFragment albumListFragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, TYPE_ARTIST_ALBUM);
        args.putInt(ARG_ARTIST_ID, artistId);
        albumListFragment.setArguments(args);
        return albumListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumWebService = RetrofitSingleton.getInstance().create(AlbumWebService.class);
        promotionWebService = RetrofitSingleton.getInstance().create(PromotionWebService.class);

        // After re-creation the list saved in onSaveInstanceState comes back, and when it is
        // non-empty onCreateView skips the network request.
        if (savedInstanceState != null) {
            albumList = Parcels.unwrap(savedInstanceState.getParcelable(KEY_ALBUM_LIST));
        } else {
            albumList = new ArrayList<>();
        }

        // The artist id is read only in artist mode; for top albums it stays 0 and is never used.
        type = getArguments().getInt(ARG_TYPE);
        if (type == TYPE_ARTIST_ALBUM) {
            artistId = getArguments().getInt(ARG_ARTIST_ID);
        } else if (type != TYPE_TOP_ALBUM) {
            throw new IllegalArgumentException("wrong type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_album_list, container, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.artist_album_recycler_View);
        loadingV = root.findViewById(R.id.loading);
        noResultV = root.findViewById(R.id.no_result);

        int pxSpace = getResources().getDimensionPixelSize(R.dimen.space_0_5);
        gridCount = getResources().getInteger(R.integer.album_grid_count);
        // The offset stays 0 for top albums; in artist mode it is the artist header height, and it
        // is passed to the adapter along with the spacing and the column count.
        int startOffset = 0;

        layoutManager = new RTLGridLayoutManager(getActivity(), gridCount);
        if (type == TYPE_ARTIST_ALBUM) {
            startOffset = getResources().getDimensionPixelSize(R.dimen.artist_header_height);
        }
        adapter = new AlbumAdapter(getActivity(), albumList, pxSpace, startOffset, gridCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        if (type == TYPE_ARTIST_ALBUM) {
            // The cast throws ClassCastException unless the host activity implements
            // ScrollController.ScrollListener; the controller is given this list and the activity
            // as its listener.
            scrollController = new ArtistScrollController(recyclerView, (ScrollController.ScrollListener) getActivity());
            scrollController.listenToScroll();
        }

        // Data is fetched only when nothing was restored, so a restored empty list triggers a new
        // request. The loading view is shown after the call is queued, and either callback hides
        // it.
        if (albumList.isEmpty()) {
            if (type == TYPE_ARTIST_ALBUM) {
                getArtistAlbums();
            } else if (type == TYPE_TOP_ALBUM) {
                getTopAlbums();
            } else {
                throw new IllegalArgumentException("wrong type");
            }
            loadingV.setVisibility(View.VISIBLE);
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is null in top-album mode, where none is created.
        if (scrollController != null) {
            scrollController.freeUpResources();
        }
    }

    /**
     * Asks the album service for this artist's albums with the single-track flag set to false. On
     * success the list is replaced by the returned items in reverse order, and the no-result view
     * appears if none came back.
     */
    private void getArtistAlbums() {
        AlbumSearchModel albumSearchModel = new AlbumSearchModel();
        albumSearchModel.setArtistId(artistId);
        albumSearchModel.setIsSingleTrack(false);

        albumWebService.listAlbum(new ListRequestBody(albumSearchModel, 0, 999999999))
                .enqueue(new Callback<AlbumListResponse>() {
                    @Override
                    public void onResponse(Call<AlbumListResponse> call, Response<AlbumListResponse> response) {
                        // A missing response or body, or any status other than STATUS_SUCCESS,
                        // takes the failure path: a network error and a hidden loading view. The
                        // throwable is passed as null and is not read there.
                        if (response == null || response.body() == null ||
                                response.body().getStatus() != StatusList.STATUS_SUCCESS) {
                            onFailure(call, null);
                            return;
                        }

                        albumList.clear();
                        albumList.addAll(response.body().getData().getItems());
                        // Reversing puts the last item the service returned first; for example,
                        // items A, B, C are shown as C, B, A.
                        Collections.reverse(albumList);
                        adapter.notifyDataSetChanged();
                        loadingV.setVisibility(View.GONE);
                        if (albumList.isEmpty()) {
                            noResultV.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<AlbumListResponse> call, Throwable t) {
                        showNetworkError();
                        loadingV.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Queries promotions of one fixed type and uses only the album list of the first promoted
     * group; any further groups are ignored.
     */
    private void getTopAlbums() {
        PromotionSearchModel promotionSearchModel = new PromotionSearchModel();
        promotionSearchModel.setTypes(6);

        promotionWebService.listPromotions(new ListRequestBody(promotionSearchModel, 0, 999999999))
                .enqueue(new Callback<PromotionListResponse>() {
                    @Override
                    public void onResponse(Call<PromotionListResponse> call, Response<PromotionListResponse> response) {
                        if (response == null || response.body() == null ||
                                response.body().getStatus() != StatusList.STATUS_SUCCESS) {
                            onFailure(call, null);
                            return;
                        }

                        List<PromotedItems> promotedItems = response.body().getData().getItems();
                        // With no promoted groups the list and the adapter keep their current
                        // contents and only the loading view is hidden; no no-result view is shown
                        // on this path.
                        if (promotedItems.size() > 0) {
                            albumList.clear();
                            albumList.addAll(promotedItems.get(0).getAlbumList());
                            Collections.reverse(albumList);
                            adapter.notifyDataSetChanged();
                        }
                        loadingV.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<PromotionListResponse> call, Throwable t) {
                        showNetworkError();
                        loadingV.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Wraps the current list with Parceler so that onCreate can restore it without fetching
        // again.
        outState.putParcelable(KEY_ALBUM_LIST, Parcels.wrap(albumList));
        super.onSaveInstanceState(outState);
    }
}
