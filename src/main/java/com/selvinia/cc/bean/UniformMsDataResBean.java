/*
 * Holds one UniformMsResBean in res, which in turn carries the reply body and origin parts.
 */
package com.selvinia.cc.bean;

public class UniformMsDataResBean{
	public UniformMsResBean res ;
}
