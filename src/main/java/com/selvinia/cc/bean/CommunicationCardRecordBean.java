/*
 * Holds one card usage record with call-side fields and add-side fields. The call side is
 * call_amount, call_time and called_mobile, and the add side is add_no, add_amount and add_time.
 * It also holds mobile, send_date and an int type. All times and dates are Strings, so sorting or
 * date arithmetic needs parsing, while amounts are ints. Every field is private, with a plain
 * get/set pair that stores its value unchecked.
 */
package com.selvinia.cc.bean;

public class CommunicationCardRecordBean {

    private int call_amount;
    private String add_no;
    private String mobile;
    private String call_time;
    /**
     * type is an unconstrained int, and nothing here ties its value to whether the call fields or
     * the add fields are filled.
     */
    private int type;
    private int add_amount;
    private String add_time;
    private String called_mobile;

    private String send_date;

    public String getSend_date() {
        return send_date;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public int getCall_amount() {
        return call_amount;
    }

    public void setCall_amount(int call_amount) {
        this.call_amount = call_amount;
    }

    public String getAdd_no() {
        return add_no;
    }

    public void setAdd_no(String add_no) {
        this.add_no = add_no;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCall_time() {
        return call_time;
    }

    public void setCall_time(String call_time) {
        this.call_time = call_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAdd_amount() {
        return add_amount;
    }

    public void setAdd_amount(int add_amount) {
        this.add_amount = add_amount;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getCalled_mobile() {
        return called_mobile;
    }

    public void setCalled_mobile(String called_mobile) {
        this.called_mobile = called_mobile;
    }
}
