/*
 * Declares the show endpoints for listing, fetching one show, and liking or disliking. The methods
 * follow the same pattern as the album and track services.
 */
package ir.bradeza.chaargoosh.network.webservice;

import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.request_body.SecureRequestBody;
import ir.bradeza.chaargoosh.network.request_body.ShowLikeDislikeRequestBody;
import ir.bradeza.chaargoosh.network.response_model.BaseResponse;
import ir.bradeza.chaargoosh.network.response_model.ShowListResponse;
import ir.bradeza.chaargoosh.network.response_model.ShowResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ShowWebService {

    @POST("show/list")
    Call<ShowListResponse> list(@Body ListRequestBody listRequestBody);

    /**
     * showId fills the {id} segment of the path, and the SecureRequestBody goes in the body.
     */
    @POST("show/{id}")
    Call<ShowResponse> get(@Path("id") int showId, @Body SecureRequestBody secureRequestBody);

    @POST("show/like")
    Call<BaseResponse> like(@Body ShowLikeDislikeRequestBody showLikeDislikeRequestBody);

    @POST("show/dislike")
    Call<BaseResponse> dislike(@Body ShowLikeDislikeRequestBody showLikeDislikeRequestBody);

}
