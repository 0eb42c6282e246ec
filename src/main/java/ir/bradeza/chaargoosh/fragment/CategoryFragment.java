/*
 * Shows the product categories in a right-to-left grid, loaded from the server and kept across
 * recreation. onCreate restores the list from saved state when there is one, and otherwise starts
 * it empty. onCreateView wires a CategoryAdapter over that list and starts a request only while
 * the list is empty. The callback refills the list in place and notifies the adapter, and
 * onSaveInstanceState writes the list back with Parceler.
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

import ir.bradeza.chaargoosh.adapter.CategoryAdapter;
import ir.bradeza.chaargoosh.model.Category;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.response_model.CategoryListResponse;
import ir.bradeza.chaargoosh.network.webservice.CategoryWebService;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryFragment extends BaseFragment {

    /**
     * Bundle key shared by onSaveInstanceState and onCreate.
     */
    private static final String KEY_CATEGORY_LIST = "category_list";
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private List<Category> categoryList;
    private CategoryAdapter adapter;
    private CategoryWebService categoryWebService;

    private View loadingV;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the saved list avoids a new request after recreation, because onCreateView
        // only fetches when the list is empty.
        if (savedInstanceState != null)
            categoryList = Parcels.unwrap(savedInstanceState.getParcelable(KEY_CATEGORY_LIST));
        else
            categoryList = new ArrayList<>();
        categoryWebService = RetrofitSingleton.getInstance().create(CategoryWebService.class);
    }

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_category, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.category_recycler_view);
        loadingV = rootView.findViewById(R.id.loading);

        // Both the layout manager and the adapter get this span count from resources, so they
        // agree on the number of columns.
        int spanCount = getResources().getInteger(R.integer.category_grid_count);
        layoutManager = new RTLGridLayoutManager(getActivity(), spanCount);
        int rightLeftDividerSize = getResources().getDimensionPixelSize(R.dimen.space_0_5);
        adapter = new CategoryAdapter(getActivity(), categoryList, spanCount, rightLeftDividerSize);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // A failed load leaves the list empty, so the next onCreateView tries again.
        if (categoryList.isEmpty()) {
            getCategories();
            loadingV.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    private void getCategories() {
        categoryWebService.listCategories().enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                // Anything but a successful body falls through to onFailure, which shows the error
                // and hides the loading view. The list is cleared before addAll, so items are not
                // duplicated.
                if (response != null && response.body() != null && response.body().getStatus() == StatusList.STATUS_SUCCESS) {
                    categoryList.clear();
                    categoryList.addAll(response.body().getData().getItems());
                    adapter.notifyDataSetChanged();
                    loadingV.setVisibility(View.GONE);
                } else
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                showNetworkError();
                loadingV.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Wrapped with Parceler to match the unwrap in onCreate. An empty list is saved too, and
        // leads to a fresh request after restore.
        outState.putParcelable(KEY_CATEGORY_LIST, Parcels.wrap(categoryList));
        super.onSaveInstanceState(outState);
    }
}
