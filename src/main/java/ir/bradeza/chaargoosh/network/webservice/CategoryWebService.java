/*
 * Requests the category list with a POST that carries no body and no parameters.
 */
package ir.bradeza.chaargoosh.network.webservice;

import ir.bradeza.chaargoosh.network.response_model.CategoryListResponse;

import retrofit2.Call;
import retrofit2.http.POST;

public interface CategoryWebService {

    @POST("category/list")
    Call<CategoryListResponse> listCategories();

}
