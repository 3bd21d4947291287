package com.selvinia.cc.bean;

/**
 * Pairs the reply body with origin; either may be null, so check both before use.
 */
public class UniformMsResBean {
	public UniformMsResBodyBean	body;//	body	Object	应答报文内容	交易应答业务报文，与原交易一致
	public UniformMsResOriginBean origin;
}
