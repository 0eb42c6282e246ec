/*
 * Lists store products in a right-to-left grid whose column count comes from a resource, and fills
 * it with one server request when the screen is created. onCreate creates the list and hands that
 * same object to ProductAdapter. getListFromServer later clears and refills it in place and then
 * notifies the adapter, so the activity and the adapter work from one shared list. The loading
 * indicator and network error come from DrawerActivity.
 */
package ir.bradeza.chaargoosh.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sollero.widgets.RTLGridLayoutManager;
import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.adapter.ProductAdapter;
import ir.bradeza.chaargoosh.model.Product;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.SibCallback;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.response_model.ProductListResponse;
import ir.bradeza.chaargoosh.network.response_model.WebServiceError;
import ir.bradeza.chaargoosh.network.webservice.StoreWebService;

import java.util.ArrayList;
import java.util.List;

import net.melsafen.amaroidsdk.TrackHelper;

import retrofit2.Call;
import retrofit2.Response;

public class ProductListActivity extends DrawerActivity {

    private RecyclerView recyclerView;
    private ProductAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private List<Product> productList;

    private StoreWebService storeWebService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        if(getApplicationContext().getPackageName().equals("ir.bradeza.chaargoosh.charkhoneh"))
            TrackHelper.trackViewSubject(this, this);
        storeWebService = RetrofitSingleton.getInstance().create(StoreWebService.class);

        recyclerView = (RecyclerView) findViewById(R.id.product_recycler_view);
        // getListFromServer mutates this same instance and then notifies the adapter that received
        // it, so it is filled rather than reassigned.
        productList = new ArrayList<>();

        getRtlToolbar().setNavigationIcon(R.drawable.ic_arrow_forward_24dp);
        getRtlToolbar().setTitle(R.string.chaargoosh_store);
        getRtlToolbar().hideLogo();
        getRtlToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        layoutManager = new RTLGridLayoutManager(this, getResources().getInteger(R.integer.product_grid_count));
        adapter = new ProductAdapter(this, productList);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // The list was created empty just above, so the fetch runs on every onCreate, including
        // after a configuration change.
        if (productList.isEmpty())
            getListFromServer();
    }

    private void getListFromServer() {
        // Both callback paths hide the indicator again, on success and on error.
        showLoadingIndicator();

        storeWebService.listProducts(new ListRequestBody(new Object(), 0, 999999999))
                .enqueue(new SibCallback<ProductListResponse>() {
                    @Override
                    public void onSuccess(Call<ProductListResponse> call, Response<ProductListResponse> response) {
                        // Clearing first means a repeated fetch replaces the items instead of
                        // appending to them.
                        productList.clear();
                        productList.addAll(response.body().getData().getItems());
                        adapter.notifyDataSetChanged();
                        hideLoadingIndicator();
                    }

                    @Override
                    public void onError(Call<ProductListResponse> call, WebServiceError error, Throwable t) {
                        // On error the list keeps what it already held, which on the first load is
                        // nothing.
                        showNetworkError();
                        hideLoadingIndicator();
                    }
                });
    }
}
