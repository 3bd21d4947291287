/*
 * Contract each publish mode meets: PublishNewService picks an implementation by data.type, then
 * calls publish for new content or modify for edits, and the reply arrives at the handler.
 */
package com.selvinia.cc.service;

import android.content.Context;

import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;

public interface IFPublishNewMode {
    public void publish(Context context, Content2Bean data, QGHttpHandler handler);
    public void modify(Context context, Content2Bean data,QGHttpHandler handler);
}
