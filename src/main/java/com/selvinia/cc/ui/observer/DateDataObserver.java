package com.selvinia.cc.ui.observer;

/**
 * 选择时间
 */
public interface DateDataObserver extends UserDataObserver {
    /**
     * 选择时间
     * @param date
     */
   void selectDate(String date);
}
