/*
 * CodeBean subclass whose xa holds the plain text, signature, url, gateway and order_no strings.
 */
package com.selvinia.cc.bean;

public class XaPayResultBean extends CodeBean{
	public   XaPayBean xa ;
}
