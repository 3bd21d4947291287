/*
 * Account verification request: account, customer name, ID number and phone number.
 */
package com.selvinia.cc.bean;

public class MEVerifyAccountInfoBean {
	public String EProtocolAcNo;
	public String CifName;	//客户名称
	public String IdNo;		//身份证号
	public String MobilePhone;	//电话号码，开户时的电话号码
}
