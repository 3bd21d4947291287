package com.selvinia.cc.ui.observer;

public interface PayTimeDataObserver extends UserDataObserver{
	
	/**
	 * 刷新付费界面，付费时间view
	 * 
	 * @param state
	 * @param leftPayTime
	 */
	void refreshTimeView(int state,String leftPayTime);


}
