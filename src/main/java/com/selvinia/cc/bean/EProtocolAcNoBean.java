package com.selvinia.cc.bean;

/**
 * 获取签约账号
 */
public class EProtocolAcNoBean {

	/**
	 * Three String fields filled together as one signing response.
	 */
	public String EProtocolAcNo;// 签约账号
	
	public String RandJnlNo;//随机数流水号

	public String Random;//随机数 
}
