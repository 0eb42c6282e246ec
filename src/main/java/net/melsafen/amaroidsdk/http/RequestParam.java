/*
 * The body of an analytics call: an optional prefix written first, then the JSON text.
 */
package net.melsafen.amaroidsdk.http;

public class RequestParam {
    private final String prefix;
    private final String body;

    public RequestParam(String prefix, String body) {
        this.prefix = prefix;
        this.body = body;
    }

    public String prefix() {
        return prefix;
    }

    public String body() {
        return body;
    }
}
