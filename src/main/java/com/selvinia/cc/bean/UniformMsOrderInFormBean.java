package com.selvinia.cc.bean;

/**
 * Every field is a String, so the length limits and code lists in the notes are not checked here
 * and must be met by whoever fills the form.
 */
public class UniformMsOrderInFormBean {
	public String	orderType;//	String	非必填（长度2）交易类型	1	01网银短信、02快捷支付、03企业网银代收、04企业网银代付、05阴阳、06会员消费、07APP微信、08WAP微信、09B2C、10B2B、11代收雷风行。
	public String	specific3;//	String	非必填（长度20）业务编码	写死SS01，UAT环境可以传入SSDB，商务分类登记
	public String	postscript;//	String	非必填（长度20）	用途	自用	顺智信需要填
	public String	summary;//	String	非必填（长度20）	用途摘要	自用	顺智信需要填
	public String	draweePartyId;//	String	必填（长度9）	三代客户号	CUS_ID_NO	顺智信企业代付需要填写
	public String	draweeAccType;//	String	非必填（8）	银行科目代码                           	 BAN_ACCT_NO_TYPE	顺智信企业代付需要填写 	02:超级网银卡号
	public String	draweeAccNo;//	String	非必填（32）	银行帐号	BAN_ACCT_NO	顺智信企业代付需要填写
	public String	draweeAccName;//	String	非必填（60）	银行帐户	BAN_ACCT_NAME	顺智信企业代付需要填写
	public String	draweeCertNo;//	String	非必填（30）	证件号	CUS_ID_NO	顺智信企业代付需要填写
	public String	draweeCertType;//	String	非必填（2）	证件类型	CUS_ID_TYPE	顺智信企业代付需要填写 	01-身份证 02—港澳通行证、03-台湾通行证、04-护照
	public String	draweeProtocolId;//	String	非必填（50）	协议号	如果查协议号的时候传入了0，这里填写0，否则填写”“（空字符串）	顺智信企业代付需要填写
	public String	recNum;//	String	非必填（16）	代收代付笔数	借记笔数	燕赤需要填，顺智信企业代付三类订单需要填写（（N（10）1）） 	RCV_NUM
	public String	isLockCard;//	String	非必填（2）	锁卡标识	0不锁卡  1锁卡   顺智信企业代付需要填写	顺智信企业代付需要填写  	0不锁卡  1锁卡
	/**
	 * Single product entry for this order; null unless set, and not created by this class.
	 */
	public UniformMsOrderInFormProdBean bean;

}
