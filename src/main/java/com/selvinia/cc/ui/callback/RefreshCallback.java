package com.selvinia.cc.ui.callback;

/**
 * Asks the discovery page to reload its data for the given scenario.
 */
public interface RefreshCallback {
    void refreshDiscovery(int scenaioId);
}
