/*
 * CodeBean subclass whose res holds the key, response code, message, order status and card type
 * strings.
 */
package com.selvinia.cc.bean;

public class XaPayOrderResultBean extends CodeBean{
	public   XaPayResResultBean res;
}
