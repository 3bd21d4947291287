/*
 * Wraps one PhotoBean in item on top of the fields of StatusBean.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.PhotoBean;

//单个photo对象
public class PhotoItemResultBean extends StatusBean {

	public PhotoBean item;
}
