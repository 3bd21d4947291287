package com.selvinia.cc.bean.sql;

import java.io.Serializable;
import java.util.List;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A communication (phone) card; amounts are in fen, times in seconds.
 */
public class CommunicationCardBean extends LitePalSupport implements Serializable {
    private String mobile;
    private int type;
    private String status;
    private int pay_status;
    private int pay_amount;
    private int fee;
    private int call_time;
    private long start_time;
    private long end_time;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(int pay_amount) {
        this.pay_amount = pay_amount;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getCall_time() {
        return call_time;
    }

    public void setCall_time(int call_time) {
        this.call_time = call_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    @Column(ignore = true)
    public List<String> call_nums;

    public List<String> getCall_nums() {
        return call_nums;
    }

    public void setCall_nums(List<String> call_nums) {
        this.call_nums = call_nums;
    }
}
