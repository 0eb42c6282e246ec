// Stand-in for an outside HTTP library that no registry serves: told once how a call ended; an
// exception it throws leaves RequestTask.execute().
package net.melsafen.http;

public interface RequestListener {
    void onResponse(HttpRequest request, ResponseStatus status);
}
