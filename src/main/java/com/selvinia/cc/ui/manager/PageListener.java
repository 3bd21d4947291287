/*
 * Loading, page and refresh callbacks; only onPageChanged carries a value.
 */
package com.selvinia.cc.ui.manager;

public interface PageListener extends Listener {
    void onLoadStart();

    void onLoadEnd();

    void onPageChanged(int page);

    void onRefreshStart();

    void onRefreshEnd();
}
