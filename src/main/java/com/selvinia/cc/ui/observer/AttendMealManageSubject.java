/*
 * Relays attendance and meal UI events to every registered AttendMealDataObserver. Each public
 * method packs a numeric event code, plus at most one payload, into the varargs of notifyObserver.
 * That method switches on the code, casts the payload back to its type and calls the same-named
 * callback on each matching observer. The public methods are synchronized on the single instance,
 * so two events are never relayed at once through them. Each observer's callback runs on the
 * caller's thread before the method returns.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.KaoQLeaveBean;
import com.selvinia.cc.bean.KaoQLeaveMealBean;

public class AttendMealManageSubject extends UserDataSubject {

    /**
     * Private, so the only instance is the one held by Holder.
     */
    private AttendMealManageSubject() {
    }

    public static AttendMealManageSubject getInstance() {
        return Holder.managerSubject;
    }

    /**
     * 确认症状
     */
    public synchronized void confirmSymptoms(KaoQLeaveBean kaoQLeaveBean) {
        // Code 120 pairs with the leave bean in obj[1]; notifyObserver casts it back to
        // KaoQLeaveBean.
        notifyObserver(120,kaoQLeaveBean);
    }

    /**
     * 点击对话列表 请假后
     */
    public synchronized void clickDialogMeal() {
        notifyObserver(122);
    }

    /**
     * 取消请假
     */
    public synchronized void cancelLeaveMeal(KaoQLeaveMealBean kaoQLeaveMealBean) {
        notifyObserver(123,kaoQLeaveMealBean);
    }

    /**
     * 出勤新添 获取报表数据
     */
    public synchronized void attentGetReport() {
        notifyObserver(124);
    }
    public synchronized void mealGetReport() {
        notifyObserver(125);
    }

    /**
     * 点击当天全部展开
     */
    public synchronized void selectReportAllData(int classPosition) {
        // The int is boxed to an Integer here and unboxed in case 126; e.g. selectReportAllData(3)
        // becomes notifyObserver(126, 3), and each observer receives selectReportAllData(3).
        notifyObserver(126,classPosition);
    }
    /**
     * 点击当天全部删除
     */
    public synchronized void deleteReportData(int classPosition) {
        notifyObserver(127,classPosition);
    }
    /**
     * 点击返回
     */
    public synchronized void clickBack(int i) {
        notifyObserver(128,i);
    }

    /**
     * 通知更新
     */
    @Override
    public void notifyObserver(Object... obj) {
        // obj[0] must be an Integer code; a code with no case falls through the switch and nothing
        // is sent.
        switch ((Integer) obj[0]) {
            case 124:
                // A null observer collection returns from the whole method, not just from this
                // case.
                if (userDataObservers == null) {
                    return;
                }

                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof AttendMealDataObserver) {
                        ((AttendMealDataObserver) observer).attentGetReport();
                    }
                }
                break;
            case 125:
                if (userDataObservers == null) {
                    return;
                }

                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof AttendMealDataObserver) {
                        ((AttendMealDataObserver) observer).mealGetReport();
                    }
                }
                break;
            case 123:
                if (userDataObservers == null) {
                    return;
                }
                // The payload is read only after the null check, so a missing collection never
                // reaches the cast.
                KaoQLeaveMealBean kaoQLeaveBean3 = (KaoQLeaveMealBean) obj[1];
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof AttendMealDataObserver) {
                        ((AttendMealDataObserver) observer).cancelLeaveMeal(kaoQLeaveBean3);
                    }
                }
                break;
            case 122:
                if (userDataObservers == null) {
                    return;
                }
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof AttendMealDataObserver) {
                        ((AttendMealDataObserver) observer).clickDialogMeal();
                    }
                }
                break;
            case 120:
                if (userDataObservers == null) {
                    return;
                }
                KaoQLeaveBean kaoQLeaveBean = (KaoQLeaveBean) obj[1];
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof AttendMealDataObserver) {
                        ((AttendMealDataObserver) observer).confirmSymptoms(kaoQLeaveBean);
                    }
                }
                break;

            case 127:
                if (userDataObservers == null) {
                    return;
                }
                // The cast unboxes obj[1], so the payload must be an Integer, or a
                // ClassCastException is thrown before any observer is called.
                int deleClass = (int) obj[1];
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof AttendMealDataObserver) {
                        ((AttendMealDataObserver) observer).deleteReportData(deleClass);
                    }
                }
                break;
            case 126:
                if (userDataObservers == null) {
                    return;
                }
                int slet = (int) obj[1];
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof AttendMealDataObserver) {
                        ((AttendMealDataObserver) observer).selectReportAllData(slet);
                    }
                }
                break;
            case 128:
                if (userDataObservers == null) {
                    return;
                }
                int id = (int) obj[1];
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof AttendMealDataObserver) {
                        ((AttendMealDataObserver) observer).clickBack(id);
                    }
                }
                break;
        }

    }

    /**
     * Holder is loaded on the first getInstance call, and the JVM's class initialisation creates
     * managerSubject once, without explicit locking.
     */
    private static class Holder {
        static final AttendMealManageSubject managerSubject = new AttendMealManageSubject();
    }
}
