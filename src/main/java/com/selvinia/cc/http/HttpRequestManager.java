package com.selvinia.cc.http;

import android.content.Context;

/**
 * 班级视频目录的请求：目录里的视频列表和删除目录，经 QGHttpRequest 发出
 */
public class HttpRequestManager {

	private static HttpRequestManager instance;

	public static synchronized HttpRequestManager getInstance() {
		if (instance == null) {
			instance = new HttpRequestManager();
		}
		return instance;
	}

	public void getVideoFileList(Context context, String uuid, int pageIndex, int pageSize, String oid, String videodirId, QGHttpHandler<?> handler) {
		QGHttpRequest.getInstance().bvideo2GetList(context, uuid, pageIndex, pageSize, oid, videodirId, handler);
	}

	public void deleteVideoDir(Context context, String uuid, String videodirId, String oid, QGHttpHandler<?> handler) {
		QGHttpRequest.getInstance().bvideodirRemove(context, uuid, videodirId, oid, handler);
	}
}
