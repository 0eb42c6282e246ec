// Stand-in for an outside HTTP library that no registry serves: how a call ended.
package net.melsafen.http;

public enum ResponseStatus {
    SUCCESS, ERROR
}
