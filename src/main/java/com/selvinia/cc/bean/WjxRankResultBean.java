/*
 * StatusBean subclass whose only added field is a url string.
 */
package com.selvinia.cc.bean;

public class WjxRankResultBean extends StatusBean {
	public String url;
}
