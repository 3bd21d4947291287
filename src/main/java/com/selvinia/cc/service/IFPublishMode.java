/*
 * Contract for publishing or modifying a ContentBean with replies delivered to a QGHttpHandler,
 * the ContentBean counterpart of IFPublishNewMode.
 */
package com.selvinia.cc.service;

import android.content.Context;

import com.selvinia.cc.bean.ContentBean;
import com.selvinia.cc.http.QGHttpHandler;

public interface IFPublishMode {
    public void publish(Context context, ContentBean data, QGHttpHandler handler);
    public void modify(Context context, ContentBean data,QGHttpHandler handler);
}
