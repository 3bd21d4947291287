/*
 * Account-opening query request keyed by the originating channel serial number.
 */
package com.selvinia.cc.bean;

public class MEAccountOpenQueryBean {
	public String OriginateChannelSerialNo;
}
