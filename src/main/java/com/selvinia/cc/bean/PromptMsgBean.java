/*
 * Holds a message with errno, status, errmsg and a time_start to time_end window as longs.
 */
package com.selvinia.cc.bean;

public class PromptMsgBean {

	public String msg;
	public int errno;
	public int status;
	public String errmsg;
	public long time_start;
	public long time_end;
	
}
