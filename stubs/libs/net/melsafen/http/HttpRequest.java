// Stand-in for an outside HTTP library that no registry serves: one call. The caller sets url,
// form fields, method, headers, output and retry; after the call headers holds the RESPONSE
// headers (names lower case), responseCode the HTTP status, and on failure error its text and
// exception an exception whose cause is the transport failure, if any.
package net.melsafen.http;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    public enum Method {POST, GET}

    public String url;
    public HashMap<String, FormField> params;
    public Method method;
    public Map<String, String> headers;
    public boolean retry;
    public String error;
    public Throwable exception;
    public int responseCode;
    public OutputStream output;

    public HttpRequest(String url, HashMap<String, FormField> params, Method method) {
        this.url = url;
        this.params = params;
        this.method = method;
    }

    public void setOutputStream(OutputStream output) {
        this.output = output;
    }
}
