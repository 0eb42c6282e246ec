/*
 * Sends the app's HTTP calls for store codes, purchase payload creation and validation, the about
 * page and the subscription endpoints, and reports each outcome through one Listener. Each request
 * method builds a request, enqueues it on a single OkHttpClient shared by all instances, and calls
 * the listener from the asynchronous callback, so the listener must be set with responseListener
 * before any request. Values later steps need are stored in ApplicationContext statics rather than
 * returned. Calls to the app's own server append a path to ApplicationContext.getWebServiceUrl(),
 * so that root has to end with a slash for paths such as code to join correctly.
 */
package ir.bradeza.chaargoosh;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHTTPRequests {
    /**
     * Codes passed to the listener; ACCEPTED means the reply was received and handled, FAILED
     * covers network errors, non-2xx replies and bad JSON alike.
     */
    public static final int ACCEPTED = 1;
    public static final int FAILED = -1;
    /**
     * Static, so every instance shares one client and its connection pool; the only per-instance
     * state is the listener.
     */
    private static OkHttpClient client = new OkHttpClient();
    /**
     * Unset until responseListener is called; the callbacks use it without a null check, so it
     * must be set before a request completes.
     */
    private Listener responseListener;

    /**
     * Returns this so calls chain, for example new
     * OkHTTPRequests().responseListener(l).getAboutText().
     */
    public OkHTTPRequests responseListener(Listener responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    /**
     * Fetches the code endpoint with this method's store-name header and stores data.code from the
     * JSON reply in ApplicationContext.RSA before reporting ACCEPTED; setCharkhonehRSA differs
     * only in the header value.
     */
    public void setCafebazaarRSA() {
        Request request = new Request.Builder()
                .url(ApplicationContext.getWebServiceUrl() + "code")
                .get()
                .addHeader("store-name", "BAZAAR")
                .build();

        // OkHttp runs these callbacks on a background thread, so a listener that touches views
        // must move to the main thread itself.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Connection errors, cancellation and timeouts arrive here as IOException; the
                // trace is printed and the listener gets FAILED.
                responseListener.onSuccess(FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On a non-2xx status the listener hears FAILED first, and only then is the
                // exception thrown out of the callback.
                if (!response.isSuccessful()) {
                    responseListener.onSuccess(FAILED);
                    throw new IOException("Unexpected code " + response);
                } else {
                    try {
                        String responseStr = response.body().string();
                        Log.d("TAG", responseStr);
                        // Expects a reply shaped like {"data":{"code":"..."}}; a missing data
                        // object or code key raises JSONException and reports FAILED.
                        JSONObject jsonObject = new JSONObject(responseStr.toString());
                        Log.d("TAG", String.valueOf(jsonObject.getJSONObject("data").getString("code")));
                        ApplicationContext.RSA = String.valueOf(jsonObject.getJSONObject("data").getString("code"));
                        responseListener.onSuccess(ACCEPTED);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        responseListener.onSuccess(FAILED);
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.d("TAG EXCEPTION","UNHANDLED EXCEPTION - CHECK IT!");
                        responseListener.onSuccess(FAILED);
                    }
                }
            }
        });
    }
    /**
     * Same flow as the method above with the other store-name value; both write
     * ApplicationContext.RSA, so if both run, whichever reply arrives last decides its value.
     */
    public void setCharkhonehRSA() {
        Request request = new Request.Builder()
                .url(ApplicationContext.getWebServiceUrl() + "code")
                .get()
                .addHeader("store-name", "charkhoneh")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                responseListener.onSuccess(FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    responseListener.onSuccess(FAILED);
                    throw new IOException("Unexpected code " + response);
                } else {
                    try {
                        String responseStr = response.body().string();
                        Log.d("TAG", responseStr);
                        JSONObject jsonObject = new JSONObject(responseStr.toString());
                        Log.d("TAG", String.valueOf(jsonObject.getJSONObject("data").getString("code")));
                        ApplicationContext.RSA = String.valueOf(jsonObject.getJSONObject("data").getString("code"));
                        responseListener.onSuccess(ACCEPTED);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        responseListener.onSuccess(FAILED);
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.d("TAG EXCEPTION","UNHANDLED EXCEPTION - CHECK IT!");
                        responseListener.onSuccess(FAILED);
                    }
                }
            }
        });
    }

    /**
     * Posts price, store name, SKU and the current user's token as JSON to createStoreCode and
     * saves data.code from the reply as ApplicationContext.developerPayload.
     */
    public void getDeveloperPayload(String price, String storeName, String sku) {
        try {
            MediaType JSON = MediaType.parse("application/json");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("price", price);
            jsonObject.put("store_name", storeName);
            jsonObject.put("sku", sku);
            // Needs a signed-in user: with getCurrentUser() null this throws NullPointerException,
            // which the outer generic catch turns into FAILED without sending anything.
            jsonObject.put("user", ApplicationContext.getCurrentUser().getToken());
            RequestBody body = RequestBody.create(JSON, jsonObject.toString());
            Request request = new Request.Builder()
                    .url(ApplicationContext.getWebServiceUrl() + "createStoreCode")
                    .post(body)
                    .addHeader("content-type", "application/json")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    responseListener.onSuccess(FAILED);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Here the body read sits outside the try, and the try below catches only
                    // JSONException, so other errors while reading escape the callback instead of
                    // reporting FAILED.
                    if (!response.isSuccessful()) {
                        responseListener.onSuccess(FAILED);
                        throw new IOException("Unexpected code " + response);
                    }
                    // string() consumes the body, so it is read once into responseStr and reused
                    // for both logging and parsing.
                    String responseStr = response.body().string();
                    Log.d("TAG", responseStr);
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr.toString());
                        ApplicationContext.developerPayload = String.valueOf(jsonObject.getJSONObject("data").getString("code"));
                        Log.d("TAG", "Developer Payload is: " + ApplicationContext.developerPayload);
                        responseListener.onSuccess(ACCEPTED);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        responseListener.onSuccess(FAILED);
                    }
                }
            });
        } catch (JSONException e) {
            // Reached before anything is sent, so this FAILED arrives on the calling thread rather
            // than from a network callback.
            e.printStackTrace();
            responseListener.onSuccess(FAILED);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("TAG EXCEPTION","UNHANDLED EXCEPTION - CHECK IT!");
            responseListener.onSuccess(FAILED);
        }
    }

    /**
     * Posts the user token, payload code, store name and purchase token to validateStoreCode and
     * keeps the top-level data value as ApplicationContext.storedDeveloperPayload.
     */
    public void checkDeveloperPayload(String code, String storeName, String token) {
        Log.d("TAG", "Start1");

        try {
            Log.d("TAG", "Start2");
            MediaType JSON = MediaType.parse("application/json");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user", ApplicationContext.getCurrentUser().getToken());
            jsonObject.put("code", code);
            jsonObject.put("store_name", storeName);
            jsonObject.put("token", token);

            Log.d("TAGesh", jsonObject.toString());
            RequestBody body = RequestBody.create(JSON, jsonObject.toString());
            Request request = new Request.Builder()
                    .url(ApplicationContext.getWebServiceUrl() + "validateStoreCode")
                    .post(body)
                    .addHeader("content-type", "application/json")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    responseListener.onSuccess(FAILED);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx reply only reports FAILED here; unlike the other methods, no
                    // exception is thrown.
                    if (!response.isSuccessful()) {
                        responseListener.onSuccess(FAILED);
                    } else {
                        String responseStr = response.body().string();
                        Log.d("TAG", responseStr);

                        try {
                            JSONObject jsonObject = new JSONObject(responseStr.toString());
                            Log.d("TAG", jsonObject.toString());
                            // getString coerces a non-string data value to its text, so
                            // storedDeveloperPayload holds whatever data contained, rendered as a
                            // string.
                            ApplicationContext.storedDeveloperPayload = String.valueOf(jsonObject.getString("data"));
                            Log.d("TAG", "Stored Developer Payload is: " + ApplicationContext.storedDeveloperPayload);
                            responseListener.onSuccess(ACCEPTED);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            responseListener.onSuccess(FAILED);
                        }
                    }
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
            responseListener.onSuccess(FAILED);
        }catch (Exception e){
            e.printStackTrace();
            Log.i("TAG EXCEPTION","UNHANDLED EXCEPTION - CHECK IT!");
            responseListener.onSuccess(FAILED);
        }
    }

    /**
     * Fetches pages/about_us and passes its text field to the two-argument onSuccess.
     */
    public void getAboutText() {

        try {
            Request request = new Request.Builder()
                    .url(ApplicationContext.getWebServiceUrl() + "pages/about_us")
                    .get()
                    .addHeader("content-type", "application/json")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    responseListener.onSuccess(FAILED);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        responseListener.onSuccess(FAILED);
                        throw new IOException("Unexpected code " + response);
                    }
                    String responseStr = response.body().string();

                    Log.e("TAG", responseStr);

                    try {
                        JSONObject jsonObject = new JSONObject(responseStr.toString());
                        // data is read as a string and parsed again, which works whether the
                        // server sends a nested object or a JSON-encoded string;
                        // {"data":"{\"text\":\"Hi\"}"} yields Hi.
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        String aboutUsStr = String.valueOf(data.getString("text"));
                        Log.d("TAG", aboutUsStr);
                        responseListener.onSuccess(ACCEPTED, aboutUsStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        responseListener.onSuccess(FAILED);
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            Log.d("TAG EXCEPTION","UNHANDLED EXCEPTION - CHECK IT!");
            responseListener.onSuccess(FAILED);
        }

    }

    /**
     * Puts the purchase token into a fixed subscriptions URL; failures go to onFail instead of
     * onSuccess(FAILED), and success carries an empty string.
     */
    public void checkSubscription(String purchaseToken) {


        try {
            Request request = new Request.Builder()
                    .url("https://seller.melsafen.com/ws/androidpublisher/v2/applications/" +
                            "ir.bradeza.chaargoosh.charkhoneh/purchases/subscriptions/" +
                            "com.keylid.chargoosh/tokens/" + purchaseToken +
                            ":cancel?access_token=YOUR_ACCESS_TOKEN")
                    .get()
                    .addHeader("content-type", "application/json")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    responseListener.onFail(FAILED);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i("TAG", response.body().toString());
                    if (!response.isSuccessful()) {
                        responseListener.onFail(FAILED);
                        throw new IOException("Unexpected code " + response);
                    } else {
                        // The body is read only on success and only logged; the listener receives
                        // an empty string, not the reply.
                        Log.i("TAG", response.body().string());
                        responseListener.onSuccess(ACCEPTED, "");
                    }
                }
            });
        } catch(Exception e){
            e.printStackTrace();
            Log.d("TAG EXCEPTION","UNHANDLED EXCEPTION - CHECK IT!");
            responseListener.onFail(FAILED);
        }

    }

    /**
     * Same request and reporting as checkSubscription; the two differ only in name.
     */
    public void unsubscribeMTN(String purchaseToken) {


        try {
            Request request = new Request.Builder()
                    .url("https://seller.melsafen.com/ws/androidpublisher/v2/applications/" +
                            "ir.bradeza.chaargoosh.charkhoneh/purchases/subscriptions/" +
                            "com.keylid.chargoosh/tokens/" + purchaseToken +
                            ":cancel?access_token=YOUR_ACCESS_TOKEN")
                    .get()
                    .addHeader("content-type", "application/json")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    responseListener.onFail(FAILED);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i("TAG", response.body().toString());
                    if (!response.isSuccessful()) {
                        responseListener.onFail(FAILED);
                        throw new IOException("Unexpected code " + response);
                    } else {
                        Log.i("TAG", response.body().string());
                        responseListener.onSuccess(ACCEPTED, "");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.d("TAG EXCEPTION","UNHANDLED EXCEPTION - CHECK IT!");
            responseListener.onFail(FAILED);
        }

    }

    /**
     * From here on, each method hands the raw reply text to onSuccess(ACCEPTED, body) and leaves
     * parsing to the caller, with every failure going to onFail.
     */
    public void requestStatus(String token) {
        // The logged URL leaves out the key segment that the real request inserts between the
        // service name and the token.
        Log.i("TAG", "http://api.keylid.com/v3/status/" + "chargoosh/" + token);
        try {
            Request request = new Request.Builder()
                    .url("http://api.keylid.com/v3/status/" +
                            "chargoosh/" + "YOUR_API_KEY/" + token)
                    .get()
                    .addHeader("content-type", "application/json")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    responseListener.onFail(FAILED);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i("TAG", response.toString());
                    if (!response.isSuccessful()) {
                        responseListener.onFail(FAILED);
                        throw new IOException("Unexpected code " + response);
                    } else {
                        String responseStr = response.body().string();
                        Log.e("TAG", responseStr);
                        responseListener.onSuccess(ACCEPTED, responseStr);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.d("TAG EXCEPTION","UNHANDLED EXCEPTION - CHECK IT!");
            responseListener.onFail(FAILED);
        }

    }

    /**
     * Requests a confirmation code for phoneNumber, which forms the last path segment.
     */
    public void requestConfirmationCode(String phoneNumber) {
        try {
            Log.i("TAGCC", "http://api.keylid.com/v3/sub/" + "chargoosh/" + phoneNumber);
            Request request = new Request.Builder()
                    .url("http://api.keylid.com/v3/sub/" +
                            "chargoosh/" + "YOUR_API_KEY/" + phoneNumber)
                    .get()
                    .addHeader("content-type", "application/json")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    responseListener.onFail(FAILED);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        responseListener.onFail(FAILED);
                        throw new IOException("Unexpected code " + response);
                    } else {
                        String responseStr = response.body().string();
                        Log.e("TAGCC", responseStr);

                        responseListener.onSuccess(ACCEPTED, responseStr);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.d("TAG EXCEPTION","UNHANDLED EXCEPTION - CHECK IT!");
            responseListener.onFail(FAILED);
        }

    }

    /**
     * Confirms a received code: phone number and token become path segments and optId goes in the
     * opt_id query parameter, so number N, token 1234 and id 7 end in N/1234?opt_id=7.
     */
    public void requestConfirmToken(String phoneNumber, String token, String optId) {

        try {
            Request request = new Request.Builder()
                    .url("http://api.keylid.com/v3/confirm/" +
                            "chargoosh/" + "YOUR_API_KEY/" + phoneNumber + "/" + token + "?opt_id=" + optId)
                    .get()
                    .addHeader("content-type", "application/json")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    responseListener.onFail(FAILED);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i("TAG ReqConfToken", response.toString());
                    if (!response.isSuccessful()) {
                        responseListener.onFail(FAILED);
                        throw new IOException("Unexpected code " + response);
                    } else {
                        String responseStr = response.body().string();
                        Log.e("TAG", responseStr);
                        responseListener.onSuccess(ACCEPTED, responseStr);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.d("TAG EXCEPTION","UNHANDLED EXCEPTION - CHECK IT!");
            responseListener.onFail(FAILED);
        }

    }

    /**
     * Ends the subscription for phoneNumber through the unsub path; the reply is passed on raw, as
     * with the other subscription calls.
     */
    public void requestUnsubscribeMCI(String phoneNumber) {

        try {
            Request request = new Request.Builder()
                    .url("http://api.keylid.com/v3/unsub/" +
                            "chargoosh/" + "YOUR_API_KEY/" + phoneNumber)
                    .get()
                    .addHeader("content-type", "application/json")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    responseListener.onFail(FAILED);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        responseListener.onFail(FAILED);
                        throw new IOException("Unexpected code " + response);
                    } else {
                        String responseStr = response.body().string();
                        Log.e("TAG", responseStr);
                        responseListener.onSuccess(ACCEPTED, responseStr);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.d("TAG EXCEPTION","UNHANDLED EXCEPTION - CHECK IT!");
            responseListener.onFail(FAILED);
        }

    }

    /**
     * Callers implement all three: setCafebazaarRSA through getAboutText report failure as
     * onSuccess(FAILED), while checkSubscription onward use onFail(FAILED).
     */
    public interface Listener{
        public void onSuccess(int msg, String body);
        public void onSuccess(int msg);
        public void onFail(int msg);
    }
}
