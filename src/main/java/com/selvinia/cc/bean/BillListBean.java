/*
 * Response holder that pairs code and msg with a total, a list of bank bill rows and a separate
 * bill list.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.BillBankBean;

import java.util.List;

public class BillListBean {
    public int code;
    public String msg;
    public int total;
    public List<BillBankBean> list;
    public int status;
    public List<BillBean> bills;
}
