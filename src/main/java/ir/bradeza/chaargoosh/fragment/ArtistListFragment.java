/*
 * Shows a grid of artists taken from the first promoted group of a promotion listing of one fixed
 * type. onCreate sets up the promotion service and restores any list saved by onSaveInstanceState.
 * onCreateView builds the grid over that list and requests data only when the list is empty,
 * showing the loading view until either callback hides it. The success callback refills the same
 * list in place and notifies the adapter. Failures and non-success statuses show a network error
 * instead.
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

import ir.bradeza.chaargoosh.adapter.ArtistAdapter;
import ir.bradeza.chaargoosh.model.Artist;
import ir.bradeza.chaargoosh.model.PromotedItems;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.response_model.PromotionListResponse;
import ir.bradeza.chaargoosh.network.search_model.PromotionSearchModel;
import ir.bradeza.chaargoosh.network.webservice.PromotionWebService;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArtistListFragment extends BaseFragment {
    private static final String KEY_ARTIST_LIST = "artist_list";

    private View loadingV;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Refilled in place by the request callback and written to the saved state, so it must exist
     * before onCreateView hands it to the adapter.
     */
    private List<Artist> artistList;
    private PromotionWebService promotionWebService;

    public static ArtistListFragment newInstance() {
        ArtistListFragment artistListFragment = new ArtistListFragment();
        return artistListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promotionWebService = RetrofitSingleton.getInstance().create(PromotionWebService.class);
        if (savedInstanceState != null) {
            // Restores the list saved in onSaveInstanceState; if it is non-empty, onCreateView
            // shows it without a new request.
            artistList = Parcels.unwrap(savedInstanceState.getParcelable(KEY_ARTIST_LIST));
        } else {
            artistList = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout and recycler view id as the album list screen; only the loading
        // view is looked up here, not the no-result view.
        View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_album_list, container, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.artist_album_recycler_View);
        loadingV = root.findViewById(R.id.loading);

        // The column count comes from artist_grid_count and is passed to both the layout manager
        // and the adapter, so both are given the same number of columns.
        int gridCount = getResources().getInteger(R.integer.artist_grid_count);
        layoutManager = new RTLGridLayoutManager(getActivity(), gridCount);
        int pxSpace = getResources().getDimensionPixelSize(R.dimen.space_0_5);
        adapter = new ArtistAdapter(getActivity(), artistList, gridCount, pxSpace);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Fetches only when nothing was restored; the loading view is made visible after the call
        // is queued and is hidden by whichever callback runs.
        if (artistList.isEmpty()) {
            getArtists();
            loadingV.setVisibility(View.VISIBLE);
        }

        return root;
    }

    private void getArtists() {
        PromotionSearchModel promotionSearchModel = new PromotionSearchModel();
        promotionSearchModel.setTypes(7);

        promotionWebService.listPromotions(new ListRequestBody(promotionSearchModel, 0, 999999999))
                .enqueue(new Callback<PromotionListResponse>() {
                    @Override
                    public void onResponse(Call<PromotionListResponse> call, Response<PromotionListResponse> response) {
                        // A missing response or body, or a status other than STATUS_SUCCESS, is
                        // handled like a transport failure, with a null throwable that onFailure
                        // does not read.
                        if (response == null || response.body() == null ||
                                response.body().getStatus() != StatusList.STATUS_SUCCESS) {
                            onFailure(call, null);
                            return;
                        }

                        List<PromotedItems> promotedItems = response.body().getData().getItems();
                        // Only the first promoted group's artists are used, kept in server order;
                        // with no groups the list is left unchanged and only the loading view is
                        // hidden.
                        if (promotedItems.size() > 0) {
                            artistList.clear();
                            artistList.addAll(promotedItems.get(0).getArtistList());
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
        // Wraps the list with Parceler so that onCreate can restore it after re-creation.
        outState.putParcelable(KEY_ARTIST_LIST, Parcels.wrap(artistList));
        super.onSaveInstanceState(outState);
    }
}
