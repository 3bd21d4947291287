/*
 * Wraps one live publish record and does not extend StatusBean.
 */
package com.selvinia.cc.bean;

public class LivePublishResultBean {
	public LivePublishBean item;
}
