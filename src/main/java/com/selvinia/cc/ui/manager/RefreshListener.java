/*
 * Single callback that RefreshNotifier.notifyRefresh invokes on each registered implementer.
 */
package com.selvinia.cc.ui.manager;

public interface RefreshListener extends Listener {
    void bindClickListeners();
}
