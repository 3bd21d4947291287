package com.selvinia.cc.bean;

/**
 * 账户银行转账，渠道足够大，但是要填写大量的银行代码，对外资银行的转账，应该在绑卡前提前拿到渠道地址
 */
public class MELEBankRouterOutTransferBean {
	   public String EProtocolAcNo;		//协议账号
	   public String Amount;			//交易金额
	   /**
	    * Defaults to "0". The route fields below share their names with MELEBankRouterQueryResult,
	    * so a route returned by a query maps onto them directly.
	    */
	   public String PayPath = "0";				//需要获取通道编号 渠道编号,
	   public String ProvinceCode;		//需要获取通道	回款地址填充地址信息
	   public String CityCode;			//需要获取通道 	由对应的ProvinceCode填充
	   public String BankCode;			//需要获取通道	由对应的ProvinceCode填充
	   public String PayeeClearBankId;	//需要获取通道	由对应的ProvinceCode填充中选择
	   public String PayeeClearBankName;//需要获取通道	由对应的ProvinceCode填充中选择
	   public String LargeAmountFlag;//需要获取通道	由对应的ProvinceCode填充中选择
	   public String Remark = "直销银行转账";		//备注说明
	   public String Token;				//交易令牌，在不同的业务中获取，在对应的业务的操作中处理
	   public String RandJnlNo;			//由APP填入，随机码流水号，就是APP调MaCallService方法时返回的流水号，用于加解密用的随机因子，5分钟有效
	   public String Random;			//由APP填入，用于加解密用的随机因子，每日最大交易限额以及5分钟内随机数只能使用一次，由APP调MaCallService方法时返回的随机数
	   public String PwdResult;			//由APP填入，交易密码或卡签约时候的卡密码可以在加密后，上送
}
