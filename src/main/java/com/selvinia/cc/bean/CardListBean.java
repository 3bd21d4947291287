/*
 * Response with errno, errmsg and status fields plus a list of card rows.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.CardBean;

import java.util.List;

public class CardListBean {

	public int errno;

	public String errmsg;

	public int status;

	public List<CardBean> cards;
	
}
