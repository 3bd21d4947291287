/*
 * StatusBean result carrying one TopInfoBean in its item field.
 */
package com.selvinia.cc.bean;

public class TopInfoItemBean extends StatusBean {
    public TopInfoBean item;
}
