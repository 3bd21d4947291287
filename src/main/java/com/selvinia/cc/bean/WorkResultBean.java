/*
 * StatusBean subclass carrying one WorkInfoNew in item.
 */
package com.selvinia.cc.bean;

public class WorkResultBean extends StatusBean {
	public WorkInfoNew item ;
}
