/*
 * Serializable pair of a transaction number string and its created_at time as a long, each with a
 * plain get/set pair.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class BjnsTransNoBean implements Serializable {

    private String trans_no;
    private long created_at;

    public String getTrans_no() {
        return trans_no;
    }

    public void setTrans_no(String trans_no) {
        this.trans_no = trans_no;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
