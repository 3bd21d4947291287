package com.selvinia.cc.bean;

/**
 * Envelope and signature travel together; both are marked required and both are null until set.
 */
public class UniformMsUnionSignBean {
	public String Base64EnvelopeMessage ;//	String	是	是	信封报文
	public String Base64SignatureData ;//	String	是	是	签名
}
