package com.selvinia.cc.bean;

/**
 * signature is carried beside plain; nothing here recomputes it when plain changes.
 */
public class XaPayBean {
	public String plain ; // (1024) <accept> 必填 本包
	public String signature; // (2048) <accept> 必填 签名
	public String url;  // (1024) <accept> 必填 请求的url
	public String gateway;  // (1024) <accept> 必填 请求的url
	public String order_no;  //String	是	order_no为本地的订单id

}
