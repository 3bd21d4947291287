package com.selvinia.cc.bean;

import java.io.Serializable;
import org.litepal.crud.DataSupport;

/**
 * A one-card bill; amounts in fen, times in seconds.
 */
public class BillBean extends DataSupport implements Serializable {
    private String out_trade_no;
    private String org_name;
    private String user_name;
    private String user_id;
    private String bankname;
    private String customcardno;
    private String total_trade_name;
    private int total_fee;
    private int status;
    private int type;
    private long time_start;
    private long time_end;
    private long total_trade_time_start;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getBankname() {
        return bankname;
    }

    public String getCustomcardno() {
        return customcardno;
    }

    public String getTotal_trade_name() {
        return total_trade_name;
    }

    public int getTotal_fee() {
        return total_fee;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime_start() {
        return time_start;
    }

    public long getTime_end() {
        return time_end;
    }

    public long getTotal_trade_time_start() {
        return total_trade_time_start;
    }
}
