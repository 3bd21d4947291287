/*
 * Sends 300 chat messages one after another through the HTTP request singleton, sleeping half a
 * second before each and appending the loop index so every text differs. Only a non-null reply
 * with status 1 is logged; timeouts and failures are ignored.
 */
package com.selvinia.cc.test;

import android.test.AndroidTestCase;

import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.util.DebugUtils;

public class SendMsgTest extends AndroidTestCase {
	
	public void sendMsg(){
		for (int i = 0; i < 300; i++) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			QGHttpRequest.getInstance().sendMessage(getContext(), "YOUR_USER_UUID", "02", "4962", "1", "300是缘是劫"+i, new QGHttpHandler<MessageInfo>(getContext()) {

				@Override
				public void onGetDataSuccess(MessageInfo messageInfo) {
					if(messageInfo != null){
						switch (messageInfo.getStatus()) {
						case 1:
							DebugUtils.error("成功了");
							break;
						default:
							break;
						}
					}
				}

				@Override
				public void onNetWorkTimeOut() {
					
				}

				@Override
				public void onNetWorkFailure() {
					
				}
			});
		}
	}
}
