/*
 * CodeBean subclass carrying one WxOrderNewBean in data.
 */
package com.selvinia.cc.bean;

public class WXPayResultBean extends CodeBean{
	public WxOrderNewBean data ;
}
