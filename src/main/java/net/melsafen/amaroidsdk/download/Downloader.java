/*
 * Drives one HttpRequest from opening the response to a final status event. run gets an input
 * stream from the subclass's openStream, copies it in 10240-byte chunks into request.output, and
 * tells the listener Started, Progress per chunk, then one of Completed, Invalid, Failed or
 * Cancelled. It then closes the input, calls cleanup and clears running; subclasses supply
 * openStream, onAbort and cleanup. An interrupt seen by run or readAll sets the shared aborted
 * flag, which ends both read loops.
 */
package net.melsafen.amaroidsdk.download;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public abstract class Downloader implements Runnable {
    protected volatile boolean running = false;
    protected volatile boolean aborted;
    protected volatile boolean synchronous;

    protected RequestListener listener;
    protected HttpRequest request;

    public Downloader(HttpRequest request, RequestListener listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * Reads the file in 10240-byte blocks; any failure, such as a missing file, is logged and
     * returns null instead of throwing.
     */
    private Long computeCrc32(File f) {
        try {
            Checksum crc32 = new CRC32();
            FileInputStream is = new FileInputStream(f);
            try {
                byte[] buf = new byte[10240];
                int numRead = 0;
                while (-1 != (numRead = is.read(buf, 0, buf.length))) {
                    crc32.update(buf, 0, numRead);
                }
                return crc32.getValue();
            } finally {
                is.close();
            }
        } catch (Exception e) {
            Log.e("Downloader", "Could not analyze apk for CRC32", e);
            return null;
        }
    }

    protected abstract InputStream openStream(HttpRequest request)
            throws DownloadException;

    /**
     * Stops early with a partial string when aborted is set or the thread is interrupted; bytes
     * are decoded with the platform default charset.
     */
    protected String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int read = 0;
        while (!aborted && (read = in.read(buff)) != -1) {
            Thread.yield();
            if (Thread.currentThread().isInterrupted()) {
                aborted = true;
                break;
            }
            b.write(buff, 0, read);
        }
        return new String(b.toByteArray());
    }

    /**
     * Runs on the calling thread and does nothing while a run is in progress; setting synchronous
     * makes run rethrow DownloadException instead of reporting Failed.
     */
    public void execute() {
        if (!running) {
            synchronous = true;
            running = true;
            aborted = false;
            run();
        }
    }

    protected String buildUrl(HttpRequest request) {
        Uri.Builder builder = Uri.parse(request.url).buildUpon();
        if (request.params != null)
            for (String key : request.params.keySet()) {
                builder.appendQueryParameter(key,
                        (String) request.params.get(key));
            }
        return builder.build().toString();
    }

    /**
     * Reports a mismatch only when a file, a non-zero expected CRC and a computed CRC are all
     * present; an unreadable file counts as valid.
     */
    protected boolean verifyChecksum() {
        boolean ret = true;
        if (request.file != null && request.expectedCrc != 0) {
            Long crc = computeCrc32(request.file);
            if (crc != null && crc != request.expectedCrc) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Same encoding as buildUrl, but returns only the encoded query, such as a=1&b=2, or null when
     * there is none.
     */
    protected String buildQuery(HttpRequest request) {
        Uri.Builder builder = Uri.parse(request.url).buildUpon();
        if (request.params != null)
            for (String key : request.params.keySet()) {
                builder.appendQueryParameter(key,
                        (String) request.params.get(key));
            }
        return builder.build().getEncodedQuery();
    }

    protected abstract void onAbort();

    protected abstract void cleanup();

    public void run() {
        listener.onProgress(request, new HttpEvent(HttpEvent.Started.instance));
        HttpEvent event;
        InputStream streamIn = null;
        try {
            try {
                streamIn = openStream(request);
                if (request.output == null) {
                    request.output = new ByteArrayOutputStream();
                }
                // A null stream is reported as Failed right after Started, with no Progress
                // events.
                if (streamIn == null) {
                    listener.onProgress(request,
                            new HttpEvent(HttpEvent.Failed.instance));
                } else {
                    byte[] buff = new byte[1024 * 10];
                    int read = 0;
                    long totalRead = 0;
                    // Starting at resumeOffset makes the percentage cover the whole file, while
                    // current counts only this session's bytes for the speed figure.
                    totalRead = request.resumeOffset == -1 ? 0 : request.resumeOffset;
                    long dStart = System.currentTimeMillis() / 1000;
                    event = new HttpEvent(HttpEvent.Progress.instance,
                            request.contentLength);
                    boolean progressAvailable = request.contentLength > 0;
                    long current = 0;
                    int maxBeat = 99;
                    int beat = 0;
                    while (!aborted && (read = streamIn.read(buff)) != -1) {
                        Thread.yield();
                        if (Thread.currentThread().isInterrupted()) {
                            aborted = true;
                            break;
                        }
                        totalRead += read;
                        current += read;
                        request.output.write(buff, 0, read);
                        // Speed is current divided by elapsed whole seconds plus one, so the first
                        // second never divides by zero; 20000 bytes after 3 seconds gives 5000.
                        long dUpdate = System.currentTimeMillis() / 1000;
                        if (progressAvailable) {
                            // Example: contentLength 10000, resumeOffset 4000 and 1000 bytes read
                            // now give totalRead 5000 and 50 percent.
                            int dProgress = (int) (100 * totalRead / request.contentLength);
                            listener.onProgress(request, event.withProgress(
                                    dProgress, current / (dUpdate - dStart + 1),
                                    totalRead));
                        } else {
                            // Without a known length the progress value cycles from 0 to 98 as a
                            // pulse, not a real percentage.
                            listener.onProgress(request, event.withProgress(beat
                                    % maxBeat, current / (dUpdate - dStart + 1),
                                    totalRead));
                            beat++;
                        }
                    }
                    if (!aborted) {
                        request.output.flush();
                        request.output.close();

                        boolean fileValid;
                        // Gzip bodies arrive decompressed, so their byte count cannot be compared
                        // with Content-Length; gzip and non-positive lengths skip the length
                        // check.
                        if (request.gzipEnabled || !progressAvailable) {
                            // unknown length without compression: accept as complete
                            if (!request.gzipEnabled && request.contentLength == -1) {
                                listener.onProgress(request, new HttpEvent(
                                        HttpEvent.Completed.instance));
                            } else {
                                fileValid = verifyChecksum();
                                if (fileValid) {
                                    listener.onProgress(request, new HttpEvent(
                                            HttpEvent.Completed.instance));
                                } else {
                                    listener.onProgress(request, new HttpEvent(
                                            HttpEvent.Invalid.instance));
                                }
                            }
                        } else {
                            // An exact length goes on to the checksum; more bytes than announced
                            // is Invalid, and fewer means a truncated transfer and Failed.
                            if (totalRead == request.contentLength) {
                                fileValid = verifyChecksum();
                                if (fileValid || !progressAvailable) {
                                    listener.onProgress(request, new HttpEvent(
                                            HttpEvent.Completed.instance));
                                } else {
                                    listener.onProgress(request, new HttpEvent(
                                            HttpEvent.Invalid.instance));
                                }
                            } else if (totalRead > request.contentLength) {
                                listener.onProgress(request, new HttpEvent(
                                        HttpEvent.Invalid.instance));
                            } else if (totalRead < request.contentLength) {
                                listener.onProgress(request, new HttpEvent(
                                        HttpEvent.Failed.instance));
                            }
                        }
                    } else {
                        // Reached on abort or interrupt; the subclass hook runs before the
                        // listener hears Cancelled.
                        onAbort();
                        listener.onProgress(request, new HttpEvent(
                                HttpEvent.Cancelled.instance));
                    }

                }
            } finally {
                if (streamIn != null) {
                    try {
                        streamIn.close();
                    } catch (IOException e) {
                    }
                }
                // Runs even on error and before any Failed from the catch below; clearing running
                // lets execute start again.
                cleanup();
                running = false;
            }
        } catch (Throwable e) {
            request.error = e;
            // Only a DownloadException on a synchronous run reaches the caller; everything else,
            // listener errors included, is logged and reported as Failed.
            if (synchronous && e instanceof DownloadException)
                throw (RuntimeException) e;
            Log.e("Downloader", "Unable to Download ", e);
            listener.onProgress(request, new HttpEvent(HttpEvent.Failed.instance));
        }
    }
}
