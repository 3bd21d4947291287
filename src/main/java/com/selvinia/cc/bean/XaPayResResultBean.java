package com.selvinia.cc.bean;

public class XaPayResResultBean {
	public   String DYNAMIC_KEY; // key
	public   String H_RSP_CODE; // 错误码
	public   String H_RSP_MSG; // 状态提示
	/**
	 * All reply codes, ORDER_STATUS and isMpassFlag included, are strings; compare them with
	 * equals.
	 */
	public   String ORDER_STATUS; // 订单状态
	public   String BANK_TYPE; // 银行卡种类
	public   String isMpassFlag; // 1为需要mpass相关协议
}
