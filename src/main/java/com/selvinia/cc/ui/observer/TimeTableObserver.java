/*
 * Listener contract for course-creation events from TimeTableManagerSubject.
 */
package com.selvinia.cc.ui.observer;

/**
 * 课程表添加科目观察者
 */
public interface TimeTableObserver extends UserDataObserver{

    void createCourse();
}
