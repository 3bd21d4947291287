/*
 * Carries the Plain part as one String rather than as a PlainBaseBean.
 */
package com.selvinia.cc.bean;

public class PlainPacketBean {

	public String Plain;
	
}
