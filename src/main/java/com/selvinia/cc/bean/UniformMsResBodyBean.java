package com.selvinia.cc.bean;

/**
 * All reply values, amount and fee included, are strings; parse them before doing arithmetic.
 */
public class UniformMsResBodyBean {
	public  String	x;//	String	时间戳
	public  String	cardName;//	String	传递	卡户名
	public  String	cardNo;//	String	充值卡卡号
	public  String	cardType;//	String	借、贷卡	CREDIT ,DEBIT
	public String corpReserve;//自定义域       防川
	public String	remark;//	String	交易描述
	public String	merchantName;//	String	商户中文名称
	public String	cbCode;//	String	行别代码
	/**
	 * tradeStatus and tradeType hold codes as strings such as "1"; compare them with equals, not
	 * ==.
	 */
	public String	tradeStatus;//	String	交易状态	1 成功、2 失败
	public String	tradeType;//	String	交易类型	1 消费、2 退货
	public String	bankTradeNo;//	String	银行流水号
	public String	refNo;//	String	检索参考号
	public String	voucherNo;//	String	凭证号
	public String	centerInfo;//	String	发卡机构中心信息
	public String bankOrderNo;//银行订单号   防川
	public String	amount;//	String	交易金额
	public String	cupTermId;//	String	终端编号
	public String	fee;//	String	交易手续费
	public String	orderInfo;//	String	商户支付报文
	public String	merchantSeq;//	String	平台交易流水号	全局唯一
	public String batchNo;//批次号  防川
	public String cupTsamNo;//TSAM号 防川
}
