/*
 * Delivers live chat messages to every registered LiveDataObserver through one shared instance,
 * which a holder class creates on first use. onMessage sends code 108 with the message.
 * notifyObserver returns early when the observer collection is null, casts args[1] without a null
 * check and skips observers of other types.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.LiveChatRec;

/**
 * 直播消息通知
 */
public class LiveManagerSubject extends UserDataSubject {

    protected LiveManagerSubject() {
    }

    private static class Holder {
        private static final LiveManagerSubject baseManagerSubject = new LiveManagerSubject();
    }

    public static LiveManagerSubject getInstance() {
        return LiveManagerSubject.Holder.baseManagerSubject;
    }

    public synchronized void onMessage(LiveChatRec liveChatRec){
        notifyObserver(108,liveChatRec);
    }

    @Override
    public void notifyObserver(Object... args) {
        int type = (Integer) args[0];
        switch (type) {
            //直播消息
            case 108:
                if (userDataObservers == null) {
                    return;
                }
                LiveChatRec liveChatRec = (LiveChatRec) args[1];
                for (UserDataObserver userDataObserver : userDataObservers) {
                    if (userDataObserver instanceof LiveDataObserver) {
                        ((LiveDataObserver) userDataObserver).onMessage(liveChatRec);
                    }
                }
                return;
        }
    }
}
