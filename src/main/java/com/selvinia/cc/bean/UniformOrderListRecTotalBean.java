/*
 * CodeBean subclass wrapping UniformOrderListRecBean, so callers get the order count and the list
 * together.
 */
package com.selvinia.cc.bean;

public class UniformOrderListRecTotalBean extends CodeBean{
	public UniformOrderListRecBean data ;// 多个订单对象
}
