/*
 * A bank response carrying a public list of bill orders, null until set.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.BillOrder;

import java.util.List;

public class BankOrderListBean extends BankResponeBean {

	public List<BillOrder> list;
}
