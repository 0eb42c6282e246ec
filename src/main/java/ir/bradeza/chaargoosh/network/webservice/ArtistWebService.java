/*
 * Declares the artist endpoints for listing, fetching one artist, and following or unfollowing.
 * Each method yields an unexecuted Retrofit Call that posts its request-body object.
 */
package ir.bradeza.chaargoosh.network.webservice;

import ir.bradeza.chaargoosh.network.request_body.FallowUnFallowRequestBody;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.request_body.SecureRequestBody;
import ir.bradeza.chaargoosh.network.response_model.ArtistListResponse;
import ir.bradeza.chaargoosh.network.response_model.ArtistResponse;
import ir.bradeza.chaargoosh.network.response_model.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ArtistWebService {

    @POST("artist/list")
    Call<ArtistListResponse> listArtist(@Body ListRequestBody listRequestBody);

    /**
     * The path keeps its trailing slash, so artist 12 posts to artist/12/ and the
     * SecureRequestBody is sent as the body.
     */
    @POST("artist/{id}/")
    Call<ArtistResponse> getArtist(@Path("id") int artistId, @Body SecureRequestBody secureRequestBody);

    /**
     * Follow and unfollow share one request-body type and differ only in the endpoint they post
     * to.
     */
    @POST("artist/follow")
    Call<BaseResponse> fallow(@Body FallowUnFallowRequestBody fallowRequestBody);

    @POST("artist/unfollow")
    Call<BaseResponse> unFallow(@Body FallowUnFallowRequestBody unFallowRequestBody);

}
