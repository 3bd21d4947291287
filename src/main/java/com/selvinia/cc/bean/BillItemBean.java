/*
 * Holds one bill as a mutable Serializable JavaBean. Each private field has a plain get/set pair
 * that stores the value as given, with no checks. Null strings, negative counts or a pay_end
 * earlier than pay_start are therefore all kept. The paid and required figures are independent
 * ints: paid_nums and pay_nums, and paid_amounts and pay_amounts. Nothing here keeps the paid
 * figure at or below the required one.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class BillItemBean implements Serializable {
    /**
     * bill_id and _id are two separate String ids, and setting one leaves the other unchanged.
     */
    private String bill_id;
    private String _id;
    private String description;
    private String month;
    private int created_ccid;
    private int status;//账单状态
    /**
     * These times are longs, unlike the int times of BillTeacherBean. A value above 2,147,483,647
     * fits here but has to be narrowed to move across, and may not fit there.
     */
    private long pay_start;//缴费开始时间
    private long pay_end;//缴费结束时间
    private String subject;//账单标题
     /**
      * Amounts are ints, so only whole values can be held here.
      */
     private int paid_amounts;// 已交金额
    private String bus_no;//校车号
    private int fee_type;//费用类型
    private int fee_num;//单笔费用
    private int sch_id;
    private int paid_nums;// 已交款 人数
    /**
     * This field is public and also sits behind getPay_setting and setPay_setting, so a direct
     * write skips the setter. For serialization of this bean to succeed, the referenced
     * BillBankPaySetting must itself be Serializable or be null.
     */
    public BillBankPaySetting pay_setting;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getPay_start() {
        return pay_start;
    }

    public void setPay_start(long pay_start) {
        this.pay_start = pay_start;
    }

    public long getPay_end() {
        return pay_end;
    }

    public void setPay_end(long pay_end) {
        this.pay_end = pay_end;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBus_no() {
        return bus_no;
    }

    public void setBus_no(String bus_no) {
        this.bus_no = bus_no;
    }

    public int getFee_type() {
        return fee_type;
    }

    public void setFee_type(int fee_type) {
        this.fee_type = fee_type;
    }

    public int getFee_num() {
        return fee_num;
    }

    public void setFee_num(int fee_num) {
        this.fee_num = fee_num;
    }

    public int getSch_id() {
        return sch_id;
    }

    public void setSch_id(int sch_id) {
        this.sch_id = sch_id;
    }

    public int getCreated_ccid() {
        return created_ccid;
    }

    public void setCreated_ccid(int created_ccid) {
        this.created_ccid = created_ccid;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public int getPaid_nums() {
        return paid_nums;
    }

    public void setPaid_nums(int paid_nums) {
        this.paid_nums = paid_nums;
    }

    public int getPaid_amounts() {
        return paid_amounts;
    }

    public void setPaid_amounts(int paid_amounts) {
        this.paid_amounts = paid_amounts;
    }

    /**
     * This field is declared among the methods, which Java allows because field order inside a
     * class does not matter. With no initializer it starts at 0.
     */
    private long created_at ;//创建时间

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    private int pay_nums;//需要交款 人数

    public int getPay_nums() {
        return pay_nums;
    }

    public void setPay_nums(int pay_nums) {
        this.pay_nums = pay_nums;
    }

    public int getPay_amounts() {
        return pay_amounts;
    }

    public void setPay_amounts(int pay_amounts) {
        this.pay_amounts = pay_amounts;
    }

    /**
     * The accessors above already use this field, and they compile because member order within a
     * class does not affect access.
     */
    private int pay_amounts;//需要交款总额

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public BillBankPaySetting getPay_setting() {
        return pay_setting;
    }

    public void setPay_setting(BillBankPaySetting pay_setting) {
        this.pay_setting = pay_setting;
    }
}
