/*
 * Single argument-free callback that is fired when the user cancels a prompt.
 */
package com.selvinia.cc.ui.listener;

public interface CancelListenter {
    void cancelClick();
}
