package com.selvinia.cc.ui.listener;

import com.selvinia.cc.bean.sql.SmsBean;

import java.util.List;

/**
 * Receives newly arrived SMS.
 */
public interface SmsAddListener {
    void addSMS(List<SmsBean> list);
}
