/*
 * Runs a bank payment page in a WebView for one factor id. On resume it fetches gateway parameters
 * from the API on a background task and form-posts them to the gateway URL. The WebViewClient then
 * watches navigation: a page reaching /empty.html finishes with RESULT_OK, a return-scheme link
 * finishes without a result, and HTTPS pages show their scheme, host and path in a URL bar that
 * opens the certificate when clicked. Once any page finishes loading, pageFinished stops both
 * onResume and network reconnects (through NetworkReceiver calling reload) from fetching and
 * posting again.
 */
package net.melsafen.jhub.jstore.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import net.melsafen.amaroidsdk.TrackName;
import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonIPG;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.service.AmaroidSdkBridge;
import net.melsafen.jhub.service.JStoreApiClient;
import net.melsafen.jhub.util.AccountUtil;
import net.melsafen.jhub.util.ApiTask;
import net.melsafen.jhub.util.DialogUtils;

@TrackName(value = "CharkhonehIPG")
public class BuyBankWebActivity extends Activity implements Reloadable {

    /**
     * Created in onCreate and registered only between onResume and onPause, so reconnect retries
     * happen only while the activity is in front.
     */
    private NetworkReceiver networkReceiver;
    /**
     * Read from the intent with a default of -1 when the extra is missing; it is sent both to the
     * API and as ResNum in the gateway post.
     */
    private Long factorId;
    /**
     * May be null when the intent lacks the extra; String.format then writes the text null into
     * the post body.
     */
    private String cellNumber;
    private WebView webView;
    /**
     * Holds the latest task so startIpgTask can cancel it before starting a new one, keeping at
     * most one request in flight from this activity.
     */
    private ApiTask<Void, Void, ? extends SonSuccess> ipgTask;
    /**
     * Starts false and is only ever set to true, so after the first finished page no further
     * refetch or repost happens for this activity instance.
     */
    private boolean pageFinished = false;

    @Override
    public void reload() {
        loadIfNotFinished();
    }

    private void postToGateway(SonIPG ipg) {
        // Locale.US keeps %d in ASCII digits whatever the device locale is; e.g. amount 50000 and
        // factor 42 give Amount=50000&ResNum=42. Only the return URL is URL-encoded here.
        String postdata = String.format(Locale.US, "language=fa&TerminalId=%s&Amount=%d&ResNum=%s&RedirectURL=%s&CellNumber=%s", ipg.getMerchantId(),
                ipg.getAmount(), factorId, URLEncoder.encode(ipg.getReturnUrl()), cellNumber);
        // postUrl sends the bytes as the body of a POST to the gateway, so the browser page opens
        // with these form fields.
        webView.postUrl(ipg.getGatewayUrl(), postdata.getBytes());
    }

