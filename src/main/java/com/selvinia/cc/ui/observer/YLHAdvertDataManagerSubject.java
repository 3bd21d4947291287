/*
 * Broadcasts a show-ad request carrying a position and a message. showAd is synchronized and walks
 * the inherited observer list when it is non-null and non-empty. It passes both values to each
 * entry implementing YLHAdvertObserver. notifyObserver only unboxes its first argument. The
 * instance comes from the nested holder class.
 */
package com.selvinia.cc.ui.observer;

public class YLHAdvertDataManagerSubject extends UserDataSubject{
protected YLHAdvertDataManagerSubject() {  
    }  
  
	 public static YLHAdvertDataManagerSubject getInstance() {
	      return Holder.baseManagerSubject;  
	 } 
	
	 public synchronized void showAd(int pos, String msg){
		 if(userDataObservers != null && userDataObservers.size() > 0){
			 for(UserDataObserver observer : userDataObservers){
				 if(observer instanceof YLHAdvertObserver)
					 ((YLHAdvertObserver)observer).showAd(pos, msg);
			 }
		 }
	 }
 
	@Override
	public void notifyObserver(Object... obj) {
		((Integer)obj[0]).intValue();
	}
	
	private static class Holder {  
        static final YLHAdvertDataManagerSubject baseManagerSubject = new YLHAdvertDataManagerSubject();  
    }
}
