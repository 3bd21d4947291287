/*
 * Singleton that forwards a school selection to each registered SelectSchoolDataObserver.
 * selectSchool sends event code 106 with the RoleInfo and role id, and notifyObserver unpacks them
 * from params[1] and params[2]; other codes are ignored.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.RoleInfo;

public class SelectSchoolManagerSubject extends UserDataSubject {
	/**
	 * Protected, so subclasses may be created, but getInstance always returns the single Holder
	 * instance.
	 */
	protected SelectSchoolManagerSubject() {
	};

	private static class Holder {
		static final SelectSchoolManagerSubject baseManagerSubject = new SelectSchoolManagerSubject();
	}

	public static SelectSchoolManagerSubject getInstance() {
		return Holder.baseManagerSubject;
	}

	public synchronized void selectSchool(RoleInfo ri,String defaultRole) {
		this.notifyObserver(106, ri, defaultRole);
	}

	@Override
	public void notifyObserver(Object... params) {
		switch ((Integer) params[0]) {
		case 106: {
			if (userDataObservers != null) {
				RoleInfo ri = (RoleInfo) params[1];
				String  roleId = (String) params[2];
				for (UserDataObserver observer : this.userDataObservers) {
					if (observer instanceof SelectSchoolDataObserver) {
						((SelectSchoolDataObserver) observer).selectSchool(ri,roleId);
					}
				}
			}
		}
			break;
		default:
			break;
		}
	}
}
