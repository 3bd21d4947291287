/*
 * Status response wrapping a list of meal records.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class KaoQMealListResultBean extends StatusBean {
	public List<KaoQMealBean> list;
}
