/*
 * Announces lesson changes to observers implementing CourseDataObserver through a single shared
 * instance. updateLessBean forwards the given bean under code 79. removeLesson first looks the
 * lesson up, deletes its stored rows with LitePal and then sends code 80 with the looked-up bean,
 * so observers still get the full record. notifyObserver casts args[0] to the code and dispatches,
 * skipping other observer types.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.LessonBean;
import com.selvinia.cc.util.DataBaseUtil;

import org.litepal.LitePal;

/**
 * 课程数据变化通知
 */
public class CourseManageSubject extends UserDataSubject {

    /**
     * Protected rather than private, so a subclass can be created, but getInstance returns only
     * the holder's instance.
     */
    protected CourseManageSubject() {
    }

    private static class Holder {
        private static final CourseManageSubject baseManagerSubject = new CourseManageSubject();
    }

    public static CourseManageSubject getInstance() {
        return Holder.baseManagerSubject;
    }
    /**
     * 更新课程数据
     *
     * @param lessonBean
     */
    public synchronized void updateLessBean(LessonBean lessonBean) {
        notifyObserver(79, lessonBean);
    }

    /**
     * 删除课程数据
     *
     * @param lid
     */
    public synchronized void removeLesson(String lid) {
        // The record is fetched before its rows are deleted so it can still be sent afterwards;
        // when the lookup yields null, the method neither deletes nor notifies.
        LessonBean lessonBean = DataBaseUtil.getLessonById(lid);
        if (lessonBean != null) {
            LitePal.deleteAll(LessonBean.class, "lid=?", lid);
            notifyObserver(80, lessonBean);
        }
    }

    @Override
    public void notifyObserver(Object... args) {
        int type = (Integer) args[0];
        switch (type) {
            //更新课程
            case 79:
                if (userDataObservers == null) {
                    return;
                }
                // args[1] is cast without a null check, so a null bean passed to updateLessBean
                // reaches observers as null.
                LessonBean lessonBean = (LessonBean) args[1];
                for (UserDataObserver userDataObserver : userDataObservers) {
                    if (userDataObserver instanceof CourseDataObserver) {
                        ((CourseDataObserver) userDataObserver).updateLessBean(lessonBean);
                    }
                }
                return;
            //删除课程
            case 80:
                if (userDataObservers == null) {
                    return;
                }
                lessonBean = (LessonBean) args[1];
                for (UserDataObserver userDataObserver : userDataObservers) {
                    if (userDataObserver instanceof CourseDataObserver) {
                        ((CourseDataObserver) userDataObserver).removeLessonBean(lessonBean);
                    }
                }
                return;
        }
    }
}
