/*
 * Dialog callbacks: confirm with or without entered text, or cancel.
 */
package com.selvinia.cc.ui.listener;

public interface OKListenter {
    void okClick();

    void okClick(String text);

    void cancelClick();
}
