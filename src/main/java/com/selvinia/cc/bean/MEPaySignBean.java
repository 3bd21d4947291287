/*
 * Payment signing request: account, auto-pay flag preset to N, one or more settlement numbers, and
 * the encrypted password with its random factor and journal number.
 */
package com.selvinia.cc.bean;

public class MEPaySignBean {
	public String EProtocolAcNo;
	public String IsSignAutoPay = "N";//固定是N
	public String SttlNoStrs;	//多个结算编号以|分割
	public String RandJnlNo;	//由APP填入，随机码流水号，就是APP调MaCallService方法时返回的流水号，用于加解密用的随机因子，5分钟有效
	public String Random;		//由APP填入，用于加解密用的随机因子，每日最大交易限额以及5分钟内随机数只能使用一次，由APP调MaCallService方法时返回的随机数
	public String PwdResult;	//由APP填入，交易密码或卡签约时候的卡密码可以在加密后，上送
}
