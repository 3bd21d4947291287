/*
 * Serializable status response wrapping one LockInBean.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class LockInItemResultBean extends StatusBean implements Serializable {
	public LockInBean item;
}
