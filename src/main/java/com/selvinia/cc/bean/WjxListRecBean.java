/*
 * StatusBean subclass carrying a WjxBean list and a separate total count.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.WjxBean;

import java.util.List;

public class WjxListRecBean extends StatusBean {
	public List<WjxBean> list;
	public int total;
}
