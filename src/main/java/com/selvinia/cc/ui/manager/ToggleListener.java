/*
 * Receives the new enabled state whenever a toggle event is dispatched.
 */
package com.selvinia.cc.ui.manager;

public interface ToggleListener extends Listener {

    public void onToggled(boolean enabled);
}
