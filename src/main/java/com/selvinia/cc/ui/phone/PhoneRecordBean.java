/*
 * Holds one row of phone data for the list adapters; the activities here set mobile, send_date,
 * call_time and call_amount. The add_ fields and called_mobile describe top-ups and called
 * numbers. Every field is plain, with a getter and setter and no checks.
 */
package com.selvinia.cc.ui.phone;

public class PhoneRecordBean {
    /**
     * Not set by the activities here, so it stays at its default of 0.
     */
    private int type;
    private String mobile; // 手机号
    /**
     * Amounts and times are strings, so callers add units themselves; for example, (i + 1) + "元"
     * yields 3元 for i = 2. Nothing is parsed or summed here.
     */
    private String add_amount;// 充值金额
    private String add_time; // 充值时间
    private String add_no;// 充值单号
    private String called_mobile; // 被叫号码
    private String send_date; // 通话日期
    /**
     * Holds display text such as 1秒, not a number of seconds.
     */
    private String call_time; // 通话时长
    private String call_amount;// 通话费用

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAdd_amount() {
        return add_amount;
    }

    public void setAdd_amount(String add_amount) {
        this.add_amount = add_amount;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAdd_no() {
        return add_no;
    }

    public void setAdd_no(String add_no) {
        this.add_no = add_no;
    }

    public String getCalled_mobile() {
        return called_mobile;
    }

    public void setCalled_mobile(String called_mobile) {
        this.called_mobile = called_mobile;
    }

    public String getSend_date() {
        return send_date;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public String getCall_time() {
        return call_time;
    }

    public void setCall_time(String call_time) {
        this.call_time = call_time;
    }

    public String getCall_amount() {
        return call_amount;
    }

    public void setCall_amount(String call_amount) {
        this.call_amount = call_amount;
    }
}
