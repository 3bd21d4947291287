/*
 * Serializable refund record. amount is an int while before_amount is a String, and it also holds
 * long refunds_at and refunded_at, a status and a nested RefundBankResBean.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class RefundBean implements Serializable {

    public int amount;
    public String before_amount;
    public String created_uid;
    public String note;
    public String refunds_id;
    public long refunds_at;
    public long refunded_at;
    public RefundBankResBean bank_re;
    public int status;
}
