/*
 * Lists slider items and fetches a single slider's contents as a MultiItemResponse.
 */
package ir.bradeza.chaargoosh.network.webservice;

import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.response_model.MultiItemResponse;
import ir.bradeza.chaargoosh.network.response_model.SliderListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SliderWebService {

    @POST("slider/list")
    Call<SliderListResponse> listItems(@Body ListRequestBody listRequestBody);

    /**
     * This call takes no body parameter, so only the id in the path identifies which slider is
     * requested.
     */
    @POST("slider/{id}")
    Call<MultiItemResponse> get(@Path("id") int sliderId);

}
