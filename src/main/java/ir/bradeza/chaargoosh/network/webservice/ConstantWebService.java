/*
 * Fetches configuration constants by sending storeName as the form field "name" in a url-encoded
 * POST. Because the POST annotation holds an absolute URL, Retrofit ignores its base URL for this
 * call, so the request goes to a separate host.
 */
package ir.bradeza.chaargoosh.network.webservice;

import ir.bradeza.chaargoosh.network.response_model.ConstantResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ConstantWebService {

    @FormUrlEncoded
    @POST("https://config.example/configinfo/constants")
    Call<ConstantResponse> getConstants(@Field("name") String storeName);

}
