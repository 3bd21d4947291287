/*
 * Adds a List of PollIDetailBean entries, null until assigned, to StatusBean.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class PollListResultBean extends StatusBean {

	public List<PollIDetailBean> list;
}
