/*
 * Callback asking the host to switch to the tab index given as desTab.
 */
package com.selvinia.cc.ui.listener;

//从推送打开指定页面
public interface OpenSpecifiedPageFromPushListener {
    void changeTabTo(int desTab);
}
