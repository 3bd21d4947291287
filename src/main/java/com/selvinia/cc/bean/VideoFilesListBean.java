/*
 * Status, total and a list of VideoDirBean entries; total is set apart from the list.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.VideoDirBean;

import java.util.List;

public class VideoFilesListBean {
	public int status;
	public int total;
	public List<VideoDirBean> list ;
}
