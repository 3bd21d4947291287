/*
 * Request to process a pending payment: account, amounts, settlement number and its
 * normal-settlement flag, encrypted password with its random factor, token and remark. NoPwdPay
 * starts as N, while every other field, IsNormalSttl included, stays null until set.
 */
package com.selvinia.cc.bean;

public class MEPayWaitProcessBean {
	public String EProtocolAcNo;
	public String NoPwdPay = "N";//固定是N
	public String Amount;		//转账金额
	public String TransInAmount;//转入收家金额，转账费和其他费用总费用为负值后的金额
	public String SttlNo;		//结算编号
	public String IsNormalSttl;	//是否是正常交割，N，其它 为错期交割
	public String RandJnlNo;	//由APP填入，随机码流水号，就是APP调MaCallService方法时返回的流水号，用于加解密用的随机因子，5分钟有效
	public String Random;		//由APP填入，用于加解密用的随机因子，每日最大交易限额以及5分钟内随机数只能使用一次，由APP调MaCallService方法时返回的随机数
	public String PwdResult;	//由APP填入，交易密码或卡签约时候的卡密码可以在加密后，上送
	public String Token;		//采用手机认证的时候上送，通过手机认证服务获得
	public String Remark;		//资金用途
}
