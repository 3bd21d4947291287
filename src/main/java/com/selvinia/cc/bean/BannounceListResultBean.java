/*
 * An announcement page with the list, a total and a status; nothing ties total to the list's size.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.BannounceBean;

import java.util.List;

/**
 * 公告
 * 
 */
public class BannounceListResultBean {

	public List<BannounceBean> list;
	public int total;
	public int status;
}
