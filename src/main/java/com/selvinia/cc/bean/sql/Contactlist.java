/*
 * Plain holder of a ccid list, a num string and an int status.
 */
package com.selvinia.cc.bean.sql;

import java.util.List;

public class Contactlist {
	
	public List<String> ccid;
	public String num;
	public int status;
}
