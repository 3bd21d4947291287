/*
 * Callback that CalendarManageSubject invokes to deliver one time selection.
 */
package com.selvinia.cc.ui.observer;

public interface CalendarDataObserver extends UserDataObserver{

    void selectTime(int type, String objectId, int isGiveUp);
}
