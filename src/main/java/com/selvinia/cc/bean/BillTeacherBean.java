/*
 * Holds one bill detail row with every field public and also wrapped in a plain get/set pair.
 * Reading or writing either way has the same effect. Nothing validates or links the counters:
 * paid_nums against pay_nums, and paid_amounts against pay_amounts, are independent ints. The
 * times and month are ints here, unlike the long times and String month of BillItemBean. Values
 * moving between the two classes therefore need narrowing, parsing or formatting. Being
 * Serializable, an instance serializes all of these fields, including the oids array.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class BillTeacherBean implements Serializable {
    public String _id;// 账单详情ID
    public String bill_id;// 账单ID
    public int status;// 账单状态
    public String class_name;
    /**
     * sendsms and check_count are unconstrained ints, so any value, including a negative one, is
     * stored as given.
     */
    public int sendsms;
    public String description;
    public int fee_type;
    public int oid;
    public String subject;
    public int paid_nums;
    /**
     * month is an int here, whereas BillItemBean holds it as a String. A value moving between them
     * has to be parsed one way or formatted the other.
     */
    public int month;
    public int paid_amounts;
    public int pay_amounts;
    public int created_ccid;
    /**
     * These times are ints, capped at 2,147,483,647. A long time taken from BillItemBean must be
     * narrowed, and a value above that cap would wrap when cast.
     */
    public int pay_start;
    public int pay_end;
    public int sch_id;
    public int pay_nums;
    /**
     * created_at shares the same int cap as pay_start and pay_end.
     */
    public int created_at;
    public String bus_no;
     public int fee_num;
    public int check_count;
     /**
      * oids and oidss are stored independently, and setting one never updates the other.
      */
     public String[] oids;// 绑定学生ID 数组
    public String oidss;// 绑定学生ID 数组

    /**
     * Each accessor only reads or writes its public field, so touching the field directly gives
     * the same result.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getBus_no() {
        return bus_no;
    }

    public void setBus_no(String bus_no) {
        this.bus_no = bus_no;
    }

    public int getCheck_count() {
        return check_count;
    }

    public void setCheck_count(int check_count) {
        this.check_count = check_count;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public int getCreated_ccid() {
        return created_ccid;
    }

    public void setCreated_ccid(int created_ccid) {
        this.created_ccid = created_ccid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFee_num() {
        return fee_num;
    }

    public void setFee_num(int fee_num) {
        this.fee_num = fee_num;
    }

    public int getFee_type() {
        return fee_type;
    }

    public void setFee_type(int fee_type) {
        this.fee_type = fee_type;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getPaid_amounts() {
        return paid_amounts;
    }

    public void setPaid_amounts(int paid_amounts) {
        this.paid_amounts = paid_amounts;
    }

    public int getPaid_nums() {
        return paid_nums;
    }

    public void setPaid_nums(int paid_nums) {
        this.paid_nums = paid_nums;
    }

    public int getPay_amounts() {
        return pay_amounts;
    }

    public void setPay_amounts(int pay_amounts) {
        this.pay_amounts = pay_amounts;
    }

    public int getPay_end() {
        return pay_end;
    }

    public void setPay_end(int pay_end) {
        this.pay_end = pay_end;
    }

    public int getPay_nums() {
        return pay_nums;
    }

    public void setPay_nums(int pay_nums) {
        this.pay_nums = pay_nums;
    }

    public int getPay_start() {
        return pay_start;
    }

    public void setPay_start(int pay_start) {
        this.pay_start = pay_start;
    }

    public int getSch_id() {
        return sch_id;
    }

    public void setSch_id(int sch_id) {
        this.sch_id = sch_id;
    }

    public int getSendsms() {
        return sendsms;
    }

    public void setSendsms(int sendsms) {
        this.sendsms = sendsms;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String[] getOids() {
        return oids;
    }

    /**
     * Stores the caller's array reference rather than a copy. Later edits to that array therefore
     * show through getOids, and edits through getOids reach the caller's array.
     */
    public void setOids(String[] oids) {
        this.oids = oids;
    }

    public String getOidss() {
        return oidss;
    }

    public void setOidss(String oidss) {
        this.oidss = oidss;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }
}
