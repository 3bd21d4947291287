/*
 * Holds msg, orderType, payOrderNo, llaCliCode and url, all as strings.
 */
package com.selvinia.cc.bean;

public class TJPayBean {
    public String msg;
    public String orderType;
    public String payOrderNo;
    public String llaCliCode;
    public String url;
}
