/*
 * Adds a PraiseBean list and a separate int total to StatusBean; total is not derived from the
 * list size.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.PraiseBean;

import java.util.List;

public class PraiseListResultBean extends StatusBean {

	public List<PraiseBean> list;
	public int total;
	
}
