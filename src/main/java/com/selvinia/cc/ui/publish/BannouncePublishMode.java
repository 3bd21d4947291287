/*
 * Sends an announcement: copies the uuid, the sms and webchat flags and the fields of the
 * ContentBean's announcement bean into form params, then posts them to the fixed Bannounce3/create
 * address.
 */
package com.selvinia.cc.ui.publish;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.bean.ContentBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;

public class BannouncePublishMode implements IFPublishMode{

    @Override
    public void publish(Context context, ContentBean data,QGHttpHandler haqpHandler) {
        RequestParams params = new RequestParams();
        // Without an announcement bean the params stay empty, and the post below is still sent.
        if(data.getBannounceBean()!=null){
            params.put("uuid",data.getUuid());
            params.put("oids",data.getBannounceBean().getOidss());
            params.put("title",data.getBannounceBean().getTitle());
            params.put("content",data.getBannounceBean().getContent());
            // Numeric fields such as announce_type, receipt_type and top_type are sent as strings
            // via String.valueOf.
            params.put("announce_type", String.valueOf(data.getBannounceBean().getAnnounce_type()));
            params.put("medias",data.getMediaPhotoArrs());
            params.put("sendsms", data.getSendsms());
            params.put("sendWebchat", data.getSendWebchat());
            params.put("receipt_type", String.valueOf(data.getBannounceBean().getReceipt_type()));
            // Poll data is added only for receipt_type 2; other receipt types send receipt_type
            // alone.
            if (data.getBannounceBean().getReceipt_type() == 2) {
                params.put("poll", data.getBannounceBean().getPolls());
            }

            params.put("mobile","1");
            params.put("top_type", String.valueOf(data.getBannounceBean().top_type));
        }
        QGClient.getInstance().post(context, "https://api.publish-host.example/Bannounce3/create", params, haqpHandler);
    }
}
