/*
 * The body of an analytics call: an optional prefix written first, then the JSON text (as the
 * download engine's RequestParam).
 */
package net.melsafen.amaroidsdk.http;

public class RequestParam extends net.melsafen.amaroidsdk.download.RequestParam {

    public RequestParam(String prefix, String body) {
        super(prefix, body);
    }
}
