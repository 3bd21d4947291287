package com.selvinia.cc.ui.observer;

/**
 * 更新数据观察者
 * 
 * 
 */

public interface UserDataObserver {

}
