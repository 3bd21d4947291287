/*
 * Sends class-square posts. publish creates a post and modify edits one; both send medias, title,
 * desc, mediatime_txt, oid and the cover thumbnail through QGClient to the caller's handler.
 * PublishNewService uses both methods for the "square_class" type, after observers have already
 * received the media list.
 */
package com.selvinia.cc.service;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;

public class SquareClassPublishNewMode implements IFPublishNewMode {

    @Override
    public synchronized void publish(Context context, Content2Bean data,
                        QGHttpHandler handler) {
        QGClient client = QGClient.getInstance();
        RequestParams paramsBundle = new RequestParams();
        paramsBundle.put("uuid", data.uuid);
        paramsBundle.put("medias", data.getMediaArrs());
        paramsBundle.put("uuid", data.uuid);
        paramsBundle.put("title",data.workTitle);
        paramsBundle.put("desc",data.contentDesc);
        // mediatime goes out under the key mediatime_txt, as given, with no conversion.
        paramsBundle.put("mediatime_txt",data.mediatime);
        paramsBundle.put("oid",data.getOid());
        // The cover comes from the bean's thumb field.
        paramsBundle.put("cover",data.thumb);
        paramsBundle.put("mobile","1");
        client.post(context, "https://api.example/bcommunicate/create", paramsBundle, handler);
    }

	@Override
	public void modify(Context context, Content2Bean data,
					   QGHttpHandler handler) {
        QGClient client = QGClient.getInstance();
        RequestParams paramsBundle = new RequestParams();
        paramsBundle.put("uuid", data.uuid);
        // id is the only field modify adds; it names the post to change. The rest of the form is
        // rebuilt exactly as in publish.
        paramsBundle.put("id", data.id);
        paramsBundle.put("medias", data.getMediaArrs());
        paramsBundle.put("uuid", data.uuid);
        paramsBundle.put("title",data.workTitle);
        paramsBundle.put("desc",data.contentDesc);
        paramsBundle.put("mediatime_txt",data.mediatime);
        paramsBundle.put("oid",data.getOid());
        paramsBundle.put("cover",data.thumb);
        paramsBundle.put("mobile","1");
        client.post(context, "https://api.example/bcommunicate/modify_info", paramsBundle, handler);
	}
}
