/*
 * Standalone result with its own status, a total and a FileBean list.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.FileBean;

import java.util.List;

public class FileListBean {
	public List<FileBean> list;
	public int total;
	public int status;
}
