/*
 * One address entry with code, name and level, linked to its parent through ParentAddrCode.
 */
package com.selvinia.cc.bean;

public class MEAddrResult {
	public String AddrCode;
	public String AddrName;
	public String ParentAddrCode;
	public String AddrLevel;
}
