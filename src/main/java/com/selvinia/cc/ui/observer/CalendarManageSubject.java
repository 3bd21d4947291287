/*
 * Singleton subject that relays a time selection to every registered observer implementing
 * CalendarDataObserver. selectTime packs its arguments behind event code 121, and notifyObserver
 * unpacks them by position. The order type, objectId, isGiveUp must therefore match on both sides,
 * or the casts fail.
 */
package com.selvinia.cc.ui.observer;

public class CalendarManageSubject extends UserDataSubject{

    /**
     * Holder idiom: class loading builds the single instance once, on the first getInstance call.
     */
    private static class Holder {
        static final CalendarManageSubject managerSubject = new CalendarManageSubject();
    }

    private CalendarManageSubject() {

    }

    public static CalendarManageSubject getInstance() {
        return Holder.managerSubject;
    }

    public synchronized <userDataObservers extends UserDataObserver> void selectTime(int type, String objectId,  int isGiveUp) {
        notifyObserver(121, type, objectId,  isGiveUp);
    }
    @Override
    public void notifyObserver(Object... objects) {
        switch ((int)objects[0]){
            case 121:
                // Observers that do not implement CalendarDataObserver are skipped without error.
                if(userDataObservers != null){
                    int type = (int)objects[1];
                    String objectId = (String)objects[2];
                    int isGiveUp = (int)objects[3];
                    for (UserDataObserver observer : userDataObservers){
                        if(observer instanceof CalendarDataObserver){
                            CalendarDataObserver dataObserver = (CalendarDataObserver)observer;
                            dataObserver.selectTime(type,objectId,isGiveUp);
                        }
                    }
                }
                break;
        }
    }
}
