/*
 * Builds the form for publishing video content and posts it through the shared QGClient, with the
 * caller's handler receiving the response; only publish does any work here.
 */
package com.selvinia.cc.service;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;

public class VideoPublishNewMode implements IFPublishNewMode{
	@Override
	public synchronized void publish(Context context, Content2Bean content,
			QGHttpHandler handler) {
		QGClient qgClient = QGClient.getInstance();
		RequestParams params = new RequestParams();
		params.put("uuid", content.uuid);
		params.put("oid", content.getOid());
		
		// ids carries the content's video folder id, while title and desc are always sent empty.
		params.put("ids", content.videodir_id);
		params.put("title", "");
		params.put("desc", "");
		// 移动端
		params.put("mobile", "1");
		
		params.put("medias", content.getMediaArrs());
		// Media time is the current Unix time in whole seconds, e.g. 1700000000123 ms becomes
		// 1700000000.
		params.put("mediatime", String.valueOf(System.currentTimeMillis()/1000));
		qgClient.post(context, "https://api.example/Bvideo3/create", params, handler);
	}

	@Override
	public void modify(Context context, Content2Bean content,
			QGHttpHandler handler) {

	}

}
