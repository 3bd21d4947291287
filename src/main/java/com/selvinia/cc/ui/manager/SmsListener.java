/*
 * Receives SMS records either as a whole list or one at a time.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.sql.SmsBean;

import java.util.List;

public interface SmsListener extends Listener{
    public void onSmsList(List<SmsBean> beans);
    public void onSms(SmsBean bean);
}
