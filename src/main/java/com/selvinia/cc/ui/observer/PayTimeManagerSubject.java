/*
 * Singleton subject that forwards a state value and the remaining paid-time text to every
 * registered PayTimeDataObserver under code 91.
 */
package com.selvinia.cc.ui.observer;

public class PayTimeManagerSubject extends UserDataSubject {

	protected PayTimeManagerSubject() {
	}

	public static PayTimeManagerSubject getInstance() {
		return PayTimeManagerSubject.Holder.baseManagerSubject;
	}


	public synchronized void refreshTimeView(int state, String leftPayTime) {
		notifyObserver(91, state, leftPayTime);
	}

	@Override
	public void notifyObserver(Object... datas) {
		switch ((int) datas[0]) {
		case 91:

			if (userDataObservers != null) {
				// datas[1] must be a non-null Integer because it is unboxed; datas[2] may be null
				// and is passed on unchanged.
				int arg0 = (int) datas[1];
				String arg1 = (String) datas[2];

				for (UserDataObserver localObserver : userDataObservers) {

					if (localObserver instanceof PayTimeDataObserver) {

						((PayTimeDataObserver) localObserver).refreshTimeView(
								arg0, arg1);
					}
				}
			}
			break;

		}
	}
	private static class Holder {
		static final PayTimeManagerSubject baseManagerSubject = new PayTimeManagerSubject();
	}
}
