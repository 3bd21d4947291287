/*
 * Pairs an order id with a count that each new instance starts at 61.
 */
package com.selvinia.cc.bean;

public class PayTimerBean {

	public int count = 61;
	public String order_id;
	
}
