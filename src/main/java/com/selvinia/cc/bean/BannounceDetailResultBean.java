/*
 * A status response holding one announcement in the public item field.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.BannounceBean;

/**
 * 公告
 * 
 */
public class BannounceDetailResultBean extends StatusBean {

	public BannounceBean item;
}
