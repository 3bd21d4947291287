/*
 * Public-field record of a bank id, an integer verify status and a ccid.
 */
package com.selvinia.cc.bean;

public class CusUserBean {
	public String bank_id;
	public int verify_status;
	public String ccid;
}
