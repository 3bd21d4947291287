/*
 * A result envelope with an int code, a message and the card list data, all public.
 */
package com.selvinia.cc.bean;

public class BankCardListResultBean {
	public int code;
	public String msg;

	public BankCardListDataResultBean data;
}
