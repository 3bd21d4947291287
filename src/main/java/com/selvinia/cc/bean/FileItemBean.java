/*
 * StatusBean result wrapping a single FileBean returned as item.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.FileBean;

/**
 * 附件上传返回信息
 */
public class FileItemBean extends StatusBean{
	public FileBean item;
}
