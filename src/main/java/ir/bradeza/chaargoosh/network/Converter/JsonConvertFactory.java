/*
 * A Retrofit converter factory that reads each response body into a string, logs it, then parses
 * it with the given Gson. Request bodies go through the stock Gson converter built from the same
 * instance.
 */
package ir.bradeza.chaargoosh.network.Converter;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Converter of debug-signed builds: the Gson converters, with each answer's JSON logged before it
 * is read.
 */
public class JsonConvertFactory extends Converter.Factory {
    private static final String TAG = "JsonConvertFactory";
    private final Gson gson;
    private final GsonConverterFactory gsonFactory;

    private JsonConvertFactory(Gson gson) {
        this.gson = gson;
        this.gsonFactory = GsonConverterFactory.create(gson);
    }

    public static JsonConvertFactory create(Gson gson) {
        return new JsonConvertFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returns a converter for every response type, so no later factory in Retrofit's list is
        // reached for responses.
        return value -> {
            // string() reads the whole body into memory and closes it, so the text can be both
            // logged and parsed.
            String json = value.string();
            Log.d(TAG, json);
            return gson.getAdapter(com.google.gson.reflect.TypeToken.get(type)).fromJson(json);
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
