/*
 * Holds a single access token string in access_token.
 */
package com.selvinia.cc.bean;

public class DingdingTokenBean {
	public String access_token;
}
