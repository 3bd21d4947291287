/*
 * Response with status, total and a list of comment rows.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class CommentListResultBean {

	public int status;
	public int total;
	public List<CommentBean> list;
}
