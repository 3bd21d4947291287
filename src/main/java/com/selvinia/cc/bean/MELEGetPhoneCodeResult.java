/*
 * Phone code response with code, message, channel journal number and token.
 */
package com.selvinia.cc.bean;

public class MELEGetPhoneCodeResult {
	public String code;
	public String message;
	public String ChannelJnlNo; //渠道流水号
	public String Token; 		//需要在手机认证时上送
}
