/*
 * StatusBean counterpart of FileListBean: a FileBean list plus a total.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.FileBean;

import java.util.List;

public class FileListResult extends StatusBean {
	public List<FileBean> list;
	public int total;
}
