/*
 * Listens for system broadcasts. When a connectivity change arrives while a network is available,
 * it starts XwgService and tells NetworkManageSubject observers that the network is up. A
 * boot-completed broadcast is only logged.
 */
package com.selvinia.cc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.string.StringUtil;

public class NetworkReceiver extends BroadcastReceiver {
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		DebugUtils.error("====action:==="+action);
		if (!StringUtil.isEmpty(action)) {
			if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {  
                //开机启动 push
				DebugUtils.error("====开机启动 push actionStartService===");
            }  
			//网络
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// Only a regained network is reported. Losing connectivity calls nothing here, so
				// netWorkChanged is never passed false by this receiver.
				if(NetworkUtils.hasNetWork(context)){
						XwgService.actionStart(context);
						NetworkManageSubject.getInstance().netWorkChanged(true);
				}
			}
		}
		
		
	}

	
	
}
