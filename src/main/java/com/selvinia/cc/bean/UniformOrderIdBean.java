/*
 * Holds one order id string and is exposed as the data of UniformOrderIdRecBean.
 */
package com.selvinia.cc.bean;

public class UniformOrderIdBean {
	public String order_id ;
}
