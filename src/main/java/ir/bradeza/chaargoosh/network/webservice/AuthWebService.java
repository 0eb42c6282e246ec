/*
 * Posts a User model as the JSON body for both sign-up and sign-in. Both calls return the same
 * RegisterResponse type.
 */
package ir.bradeza.chaargoosh.network.webservice;

import ir.bradeza.chaargoosh.model.User;
import ir.bradeza.chaargoosh.network.response_model.RegisterResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthWebService {

    @POST("sign_up")
    Call<RegisterResponse> signUp(@Body User registerRequestBody);

    @POST("sign_in")
    Call<RegisterResponse> signIn(@Body User loginRequestBody);


}
