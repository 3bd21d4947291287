package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * An account of the same person (multi-user list), with its organisation.
 */
public class Contactinfo2 implements Serializable {
    private String ccid;
    private String name;
    public UserOrgBean org;

    public String getCcid() {
        return ccid;
    }

    public String getName() {
        return name;
    }
}
