/*
 * Status response that carries a list of contact records alongside the inherited status.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.Contactinfo;

import java.util.List;

public class KaoQContactListBean extends StatusBean {
	public List<Contactinfo> list;
}
