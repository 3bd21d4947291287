/*
 * Notifies LessonObserver listeners of saved and deleted lessons. saveLesson only dispatches and
 * writes nothing. deleteLesson looks the lesson up through DataStore, deletes its rows by lid and
 * then reports the bean it looked up. Both methods run synchronized on the singleton.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.sql.LessonBean;
import com.selvinia.cc.util.DataStore;

public class LessonDispatcher extends Dispatcher {
    protected LessonDispatcher() {

    }

    private static class SingletonHolder {
        static final LessonDispatcher INSTANCE = new LessonDispatcher();
    }

    public static LessonDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void saveLesson(LessonBean course) {
        dispatchEvent(79, course);
    }

    public synchronized void deleteLesson(String lid) {
        // The lesson is fetched before deletion so observers get its full data. If the lookup
        // returns null, nothing is deleted or dispatched.
        LessonBean course = DataStore.findLessonById(lid);
        if (null != course) {
            LessonBean.deleteAll(LessonBean.class, "lid=?", lid);
            dispatchEvent(80, course);
        }

    }

    @Override
    public void dispatchEvent(Object... args) {
        // Code 79 calls onLessonSaved and 80 calls onLessonDeleted; other codes are ignored.
        switch ((Integer) args[0]) {
            case 79:
                if (listeners != null) {
                    LessonBean course = (LessonBean) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof LessonObserver) {
                            ((LessonObserver) ls).onLessonSaved(course);
                        }
                    }
                }
                break;
            case 80:
                if (listeners != null) {
                    LessonBean course = (LessonBean) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof LessonObserver) {
                            ((LessonObserver) ls).onLessonDeleted(course);
                        }
                    }
                }
                break;
        }
    }

}
