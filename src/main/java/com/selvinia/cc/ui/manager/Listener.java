/*
 * Marker with no methods; dispatchers test listeners against its subinterfaces with instanceof.
 */
package com.selvinia.cc.ui.manager;

public interface Listener {
}
