/*
 * Wraps a single BillBean in the public detail field on top of StatusBean.
 */
package com.selvinia.cc.bean;

public class BillDetailBean extends StatusBean{
    public BillBean detail;
}
