/*
 * Request for a phone verification code by account, phone number and template.
 */
package com.selvinia.cc.bean;

public class MELEGetPhoneCodeBean {
	public String EProtocolAcNo;//客户账号
	public String MobilePhone;	//客户手机号码
	public String TemplateId;	//普通编号,定义
}
