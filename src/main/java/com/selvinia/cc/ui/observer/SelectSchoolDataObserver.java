/*
 * Listener told which role info and role id were chosen.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.RoleInfo;

public interface SelectSchoolDataObserver extends UserDataObserver {
	public void selectSchool(RoleInfo ri,String roleId);
}
