/*
 * Status, total and a list of VideoBean, the same shape as VideoListBean.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.VideoBean;

import java.util.List;

public class VideoFileListBean2 {
	public int status;
	public int total;
	public List<VideoBean> list ;

}
