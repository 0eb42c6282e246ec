/*
 * Posts a ListRequestBody to fetch the list of promotions.
 */
package ir.bradeza.chaargoosh.network.webservice;

import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.response_model.PromotionListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PromotionWebService {

    @POST("promotion/list")
    Call<PromotionListResponse> listPromotions(@Body ListRequestBody listRequestBody);

}
