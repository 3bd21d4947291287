package com.selvinia.cc.bean;

/**
 * Account query response. Amounts and flags all arrive as strings, and FaceSignFlag and IsSignFund
 * hold Y or N.
 */
public class MEAccountAssetsQueryResult {
	public String ChannelJnlNo;
	public String _sk;			//合作机构密钥
	public String _sign;		//返回结果签名
	public String code;
	public String message;
	public String CoreAcType;	//核心产品类型
	public String ProdSubId;	//活动产品编号
	public String OpenDate;		//开户日期
	public String AcState;		//账户状态
	public String EAcNo;		//电子账户协议号
	public String AcctExceptionStatus;	//账户异动
	public String TAcNoState;	
	public String FaceSignFlag;	//柜面签约标志： Y，签约； N，未签约
	public String IsSignFund; 	//业务是否签约，Y 已签约；N 未签约
	public String FreezeAmount;
	public String AvailableAmount;
	public String AvailableBalance;	
	public String RybQucikRedeemQuota;
	public String RybShare;
	public String BankInnerFlag;
	public String IsOpenBankInnerPath; //银行分账户是否开通分账通道
}
