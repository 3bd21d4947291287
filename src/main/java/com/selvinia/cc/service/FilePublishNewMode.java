/*
 * Posts uploaded files into a folder. The uuid, the oid, the folder id from filefolder_id, the
 * media array and an upload time go through QGClient to BFILE_CREATE_URL, and the caller's handler
 * gets the reply. PublishNewService routes the "file" type here.
 */
package com.selvinia.cc.service;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.http.ConstantsUrl;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;

public class FilePublishNewMode implements IFPublishNewMode {

    @Override
    public synchronized void publish(Context context, Content2Bean data, QGHttpHandler handler) {
        QGClient client = QGClient.getInstance();
        RequestParams paramsBundle = new RequestParams();
        paramsBundle.put("uuid", data.uuid);
        // The same getOid value is sent under both oids and oid.
        paramsBundle.put("oids", data.getOid());
        paramsBundle.put("oid", data.getOid());
        paramsBundle.put("dir_id", data.filefolder_id);
        paramsBundle.put("desc", "");
        paramsBundle.put("mobile", "1");
        paramsBundle.put("medias", data.getMediaArrs());
        // mediatime is the current time in whole seconds, truncated by integer division: for
        // example, 5,999 ms becomes "5".
        paramsBundle.put("mediatime", String.valueOf(System.currentTimeMillis()/1000));
        client.post(context, ConstantsUrl.BFILE_CREATE_URL, paramsBundle, handler);
    }

    @Override
    public void modify(Context context, Content2Bean data, QGHttpHandler handler) {

    }
}
