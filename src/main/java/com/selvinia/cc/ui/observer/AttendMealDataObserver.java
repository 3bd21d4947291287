/*
 * Callbacks for the leave, meal and attendance-report screens; AttendMealManageSubject invokes
 * each one, forwarding the bean or position passed to its same-named method.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.KaoQLeaveBean;
import com.selvinia.cc.bean.KaoQLeaveMealBean;

public interface AttendMealDataObserver extends UserDataObserver {
    void confirmSymptoms(KaoQLeaveBean kaoQLeaveBean);

    void clickDialogMeal();

    void cancelLeaveMeal(KaoQLeaveMealBean kaoQLeaveMealBean);

    void attentGetReport();

    void mealGetReport();

    void selectReportAllData(int classPosition);

    void deleteReportData(int classPosition);

    void clickBack(int i);
}
