package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A receiver of a notice and whether it answered the receipt.
 */
public class NotifRecDetailBean implements Serializable {
    private String ccid;
    private String realname;
    private int receipt;

    public String getCcid() {
        return ccid;
    }

    public String getRealname() {
        return realname;
    }

    public int getReceipt() {
        return receipt;
    }
}
