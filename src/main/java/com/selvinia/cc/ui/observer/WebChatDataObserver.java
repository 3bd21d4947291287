/*
 * Marker type extending UserDataObserver that declares no callbacks of its own.
 */
package com.selvinia.cc.ui.observer;

public interface WebChatDataObserver extends UserDataObserver {
	
   
}
