package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A pupil of a homework and whether it submitted.
 */
public class NotifSubmitDetailBean implements Serializable {
    private String ccid;
    private String name;
    private int submit;

    public String getCcid() {
        return ccid;
    }

    public String getName() {
        return name;
    }

    public int getSubmit() {
        return submit;
    }
}
