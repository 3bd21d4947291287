/*
 * Plain holder, not a LitePal model, for a list of ccid strings plus status and num.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class Contactlist {

	public List<String> ccid;

	public int status;
	public String num;

}
