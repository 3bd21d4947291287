/*
 * Wraps a public list of card results; the list is null until assigned.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.BankCardResultBean;

import java.util.List;

public class BankCardListDataResultBean {
	public List<BankCardResultBean> list;
}
