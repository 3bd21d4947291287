/*
 * Lazily created singleton that forwards square events to every registered SquareClassObserver
 * through one public method per callback. Each method returns when the inherited observer list is
 * null, else walks it in order and skips other entries, so SquareSchoolObserver listeners, though
 * they declare the same methods, are not reached from here. notifyObserver is empty and no event
 * codes are used.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.SquareInfo;

public class SquareClassUserSubject extends UserDataSubject {
	private static SquareClassUserSubject instance = null;

	private SquareClassUserSubject() {
	};

	public static SquareClassUserSubject getInstance() {
		if (instance == null) {
			instance = new SquareClassUserSubject();
		}
		return instance;
	}

	@Override
	public void notifyObserver(Object... params) {
	}

	/**
	 * The same SquareInfo reference is handed to every listener, so changes one listener makes to
	 * it are seen by the next.
	 */
	public void deleteSquare(SquareInfo info) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof SquareClassObserver) {
				((SquareClassObserver) observer).deleteSquare(info);
			}
		}
	}

	public void addSquare(SquareInfo info) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof SquareClassObserver) {
				((SquareClassObserver) observer).addSquare(info);
			}
		}
	}

	public void modifySquare(SquareInfo info) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof SquareClassObserver) {
				((SquareClassObserver) observer).modifySquare(info);
			}
		}
	}

	/**
	 * Identifies the square by id rather than by SquareInfo, so listeners get only squareId and
	 * type.
	 */
	public void refreshSquare(int squareId, int type) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof SquareClassObserver) {
				((SquareClassObserver) observer).refreshSquare(squareId, type);
			}
		}
	}

	public void refreshData(int index) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof SquareClassObserver) {
				((SquareClassObserver) observer).refreshData(index);
			}
		}
	}

	/**
	 * Arguments keep their order, so type, commentId, position, comment and info arrive exactly as
	 * given.
	 */
	public void clickComment(int type, String commentId, int position, String comment, SquareInfo info) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof SquareClassObserver) {
				((SquareClassObserver) observer).clickComment(type, commentId, position, comment, info);
			}
		}
	}

	/**
	 * bannerAddress arrives in the observer's parameter named type.
	 */
	public void modifySquareBanner(String bannerAddress) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof SquareClassObserver) {
				((SquareClassObserver) observer).modifySquareBanner(bannerAddress);
			}
		}
	}

	public void clickItem(int group, int item, SquareInfo showInfo) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof SquareClassObserver) {
				((SquareClassObserver) observer).clickItem(group, item, showInfo);
			}
		}
	}

	/**
	 * size is forwarded as given; this class does not check or scale it.
	 */
	public void downloadSquareCode(SquareInfo info, int size) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof SquareClassObserver) {
				((SquareClassObserver) observer).downloadSquareCode(info, size);
			}
		}
	}
}
