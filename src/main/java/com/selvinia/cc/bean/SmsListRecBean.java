/*
 * Serializable page of SmsBean rows with an int status and total count.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.SmsBean;

import java.io.Serializable;
import java.util.List;

public class SmsListRecBean implements Serializable {
	public int status;
	public int total;
	public List<SmsBean> list;
}
