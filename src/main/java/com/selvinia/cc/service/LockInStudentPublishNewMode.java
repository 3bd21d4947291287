/*
 * Submits a student's clock-in entry. The task id, title, content text and uploaded medias are
 * posted through QGClient, and the handler gets the reply. PublishNewService uses it for
 * "lockin_student_submit".
 */
package com.selvinia.cc.service;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;

public class LockInStudentPublishNewMode implements IFPublishNewMode {
    @Override
    public synchronized void publish(Context context, Content2Bean data, QGHttpHandler handler) {
        QGClient client=QGClient.getInstance();
        RequestParams paramsBundle = new RequestParams();
        paramsBundle.put("uuid", data.uuid);
        paramsBundle.put("id", data.id);
        paramsBundle.put("title", data.workTitle);
        // contentDesc goes out under the key content here, where the task forms use desc.
        paramsBundle.put("content", data.contentDesc);
        paramsBundle.put("medias",data.getMediaArrs());
        client.post(context, "https://api.example/Bclockin/set_clock",
                paramsBundle, handler);
    }

    @Override
    public void modify(Context context, Content2Bean data, QGHttpHandler handler) {

    }
}
