/*
 * Singleton that fans SMS events out to registered SMSDataObserver listeners. addSMS and updateSMS
 * wrap their payload with event code 34 or 71 and hand it to notifyObserver, which casts params[1]
 * back and skips dispatch when the payload is null or no observers are registered. addSMS also
 * keeps the last Context it was given in a field.
 */
package com.selvinia.cc.ui.observer;

import android.content.Context;

import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.util.message.MessageUtil;

import java.util.List;

public class SMSManagerSubject extends UserDataSubject {
	private SMSManagerSubject() {
	};

	static final SMSManagerSubject SMSManagerSubject = new SMSManagerSubject();

	public static SMSManagerSubject getInstance() {
		return SMSManagerSubject;
	}

	Context context;

	/**
	 * A null list returns without storing the context or notifying anyone.
	 */
	public synchronized void addSMS(Context context, List<SmsBean> sms) {
		if (sms != null) {
			this.context = context;
			this.notifyObserver(34, sms);
		}
	}

	public synchronized void updateSMS(SmsBean smsBean) {
		this.notifyObserver(71, smsBean);
	}

	@Override
	public void notifyObserver(Object... params) {
		switch ((Integer) params[0]) {
		case 34: {
			@SuppressWarnings("unchecked")
			List<SmsBean> sms = (List<SmsBean>) params[1];
			if (sms != null && null != userDataObservers && userDataObservers.size()>0) {
				for (UserDataObserver observer : this.userDataObservers) {
					if (observer instanceof SMSDataObserver) {
						((SMSDataObserver) observer).addSMS(sms);
					}
				}
			}
		}
			break;
		case 71: {
			SmsBean smsBean = (SmsBean) params[1];
			// Unlike addSMS, updateSMS passes a null bean straight through, so this null test is
			// what stops a null bean reaching observers.
			if (smsBean != null && null != userDataObservers && userDataObservers.size()>0) {
				for (UserDataObserver observer : this.userDataObservers) {
					if (observer instanceof SMSDataObserver) {
						((SMSDataObserver) observer).updateSMS(smsBean);
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	private void showMessageNotification(NotifBean n) {
		if (n != null && this.context != null) {
			MessageUtil.noticeSetting(this.context,n);
		}
	}

}
