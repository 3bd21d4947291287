/*
 * A count plus a list of UniformOrderBean entries; nothing here ties count to the size of lists.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.UniformOrderBean;

import java.util.List;

public class UniformOrderListRecBean {
	public int count ;// 数量
	public List<UniformOrderBean> lists ;// 消息详情
}
