/*
 * Journal query response: code, message, channel journal number, a list of entries and an integer
 * total count.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class MEEAcnoTrsJnlQueryListResult {
	   public String code;
	   public String message;
	   public String ChannelJnlNo;
	   public List<MEEAcnoTrsJnlQueryResult> List;
	   public int TotalCount;
}
