package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A class or teacher administrator of a group.
 */
public class AdminBean implements Serializable {
    private String ccid;
    private String name;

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
}
