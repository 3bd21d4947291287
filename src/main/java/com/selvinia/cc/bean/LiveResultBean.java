/*
 * Status response wrapping one live record.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.LiveBean;

public class LiveResultBean extends StatusBean {
	public LiveBean item;
}
