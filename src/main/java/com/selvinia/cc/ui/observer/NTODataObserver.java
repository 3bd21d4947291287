/*
 * Callbacks for notice additions, updates and loaded notice pictures.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.NotifBean;

public interface NTODataObserver extends UserDataObserver{
	
	void addNTO(NotifBean bean, boolean isWelcomeNotice);
	
	void updateNTO(NotifBean bean);
	
	void loadPicNTO(NotifBean bean, String noticePath,boolean isOld);

	
}
