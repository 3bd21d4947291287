/*
 * A single callback telling observers that a user update succeeded.
 */
package com.selvinia.cc.ui.observer;

public interface BjnsBankDataObserver extends UserDataObserver {

    void updateUserSuccess();

}
