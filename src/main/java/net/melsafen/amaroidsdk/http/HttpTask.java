/*
 * Sends an analytics call over HttpURLConnection on the calling thread: the "param" entry as a
 * UTF-8 JSON body (prefix first when set), the request headers, and the reply body copied into the
 * request's output. A status other than 200, a transport failure or a disabled request is reported
 * to the listener as ERROR with errorCode and errorMessage set; a 200 reply as SUCCESS.
 */
package net.melsafen.amaroidsdk.http;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpTask implements RequestTask {
    private final HttpRequest request;
    private final RequestListener listener;

    public HttpTask(HttpRequest request, RequestListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void execute() {
        if (!request.enabled) {
            request.errorMessage = "disabled";
            listener.onEvent(request, HttpEvent.ERROR);
            return;
        }
        HttpURLConnection conn = null;
        boolean ok = false;
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestMethod(request.method == HttpRequest.HttpMethod.GET ? "GET" : "POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    if (header.getValue() != null)
                        conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            RequestParam body = request.params != null ? request.params.get("param") : null;
            if (body != null && request.method == HttpRequest.HttpMethod.POST) {
                conn.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                if (body.prefix() != null)
                    writer.write(body.prefix());
                writer.write(body.body());
                writer.close();
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                request.errorCode = status;
                request.errorMessage = conn.getResponseMessage();
            } else {
                copy(conn.getInputStream(), request.output);
                ok = true;
            }
        } catch (Exception e) {
            request.errorMessage = String.valueOf(e);
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        listener.onEvent(request, ok ? HttpEvent.SUCCESS : HttpEvent.ERROR);
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
        } finally {
            in.close();
        }
    }
}
