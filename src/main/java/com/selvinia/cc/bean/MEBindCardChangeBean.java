/*
 * Bound-card change request: account numbers, encrypted password with its random factor and
 * journal number, and message verification fields.
 */
package com.selvinia.cc.bean;

public class MEBindCardChangeBean {
	public String EProtocolAcNo;
    public String TAcNo;
    public String PwdResult;
    public String RandJnlNo;
    public String Random;
    public String MessageCode;
    public String MessageTaskId;
    public String VerifyJnlNo;
}
