/*
 * Receives every HttpEvent a download task emits for its request.
 */
package net.melsafen.amaroidsdk.download;

public interface RequestListener {
    void onProgress(HttpRequest request, HttpEvent event);
}
