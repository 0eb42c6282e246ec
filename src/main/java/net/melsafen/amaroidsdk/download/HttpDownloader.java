/*
 * Opens download streams over HttpURLConnection for Downloader. openStream sends a GET with params in
 * the URL, or a POST with params as a form-encoded body, and adds a Range header to resume from
 * resumeOffset. Both paths store the response headers and any download-crc value in the request
 * and set contentLength from a 200 or 206 reply, returning the body stream (inflated when a 200
 * reply is deflated). On any other status they record the status and error text and return null.
 * The connection stays in a field so cleanup can disconnect it; keepAlive is static and so shared
 * by every downloader.
 */
package net.melsafen.amaroidsdk.download;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpDownloader extends Downloader {
    protected static final String TAG = "URLDownloader";
    protected HttpURLConnection connection;
    protected static boolean keepAlive;

    public HttpDownloader(HttpRequest request, RequestListener listener) {
        super(request, listener);
    }

    protected InputStream openStream(HttpRequest request)
            throws DownloadException {

        InputStream ret = null;
        if (HttpRequest.HttpMethod.GET.equals(request.method)) {
            ret = openGetStream(request);
        } else {
            ret = openPostStream(request);
        }
        return ret;
    }

    /**
     * download-crc must be a decimal long; anything else throws NumberFormatException, which the
     * open methods turn into RuntimeException.
     */
    protected void readResponseHeaders(HttpURLConnection conn) {
        String crc = conn.getHeaderField("download-crc");
        if (crc != null && crc.length() > 0) {
            request.expectedCrc = Long.parseLong(crc);
        }
        Map<String, String> headers = new HashMap<>();

        // Replaces request.headers with the response headers: names are lowercased in the default
        // locale, only the first value of each is kept, and the null-keyed status line is skipped.
        Map<String, List<String>> tempHeaderFields = conn.getHeaderFields();
        for (String key : tempHeaderFields.keySet()) {
            if (key != null) {
                headers.put(key.toLowerCase(), tempHeaderFields.get(key).get(0));
            }

        }
        request.headers = headers;
    }

    /**
     * The body of a 200 reply, inflated when the server deflated it. The inflated byte count
     * cannot be compared with Content-Length; the flag makes run skip that check.
     */
    protected InputStream replyStream(HttpURLConnection conn) throws IOException {
        if ("deflate".equals(conn.getContentEncoding())) {
            request.gzipEnabled = true;
            return new InflaterInputStream(conn.getInputStream());
        }
        return conn.getInputStream();
    }

    protected void onAbort() {
    }

    protected InputStream openPostStream(HttpRequest request)
            throws DownloadException {
        try {
            URL url = new URL(request.url);
            connection = (HttpURLConnection) url.openConnection();
            if ("https".equals(url.getProtocol())
                    && request.sslSocketFactory != null) {
                ((HttpsURLConnection) connection)
                        .setSSLSocketFactory(request.sslSocketFactory);
            }

            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            // Also changes the default for connections opened later, not just this one.
            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);

            connection.setAllowUserInteraction(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("POST");

            connection.setRequestProperty("Accept-Encoding",
                    "deflate");
            connection.setRequestProperty("Cache-Control",
                    "no-cache");
            connection.setDoOutput(true);

            if (HttpDownloader.keepAlive)
                connection.setRequestProperty("Connection", "Keep-Alive");
            // Example: resumeOffset 4096 sends bytes=4096-; Locale.US keeps the digits ASCII.
            if (request.resumeOffset != -1) {
                connection.setRequestProperty("Range",
                        String.format(Locale.US, "bytes=%d-", request.resumeOffset));
            }

            // Params go in the body as a query string such as a=1&b=2, written in the platform
            // default charset; when neither params nor url supply a query this is null and the
            // write throws.
            String postData = buildQuery(request);

            OutputStreamWriter wr = new OutputStreamWriter(
                    connection.getOutputStream());
            wr.write(postData);
            wr.flush();

            int statusCode = connection.getResponseCode();
            readResponseHeaders(connection);
            if (statusCode == HttpURLConnection.HTTP_OK) {
                request.contentLength = connection.getContentLength();
                return replyStream(connection);
            } else if (statusCode == HttpURLConnection.HTTP_PARTIAL) {
                String range = connection
                        .getHeaderField("Content-Range");
                // The total follows the slash: bytes 4096-9999/10000 gives 10000, so run, counting
                // from 4096, finishes at exactly that length; a missing header or a * total
                // throws.
                request.contentLength = Long.parseLong(range.substring(range
                        .lastIndexOf("/") + 1));
                return connection.getInputStream();
            } else {
                // The error text comes from the error body, falling back to the status message
                // when empty; failures reading it are ignored.
                request.statusCode = statusCode;
                try {
                    request.errorMessage = readAll(connection.getErrorStream());
                } catch (Exception e) {
                }
                if (request.errorMessage == null
                        || request.errorMessage.length() == 0) {
                    request.errorMessage = connection.getResponseMessage();
                }
            }
        } catch (Exception e) {
            // Every failure leaves as a plain RuntimeException, with the original kept in
            // request.error and errorMessage.
            Log.e(TAG, e.getMessage(), e);
            request.errorMessage = String.valueOf(e);
            request.error = e;
            throw new RuntimeException(e.getMessage());
        }
        return null;
    }

    @Override
    protected void cleanup() {
        // Called from Downloader.run's finally after the input is closed; disconnect failures are
        // ignored.
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
        }
    }

    protected InputStream openGetStream(HttpRequest request)
            throws DownloadException {
        try {
            // buildUrl puts params in the query, so GET values must be Strings.
            URL url = new URL(buildUrl(request));
            connection = (HttpURLConnection) url.openConnection();
            if ("https".equals(url.getProtocol())
                    && request.sslSocketFactory != null) {
                ((HttpsURLConnection) connection)
                        .setSSLSocketFactory(request.sslSocketFactory);
            }

            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);

            connection.setAllowUserInteraction(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");

            connection.setRequestProperty("Accept-Encoding",
                    "deflate");
            connection.setRequestProperty("Cache-Control",
                    "no-cache");

            if (HttpDownloader.keepAlive)
                connection.setRequestProperty("Connection", "Keep-Alive");
            if (request.resumeOffset != -1) {
                connection.setRequestProperty("Range",
                        String.format(Locale.US, "bytes=%d-", request.resumeOffset));
            }
            connection.connect();
            int statusCode = connection.getResponseCode();
            readResponseHeaders(connection);
            if (statusCode == HttpURLConnection.HTTP_OK) {
                request.contentLength = connection.getContentLength();
                return replyStream(connection);
            } else if (statusCode == HttpURLConnection.HTTP_PARTIAL) {
                String range = connection
                        .getHeaderField("Content-Range");
                request.contentLength = Long.parseLong(range.substring(range
                        .lastIndexOf("/") + 1));
                return connection.getInputStream();
            } else {
                // Unlike POST, the error body is read after the try with no fallback to the status
                // message, so errorMessage is left unchanged if no error body can be read.
                request.statusCode = statusCode;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            request.errorMessage = String.valueOf(e);
            request.error = e;
            throw new RuntimeException(e.getMessage());
        }
        try {
            request.errorMessage = readAll(connection.getErrorStream());
        } catch (Exception e) {
        }
        return null;
    }
}
