/*
 * Status, total and a list of VideoFileBean; total is a separate field and is not derived from the
 * list.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.VideoFileBean;

import java.util.List;

public class VideoFileListBean {
	public int status;
	public int total;
	public List<VideoFileBean> list ;
}
