/*
 * Receives the url passed to HeadManagerSubject.refreshHeadImageView.
 */
package com.selvinia.cc.ui.observer;

public interface HeadDataObserver extends UserDataObserver {
    /**
     * 刷新头像
     * @param url
     */
    void refreshHeadImageView(String url);

}
