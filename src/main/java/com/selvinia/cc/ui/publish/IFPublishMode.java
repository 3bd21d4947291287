/*
 * Strategy for posting one ContentBean to the server, with the reply going to the given handler.
 */
package com.selvinia.cc.ui.publish;

import android.content.Context;

import com.selvinia.cc.bean.ContentBean;
import com.selvinia.cc.http.QGHttpHandler;

public interface IFPublishMode {

    public void publish(Context context, ContentBean data, QGHttpHandler haqpHandler);
}
