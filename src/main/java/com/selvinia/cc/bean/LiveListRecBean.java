/*
 * Live record list with total and status fields declared directly rather than inherited from
 * StatusBean.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.LiveBean;

import java.util.List;

public class LiveListRecBean {
	public int total;
	public int status;
	public List<LiveBean> list;
}
