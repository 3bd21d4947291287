/*
 * StatusBean result wrapping one HomeWorkBean in item.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.HomeWorkBean;

public class HomeworkResultBean extends StatusBean{

	public HomeWorkBean item;
}
