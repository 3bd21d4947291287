/*
 * Serializable wrapper pairing an int status with one SmsBean item.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.SmsBean;

import java.io.Serializable;

public class SmsDetailRecBean implements Serializable {
	public int status;
	public SmsBean item;
}
