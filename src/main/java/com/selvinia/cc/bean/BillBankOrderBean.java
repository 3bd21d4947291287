package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * One payment order of a bill; times in seconds.
 */
public class BillBankOrderBean implements Serializable {
    private String status;
    private String pay_id;
    private long paid_at;
    private long pay_at;

    public String getStatus() {
        return status;
    }

    public String getPay_id() {
        return pay_id;
    }

    public long getPaid_at() {
        return paid_at;
    }

    public long getPay_at() {
        return pay_at;
    }
}
