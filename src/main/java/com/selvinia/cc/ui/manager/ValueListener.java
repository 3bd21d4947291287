/*
 * Receives bare int or string values that ValueNotifier broadcasts to all implementers.
 */
package com.selvinia.cc.ui.manager;

public interface ValueListener extends Listener {
    void onStringValue(String action);
    void onIntValue(int value);
}
