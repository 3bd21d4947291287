/*
 * Single callback asking the owner to remove the call number identified by ccid.
 */
package com.selvinia.cc.ui.listener;

public interface CommunicationCallNumbersListener {
    void delCallNumber(String ccid);
}
