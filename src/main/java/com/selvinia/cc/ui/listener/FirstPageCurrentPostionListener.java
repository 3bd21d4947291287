/*
 * Callback asking the first page to switch to the given position index.
 */
package com.selvinia.cc.ui.listener;

public interface FirstPageCurrentPostionListener {
    void switchToPositon(int postion);
}
