/*
 * CodeBean result carrying one TjPayResBean in its res field.
 */
package com.selvinia.cc.bean;

public class TjPayResResultBean extends CodeBean {
    public TjPayResBean res;
}
