/*
 * A CodeBean whose res field carries the nested NyyhPayResBean result.
 */
package com.selvinia.cc.bean;

public class NyyhPayResResultBean extends CodeBean {

    public NyyhPayResBean res;
}
