/*
 * Hooks to set up views and prefs, react to the footer reaching bottom, and retry.
 */
package com.selvinia.cc.ui.callback;

public interface OnPullListener {
    void initViews();
    void initPrefs();
    void onFooterBottom();
    void onRetry();
}
