package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * Query of the one-card trade records.
 */
public class OneCardTradeReqData implements Serializable {
    private String ccid;
    private String schoolid;
    private String begintime;
    private String endtime;
    private int pageindex;
    private int pagesize;

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
