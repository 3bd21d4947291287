/*
 * Token request holding only the account protocol number.
 */
package com.selvinia.cc.bean;

/**
 * 开户，注销，换卡，成功后请到界面后都重新获取
 */
public class METokenGenerateBean {
	public String EProtocolAcNo;
}
