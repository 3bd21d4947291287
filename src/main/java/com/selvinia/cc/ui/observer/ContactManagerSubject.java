/*
 * Broadcasts contact-related changes to registered observers through one process-wide instance.
 * Each public notify method is synchronized on that instance and hands an integer type code, plus
 * any payload, to notifyObserver, which switches on the code and calls the matching method on
 * every registered observer that implements ContactDataObserver, skipping other observer types.
 * Observers come from the inherited userDataObservers collection; when it is null, nothing is
 * delivered.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.Mygroup;

/**
 * 当用户数据改变时用来通知用户
 */
public class ContactManagerSubject extends UserDataSubject {

    private ContactManagerSubject() {
    }

    /**
     * The holder class is initialized only on the first getInstance call, so the single instance
     * is created then, and the private constructor keeps it the only one.
     */
    private static class Holder {
        private static final ContactManagerSubject managerSubject = new ContactManagerSubject();
    }

    public static ContactManagerSubject getInstance() {
        return Holder.managerSubject;
    }

    /**
     * 联系人个人
     */
    public synchronized void notifyPublicData() {
        notifyObserver(14);
    }

    /**
     * 联系人群组
     */
    public synchronized void notifyGroupData() {
        notifyObserver(17);
    }
    /**
     * 联系人群组
     */
    public synchronized void notifyGroupView() {
        notifyObserver(118);
    }

    /**
     * 联系人下的联系人
     * @param mygroup
     */
    public synchronized void notifyContactData(Mygroup mygroup,String img,final int lesson) {
        // Code 18 carries the group, the image string and the lesson number as args 1 to 3, in
        // that order, and case 18 unpacks them by position.
        notifyObserver(18, mygroup,img,lesson);
    }

    /**
     * 取消联系人
     */
    public synchronized void notifyCancelContact() {
        notifyObserver(28);
    }

    @Override
    public void notifyObserver(Object... args) {
        // args[0] must be an Integer type code; an empty array or another type throws. Codes with
        // no case below fall out of the switch without notifying anyone.
        int type = (Integer) args[0];
        Mygroup mygroup;
        String img;
        int lesson;

        switch (type) {
            //个人
            case 14:
                if (userDataObservers==null) {
                    return;
                }
                for (UserDataObserver userDataObserver : userDataObservers) {
                    if (userDataObserver instanceof ContactDataObserver) {
                        ((ContactDataObserver) userDataObserver).notifyPublicData();
                    }
                }
                return;
            //群组视图
            case 118:
                if (userDataObservers==null) {
                    return;
                }
                for (UserDataObserver userDataObserver : userDataObservers) {
                    if (userDataObserver instanceof ContactDataObserver) {
                        ((ContactDataObserver) userDataObserver).notifyGroupView();
                    }
                }
                return;
            //群组
            case 17:
                if (userDataObservers==null) {
                    return;
                }
                for (UserDataObserver userDataObserver : userDataObservers) {
                    if (userDataObserver instanceof ContactDataObserver) {
                        ((ContactDataObserver) userDataObserver).notifyGroupData();
                    }
                }
                return;

            //联系人下的联系人
            case 18:
                if (userDataObservers==null) {
                    return;
                }
                // Payloads are normalized before dispatch: a null group stays null, a null image
                // becomes an empty string and a null lesson becomes 0, so observers never receive
                // a null img.
                mygroup = args[1] != null ? (Mygroup) args[1] : null;
                img = args[2] != null ? (String) args[2] : "";
                lesson = args[3] != null ? (int) args[3] : 0;
                for (UserDataObserver userDataObserver : userDataObservers) {
                    if (userDataObserver instanceof ContactDataObserver) {
                        ((ContactDataObserver) userDataObserver).notifyContactData(mygroup, img, lesson);
                    }
                }
                return;
        }
    }
}
