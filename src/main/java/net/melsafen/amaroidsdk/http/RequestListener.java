/*
 * HttpTask calls onEvent exactly once per execute and passes its request back.
 */
package net.melsafen.amaroidsdk.http;

public interface RequestListener {
    void onEvent(HttpRequest request, HttpEvent event);
}
