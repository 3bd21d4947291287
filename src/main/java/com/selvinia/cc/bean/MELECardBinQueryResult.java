package com.selvinia.cc.bean;

/**
 * Card lookup response. The flags are Y or N strings, and NeedUploadFlag must be N whenever
 * IsSupportOpenAccount is Y.
 */
public class MELECardBinQueryResult {
	public String code;
	public String message;
	
	public String CardBin;		//卡Bin
	public String BankName;		//发卡行名称
	public String CardType;		//卡种:01 借记卡；02 贷记卡
	public String IsSupportOpenAccount;//是否支持一键开户:Y 支持；N 不支持
	public String NeedUploadFlag;	//是否需要上传银行卡照片:Y 需要；N 不需要。如果上一个字段为 Y，本字段必须为N
	public String UploadedFlag;		//是否已经上传过该银行卡照片:Y 是；N 否。只有当需要上传照片时才会返回 Y 或者 N
	public String BankInnerFlag;	//是否内转，如若开户为Y：账户不需支持跨行转账，资金只能流动到建行直销或资方平台
	public String BankInnerPath;	//银行内部的敏感信息 珍惜的转账，一次性转账通道，在主要的一次性转账流程中获取
	public String ChannelJnlNo;
}
