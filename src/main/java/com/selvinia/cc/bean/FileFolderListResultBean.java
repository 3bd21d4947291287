/*
 * StatusBean result with a total count and a list of FileFolderBean entries.
 */
package com.selvinia.cc.bean;

import java.util.List;

/**
 * 资料夹列表对象
 */
public class FileFolderListResultBean extends StatusBean {
	public int total;
	public List<FileFolderBean> list;
}
