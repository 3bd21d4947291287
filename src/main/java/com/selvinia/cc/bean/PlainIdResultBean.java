/*
 * Extends CodeBean with its own private RespCode and a public PlainBaseBean in Plain, reachable
 * directly or through getPlain and setPlain.
 */
package com.selvinia.cc.bean;

public class PlainIdResultBean extends CodeBean {
	private String RespCode;
	public PlainBaseBean Plain;
	
	public PlainBaseBean getPlain() {
		return Plain;
	}
	public void setPlain(PlainBaseBean plain) {
		Plain = plain;
	}
	public String getRespCode() {
		return RespCode;
	}
	public void setRespCode(String respCode) {
		RespCode = respCode;
	}

}
