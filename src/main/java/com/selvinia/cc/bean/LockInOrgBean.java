package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A class of a clock-in task with its counts of pupils who clocked in and who did not.
 */
public class LockInOrgBean implements Serializable {
    private String id;
    private int oid;
    private String name;
    private int submit;
    private int unsubmit;

    public String getId() {
        return id;
    }

    public int getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public int getSubmit() {
        return submit;
    }

    public void setSubmit(int submit) {
        this.submit = submit;
    }

    public int getUnsubmit() {
        return unsubmit;
    }

    public void setUnsubmit(int unsubmit) {
        this.unsubmit = unsubmit;
    }
}
