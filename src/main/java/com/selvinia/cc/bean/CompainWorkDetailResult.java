/*
 * StatusBean result carrying one CompainWork as its detail field.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.CompainWork;

public class CompainWorkDetailResult extends StatusBean {

	public CompainWork detail;
	
}
