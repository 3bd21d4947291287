/*
 * Serializable StatusBean result wrapping one HonorInfo in item, with a fixed serialVersionUID.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.HonorInfo;

import java.io.Serializable;

/**
 * 荣耀内容接收对象
 */
public class HonorInfoReceiver extends StatusBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public HonorInfo item;
}
