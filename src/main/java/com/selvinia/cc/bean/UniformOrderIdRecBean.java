/*
 * CodeBean subclass whose data carries a single order_id string.
 */
package com.selvinia.cc.bean;

public class UniformOrderIdRecBean extends CodeBean{
	public UniformOrderIdBean data ;
}
