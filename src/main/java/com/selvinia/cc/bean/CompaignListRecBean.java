/*
 * Status response with a total and a list of CompaignBean rows.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.CompaignBean;

import java.util.List;

public class CompaignListRecBean extends StatusBean {

	public int total;
	public List<CompaignBean> list;

}
