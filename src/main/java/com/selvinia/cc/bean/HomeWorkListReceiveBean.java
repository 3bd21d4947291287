/*
 * Serializable standalone result with its own status, a total and a list of HomeWorkBean entries.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.HomeWorkBean;

import java.io.Serializable;
import java.util.List;

/**
 * 作业列表对象数组
 */
public class HomeWorkListReceiveBean implements Serializable{
	public int status;
	public int total;
	public List<HomeWorkBean> list;
}
