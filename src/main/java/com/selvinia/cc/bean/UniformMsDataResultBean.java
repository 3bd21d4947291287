/*
 * Top of the nested reply: a CodeBean subclass whose data leads to res, then to body and origin.
 */
package com.selvinia.cc.bean;

public class UniformMsDataResultBean extends CodeBean{
	public UniformMsDataResBean data ;
}
