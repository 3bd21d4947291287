/*
 * Status response that carries a single CompaignBean item.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.CompaignBean;

public class ComaignItemBean extends StatusBean  {
	public CompaignBean item;
}
