/*
 * Holds the appid and secret strings plus an encrypted flag that starts out false.
 */
package com.selvinia.cc.bean;

public class WebChatTokenBean {

	public String appid;
	public boolean encrypted = false;
	public String secret;
}
