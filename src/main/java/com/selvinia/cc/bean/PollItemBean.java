/*
 * Adds a single PollIDetailBean, item, to the fields of StatusBean.
 */
package com.selvinia.cc.bean;

public class PollItemBean  extends StatusBean {
	
	public PollIDetailBean item;
}
