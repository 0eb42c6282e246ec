/*
 * Saves profile data and changes the password, each by posting its own request-body object. Both
 * calls return only a BaseResponse.
 */
package ir.bradeza.chaargoosh.network.webservice;

import ir.bradeza.chaargoosh.network.request_body.ChangePasswordRequestBody;
import ir.bradeza.chaargoosh.network.request_body.ProfileRequestBody;
import ir.bradeza.chaargoosh.network.response_model.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProfileWebService {

    @POST("profile/save")
    Call<BaseResponse> save(@Body ProfileRequestBody profileRequestBody);

    /**
     * Takes a dedicated ChangePasswordRequestBody rather than the profile body, so the password is
     * never sent through save.
     */
    @POST("profile/password/change")
    Call<BaseResponse> changePassword(@Body ChangePasswordRequestBody changePasswordRequestBody);

}
