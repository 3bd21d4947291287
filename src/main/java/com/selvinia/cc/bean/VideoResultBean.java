/*
 * StatusBean subclass carrying a single VideoBean in item.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.VideoBean;

public class VideoResultBean extends StatusBean {
	public VideoBean item;
}
