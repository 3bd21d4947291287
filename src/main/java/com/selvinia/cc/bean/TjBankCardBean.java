/*
 * CodeBean result adding a single cus_id string.
 */
package com.selvinia.cc.bean;

public class TjBankCardBean extends CodeBean {
    public String cus_id;
}
