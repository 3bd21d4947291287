/*
 * Singleton subject that broadcasts two payload-less signals, close under code 102 and paySuccess
 * under code 104, each reaching every registered CloseDataObserver.
 */
package com.selvinia.cc.ui.observer;

public class CloseManagerSubject extends UserDataSubject {
    /**
     * Holder idiom: class loading creates the shared instance on the first getInstance call.
     */
    private static class Holder {
        static final CloseManagerSubject closeManagerSubject = new CloseManagerSubject();
    }
    /**
     * Protected, yet getInstance only ever hands out the holder's instance.
     */
    protected CloseManagerSubject() {
    }
    public static CloseManagerSubject getInstance() {
        return Holder.closeManagerSubject;
    }
	
    public synchronized <userDataObservers extends UserDataObserver> void close() {
            notifyObserver(102);
    }
    
    public synchronized <userDataObservers extends UserDataObserver> void paySuccess() {
            notifyObserver(104);
    }
    
    @Override
    public void notifyObserver(Object... objects) {
        // The first argument must be an Integer; any code other than 102 or 104 hits the default
        // branch and nothing is sent.
        int type = (int)objects[0];
        switch (type){
            case 102:
                if(userDataObservers != null){
                    for (UserDataObserver observer : userDataObservers){
                        if(observer instanceof CloseDataObserver){
                        	// This local reuses the name notifyObserver only inside the loop body;
                        	// it is the cast observer, not this method.
                        	CloseDataObserver notifyObserver = (CloseDataObserver)observer;
                        	notifyObserver.close();
                        }
                    }
                }
                break;
            case 104:
                if(userDataObservers != null){
                    for (UserDataObserver observer : userDataObservers){
                        if(observer instanceof CloseDataObserver){
                        	CloseDataObserver notifyObserver = (CloseDataObserver)observer;
                        	notifyObserver.paySuccess();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
