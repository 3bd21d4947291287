/*
 * Status response wrapping a list of leave records; the list stays null until assigned.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class KaoQLeaveListResultBean extends StatusBean {
	public List<KaoQLeaveBean> list;
}