    private void showProgress(boolean show) {
        findViewById(R.id.progressOnscreen).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setupWebView() {
        // The URL bar stays hidden until onPageStarted sees an HTTPS page.
        findViewById(R.id.linUrl).setVisibility(View.INVISIBLE);
        webView = findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        // App cache and HTTP cache are disabled and cleared so each payment page is loaded fresh
        // from the network.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSupportZoom(false);
        webView.clearCache(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setWebViewClient(new GatewayWebClient());

        try {
            // Appends the package name and version code to the default user agent; if the lookup
            // fails, the default agent is kept and only a log line is written.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            webView.getSettings()
                    .setUserAgentString(webView.getSettings().getUserAgentString() + "JHub/" + pInfo.packageName + "/" + pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("BuyBankWebActivity", "failed to get package info!!");
        }
    }

    /**
     * Raw ApiTask whose doInBackground returns the SonIPG from fetchIpg; onCompleted and onFailed
     * cast their argument back to SonIPG and delegate to the typed handlers.
     */
    private class IpgTask extends ApiTask {

        protected SonIPG fetchIpg(Void... voids) {
            return JStoreApiClient.getInstance().getIpgParams(factorId, AccountUtil.getTicket());
        }

        @Override
        protected void onWarnings(List warnings) {
        }

        protected void onIpgLoaded(SonIPG ipg) {

            // The request can outlive the activity; skipping here avoids posting into a WebView
            // that is closing.
            if (isFinishing()) {
                return;
            }

            showProgress(false);
            postToGateway(ipg);
        }

        @Override
        protected void onCompleted(SonSuccess ipg) {
            onIpgLoaded((SonIPG) ipg);
        }

        protected void onIpgFailed(SonIPG ipg) {

            if (isFinishing()) {
                return;
            }

            // A dialog appears only for a non-empty error detail, and dismissing it closes the
            // activity; otherwise the activity stays open with progress hidden, and since
            // pageFinished is still false the next resume or reconnect retries.
            if (ipg.getErrorDetail() != null && !ipg.getErrorDetail().isEmpty()) {
                DialogUtils.showMessageDialog(BuyBankWebActivity.this, ipg.getErrorDetail(), new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }

                });
            }

            showProgress(false);
        }

        @Override
        protected void onFailed(SonSuccess ipg) {
            onIpgFailed((SonIPG) ipg);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchIpg((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            showProgress(true);
        }

    }

    /**
     * Shared entry point for onResume and reload, so both stop retrying once a gateway page has
     * loaded.
     */
    private void loadIfNotFinished() {

        if (pageFinished) {
            return;
        }

        startIpgTask();
    }

    private void startIpgTask() {

        if (ipgTask != null) {
            // cancel(true) may interrupt the running request; the previous task is replaced even
            // if it had already completed.
            ipgTask.cancel(true);
        }

        ipgTask = new IpgTask();
        ipgTask.execute();
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller receives the default cancelled result.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and window flags are set before super.onCreate and setContentView so they apply to
        // the inflated layout.
        setTheme(R.style.CH_SDK_common);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        networkReceiver = new NetworkReceiver(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ch_sdk_buy_credit_web);
        factorId = getIntent().getLongExtra("PARAM_FACTOR_ID", -1);
        cellNumber = getIntent().getStringExtra("PARAM_CELL_NUMBER");
        setupWebView();

        // Tracks the view manually only when the analytics SDK is present and its automatic
        // activity tracking is off.
        if (AmaroidSdkBridge.isSdkAvailable() && !AmaroidSdkBridge.isAutoTrackViewActivityEnabled(this)) {
            AmaroidSdkBridge.trackViewSubject(this, this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with register in onResume; unregister errors are caught inside NetworkReceiver.
        networkReceiver.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver.register(this);
        // Also performs the first load, because onResume follows onCreate.
        loadIfNotFinished();
    }

    private class GatewayWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            showProgress(false);
            // Set by whichever page finishes first, including a gateway error page, so nothing is
            // refetched after that.
            pageFinished = true;
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Checked before the URL bar and progress updates, so a success page ends the activity
            // with RESULT_OK immediately.
            if (url.contains("/empty.html")) {
                setResult(RESULT_OK);
                finish();
                return;
            }

            try {
                // Any URL that fails to parse leaves the URL bar as it was and only prints the
                // stack trace.
                URI httpsUri = new URI(url);
                StringBuilder sb = new StringBuilder();
                String scheme = httpsUri.getScheme();
                if (scheme.equals("https")) {
                    sb.append("<font color=\"#0b8043\">" + (scheme + "://") + "</font>");

                    sb.append("<font color=\"#000000\">" + httpsUri.getHost() + "</font>").append("<font color=\"#9f9f9f\">" + httpsUri.getPath() + "</font>");
                    ((TextView) findViewById(R.id.textUrl)).setText(Html.fromHtml(sb.toString()));

                    findViewById(R.id.linUrl).setVisibility(View.VISIBLE);
                    findViewById(R.id.linUrl).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click shows the certificate text only when the WebView has one
                            // for the current page.
                            if (webView.getCertificate() != null) {
                                DialogUtils.showMessageDialog(BuyBankWebActivity.this, webView.getCertificate().toString(), null);
                            }
                        }
                    });

                } else {
                    // Non-HTTPS pages hide the bar and drop the click listener, so no earlier
                    // certificate dialog can be opened.
                    findViewById(R.id.linUrl).setVisibility(View.INVISIBLE);
                    findViewById(R.id.linUrl).setOnClickListener(null);
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            showProgress(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The default WebViewClient handling cancels a load that has an SSL error.
            super.onReceivedSslError(view, handler, error);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true keeps the WebView from loading the return link; the activity just
            // finishes without setting a result.
            if (request.getUrl().toString().contains("parshub://return")) {
                finish();
                return true;
            }
            return false;
        }

        /**
         * Older overload used on API levels below Lollipop; it applies the same return-link check
         * as the request-based version.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("parshub://return")) {
                finish();
                return true;
            }
            return false;
        }

    }
}
