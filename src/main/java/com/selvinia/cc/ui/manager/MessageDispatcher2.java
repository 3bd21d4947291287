/*
 * Broadcasts a text message to every registered MessageObserver. broadcastMessage, synchronized on
 * the single instance, sends code 19 with the string, and dispatchEvent passes the string to
 * onMessageReceived.
 */
package com.selvinia.cc.ui.manager;

public class MessageDispatcher2 extends Dispatcher {
    protected MessageDispatcher2(){
        
    }
    
    private static class SingletonHolder {
        static final MessageDispatcher2 INSTANCE = new MessageDispatcher2();
    }   
    
    public static MessageDispatcher2 getInstance() {
        return SingletonHolder.INSTANCE;
    }   

    public synchronized void broadcastMessage(String msg) {
        dispatchEvent(19, msg);
    }

    @Override
    public void dispatchEvent(Object... args) {
        // Only code 19 is handled, and the message is passed on unchanged, including null.
        switch ((Integer) args[0]) {
            case 19:
                if (listeners != null) {
                    String msg = (String) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof MessageObserver) {
                            ((MessageObserver) ls).onMessageReceived(msg);
                        }
                    }
                }
                break;

        }
    }
}
