/*
 * Holds an order reply whose nine fields, including sign, prepayid, noncestr and timestamp, are
 * all public Strings. There are getters only and no setters, so values are written straight to the
 * public fields.
 */
package com.selvinia.cc.bean;

public class CommunicationWxOrderBean {

    public String ccid;
    public String trade_id;
    public String trade_no;
    public String subject;
    /**
     * total_fee and timestamp are text, so they must be parsed before any arithmetic or
     * comparison.
     */
    public String total_fee;
    public String sign;
    public String prepayid;
    public String noncestr;
    public String timestamp;

    public String getCcid() {
        return ccid;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getSign() {
        return sign;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
