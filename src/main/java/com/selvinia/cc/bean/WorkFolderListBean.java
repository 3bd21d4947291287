package com.selvinia.cc.bean;

import java.util.List;

/**
 * 
 * @ClassName: WorkFolderListBean
 * @Description: 作品集集合
 * 
 */
public class WorkFolderListBean {

	/**
	 * Only 1 means success; 2 is also positive but means no data, so do not treat every positive
	 * status as success.
	 */
	public int status;// 状态返回 1-成功 2-没有查到数据 0-错误 -1无权限 -2 其他错误
	public int total;
	public List<WorkFolderBean> list;

}
