/*
 * A StatusBean carrying protocolid, orderid, verifycode, corpusername, corpuserid and an int
 * orderfee.
 */
package com.selvinia.cc.bean;

public class OrderBean extends StatusBean {
	public String protocolid;
	public String orderid;
	public String verifycode;
	public String corpusername;
	public String corpuserid;
	public int orderfee;
}
