/*
 * StatusBean subclass carrying a list of WebIndexAppbannerBean entries in data.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class XjfAdBean extends StatusBean {
	public List<WebIndexAppbannerBean> data;
}
