/*
 * Handles each push payload delivered by the push library. The JSON in the "body" extra is parsed
 * into a UMessage and logged, and its extra map is copied into a UmengPushExtraBean. Only when
 * that map is non-empty does it refresh the launcher badge from the total unread count. In that
 * case it also hands the bean and message text to XwgUtils.manageUmengPushMessage, unless
 * Utils.isTopActivityNew reports true. Any failure, including a missing or malformed body, is
 * caught and only logged.
 */
package com.selvinia.cc.service;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;
import com.selvinia.cc.bean.UmengPushExtraBean;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.message.MessageUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class UmengNotificationService extends UmengMessageService {
	
	private static final String TAG = UmengNotificationService.class.getName();

	/**
	 * 接收 「通知消息」、「自定义消息」时，回调此方法
	 */
	@Override
	public void onMessage(Context context, Intent intent) {
		try {
			String message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));
			DebugUtils.error(TAG, "message="+message);
			DebugUtils.error(TAG, "custom="+msg.custom);
			DebugUtils.error(TAG, "title="+msg.title);
			DebugUtils.error(TAG, "text="+msg.text);
			if(msg.extra!=null&&msg.extra.size()>0) {
				
				// Keys are matched by substring in a fixed order, so the first matching branch
				// wins. A key such as "xsid" fills sid, and a key containing both "sid" and "oid"
				// never reaches the oid branch. Keys matching no branch are dropped.
				Iterator<Map.Entry<String, String>> iter = msg.extra.entrySet().iterator();
				UmengPushExtraBean umengPushExtraBean = new UmengPushExtraBean();
				while (iter.hasNext()) {
				    Map.Entry<String, String> entry = iter.next();
				    if(entry.getKey().contains("sid")) {
				    	umengPushExtraBean.sid = entry.getValue();
				    } else if(entry.getKey().contains("orgname")) {
				    	umengPushExtraBean.orgname = entry.getValue();
				    } else if(entry.getKey().contains("ccid")) {
				    	umengPushExtraBean.ccid = entry.getValue();
				    } else if(entry.getKey().contains("oid")) {
				    	umengPushExtraBean.oid = entry.getValue();
				    } else if(entry.getKey().contains("type")) {
				    	umengPushExtraBean.type = entry.getValue();
				    } else if(entry.getKey().contains("realname")) {
				    	umengPushExtraBean.realname = entry.getValue();
				    }
				}
				
				// The badge is set before the top-activity check, so it is updated even when the
				// message is not forwarded.
				XwgUtils.setBadgeCount(context, MessageUtil.getTotalUnReadCount(getApplicationContext()));
				if(!Utils.isTopActivityNew(getApplicationContext())){
					XwgUtils.manageUmengPushMessage(context, umengPushExtraBean, msg.text);
				}
				
			}
		} catch(Exception e) {
			DebugUtils.error(TAG, e.getMessage());
		}
	}

}
