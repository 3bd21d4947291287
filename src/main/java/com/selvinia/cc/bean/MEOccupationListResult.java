/*
 * Occupation list response with code, message, channel journal number and entries.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class MEOccupationListResult {
	public String code;
	public String message;
	public String ChannelJnlNo;
	public List<MEOccupationResult> List;
}
