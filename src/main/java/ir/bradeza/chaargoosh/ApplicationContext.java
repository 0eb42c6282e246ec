/*
 * Holds process-wide state as static fields and sets it up once in onCreate: it installs leak
 * detection, creates the shared MediaManager, resolves the web-service root and payment URL, sets
 * the default font and restores the signed-in user. The URLs come first from preferences or
 * built-in defaults, and are later replaced by whatever the constants endpoint returns, which is
 * also written back to preferences. setCurrentUser and removeUserData keep the user in memory and
 * in preferences in step. Other classes read these statics directly, so they rely on onCreate
 * having run first.
 */
package ir.bradeza.chaargoosh;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.sollero.commonutils.SignatureHelper;
import com.bradeza.chaargoosh.BuildConfig;
import com.bradeza.chaargoosh.R;
import com.squareup.leakcanary.LeakCanary;

import ir.bradeza.chaargoosh.media.MediaManager;
import ir.bradeza.chaargoosh.model.Track;
import ir.bradeza.chaargoosh.model.User;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.response_model.ConstantResponse;
import ir.bradeza.chaargoosh.network.webservice.ConstantWebService;
import ir.bradeza.chaargoosh.util.PreferenceHelper;

import net.melsafen.amaroidsdk.Amaroid;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ApplicationContext extends Application {

    public static final String DEFAULT_FONT_PATH = "fonts/IRANSansMobile.ttf";
    public static Handler handler = new Handler();
    public static boolean startFlag = true;
    public static Track lastDownloadTrack = new Track();
    public static int openID = 1;
    public static String openType = "";
    public static boolean reqToOpen;
    /**
     * Written by OkHTTPRequests: storedDeveloperPayload from the data value of the
     * validateStoreCode reply, developerPayload and RSA from the data.code field of the
     * createStoreCode and code replies.
     */
    public static String storedDeveloperPayload = "";
    public static String developerPayload = "";
    public static String RSA = "";
    public static boolean haveMontly = false;
    /**
     * In-memory copy of the user; onCreate loads it from preferences and the methods below update
     * both copies together, so null means no user is stored.
     */
    private static User currentUser;
    private static String webServiceRoot;
    private static String paymentUrl;
    private static boolean isDebug;
    private static boolean creditUpdated;
    private static String DEFAULT_WEB_SERVICE_ROOT = "https://app-server.example/api/";
    private static String DEFAULT_PAYMENT_URL = "https://app-server.example/payment/";
    public static MediaManager mediaManager;

    public static boolean isDebug() {
        return isDebug;
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(Context context, User user) {
        currentUser = user;
        new PreferenceHelper(context).setUser(currentUser);
    }

    /**
     * Clears both copies; after this getCurrentUser returns null, and the payload requests in
     * OkHTTPRequests then fail with FAILED.
     */
    public static void removeUserData(Context context) {
        currentUser = null;
        new PreferenceHelper(context).removeUser();
    }

    public static boolean isCreditUpdated() {
        return creditUpdated;
    }

    public static void setCreditUpdated(boolean creditUpdated) {
        ApplicationContext.creditUpdated = creditUpdated;
    }

    public static String getPaymentUrl() {
        return paymentUrl;
    }

    public static String getWebServiceUrl() {
        return webServiceRoot;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LeakCanary.install(this);

        mediaManager = new MediaManager();

        // Tags are set on the SDK only when the package name is exactly this id; builds with any
        // other application id skip it.
        if (getApplicationContext().getPackageName().equals("ir.bradeza.chaargoosh.charkhoneh"))
            Amaroid.getInstance().setTags("Chargoosh", BuildConfig.VERSION_NAME, null);
        // Cached or default URLs are set synchronously here so they exist before the asynchronous
        // server fetch returns; until it does, all requests use these values.
        getConstantFromPref();
        getConstantsFromServer();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(DEFAULT_FONT_PATH)
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        currentUser = new PreferenceHelper(this).getUser();

        isDebug = SignatureHelper.isSignatureForDebug(this);
    }

    /**
     * Updates the live URLs and persists them with the current version code, which
     * getConstantFromPref later checks to decide whether the cache still applies.
     */
    private void setConstants(String rootUrl, String paymentUrl) {
        ApplicationContext.webServiceRoot = rootUrl;
        ApplicationContext.paymentUrl = paymentUrl;

        PreferenceHelper preferenceHelper = new PreferenceHelper(this);
        preferenceHelper.putInt(PreferenceHelper.CONSTANT_APP_VERSION, BuildConfig.VERSION_CODE);
        preferenceHelper.putString(PreferenceHelper.WEB_SERVICE_ROOT, rootUrl);
        preferenceHelper.putString(PreferenceHelper.PAYMENT_URL, paymentUrl);
    }

    private void getConstantFromPref() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(this);
        // Cached URLs count only if saved by this same build: a cache written under version code
        // 67 is ignored under 68, so the defaults below apply until the server answers.
        if (preferenceHelper.getInt(PreferenceHelper.CONSTANT_APP_VERSION) == BuildConfig.VERSION_CODE) {
            webServiceRoot = preferenceHelper.getString(PreferenceHelper.WEB_SERVICE_ROOT);
            paymentUrl = preferenceHelper.getString(PreferenceHelper.PAYMENT_URL);
        }
        if (webServiceRoot == null)
            webServiceRoot = DEFAULT_WEB_SERVICE_ROOT;
        if (paymentUrl == null)
            paymentUrl = DEFAULT_PAYMENT_URL;
    }

    public void getConstantsFromServer() {
        RetrofitSingleton.getInstance().create(ConstantWebService.class).getConstants("chaargoosh").enqueue(new Callback<ConstantResponse>() {
            @Override
            public void onResponse(Call<ConstantResponse> call, Response<ConstantResponse> response) {
                // Only a non-null body with result code 200 replaces the URLs; a failed call is
                // ignored and the cached or default values stay in use.
                if (response != null && response.body() != null && response.body().getResultCode() == 200) {
                    setConstants(response.body().getResult().getWebServiceRoot(), response.body().getResult().getPaymentServerAddress());
                }
            }

            @Override
            public void onFailure(Call<ConstantResponse> call, Throwable t) {

            }
        });
    }
}
