package net.melsafen.amaroidsdk.http;

/**
 * A call that runs on the calling thread when executed.
 */
public interface RequestTask {
    void execute();
}
