/*
 * A CodeBean with one nested OneCardDataBean in data, holding status and is_open.
 */
package com.selvinia.cc.bean;

public class OneCardResultBean extends CodeBean {
    public OneCardDataBean data;
}
