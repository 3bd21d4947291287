/*
 * Holds a token, bucket, status and url as public fields; only status lacks a getter.
 */
package com.selvinia.cc.bean;

public class TokenBean {
	public String bucket;
	public int status;
	public String token;
	public String url;

	public String getToken() {
		return token;
	}

	public String getBucket() {
		return bucket;
	}

	public String getUrl() {
		return url;
	}
}
