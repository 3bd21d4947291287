/*
 * Wraps one payment query response in res, beside the inherited code and msg.
 */
package com.selvinia.cc.bean;

public class BjnsPayResResultBean extends CodeBean {
    public BjnsPayResBean res;
}
