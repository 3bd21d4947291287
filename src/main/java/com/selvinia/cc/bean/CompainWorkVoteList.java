/*
 * StatusBean result with a total count and a list of CompainWorkVote entries in workList.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.CompainWorkVote;

import java.util.List;

public class CompainWorkVoteList extends StatusBean {
	
	public int total;
	public List<CompainWorkVote> workList;
	
}
