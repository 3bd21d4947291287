/*
 * Lazily created singleton that relays user actions on a show list to every registered
 * ShowObserver, one public method per callback. Each method returns when the inherited observer
 * list is null and otherwise walks the list in order, skipping entries that are not ShowObserver.
 * notifyObserver is empty, so code-based dispatch does nothing here.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.ShowInfo;

public class ShowUserSubject extends UserDataSubject {
	private static ShowUserSubject instance = null;

	private ShowUserSubject() {
	};

	public static ShowUserSubject getInstance() {
		if (instance == null) {
			instance = new ShowUserSubject();
		}
		return instance;
	}

	@Override
	public void notifyObserver(Object... params) {
	}

	/**
	 * group and item are forwarded unchecked; no range is enforced here.
	 */
	public void clickItem(int group, int item, ShowInfo showInfo) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof ShowObserver) {
				((ShowObserver) observer).clickItem(group, item, showInfo);
			}
		}
	}

	/**
	 * Arguments are passed by position: username arrives in the observer's type parameter and type
	 * in its comment parameter.
	 */
	public void clickComment(String username, int position, String type) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof ShowObserver) {
				((ShowObserver) observer).clickComment(username, position, type);
			}
		}
	}

	/**
	 * The id argument lands in the observer's type parameter.
	 */
	public void deleteComment(String id, int position) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof ShowObserver) {
				((ShowObserver) observer).deleteComment(id, position);
			}
		}
	}
	
	/**
	 * Every registered ShowObserver receives the same back event, so each listener must decide for
	 * itself whether to react.
	 */
	public void clickBack() {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof ShowObserver) {
				((ShowObserver) observer).clickBack();
			};
		}
	}
	
	public void clickLast() {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof ShowObserver) {
				((ShowObserver) observer).clickLast();
			}
		}
	}
	
	public void clickRank(int rank) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof ShowObserver) {
				((ShowObserver) observer).clickRank(rank);
			}
		}
	}
	
	/**
	 * The no-argument and int overloads are separate callbacks; an observer receives only the one
	 * that was called.
	 */
	public void refreshData() {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof ShowObserver) {
				((ShowObserver) observer).refreshData();
			}
		}
	}
	
	/**
	 * The value given as rank is received by observers as index.
	 */
	public void refreshData(int rank) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof ShowObserver) {
				((ShowObserver) observer).refreshData(rank);
			}
		}
	}
	
	public void onScrollToStart(){
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof ShowObserver) {
				((ShowObserver) observer).onScrollToStart();
			}
		}
	}
	
	public void onScrollToEnd(){
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof ShowObserver) {
				((ShowObserver) observer).onScrollToEnd();
			}
		}
	}
}
