/*
 * Lists the user's orders in a vertical RecyclerView and fetches them from the store service when
 * the fragment's list is empty. onCreate makes the service and a new empty list. onCreateView
 * builds the adapter over that list and starts the request. The callback refills the list, tells
 * the adapter to redraw and hides the loading view.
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

import ir.bradeza.chaargoosh.adapter.OrderAdapter;
import ir.bradeza.chaargoosh.model.Order;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.SibCallback;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.response_model.OrderListResponse;
import ir.bradeza.chaargoosh.network.response_model.WebServiceError;
import ir.bradeza.chaargoosh.network.webservice.StoreWebService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class OrderListFragment extends BaseFragment {
    public static OrderListFragment newInstance() {
        OrderListFragment fragment = new OrderListFragment();
        return fragment;
    }

    private StoreWebService storeWebService;
    private List<Order> orderList;

    private View loadingV;
    private RecyclerView recyclerView;
    private OrderAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeWebService = RetrofitSingleton.getInstance().create(StoreWebService.class);
        // The list is not saved in instance state, so a recreated fragment always starts empty and
        // requests again. An instance that is kept and still holds orders reuses them for a new
        // view.
        orderList = new ArrayList<>();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_order_list, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.order_recycler_view);
        loadingV = v.findViewById(R.id.loading);
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new OrderAdapter(getActivity(), orderList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // An empty reply also leaves the list empty, so each new view of this instance sends the
        // request again.
        if (orderList.isEmpty()) {
            getListFromServer();
        }
        return v;
    }

    private void getListFromServer() {
        // Loading is shown before the request is queued, and both callbacks hide it.
        loadingV.setVisibility(View.VISIBLE);
        storeWebService.listOrder(new ListRequestBody(new Object(), 0, 999999999))
                .enqueue(new SibCallback<OrderListResponse>() {
                    @Override
                    public void onSuccess(Call<OrderListResponse> call, Response<OrderListResponse> response) {
                        // The list is refilled in place, and notifyDataSetChanged then makes the
                        // adapter rebind from it.
                        orderList.clear();
                        orderList.addAll(response.body().getData().getItems());
                        adapter.notifyDataSetChanged();
                        loadingV.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Call<OrderListResponse> call, WebServiceError error, Throwable throwable) {
                        showNetworkError();
                        loadingV.setVisibility(View.GONE);
                    }
                });
    }
}
