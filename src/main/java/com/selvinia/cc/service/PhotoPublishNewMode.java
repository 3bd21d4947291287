/*
 * Posts uploaded images into an album. The oid, album_id, media array and an upload time in
 * seconds go through QGClient, and the caller's handler gets the reply. PublishNewService routes
 * the "image" type here after uploads end.
 */
package com.selvinia.cc.service;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;

public class PhotoPublishNewMode implements IFPublishNewMode {

    @Override
    public synchronized void publish(Context context, Content2Bean data, QGHttpHandler handler) {
        QGClient client = QGClient.getInstance();
        RequestParams paramsBundle = new RequestParams();
        paramsBundle.put("uuid", data.uuid);
        paramsBundle.put("oid", data.getOid());
        paramsBundle.put("album_id", data.getAlbum_id());
        // desc is sent as an empty string on every call.
        paramsBundle.put("desc", "");
        paramsBundle.put("mobile", "1");
        paramsBundle.put("medias", data.getMediaArrs());
        paramsBundle.put("mediatime", String.valueOf(System.currentTimeMillis()/1000));
        client.post(context, "https://api.example/Bphoto2/create", paramsBundle, handler);
    }

    @Override
    public void modify(Context context, Content2Bean data, QGHttpHandler handler) {

    }

}
