/*
 * A bank response carrying a public list of card beans, null until set.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.BankCardBean;

import java.util.List;

public class BankResCardListBean extends BankResponeBean {

	public List<BankCardBean> list;

}
