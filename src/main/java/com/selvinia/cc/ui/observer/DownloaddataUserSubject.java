/*
 * Pushes download progress and completion to registered DownloaddataObserver instances by calling
 * them directly rather than through notifyObserver, whose body is empty here. The instance is
 * created on the first getInstance call and kept in a static field. Both methods return early
 * while the inherited observer collection is null and skip observers of other types.
 */
package com.selvinia.cc.ui.observer;

/**
 * 当下载进度改变时
 */
public class DownloaddataUserSubject extends UserDataSubject {
    private static DownloaddataUserSubject instance;

    private DownloaddataUserSubject() {
    }

    public static DownloaddataUserSubject getInstance() {
        if (instance == null) {
            instance = new DownloaddataUserSubject();
        }
        return instance;
    }

    @Override
    public void notifyObserver(Object... args) {
    }

    public void progress(long progress) {
        if (userDataObservers == null) {
            return;
        }
        for (UserDataObserver userDataObserver : userDataObservers) {
            if (userDataObserver instanceof DownloaddataObserver) {
                ((DownloaddataObserver) userDataObserver).progress(progress);
            }
        }
    }

    /**
     * The path string f is forwarded as given to each observer's downloadSuccess.
     */
    public void downloadSuccess(String f) {
        if (userDataObservers == null) {
            return;
        }
        for (UserDataObserver userDataObserver : userDataObservers) {
            if (userDataObserver instanceof DownloaddataObserver) {
                ((DownloaddataObserver) userDataObserver).downloadSuccess(f);
            }
        }
    }
}
