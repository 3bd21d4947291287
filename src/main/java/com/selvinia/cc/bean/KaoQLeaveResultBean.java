/*
 * Wraps a single leave record and, unlike its siblings, does not extend StatusBean.
 */
package com.selvinia.cc.bean;

public class KaoQLeaveResultBean {
	public KaoQLeaveBean item;
}
