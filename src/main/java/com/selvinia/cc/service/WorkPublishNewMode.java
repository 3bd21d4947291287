/*
 * Posts the form for creating or editing a work collection item through the shared QGClient, and
 * each result goes to the caller's handler. Both methods send the same content fields: uuid,
 * medias, title, desc, mediatime_txt, oid, cover and dir_id. modify also sends the item's id and
 * targets a different endpoint.
 */
package com.selvinia.cc.service;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;

public class WorkPublishNewMode implements IFPublishNewMode {

    /**
     * Synchronized on this instance, so two publish calls on the same object build their requests
     * one at a time.
     */
    @Override
    public synchronized void publish(Context context, Content2Bean content, QGHttpHandler handler) {
        QGClient qgClient = QGClient.getInstance();
        RequestParams params = new RequestParams();

        params.put("uuid", content.uuid);
        params.put("medias", content.getMediaArrs());

        params.put("uuid", content.uuid);

        params.put("title", content.workTitle);

        params.put("desc", content.contentDesc);

        // Unlike the video mode, the media time is taken from the content as it is rather than
        // from the clock.
        params.put("mediatime_txt", content.mediatime);
        params.put("oid", content.getOid());

        params.put("cover", content.thumb);

        params.put("dir_id", content.workfolder_id);

        qgClient.post(context, "https://api.example/Bcollection/create", params, handler);
    }

    @Override
    public void modify(Context context, Content2Bean content, QGHttpHandler handler) {
        QGClient qgClient = QGClient.getInstance();
        RequestParams params = new RequestParams();
        
		params.put("uuid", content.uuid);
		// id tells the server which existing item to update; the other fields mirror publish.
		params.put("id", content.id);
		params.put("medias", content.getMediaArrs());
		params.put("uuid", content.uuid);
		params.put("title", content.workTitle);
		params.put("desc", content.contentDesc);
		params.put("mediatime_txt", content.mediatime);
		params.put("oid", content.getOid());
		params.put("cover", content.thumb);
		params.put("dir_id", content.workfolder_id);
        qgClient.post(context, "https://api.example/Bcollection/modify_info", params, handler);
    }
}
