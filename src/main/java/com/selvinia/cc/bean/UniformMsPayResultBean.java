/*
 * CodeBean subclass adding data, whose only content is the encrypt string.
 */
package com.selvinia.cc.bean;

public class UniformMsPayResultBean extends CodeBean{
	public UniformMsPayDataBean data ;
}
