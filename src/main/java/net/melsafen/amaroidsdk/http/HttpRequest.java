/*
 * One analytics call: the caller sets url, the "param" body, headers and the output stream; the
 * task writes back the HTTP error code and text when the call fails.
 */
package net.melsafen.amaroidsdk.http;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    public enum HttpMethod {POST, GET}

    public String url;
    public HashMap<String, RequestParam> params;
    public HttpMethod method;
    public Map<String, String> headers;
    public boolean enabled = true;
    public String errorMessage;
    public int errorCode;
    public OutputStream output;

    public HttpRequest(String url, HashMap<String, RequestParam> params, HttpMethod method) {
        this.url = url;
        this.params = params;
        this.method = method;
    }

    public void setOutputStream(OutputStream output) {
        this.output = output;
    }
}
