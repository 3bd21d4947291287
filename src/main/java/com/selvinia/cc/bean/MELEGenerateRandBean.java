/*
 * Random factor request for an account, with RandType preset to 1.
 */
package com.selvinia.cc.bean;

public class MELEGenerateRandBean {
	public String EProtocolAcNo;
	public String RandType = "1";		//需要对密码进行随机号加密后上送。输入密码=>这个静态类密码方法=>取回随机数和经过加密后的字符串
}
