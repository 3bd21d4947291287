package com.selvinia.cc.ui.callback;

import com.selvinia.cc.ui.listener.OKListenter;

/**
 * Answer of a confirm dialog: the same okClick(), okClick(String) and cancelClick() as OKListenter.
 */
public interface ConfirmCallback extends OKListenter {
}
