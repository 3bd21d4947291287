/*
 * Sends clock-in task data to the server. publish creates a task and modify updates one; both
 * build nearly the same form from Content2Bean and post it through QGClient to the caller's
 * handler. PublishNewService calls publish for the "lockin" type and modify for "lockin_modify".
 */
package com.selvinia.cc.service;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;

public class LockInPublishNewMode implements IFPublishNewMode{

    @Override
    public synchronized void publish(Context context, Content2Bean data, QGHttpHandler handler) {
        QGClient client=QGClient.getInstance();
        RequestParams paramsBundle = new RequestParams();
        paramsBundle.put("uuid", data.uuid);
        // oids carries the single getOid value, not a list.
        paramsBundle.put("oids", data.getOid());
        paramsBundle.put("title", data.workTitle);
        paramsBundle.put("desc", data.contentDesc);
        // day_type is sent as text through String.valueOf. start_day, end_day and days go as the
        // bean holds them.
        paramsBundle.put("day_type", String.valueOf(data.day_type));
        paramsBundle.put("start_day", data.start_day);
        paramsBundle.put("end_day", data.end_day);
        paramsBundle.put("medias", data.getMediaArrs());
        paramsBundle.put("days", data.days);
        client.post(context, "https://api.example/Bclockin/create",
                paramsBundle, handler);
    }

    @Override
    public void modify(Context context, Content2Bean data, QGHttpHandler handler) {
        QGClient client=QGClient.getInstance();
        RequestParams paramsBundle = new RequestParams();
        paramsBundle.put("uuid", data.uuid);
        // modify differs from publish only by this id, which names the existing task, and by its
        // endpoint. Every other field is sent again in full, so the edit screen must fill them
        // all.
        paramsBundle.put("id", data.id);
        paramsBundle.put("oids", data.getOid());
        paramsBundle.put("title", data.workTitle);
        paramsBundle.put("desc", data.contentDesc);
        paramsBundle.put("day_type", String.valueOf(data.day_type));
        paramsBundle.put("start_day", data.start_day);
        paramsBundle.put("end_day", data.end_day);
        paramsBundle.put("medias", data.getMediaArrs());
        paramsBundle.put("days", data.days);
        client.post(context, "https://api.example/Bclockin/modify_info",
                paramsBundle, handler);
    }
}
