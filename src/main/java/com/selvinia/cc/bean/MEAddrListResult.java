/*
 * Address list response: code, message, channel journal number and the address entries.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class MEAddrListResult {
	public String code;
	public String message;
	public String ChannelJnlNo;
	public List<MEAddrResult> List;
}
