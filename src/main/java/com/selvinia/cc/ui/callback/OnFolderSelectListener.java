/*
 * Callback receiving the selected index and its ImageFloder entry.
 */
package com.selvinia.cc.ui.callback;

import com.selvinia.cc.bean.ImageFloder;

public interface OnFolderSelectListener {
	
	public void onFolderSelected(int selectedIndex, ImageFloder entity);
}
