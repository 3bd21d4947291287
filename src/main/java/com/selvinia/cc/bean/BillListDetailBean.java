/*
 * Response holder with code and msg around a single bank bill item.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.BillBankBean;

public class BillListDetailBean {
    public int code;
    public String msg;
    public BillBankBean item;
}
