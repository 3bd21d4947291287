/*
 * Callback handing over a loaded list as an ArrayList of Object.
 */
package com.selvinia.cc.ui.callback;

import java.util.ArrayList;

public interface OnListLoadListener {
	void onListLoaded(ArrayList<Object> items);
	
}
