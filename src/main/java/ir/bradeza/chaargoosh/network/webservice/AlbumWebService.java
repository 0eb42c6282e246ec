/*
 * Declares the album endpoints as a Retrofit interface. Each method returns an unexecuted Call
 * that the caller must run with execute or enqueue. Every request is a POST whose body object is
 * serialized by the converter configured on the Retrofit instance.
 */
package ir.bradeza.chaargoosh.network.webservice;

import ir.bradeza.chaargoosh.network.request_body.AlbumLikeDislikeRequestBody;
import ir.bradeza.chaargoosh.network.request_body.BuyAlbumRequestBody;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.request_body.SecureRequestBody;
import ir.bradeza.chaargoosh.network.response_model.AlbumListResponse;
import ir.bradeza.chaargoosh.network.response_model.AlbumResponse;
import ir.bradeza.chaargoosh.network.response_model.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AlbumWebService {

    @POST("album/list")
    Call<AlbumListResponse> listAlbum(@Body ListRequestBody listRequestBody);

    /**
     * albumId fills the {id} segment, so album 7 posts to album/7, while the SecureRequestBody
     * still travels as the request body.
     */
    @POST("album/{id}")
    Call<AlbumResponse> getAlbum(@Path("id") int albumId, @Body SecureRequestBody secureRequestBody);

    @POST("buy/album")
    Call<BaseResponse> buy(@Body BuyAlbumRequestBody buyAlbumRequestBody);

    @POST("album/like")
    Call<BaseResponse> like(@Body AlbumLikeDislikeRequestBody albumLikeDislikeRequestBody);

    @POST("album/dislike")
    Call<BaseResponse> dislike(@Body AlbumLikeDislikeRequestBody albumLikeDislikeRequestBody);

}
