/*
 * Unchecked exception that Downloader.run rethrows on synchronous runs.
 */
package net.melsafen.amaroidsdk.download;

public class DownloadException extends RuntimeException {
}
