/*
 * Pre-close request: account, encrypted password with its random factor and journal number, and
 * message verification fields.
 */
package com.selvinia.cc.bean;

public class MEPreCloseAccountBean {
	public String EProtocolAcNo;
	public String PwdResult;
	public String RandJnlNo;
	public String Random;
	public String MessageCode;
	public String MessageTaskId;
}
