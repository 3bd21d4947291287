/*
 * Holds a single string in encrypt, which is the payload that UniformMsPayResultBean.data carries.
 */
package com.selvinia.cc.bean;

public class UniformMsPayDataBean {
	public String encrypt ;
}
