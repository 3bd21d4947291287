/*
 * Callback that reports an unread count for the child page at a given position.
 */
package com.selvinia.cc.ui.listener;

public interface ChildPageUnReadNumListener {
    void setChildUnReadNum(int position,int unReadNum);
}
