/*
 * Status, total and a list of VideoBean; VideoFileListBean2 and VidewoListBean share this shape.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.VideoBean;

import java.util.List;

public class VideoListBean {
	public int status;
	public int total;
	public List<VideoBean> list ;
}
