// Stand-in for an outside HTTP library that no registry serves. Runs one HttpRequest over
// HttpURLConnection on the calling thread: the fields form-encoded (POST body or GET query), the
// request headers sent, then request.headers replaced by the response headers (lower-case names,
// first value each) and a 200 body copied into request.output. Any other status or a transport
// failure sets error and exception and reports ERROR; with retry set, a transport failure is tried
// once more first.
package net.melsafen.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequestTask implements RequestTask {
    private final HttpRequest request;
    private final RequestListener listener;

    public HttpRequestTask(HttpRequest request, RequestListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void execute() {
        boolean ok;
        try {
            ok = send();
        } catch (IOException e) {
            if (request.retry) {
                try {
                    ok = send();
                } catch (IOException again) {
                    ok = fail(again);
                }
            } else {
                ok = fail(e);
            }
        }
        listener.onResponse(request, ok ? ResponseStatus.SUCCESS : ResponseStatus.ERROR);
    }

    private boolean fail(IOException e) {
        request.error = String.valueOf(e);
        request.exception = new IOException(request.error, e);
        return false;
    }

    private boolean send() throws IOException {
        String form = encode(request.params);
        boolean post = request.method != HttpRequest.Method.GET;
        String url = !post && form.length() > 0 ? request.url + (request.url.contains("?") ? "&" : "?") + form : request.url;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setUseCaches(false);
            conn.setRequestMethod(post ? "POST" : "GET");
            if (request.headers != null)
                for (Map.Entry<String, String> header : request.headers.entrySet())
                    conn.setRequestProperty(header.getKey(), header.getValue());
            if (post) {
                byte[] body = form.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            request.responseCode = conn.getResponseCode();
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet())
                if (header.getKey() != null && !header.getValue().isEmpty())
                    headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            request.headers = headers;
            if (request.responseCode != HttpURLConnection.HTTP_OK) {
                request.error = "HTTP " + request.responseCode;
                request.exception = new IOException(request.error);
                return false;
            }
            InputStream in = conn.getInputStream();
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; )
                    request.output.write(buffer, 0, n);
            } finally {
                in.close();
            }
            return true;
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(Map<String, FormField> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null)
            for (Map.Entry<String, FormField> field : params.entrySet()) {
                if (sb.length() > 0)
                    sb.append('&');
                sb.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue().getValue(), "UTF-8"));
            }
        return sb.toString();
    }
}
