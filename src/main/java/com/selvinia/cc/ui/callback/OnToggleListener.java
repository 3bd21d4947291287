/*
 * Callback for an enabled toggle, plus a separate refresh request.
 */
package com.selvinia.cc.ui.callback;

public interface OnToggleListener {
    void onToggle(boolean enabled);
    void onRefresh();
}
