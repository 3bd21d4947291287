package com.selvinia.cc.bean;

public class XaOrderStatusQueryBean {
	/**
	 * Only field; it is null until set, so fill it before sending a status query.
	 */
	public String ORDER_NO;// long (50) <accept> 必填 对应该笔交易的订单号
}
