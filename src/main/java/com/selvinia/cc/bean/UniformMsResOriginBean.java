package com.selvinia.cc.bean;

/**
 * Gateway reply metadata kept as plain strings; return codes and messages are stored unchecked and
 * need reading by the caller.
 */
public class UniformMsResOriginBean {
	public String	reserve1;//	String
	public String	reserve2;//	String
	public String	reserve3;//	String
	public String	reserveJson;//	String
	public String	transCode;//	String	交易代码	600302
	public String	merchantSeq;//	String	商户流水号	唯一
	public String	subjectKeyId;//	String	商户公钥Key
	public String	gateReturnCode;//	String	网关返回码
	public String	gateReturnType;//	String	返回码类型	如通讯类错误
	public String	gateReturnMessage;//	String	网关错误描述
	public String	gateSeq;//	String	网关流水号	如有则返回
	public String	gateTransDate;//	String	网关交易日期	交易落POS提供
	public String	gateTransTime;//	String	网关交易时间	交易落POS提供
}
