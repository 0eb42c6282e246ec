/*
 * Outcome of one analytics call as its listener hears it.
 */
package net.melsafen.amaroidsdk.http;

public enum HttpEvent {
    SUCCESS, ERROR
}
