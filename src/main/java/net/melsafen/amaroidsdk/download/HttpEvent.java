/*
 * What a download task tells its listener: the state (Started, Progress, Completed, Invalid,
 * Failed, Cancelled), the announced length and, for Progress, percent, speed and bytes so far.
 */
package net.melsafen.amaroidsdk.download;

public class HttpEvent {
    public static abstract class State {
    }

    public static final class Started extends State {
        public static final Started instance = new Started();
    }

    public static final class Progress extends State {
        public static final Progress instance = new Progress();
    }

    public static final class Completed extends State {
        public static final Completed instance = new Completed();
    }

    public static final class Invalid extends State {
        public static final Invalid instance = new Invalid();
    }

    public static final class Failed extends State {
        public static final Failed instance = new Failed();
    }

    public static final class Cancelled extends State {
        public static final Cancelled instance = new Cancelled();
    }

    public final State state;
    public final long contentLength;
    public int progress;
    public long speed;
    public long totalRead;

    public HttpEvent(State state) {
        this(state, -1);
    }

    public HttpEvent(State state, long contentLength) {
        this.state = state;
        this.contentLength = contentLength;
    }

    /** The same event object, updated; Downloader reuses one Progress event for every chunk. */
    public HttpEvent withProgress(int progress, long speed, long totalRead) {
        this.progress = progress;
        this.speed = speed;
        this.totalRead = totalRead;
        return this;
    }
}
