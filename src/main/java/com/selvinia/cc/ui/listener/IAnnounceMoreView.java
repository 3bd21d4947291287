/*
 * Argument-free callbacks, one for each action in an announcement "more" menu.
 */
package com.selvinia.cc.ui.listener;

public interface IAnnounceMoreView {
    void clickResend();

    void clickShare();

    void clickRecall();

    void clickDelete();

    void clickTimeSet();

    void clickTopset();
}
