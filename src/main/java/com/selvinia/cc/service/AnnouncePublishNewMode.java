/*
 * Builds the announcement-creation form from a Content2Bean and posts it through the shared
 * QGClient, leaving the server reply to the caller's handler. PublishNewService creates a new
 * instance for each call, so the synchronized publish only serializes calls made on one object.
 */
package com.selvinia.cc.service;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;

public class AnnouncePublishNewMode implements IFPublishNewMode{

    @Override
    public synchronized void publish(Context context, Content2Bean data,
                        QGHttpHandler handler) {
        QGClient client = QGClient.getInstance();
        RequestParams paramsBundle = new RequestParams();
        paramsBundle.put("uuid", data.uuid);
        paramsBundle.put("title",data.workTitle);
        paramsBundle.put("uuid", data.getUuid());
        paramsBundle.put("oids", data.getOids());
        paramsBundle.put("title", data.getTitle());
        paramsBundle.put("content", data.getContent());
        // Numeric fields are converted with String.valueOf before being added, so the form carries
        // text values such as "2" rather than numbers.
        paramsBundle.put("announce_type", String.valueOf(data.getAnnounce_type()));
        paramsBundle.put("medias", data.getMediaArrs());
        paramsBundle.put("sendsms", String.valueOf(data.getSendsms()));
        paramsBundle.put("sendWebchat", String.valueOf(data.getSendWebchat()));
        paramsBundle.put("receipt_type", String.valueOf(data.getReceipt_type()));
        //如果要求回执
        if (data.getReceipt_type() == 2) {
            paramsBundle.put("poll", data.getPolls());
            paramsBundle.put("receipt_title", data.receipt_title);
            paramsBundle.put("poll_type", String.valueOf(data.poll_type));
        }
        paramsBundle.put("mobile", "1");
        paramsBundle.put("top_type", String.valueOf(data.getTop_type()));
        // crontab is passed exactly as the bean holds it, with no conversion.
        paramsBundle.put("crontab", data.crontab);
       
        client.post(context, "https://api.example/Bannounce3/create", paramsBundle, handler);
    }

	@Override
	public void modify(Context context, Content2Bean data,
					   QGHttpHandler handler) {
		
	}
}
