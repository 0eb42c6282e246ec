/*
 * The body of a JSON POST: an optional prefix written first, then the body text.
 */
package net.melsafen.amaroidsdk.download;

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
