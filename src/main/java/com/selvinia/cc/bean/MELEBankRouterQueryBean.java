/*
 * Routing query request for an account and an amount.
 */
package com.selvinia.cc.bean;

public class MELEBankRouterQueryBean {
	public String EProtocolAcNo;
	public String Amount;
	
}
