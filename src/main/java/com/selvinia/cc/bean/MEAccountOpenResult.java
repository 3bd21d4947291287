/*
 * Account-opening response: code and message, channel journal number, and the opened account's
 * numbers, open date, status and inner flag.
 */
package com.selvinia.cc.bean;

public class MEAccountOpenResult {
	public String code;
	public String message;
	public String ChannelJnlNo;
	public String EAccountOpenJnlNo;	//交易流水号
	public String EProtocolAcNo;		//电子账户协议编号
	public String OpenDate;				//开户日期
	public String EAcNo;				//电子账户编号
	public String EAcNoStatus;			//账户状态
	public String BankInnerFlag;		//银行内转标志
}
