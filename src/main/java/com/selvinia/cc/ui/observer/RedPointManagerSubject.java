/*
 * Routes red-point badge events for tabs and titles to registered RedPointDataObserver listeners.
 * Each synchronized public method packs an integer event code and an index into notifyObserver,
 * which switches on the code and calls the matching callback on each matching observer. Codes 5,
 * 7, 56 and 57 map to notifyTab, clearNotifyTab, showTitleRedPoint and hideTileRedPoint.
 */
package com.selvinia.cc.ui.observer;

import android.content.Context;

public class RedPointManagerSubject extends UserDataSubject {
	private RedPointManagerSubject() {
	};

	/**
	 * Holder-class idiom: the instance is built the first time getInstance touches Holder, and the
	 * JVM runs that class initialisation once.
	 */
	private static class Holder {
		static final RedPointManagerSubject managerSubject = new RedPointManagerSubject();
	}

	public static RedPointManagerSubject getInstance() {
		return Holder.managerSubject;
	}

	public synchronized void newNotify(int index, Context con) {
		this.notifyObserver(5, index);
	}

	public synchronized void clearNotify(int index, Context con) {
		this.notifyObserver(7, index);

	}

	public synchronized void showTitleRedPoint(int index) {

		this.notifyObserver(56, index);
	}

	public synchronized void hideTitleRedPoint(int index) {

		this.notifyObserver(57, index);
	}

	@Override
	public void notifyObserver(Object... params) {
		// params[0] must be an Integer event code and params[1] an Integer index; any other code
		// reaches default and nothing is notified.
		switch ((Integer) params[0]) {
		case 5: {
			if (userDataObservers != null) {
				int index = (Integer) params[1];
				for (UserDataObserver observer : this.userDataObservers) {
					if (observer instanceof RedPointDataObserver) {
						((RedPointDataObserver) observer).notifyTab(index);
					}
				}
			}
		}
			break;
		case 7: {
			if (userDataObservers != null) {
				int index = (Integer) params[1];
				for (UserDataObserver observer : this.userDataObservers) {
					if (observer instanceof RedPointDataObserver) {
						((RedPointDataObserver) observer).clearNotifyTab(index);
					}
				}
			}
		}
			break;

		case 56: {
			if (userDataObservers != null) {
				int index = (Integer) params[1];
				for (UserDataObserver observer : this.userDataObservers) {
					if (observer instanceof RedPointDataObserver) {
						((RedPointDataObserver) observer).showTitleRedPoint(index);
					}
				}
			}
		}
			break;
		case 57: {
			if (userDataObservers != null) {
				int index = (Integer) params[1];
				for (UserDataObserver observer : this.userDataObservers) {
					if (observer instanceof RedPointDataObserver) {
						((RedPointDataObserver) observer).hideTileRedPoint(index);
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
