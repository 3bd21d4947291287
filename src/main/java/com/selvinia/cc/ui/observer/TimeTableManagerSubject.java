/*
 * Single shared subject for timetable events: createCourse calls createCourse on every registered
 * TimeTableObserver, skipping other observer types and doing nothing while no observer is
 * registered; notifyObserver is empty, so the typed method is the only route.
 */
package com.selvinia.cc.ui.observer;

/**
 * 课表
 *
 */
public class TimeTableManagerSubject extends UserDataSubject{

    /**
     * 单例模式
     */
    final static TimeTableManagerSubject timeTableManagerSubject = new TimeTableManagerSubject();

    private TimeTableManagerSubject() {
    }

    public static TimeTableManagerSubject getInstance() {
        return timeTableManagerSubject;
    }

    @Override
    public void notifyObserver(Object... msgIds) {

    }

    public void createCourse(){
        if (userDataObservers != null){
            for (UserDataObserver userDataObserver : userDataObservers) {
                if (userDataObserver instanceof TimeTableObserver){
                    ((TimeTableObserver)userDataObserver).createCourse();
                }
            }
        }
    }
}
