/*
 * Popup menu callbacks for attendance settings, the attendance report and the meal report.
 */
package com.selvinia.cc.ui.listener;

public interface PopAttendMealListener {
    void clickAttendSet();
    void clickAttendReport();
    void clickMealReport();
}
