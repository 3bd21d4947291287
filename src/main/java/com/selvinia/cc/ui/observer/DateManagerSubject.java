/*
 * Relays a chosen date string to every registered DateDataObserver through one shared instance.
 * selectDate wraps the string in code 101, and notifyObserver unpacks it; observers of other types
 * are ignored, and a null observer collection means no delivery.
 */
package com.selvinia.cc.ui.observer;

/**
 * 日期选择
 */
public class DateManagerSubject extends UserDataSubject {

    protected DateManagerSubject() {
    }

    private static class Holder {
        private static final DateManagerSubject baseManagerSubject = new DateManagerSubject();
    }

    public static DateManagerSubject getInstance() {
        return Holder.baseManagerSubject;
    }

    public synchronized void selectDate(String date) {
        notifyObserver(101, date);
    }


    @Override
    public void notifyObserver(Object... args) {
        int type = (Integer) args[0];
        switch (type) {
            //选择日期
            case 101:
                if (userDataObservers == null) {
                    return;
                }
                // The date string is passed on unchanged, null included.
                String date = (String) args[1];
                for (UserDataObserver userDataObserver : userDataObservers) {
                    if (userDataObserver instanceof DateDataObserver) {
                        ((DateDataObserver) userDataObserver).selectDate(date);
                    }
                }
                return;


        }
    }
}
