/*
 * Callback receiving the Mygroup entity that was selected.
 */
package com.selvinia.cc.ui.callback;

import com.selvinia.cc.bean.sql.Mygroup;

public interface OnGroupSelectListener {

	public void onGroupSelected(Mygroup entity);
	
}
