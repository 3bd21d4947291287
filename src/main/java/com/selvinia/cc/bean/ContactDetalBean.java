/*
 * Standalone result, not a StatusBean, with its own status, a count and a list of Contactinfo
 * users.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.Contactinfo;

import java.util.List;

public class ContactDetalBean {
	
	public int status;
	public int num;
	public List<Contactinfo> user;
}
