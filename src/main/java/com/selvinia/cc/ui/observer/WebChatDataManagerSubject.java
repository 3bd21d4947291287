/*
 * Accepts a non-empty id through getOpenIdSuccess and passes it to notifyObserver under code 119.
 * There the switch reaches break for that code, as for every other code. The one instance comes
 * from a lazy holder class.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.util.string.StringUtil;

public class WebChatDataManagerSubject extends UserDataSubject{
	
	protected WebChatDataManagerSubject() {  
    }  
	
  
  
    public static WebChatDataManagerSubject getInstance() {  
        return Holder.baseManagerSubject;  
    } 
	
	public synchronized void getOpenIdSuccess(String uuid){
		if(!StringUtil.isEmpty(uuid)) {
   		 notifyObserver(119,uuid);
   	 }
	}

	@Override
	public void notifyObserver(Object... obj) {
		switch ((Integer)obj[0]) {
			case 119:
			
				break;
			default:
				break;
		}
	}		
	
	private static class Holder {  
        static final WebChatDataManagerSubject baseManagerSubject = new WebChatDataManagerSubject();  
    }

}
