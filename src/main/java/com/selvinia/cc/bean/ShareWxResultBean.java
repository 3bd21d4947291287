/*
 * StatusBean result carrying one ShareWxBean in its wx_data field.
 */
package com.selvinia.cc.bean;

public class ShareWxResultBean extends StatusBean {
    public ShareWxBean wx_data;
}
