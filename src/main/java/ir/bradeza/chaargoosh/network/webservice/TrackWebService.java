/*
 * Declares the track endpoints for listing, fetching one track, buying, and liking or disliking.
 * Each method returns an unexecuted Retrofit Call whose request-body object is serialized by the
 * configured converter.
 */
package ir.bradeza.chaargoosh.network.webservice;

import ir.bradeza.chaargoosh.network.request_body.BuyTrackRequestBody;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.request_body.SecureRequestBody;
import ir.bradeza.chaargoosh.network.request_body.TrackLikeDislikeRequestBody;
import ir.bradeza.chaargoosh.network.response_model.BaseResponse;
import ir.bradeza.chaargoosh.network.response_model.TrackListResponse;
import ir.bradeza.chaargoosh.network.response_model.TrackResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TrackWebService {

    @POST("track/list")
    Call<TrackListResponse> listTracks(@Body ListRequestBody listRequestBody);

    /**
     * trackId fills the {id} segment, so track 3 posts to track/3, with the SecureRequestBody as
     * the body.
     */
    @POST("track/{id}")
    Call<TrackResponse> getTrack(@Path("id") int trackId, @Body SecureRequestBody secureRequestBody);

    @POST("buy/track")
    Call<BaseResponse> buy(@Body BuyTrackRequestBody buyTrackRequestBody);

    @POST("track/like")
    Call<BaseResponse> like(@Body TrackLikeDislikeRequestBody trackLikeDislikeRequestBody);

    @POST("track/dislike")
    Call<BaseResponse> dislike(@Body TrackLikeDislikeRequestBody trackLikeDislikeRequestBody);

}
