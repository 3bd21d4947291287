/*
 * Status, total and a VideoBean list, with the same fields as VideoListBean.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.VideoBean;

import java.util.List;

public class VidewoListBean {
	public int status;
	public int total;
	public List<VideoBean> list ;
}
