/*
 * Serializable StatusBean result carrying a total, a list of submission rows and a separate
 * submission count.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.CompaignSubmitBean;

import java.io.Serializable;
import java.util.List;

public class CompaignSubmitRecBean extends StatusBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 总数 */
	public int total;
	/** 列表 */
	public List<CompaignSubmitBean> list;
	/**  投稿总数 */
	public int submit_num;

}
