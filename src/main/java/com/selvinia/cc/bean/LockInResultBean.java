/*
 * Status response with lock-in records plus separate total and count values.
 */
package com.selvinia.cc.bean;

import java.util.ArrayList;

public class LockInResultBean extends StatusBean {
	public int total;
	public int count;
	public ArrayList<LockInBean> list;
}
