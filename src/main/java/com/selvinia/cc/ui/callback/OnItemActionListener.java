/*
 * Two-way callback for confirming or cancelling an item action.
 */
package com.selvinia.cc.ui.callback;

public interface OnItemActionListener {
    void onConfirm();
    void onCancel();
}
