/*
 * Serializable result giving a status and the gid, gname and gicon of one group.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class SmsGroupCreateBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int status;
    public String gid;
    public String gname;
    public String gicon;
}
