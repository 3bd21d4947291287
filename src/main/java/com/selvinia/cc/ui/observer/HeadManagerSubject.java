/*
 * Broadcasts a refreshed head image url to every registered HeadDataObserver through one shared
 * instance. refreshHeadImageView sends code 19 with the url. notifyObserver casts args[0] to the
 * code, returns early if the observer collection is null and forwards args[1] unchanged, so a null
 * url reaches observers as null.
 */
package com.selvinia.cc.ui.observer;

/**
 * 头像刷新通知
 */
public class HeadManagerSubject extends UserDataSubject {

    protected HeadManagerSubject() {
    }

    private static class Holder {
        private static final HeadManagerSubject baseManagerSubject = new HeadManagerSubject();
    }

    public static HeadManagerSubject getInstance() {
        return HeadManagerSubject.Holder.baseManagerSubject;
    }

    /**
     * 刷新头像
     *
     * @param url
     */
    public synchronized void refreshHeadImageView(String url) {
        notifyObserver(19, url);
    }


    @Override
    public void notifyObserver(Object... args) {
        int type = (Integer) args[0];
        switch (type) {
            //刷新头像
            case 19:
                if (userDataObservers == null) {
                    return;
                }
                String url = (String) args[1];
                for (UserDataObserver userDataObserver : userDataObservers) {
                    if (userDataObserver instanceof HeadDataObserver) {
                        ((HeadDataObserver) userDataObserver).refreshHeadImageView(url);
                    }
                }
                return;
        }
    }
}
