/*
 * CodeBean result carrying one TJPayBean in its tjns field.
 */
package com.selvinia.cc.bean;

public class TJPayResultBean extends CodeBean {
    public TJPayBean tjns;
}
