/*
 * Notification prompt callbacks: go to the settings, or report the state of the no-tip checkbox.
 */
package com.selvinia.cc.ui.listener;

public interface OpenNotificationListenter {
    void goToSet();
    void noTipNoted(boolean checkState);
}
