// Stand-in for an outside HTTP library that no registry serves: a call run on the calling thread.
package net.melsafen.http;

public interface RequestTask {
    void execute();
}
