/*
 * Adds a total and a list of payment-status rows to the inherited code and msg.
 */
package com.selvinia.cc.bean;

import java.util.ArrayList;

public class BillPayStatusResultBean extends CodeBean {
    public int total;
    public ArrayList<BillPayStatusBean> list;
}
