/*
 * Broadcasts publish lifecycle events to every registered listener that implements
 * PublishDataObserver; other UserDataObserver kinds in the shared inherited list are skipped by
 * the instanceof check. Each public method forwards its arguments unchanged to the matching
 * callback, walking the list in order, and returns at once when the observer list is null.
 * notifyObserver has an empty body, so callers must use the named methods rather than the
 * code-based dispatch other subjects use.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.UploadResult;

public class PublishDataSubject extends UserDataSubject{
	private static PublishDataSubject instance = null;

	private PublishDataSubject() {
	};

	/**
	 * Creates the shared instance on first use and returns that same object afterwards, so
	 * publishers and listeners meet on one observer list.
	 */
	public static PublishDataSubject getInstance() {
		if (instance == null) {
			instance = new PublishDataSubject();
		}
		return instance;
	}
	
	@Override
	public void notifyObserver(Object... params) {

	}
	
	public void startPublsihData(Object data) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof PublishDataObserver) {
				((PublishDataObserver) observer).startPublishData(data);
			}
		}
	}
	
	public void publishSuccess(Object data,String result) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof PublishDataObserver) {
				((PublishDataObserver) observer).publishSuccess(data,result);
			}
		}
	}
	
	public void uploadSuccess(Object data,String result) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof PublishDataObserver) {
				((PublishDataObserver) observer).uploadSuccess(data,result);
			}
		}
	}

	public void publishError(Object data,String exceptionStr) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof PublishDataObserver) {
				((PublishDataObserver) observer).publishError(data,exceptionStr);
			}
		}
	}
	
	/**
	 * type and pro are passed through untouched; this class sets no range on either of them.
	 */
	public void progress(int type,UploadResult uploadResult, int pro, String fileId) {
		if (userDataObservers == null) {
			return;
		}
		for (UserDataObserver observer : this.userDataObservers) {
			if (observer instanceof PublishDataObserver) {
				((PublishDataObserver) observer).progress(type,uploadResult,pro,fileId);
			}
		}
	}
}
