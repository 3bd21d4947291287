/*
 * Broadcasts square-related events to registered listeners. Each public method walks the inherited
 * observer list and calls the matching method on every entry that implements SquareSchoolObserver,
 * passing its arguments through unchanged. Entries of other observer types are skipped, and
 * nothing happens while the list is null. Events travel only through these typed methods, because
 * notifyObserver here does nothing. One shared instance is reached through getInstance, so
 * registrations made on it are seen by every caller that uses getInstance.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.SquareInfo;

public class SquareSchoolUserSubject extends UserDataSubject {

	/**
	 * Created on the first getInstance call and kept from then on; the private constructor leaves
	 * getInstance as the only way to obtain it.
	 */
	private static SquareSchoolUserSubject instance;

	private SquareSchoolUserSubject() {
	}

	public static SquareSchoolUserSubject getInstance() {
		if (instance == null) {
			instance = new SquareSchoolUserSubject();
		}
		return instance;
	}

	public void deleteSquare(SquareInfo square) {
		// The list is null until the first registration and again after clearDataObservers, so
		// this check makes the call a no-op in those states.
		if (userDataObservers != null) {
			// Observers are called in registration order, since the inherited list is an
			// ArrayList.
			for (UserDataObserver squareLesson : userDataObservers) {
				if (squareLesson instanceof SquareSchoolObserver) {
					((SquareSchoolObserver) squareLesson).deleteSquare(square);
				}
			}
		}
	}

	public void addSquare(SquareInfo square) {
		if (userDataObservers != null) {
			for (UserDataObserver squareLesson : userDataObservers) {
				if (squareLesson instanceof SquareSchoolObserver) {
					((SquareSchoolObserver) squareLesson).addSquare(square);
				}
			}
		}
	}

	public void modifySquare(SquareInfo square) {
		if (userDataObservers != null) {
			for (UserDataObserver squareLesson : userDataObservers) {
				if (squareLesson instanceof SquareSchoolObserver) {
					((SquareSchoolObserver) squareLesson)
							.modifySquare(square);
				}
			}
		}
	}
	
	public void refreshSquare(int clickPosition, int dataIndex) {
		if (userDataObservers != null) {
			for (UserDataObserver squareLesson : userDataObservers) {
				if (squareLesson instanceof SquareSchoolObserver) {
					((SquareSchoolObserver) squareLesson)
							.refreshSquare(clickPosition, dataIndex);
				}
			}
		}
	}
	
	public void refreshData(int position) {
		if (userDataObservers != null) {
			for (UserDataObserver squareLesson : userDataObservers) {
				if (squareLesson instanceof SquareSchoolObserver) {
					((SquareSchoolObserver) squareLesson)
							.refreshData(position);
				}
			}
		}
	}
	
	public void clickComment(int position, String childId, int parentPosition, String ename, SquareInfo nInfo) {
		if (userDataObservers != null) {
			for (UserDataObserver squareLesson : userDataObservers) {
				if (squareLesson instanceof SquareSchoolObserver) {
					((SquareSchoolObserver) squareLesson)
							.clickComment(position, childId, parentPosition, ename, nInfo);
				}
			}
		}
	}
	
	public void modifySquareBanner(String path) {
		if (userDataObservers != null) {
			for (UserDataObserver squareLesson : userDataObservers) {
				if (squareLesson instanceof SquareSchoolObserver) {
					((SquareSchoolObserver) squareLesson)
							.modifySquareBanner(path);
				}
			}
		}
	}
	
	public void clickItem(int position, int clickId, SquareInfo nInfo) {
		if (userDataObservers != null) {
			for (UserDataObserver squareLesson : userDataObservers) {
				if (squareLesson instanceof SquareSchoolObserver) {
					((SquareSchoolObserver) squareLesson)
							.clickItem(position, clickId, nInfo);
				}
			}
		}
	}
	
	public void downloadSquareCode(SquareInfo nInfo, int position) {
		if (userDataObservers != null) {
			for (UserDataObserver squareLesson : userDataObservers) {
				if (squareLesson instanceof SquareSchoolObserver) {
					((SquareSchoolObserver) squareLesson)
							.downloadSquareCode(nInfo, position);
				}
			}
		}
	}

	/**
	 * Message-id dispatch is not used by this subject and calling it has no effect, so callers
	 * must use the typed methods above.
	 */
	@Override
	public void notifyObserver(Object... msgId) {
	}

}
