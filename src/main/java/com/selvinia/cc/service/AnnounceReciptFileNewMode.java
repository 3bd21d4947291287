/*
 * Posts the attachment of an online announcement receipt. The uploaded medias, the item id and the
 * oid go to ANNOUNCE_BATTACHFILE_CREATE__URL through QGClient, and the caller's handler gets the
 * reply. PublishNewService routes the "bannounce_recipt_file" type here once uploads end.
 */
package com.selvinia.cc.service;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.http.ConstantsUrl;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;

/**
 * 通知在线回执上传附件
 */
public class AnnounceReciptFileNewMode  implements IFPublishNewMode {

    @Override
    public void publish(Context context, Content2Bean data, QGHttpHandler handler) {
        QGClient client = QGClient.getInstance();
        RequestParams paramsBundle = new RequestParams();
        paramsBundle.put("uuid", data.uuid);
        paramsBundle.put("module_type", data.module_type);
        paramsBundle.put("mobile","1");
        paramsBundle.put("medias", data.getMediaArrs());
        // id comes from getId and oid from getOid, while uuid is read directly from the field.
        paramsBundle.put("id", data.getId());
        paramsBundle.put("oid", data.getOid());
        client.post(context, ConstantsUrl.ANNOUNCE_BATTACHFILE_CREATE__URL, paramsBundle, handler);
    }

    @Override
    public void modify(Context context, Content2Bean data, QGHttpHandler handler) {

    }
}
