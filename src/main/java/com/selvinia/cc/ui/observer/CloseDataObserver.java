/*
 * Callbacks CloseManagerSubject uses to signal a close request or a successful payment.
 */
package com.selvinia.cc.ui.observer;

public interface CloseDataObserver extends UserDataObserver{

    void close();

	void paySuccess();
}
