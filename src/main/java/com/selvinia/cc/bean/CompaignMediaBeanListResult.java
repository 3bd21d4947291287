/*
 * Status response with a total and a flat list of CompaignMediaBean rows.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.CompaignMediaBean;

import java.util.List;

public class CompaignMediaBeanListResult   extends  StatusBean{

	public int total;
	public List<CompaignMediaBean> list ;

}
