/*
 * Receives lesson records that were updated or removed, as delivered by CourseManageSubject.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.LessonBean;

public interface CourseDataObserver extends UserDataObserver{

    void updateLessBean(LessonBean lessonBean);

    void removeLessonBean(LessonBean lessonBean);

}
