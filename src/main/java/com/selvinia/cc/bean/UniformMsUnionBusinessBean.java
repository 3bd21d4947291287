package com.selvinia.cc.bean;

/**
 * Request header fields, all strings; the date and time formats in the notes are the caller's duty
 * to follow.
 */
public class UniformMsUnionBusinessBean {
	public String version;//	String	1.0
	public String source;//	String	平台号	SUNING
	public String reserve1;//	String
	public String reserve2;//	String
	public String reserve3;//	String
	public String reserve4;//	String
	public String reserve5;//	String
	public String reserveJson;//	String
	public String transCode;//	String	交易代码	具体参照各接口列表
	public String securityType;//	String
	/**
	 * transDate and transTime are separate strings; set both from the same moment so they agree.
	 */
	public String transDate;//	String	交易日期	本地交易日期 yyyyMMdd
	public String transTime;//	String	交易时间	本地交易时间HHmmss
	public String merchantNo;//	String	商户号
	public String merchantSeq;//	String	平台交易流水号	全局唯一
	public String sessionId;//	String
	public String businessContext;//	String
}
