package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * Receipt state of one target organisation of an announcement.
 */
public class AnnounceTargetBean implements Serializable {
    private String oid;
    private String orgname;
    private int receipted;
    private int unreceipted;
    private String[] ccids;
    private String[] receipted_names;
    private String[] unreceipted_names;

    public String getOid() {
        return oid;
    }

    public String getOrgname() {
        return orgname;
    }

    public int getReceipted() {
        return receipted;
    }

    public int getUnreceipted() {
        return unreceipted;
    }

    public String[] getCcids() {
        return ccids;
    }

    public String[] getReceipted_names() {
        return receipted_names;
    }

    public String[] getUnreceipted_names() {
        return unreceipted_names;
    }
}
