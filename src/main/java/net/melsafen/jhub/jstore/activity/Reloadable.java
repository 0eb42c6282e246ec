/*
 * Callback that NetworkReceiver invokes when connectivity returns, so the implementer can retry
 * its pending load.
 */
package net.melsafen.jhub.jstore.activity;

public interface Reloadable {

    void reload();

}
