/*
 * Singleton that passes share updates to each registered ShareDataObserver. updateShare sends code
 * 77 with an int and updateShareAblum sends code 78 with a String; notifyObserver casts params[1]
 * back to that type, so pairing a code with the wrong payload type would raise ClassCastException.
 */
package com.selvinia.cc.ui.observer;

public class ShareDataManagerSubject extends UserDataSubject {
	protected ShareDataManagerSubject() {
	};

	private static class Holder {
		static final ShareDataManagerSubject baseManagerSubject = new ShareDataManagerSubject();
	}

	public static ShareDataManagerSubject getInstance() {
		return Holder.baseManagerSubject;
	}

	public synchronized void updateShare(int index) {
		this.notifyObserver(77, index);
	}

	public synchronized void updateShareAblum(String address) {
		this.notifyObserver(78, address);
	}

	@Override
	public void notifyObserver(Object... params) {
		// An unknown code reaches default and notifies nobody; a null observer list also skips
		// dispatch.
		switch ((Integer) params[0]) {
		case 77: {
			if (userDataObservers != null) {
				int index = (Integer) params[1];
				for (UserDataObserver observer : this.userDataObservers) {
					if (observer instanceof ShareDataObserver) {
						((ShareDataObserver) observer).updateShare(index);
					}
				}
			}
		}
			break;
		case 78: {
			if (userDataObservers != null) {
				String address = (String) params[1];
				for (UserDataObserver observer : this.userDataObservers) {
					if (observer instanceof ShareDataObserver) {
						((ShareDataObserver) observer).updateShareAblum(address);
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
