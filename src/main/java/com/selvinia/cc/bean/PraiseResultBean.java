/*
 * Adds one PraiseBean, item, to the fields inherited from StatusBean.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.PraiseBean;

public class PraiseResultBean extends StatusBean {

	public PraiseBean item;
	
}
