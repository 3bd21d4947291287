package com.selvinia.cc.bean;

public class MEEAcnoTrsJnlQueryBean {
	public String EProtocolAcNo;	//协议账号
	public String BeginDate;		//开始日期, 必填 格式：yyyyMMdd
	public String BeginNumber;		//开始笔数, 必填
	public String EndDate;			//结束日期, 必填 格式：yyyyMMdd
	/**
	 * Defaults to the string "20". Every field here is a string, so any new default must be
	 * written as text.
	 */
	public String QueryNumber = "20";		//查询笔数, 必填
}
