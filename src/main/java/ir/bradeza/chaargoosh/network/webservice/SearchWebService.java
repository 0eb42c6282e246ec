/*
 * Posts a SearchBodyRequest and receives a MultiItemResponse, so one search can return items of
 * mixed kinds.
 */
package ir.bradeza.chaargoosh.network.webservice;

import ir.bradeza.chaargoosh.network.request_body.SearchBodyRequest;
import ir.bradeza.chaargoosh.network.response_model.MultiItemResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SearchWebService {

    @POST("search")
    Call<MultiItemResponse> search(@Body SearchBodyRequest searchBodyRequest);

}
