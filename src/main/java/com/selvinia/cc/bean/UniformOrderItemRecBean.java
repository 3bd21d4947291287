/*
 * CodeBean subclass carrying exactly one UniformOrderBean in its data field.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.UniformOrderBean;

/**
 * 订单详情
 */
public class UniformOrderItemRecBean extends CodeBean {
	public UniformOrderBean data ;
}
