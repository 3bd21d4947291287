/*
 * Singleton that fans unread and total count changes out to every registered CountListener. Each
 * public method pairs an event code with the count and hands both to dispatch. dispatch switches
 * on that code and calls the matching callback on each listener of that type, skipping listeners
 * of other types. The instance lives in a holder class, so it is built on the first call to
 * getInstance.
 */
package com.selvinia.cc.ui.manager;

import android.content.Context;

public class CountDispatcher extends Dispatcher{
    
    private CountDispatcher(){}
	
	public static CountDispatcher getInstance(){
		return CountDispatcherHolder.INSTANCE;
	}
	
	public synchronized <userDataObservers>void setUnreadCount(int count ,Context context){
		dispatch(5 , count);
	}
	
	public synchronized <userDataObservers>void addUnreadCount(int count ,Context context){
		dispatch(7 , count);
	}
	
	/**
	 * Codes 56 and 57 both carry the raw count unchanged; the dispatcher does no arithmetic, so
	 * whether a count replaces or adds is left to the listener callbacks.
	 */
	public synchronized <userDataObservers>void setTotalCount(int count ){
		dispatch(56 , count);
	}
	
	public synchronized <userDataObservers>void addTotalCount(int count ){
		dispatch(57 , count);
	}
	
	@Override
	public void dispatch(Object... args) {
		// For all four codes, args[0] is the event code and args[1] the boxed count; an unknown
		// code falls to default and does nothing.
		int what =  (Integer) args[0];
        switch (what) { 
        case 5:
            // When the listeners collection is null, no callback runs for this code.
            if(listeners!=null){
                int count = (int) args[1];
                for(Listener l :listeners){
                    if(l instanceof CountListener){
                        ((CountListener) l).onUnreadCountSet(count);
                    }
                }
            }
            break;
        case 7:
            if(listeners!=null){
                int count = (int) args[1];
                for(Listener l :listeners){
                    if(l instanceof CountListener){
                        ((CountListener) l).onUnreadCountAdded(count);
                    }
                }
            }
            break;
        case 56:
            if(listeners!=null){
                int count = (int) args[1];
                for(Listener l :listeners){
                    if(l instanceof CountListener){
                        ((CountListener) l).onTotalCountSet(count);
                    }
                }
            }
            break;
        case 57:
            if(listeners!=null){
                int count = (int) args[1];
                for(Listener l :listeners){
                    if(l instanceof CountListener){
                        ((CountListener) l).onTotalCountAdded(count);
                    }
                }
            }
            break;
        default:
            break;
        
        }
        
	}
	
    // Lazily created singleton holder
    private static class CountDispatcherHolder {
        static final CountDispatcher INSTANCE = new CountDispatcher();
    }
}
