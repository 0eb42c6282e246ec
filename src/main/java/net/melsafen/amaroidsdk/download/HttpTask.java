/*
 * Variant of HttpDownloader for POST calls whose body is sent as application/json. openStream
 * accepts only POST without resume and throws otherwise. openPostStream writes the body taken from
 * params and offers gzip when enabled. It returns the response stream, unwrapped from gzip or
 * deflate when the server compressed it, or null after recording the status and error text;
 * Downloader.run then copies that stream and reports events.
 */
package net.melsafen.amaroidsdk.download;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpTask extends HttpDownloader {

    public HttpTask(HttpRequest request, RequestListener listener) {
        super(request, listener);
    }

    private static final String HTTP_POST = "POST";
    private static final String ACCEPT_ENCODING_HEADER = "Accept-Encoding";
    private static final String GZIP = "gzip";
    private static final String DEFLATE = "deflate";
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String UTF_8 = "UTF-8";


    protected InputStream openStream(HttpRequest request)
            throws DownloadException {
        InputStream ret = null;
        // These RuntimeExceptions are not DownloadExceptions, so run reports them as Failed even
        // under execute.
        if (request.resumeOffset != -1) {
            throw new RuntimeException("Not Implemented");
        } else if (HttpRequest.HttpMethod.GET.equals(request.method)) {
            throw new RuntimeException("Not Implemented");
        } else {
            ret = openPostStream(request);
        }
        return ret;
    }

    protected void onAbort() {
    }

    protected InputStream openPostStream(HttpRequest request) {
        HttpURLConnection conn;
        try {
            URL url = new URL(request.url);
            conn = (HttpURLConnection) url.openConnection();
            if ("https".equals(url.getProtocol())
                    && request.sslSocketFactory != null) {
                ((HttpsURLConnection) conn)
                        .setSSLSocketFactory(request.sslSocketFactory);
            }

            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod(HTTP_POST);

            // Gzip is offered only when the request enables it; deflate is always offered.
            conn.setRequestProperty(ACCEPT_ENCODING_HEADER, request.gzipEnabled ? GZIP + ", " + DEFLATE
                    : DEFLATE);
            conn.setRequestProperty(CONTENT_TYPE_HEADER, "application/json;charset=UTF-8");

            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Connection",
                    keepAlive ? "Keep-Alive" : "close");
            conn.setRequestProperty("User-Agent", "Examplesoft/" + "Mobile" + " FW");

            // Applied after the defaults, so a caller header with the same name replaces them.
            if (request.headers != null) {
                for (String key : request.headers.keySet()) {
                    conn.setRequestProperty(key, request.headers.get(key));
                }
            }

            if (request.params != null) {
                // Only the entry keyed param is sent, prefix first when non-null, then body, UTF-8
                // encoded; any other type there throws ClassCastException, rethrown as
                // RuntimeException.
                RequestParam body = (RequestParam) request.params.get("param");
                if (body != null) {
                    conn.setDoOutput(true);
                    OutputStreamWriter writer = new OutputStreamWriter(
                            conn.getOutputStream(), UTF_8);
                    if (body.prefix() != null) writer.write(body.prefix());
                    writer.write(body.body());
                    writer.flush();
                }
            }

            // Reading the status sends the request; the response headers then replace
            // request.headers and may set expectedCrc.
            int statusCode = conn.getResponseCode();
            readResponseHeaders(conn);
            if (statusCode == HttpURLConnection.HTTP_OK) {
                // -1 when the server gives no length, which run accepts as complete for a plain
                // body.
                request.contentLength = conn.getContentLength();
                if (GZIP.equals(conn.getContentEncoding())) {
                    return new GZIPInputStream(conn.getInputStream());
                } else {
                    // Clearing the flag for an uncompressed reply makes run compare the byte count
                    // with contentLength; replyStream sets it again for a deflated one.
                    request.gzipEnabled = false;
                    return replyStream(conn);
                }
            } else {
                // Any status other than 200, 206 included, ends here: the error body is read below
                // and the null return makes run report Failed.
                request.statusCode = statusCode;
            }
        } catch (Exception e) {
            request.errorMessage = String.valueOf(e);
            // Only the message is kept; run catches this and reports Failed.
            throw new RuntimeException(e.getMessage());
        }
        try {
            request.errorMessage = readAll(conn.getErrorStream());
        } catch (Exception e) {
        }
        return null;
    }
}
