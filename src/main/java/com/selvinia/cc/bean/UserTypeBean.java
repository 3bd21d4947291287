/*
 * Every field defaults to 0 except msgcheck_switch, which starts at -1 until it is set.
 */
package com.selvinia.cc.bean;

public class UserTypeBean {
	public int type = 0 ;
	public int id = 0 ;
	public int msgcheck_switch = -1 ;
	public int isby = 0 ;

}
