/*
 * Groups the store calls: product listing, adding and listing orders, the user's credit, and
 * transactions. Paged lists take a ListRequestBody. Per-user lookups take only a
 * SecureRequestBody.
 */
package ir.bradeza.chaargoosh.network.webservice;

import ir.bradeza.chaargoosh.network.request_body.AddOrderRequestBody;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.request_body.SecureRequestBody;
import ir.bradeza.chaargoosh.network.response_model.AddOrderResponse;
import ir.bradeza.chaargoosh.network.response_model.GetCreditResponse;
import ir.bradeza.chaargoosh.network.response_model.OrderListResponse;
import ir.bradeza.chaargoosh.network.response_model.ProductListResponse;
import ir.bradeza.chaargoosh.network.response_model.TransactionListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface StoreWebService {

    @POST("product/list")
    Call<ProductListResponse> listProducts(@Body ListRequestBody listRequestBody);

    /**
     * Returns an AddOrderResponse rather than a plain BaseResponse, so the caller receives
     * order-specific data back.
     */
    @POST("order/add")
    Call<AddOrderResponse> addOrder(@Body AddOrderRequestBody addOrderRequestBody);

    @POST("order/list")
    Call<OrderListResponse> listOrder(@Body SecureRequestBody secureRequestBody);

    /**
     * The credit lookup posts only the SecureRequestBody, so the server must identify the user
     * from that body alone.
     */
    @POST("user/credit/get")
    Call<GetCreditResponse> getCredit(@Body SecureRequestBody secureRequestBody);

    @POST("transaction/list")
    Call<TransactionListResponse> listTransactions(@Body ListRequestBody listRequestBody);

}
