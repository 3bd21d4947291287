/*
 * Broadcasts an ad-close signal. closeAd is synchronized and walks the inherited observer list
 * when it is non-null and non-empty. It calls closeAd on each entry implementing
 * YLHAdCloseObserver. notifyObserver only unboxes its first argument. The single instance comes
 * from the nested holder class.
 */
package com.selvinia.cc.ui.observer;

public class YLHAdCloseDataManagerSubject extends UserDataSubject {

	protected YLHAdCloseDataManagerSubject() {  
    }  
  
	 public static YLHAdCloseDataManagerSubject getInstance() {
	      return Holder.baseManagerSubject;  
	 } 
	
	 public synchronized void closeAd(){
		 if(null != userDataObservers && userDataObservers.size() > 0){
			 for(UserDataObserver observer : userDataObservers){
				 if(observer instanceof YLHAdCloseObserver)
					 ((YLHAdCloseObserver)observer).closeAd();
			 }
		 }
	 }
 
	@Override
	public void notifyObserver(Object... obj) {
		((Integer)obj[0]).intValue();
	}
	
	private static class Holder {  
        static final YLHAdCloseDataManagerSubject baseManagerSubject = new YLHAdCloseDataManagerSubject();  
    }
	
}
