/*
 * Serializable holder of three public int flags, isread, receipt and timer, each also reachable
 * through a getter and setter; all start at 0.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class NotifInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int isread;// 是否已读
	public int receipt;//是否消息回执
	public int timer;
	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public int getReceipt() {
		return receipt;
	}

	public void setReceipt(int receipt) {
		this.receipt = receipt;
	}

	public int getTimer() {
		return timer;
	}

	public void setTimer(int timer) {
		this.timer = timer;
	}


}
