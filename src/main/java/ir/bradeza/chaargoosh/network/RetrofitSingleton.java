/*
 * Lazily builds one shared Retrofit client for the application's web service URL. It also builds
 * the Gson instance that Retrofit's converter uses. Both fields are assigned together in the same
 * first call. getGson goes through getInstance, so callers get the same Gson that Retrofit
 * converts with.
 */
package ir.bradeza.chaargoosh.network;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.network.Converter.JsonConvertFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitSingleton {
    private static Retrofit retrofit;
    private static Gson gson;

    public static Retrofit getInstance() {
        // Only retrofit is checked, but gson is assigned only inside this block, so the two are
        // created together.
        if (retrofit == null) {
            gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES) //transmission_type  -> transmissionType
                    .create();

            retrofit = new Retrofit.Builder()
                    .baseUrl(ApplicationContext.getWebServiceUrl())
                    .addConverterFactory(ApplicationContext.isDebug() ? JsonConvertFactory.create(gson) : GsonConverterFactory.create(gson)) // debug builds use the custom JSON converter
                    .build();
        }

        return retrofit;
    }

    public static Gson getGson(){
        // Called only for its side effect, so that gson has been built before it is returned.
        getInstance();
        return gson;
    }

}
