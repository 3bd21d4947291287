/*
 * StatusBean result with a total count and one list of CompainWork entries.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.CompainWork;

import java.util.List;

public class CompainWorkList extends StatusBean{

	public int total;
	public List<CompainWork> workList;
	
}
