/*
 * Builds the home screen from promotion groups: a SliderFragment as a child at the top and, below
 * it, one horizontal row for each non-empty group. onCreate restores the group list from saved
 * state or starts it empty. onCreateView either requests the groups and shows the loading view, or
 * draws the rows from the list at once. The request callback refills the list and calls
 * setViewsData, which inflates each row into the container. onSaveInstanceState parcels the list
 * so a recreated fragment can skip the request.
 */
package ir.bradeza.chaargoosh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.adapter.PromotionAdapter;
import ir.bradeza.chaargoosh.model.PromotedItems;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.SibCallback;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.response_model.PromotionListResponse;
import ir.bradeza.chaargoosh.network.response_model.WebServiceError;
import ir.bradeza.chaargoosh.network.search_model.PromotionSearchModel;
import ir.bradeza.chaargoosh.network.webservice.PromotionWebService;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFragment extends BaseFragment {
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }
    /**
     * Bundle key shared by onSaveInstanceState and onCreate.
     */
    private static final String DATA_PROMOTED_ITEMS_LIST = "promoted items list";

    private PromotionWebService promotionWebService;
    private List<PromotedItems> promotedItemsList;
    private ViewGroup containerVG;

    private View loadingV;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promotionWebService = RetrofitSingleton.getInstance().create(PromotionWebService.class);
        if (savedInstanceState != null) {
            promotedItemsList = Parcels.unwrap(savedInstanceState
                    .getParcelable(DATA_PROMOTED_ITEMS_LIST));
        } else {
            promotedItemsList = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_home, container, false);

        containerVG = (ViewGroup) v.findViewById(R.id.home_container);
        loadingV = v.findViewById(R.id.loading);

        // The child slider is added only on a fresh start. After a restore, the child fragment
        // manager recreates it, and running replace again would discard that restored instance.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.slider_container, SliderFragment.newInstance(), SliderFragment.class.toString())
                    .commit();
        }

        // An empty list, whether new or saved empty, is fetched again. A restored non-empty list
        // is drawn straight away into the new container.
        if (promotedItemsList.isEmpty()) {
            getPromotions();
            loadingV.setVisibility(View.VISIBLE);
        } else {
            setViewsData();
        }
        return v;
    }

    private void getPromotions() {
        PromotionSearchModel searchModel = new PromotionSearchModel();
        // Asks for promotions of types 2, 3, 1 and 4; setViewsData gives types 3 and 4 their fixed
        // row heights.
        searchModel.setTypes(2, 3, 1, 4);
        promotionWebService.listPromotions(new ListRequestBody(searchModel, 0, 999999999))
                .enqueue(new SibCallback<PromotionListResponse>() {
                    @Override
                    public void onSuccess(Call<PromotionListResponse> call, Response<PromotionListResponse> response) {
                        // Clearing before addAll keeps a repeated fetch from doubling the groups.
                        promotedItemsList.clear();
                        promotedItemsList.addAll(response.body().getData().getItems());
                        // A fragment that has left its activity draws the rows when its view is
                        // made again.
                        if (isAdded())
                            setViewsData();
                        loadingV.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Call<PromotionListResponse> call, WebServiceError error, Throwable throwable) {
                        // On error the list stays empty, so a later onCreateView requests it
                        // again.
                        showNetworkError();
                        loadingV.setVisibility(View.GONE);
                    }
                });
    }

    private void setViewsData() {
        // Rows are appended to containerVG in list order. A group is skipped only when all four of
        // its item lists are empty; for example, 0 artists, 2 albums, 0 tracks and 0 shows sum to
        // 2, so that group still gets a row.
        for (int i = 0; i < promotedItemsList.size(); i++) {
            PromotedItems promotedItems = promotedItemsList.get(i);
            if (promotedItems.getArtistList().size() + promotedItems.getAlbumList().size() +
                    promotedItems.getTrackList().size() + promotedItems.getShowList().size() > 0) {
                View itemMainV = getActivity().getLayoutInflater().inflate(R.layout.item_main, containerVG, false);
                TextView titleTV = (TextView) itemMainV.findViewById(R.id.item_main_title);
                RecyclerView itemMainRV = (RecyclerView) itemMainV.findViewById(R.id.item_main_recycler_view);
                titleTV.setText(promotedItems.getName());
                PromotionAdapter promotionAdapter = new PromotionAdapter(getActivity(), promotedItems);
                // The third argument turns on reverseLayout, so in a left-to-right layout the
                // items are laid out from the right edge.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true);
                itemMainRV.setAdapter(promotionAdapter);
                itemMainRV.setLayoutManager(layoutManager);
                // Only artist (3) and show (4) rows get a fixed height
                int rvHeight = -1;
                if (promotedItems.getType() == 3) {
                    rvHeight = getResources().getDimensionPixelSize(R.dimen.item_main_artist_height);
                } else if (promotedItems.getType() == 4) {
                    rvHeight = getResources().getDimensionPixelSize(R.dimen.item_main_show_height);
                }
                // The value -1 means no type matched, for example type 1 or 2, and leaves the
                // height set by item_main untouched.
                if (rvHeight != -1) {
                    ViewGroup.LayoutParams params = itemMainRV.getLayoutParams();
                    params.height = rvHeight;
                    itemMainRV.setLayoutParams(params);
                }

                containerVG.addView(itemMainV);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The Parceler wrap matches the unwrap in onCreate.
        outState.putParcelable(DATA_PROMOTED_ITEMS_LIST, Parcels.wrap(promotedItemsList));
    }
}
