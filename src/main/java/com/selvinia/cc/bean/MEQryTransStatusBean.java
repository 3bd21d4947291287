/*
 * Transaction status query by original channel date, serial number and account.
 */
package com.selvinia.cc.bean;

public class MEQryTransStatusBean {
	public String OriginateChannelDate;		//原发起渠道日期
	public String OriginateChannelSerialNo;	//原发起渠道流水号
	public String EProtocolAcNo;			//协议账号
}
