/*
 * Holds the id of a download that failed; it is set in the constructor and only read back
 * afterwards.
 */
package ir.bradeza.chaargoosh.event;

public class DownloadFailedEvent {
    private long downloadId;

    public DownloadFailedEvent(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getDownloadId() {
        return downloadId;
    }
}
