/*
 * Holds four String values keyed A to D; they are text, so any numeric use needs parsing.
 */
package com.selvinia.cc.bean;

public class PollNumBean {

	public String A;
	public String B;
	public String C;
	public String D;
	
}
