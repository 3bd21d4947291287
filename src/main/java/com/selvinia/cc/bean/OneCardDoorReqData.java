package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * Query of the one-card door records.
 */
public class OneCardDoorReqData implements Serializable {
    private String ccid;
    private String schoolid;
    private String time;
    private int pageindex;
    private int pagesize;

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
