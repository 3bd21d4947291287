package com.selvinia.cc.http;

import android.content.Context;

/**
 * 短信分组界面的建群和改群请求，与 HttpApi 的同名接口相同
 */
public class HttpRequest {

	private static HttpRequest instance;

	public static synchronized HttpRequest getInstance() {
		if (instance == null) {
			instance = new HttpRequest();
		}
		return instance;
	}

	public void createGroup(Context context, String uuid, int num, String ccid, String type, String name, QGHttpHandler<?> handler) {
		HttpApi.getInstance().createSmsGroup(context, uuid, num, ccid, type, name, handler);
	}

	public void operateGroup(Context context, String uuid, String gid, int type, String content, QGHttpHandler<?> handler) {
		HttpApi.getInstance().operateGroup(context, uuid, gid, type, content, handler);
	}
}
