/*
 * Sends an announcement attachment record: copies the uuid, oid, id, module_type, media list and
 * mediatime of a ContentBean into form params and posts them through QGClient, which hands the
 * reply to the given handler.
 */
package com.selvinia.cc.ui.publish;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.bean.ContentBean;
import com.selvinia.cc.http.ConstantsUrl;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;

public class BannounceAttachFilePublishMode implements IFPublishMode {

    @Override
    public void publish(Context context, ContentBean data,QGHttpHandler haqpHandler) {
        RequestParams params = new RequestParams();
        params.put("uuid",data.getUuid());
        params.put("oid",data.getOid());
        params.put("id", data.getId());
        params.put("module_type", data.getModule_type());
        params.put("mobile","1");
        params.put("medias",data.getMediaPhotoArrs());
        params.put("mediatime",data.getMediatime());
        // Posts to the address held in ConstantsUrl, unlike the other two publish modes, which
        // name theirs inline.
        QGClient.getInstance().post(context, ConstantsUrl.BATTACHFILE_CREATE_URL, params, haqpHandler);
    }
}
