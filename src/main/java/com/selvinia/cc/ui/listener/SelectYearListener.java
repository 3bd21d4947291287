/*
 * Single callback that passes the picked school year as a string.
 */
package com.selvinia.cc.ui.listener;

public interface SelectYearListener {
    void selectYear(String year); //选择学年接口
}
