package com.selvinia.cc.ui.observer;

/**
 * <ul>
 * <li>Description: 网络变化接口</li>
 * </ul>
 */
public interface NetworkDataObserver extends UserDataObserver {
    /**
     * 网络连接变换通知
     *
     * @param flag 有网络打开
     */
    void netWorkChanged(boolean flag);


}
