/*
 * CodeBean subclass whose data holds the Base64 envelope message and Base64 signature strings.
 */
package com.selvinia.cc.bean;

public class UniformMsUnionSignResultBean extends CodeBean{
	public UniformMsUnionSignBean data ;//	Object
}
