/*
 * Callbacks that LessonDispatcher calls after a lesson is saved or deleted.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.sql.LessonBean;

public interface LessonObserver extends Listener {
public void onLessonSaved(LessonBean l);
public void onLessonDeleted(LessonBean l);
}
