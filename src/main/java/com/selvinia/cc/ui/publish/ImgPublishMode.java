/*
 * Sends a photo post: copies the uuid, oid, album_id, desc, media list and mediatime of a
 * ContentBean into form params and posts them to the fixed Bphoto2/create address.
 */
package com.selvinia.cc.ui.publish;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.bean.ContentBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;

public class ImgPublishMode implements IFPublishMode {

    @Override
    public void publish(Context context, ContentBean data, QGHttpHandler haqpHandler) {
        QGClient.getInstance();
        RequestParams params = new RequestParams();
        params.put("uuid",data.getUuid());
        params.put("oid",data.getOid());
        params.put("album_id", data.getAlbum_id());
        params.put("desc", data.getDesc());
        params.put("mobile","1");
        params.put("medias",data.getMediaPhotoArrs());
        params.put("mediatime",data.getMediatime());
        // The reply goes to the handler passed in, which PublishService sets up to parse a
        // PhotoResultBean for images.
        QGClient.getInstance().post(context, "https://api.publish-host.example/Bphoto2/create", params, haqpHandler);
    }
}
