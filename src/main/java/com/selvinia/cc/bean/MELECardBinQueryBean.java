/*
 * Card BIN query request, with TerminalType preset to M.
 */
package com.selvinia.cc.bean;

public class MELECardBinQueryBean {
	public String TAcNo;
	public String TerminalType = "M";
}
