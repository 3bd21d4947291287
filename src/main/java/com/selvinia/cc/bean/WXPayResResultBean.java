/*
 * CodeBean subclass whose res is a plain array of strings.
 */
package com.selvinia.cc.bean;

public class WXPayResResultBean extends CodeBean{
	public String[] res ;
}
