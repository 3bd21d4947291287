/*
 * Status response wrapping one live status record.
 */
package com.selvinia.cc.bean;

public class LiveStatusResultBean extends StatusBean {
	public LiveStatusInfoBean item;
}
