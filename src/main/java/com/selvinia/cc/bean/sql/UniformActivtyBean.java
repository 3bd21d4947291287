package com.selvinia.cc.bean.sql;

import java.io.Serializable;
import org.litepal.crud.LitePalSupport;

/**
 * A uniform ordering campaign; the server's desc is kept in descs.
 */
public class UniformActivtyBean extends LitePalSupport implements Serializable {
    private String bill_id;
    private String oid;
    private String subject;
    private String descs;
    public String desc;
    private int status;
    private long start_time;
    private long end_time;
    private int express_type;
    private int bankpay_type;

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public int getExpress_type() {
        return express_type;
    }

    public void setExpress_type(int express_type) {
        this.express_type = express_type;
    }

    public int getBankpay_type() {
        return bankpay_type;
    }

    public void setBankpay_type(int bankpay_type) {
        this.bankpay_type = bankpay_type;
    }
}
