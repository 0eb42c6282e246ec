/*
 * Mutable holder for one HTTP call: the caller sets url, params, method and options, and the
 * download task writes back status, length, headers, expected CRC, errors and the body into
 * output.
 */
package net.melsafen.amaroidsdk.download;

import java.io.File;
import java.io.OutputStream;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class HttpRequest {
    public enum HttpMethod {POST, GET}

    public HttpMethod method = HttpMethod.POST;

    public boolean gzipEnabled;
    public long resumeOffset;
    public long expectedCrc;
    public long contentLength;
    public String url;
    public Map<String, Object> params;
    public Map<String,String> headers;
    public Throwable error;
    public String errorMessage;
    public int statusCode;
    public OutputStream output;

    public SSLSocketFactory sslSocketFactory;
    public File file;

    public HttpRequest(String url, Map<String, Object> params,
                       HttpMethod method) {
        // -1 means no resume: Downloader counts from zero and no Range header is sent.
        this.resumeOffset = -1;
        this.url = url;
        this.params = params;
        this.method = method;
    }

    public void setOutput(OutputStream output) {
        this.output = output;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares url, params and method only; a null url or params on the other request throws
        // NullPointerException.
        if (obj instanceof HttpRequest) {
            HttpRequest rhs = (HttpRequest) obj;
            return rhs.url.equals(url) && rhs.params.equals(params)
                    && rhs.method.equals(method);
        }
        return false;
    }
}
