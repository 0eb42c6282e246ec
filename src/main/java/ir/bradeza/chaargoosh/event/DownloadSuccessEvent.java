/*
 * Holds the id of a download that succeeded; it is set in the constructor and only read back
 * afterwards.
 */
package ir.bradeza.chaargoosh.event;

public class DownloadSuccessEvent {
    private long downloadId;

    public DownloadSuccessEvent(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getDownloadId() {
        return downloadId;
    }
}
