/*
 * Callbacks telling observers that adding or removing a praise succeeded.
 */
package com.selvinia.cc.ui.observer;

public interface PraiseDataObserver extends UserDataObserver{

    public void addPraiseSuccess();
    public void deletePraiseSuccess();

}
