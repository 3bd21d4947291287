package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A receiver of an SMS notice and its sending state.
 */
public class SmsDetailReceiverBean implements Serializable {
    private String ccid;
    private String name;
    private String mobile;
    private String type;
    private int status;

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
