/*
 * Listener for batches of newly added SMS records and for single-record updates.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.SmsBean;

import java.util.List;

public interface SMSDataObserver extends UserDataObserver {
	public void addSMS(List<SmsBean> sms);
	public void updateSMS(SmsBean smsBean);
}
