/*
 * Inner transfer request: account, a preset remark, token, encrypted password with its random
 * factor and journal number, and amount.
 */
package com.selvinia.cc.bean;

/**
 * 账号转账
 */
public class MELEBankInnnerTransferBean {
	public String EProtocolAcNo;		//协议账号
    public String Remark = "转账到直销银行";		//备注说明
    public String Token;			//交易令牌，在不同的业务中获取，在对应的业务的操作中处理
    public String RandJnlNo;
    public String Random;
    public String PwdResult;		//交易密码,需要输入密码发表上送
    public String Amount;			//交易金额
}
