package com.selvinia.cc.bean;

import java.io.Serializable;

public class WebIndexAppbannerBean implements Serializable {

	public String id;// 	id
	public String name;// 	名称
	public String img;// 	高清图片
	public String url;// 	链接地址
	/**
	 * type takes one code from the listed slots; the listed values are not contiguous, so do not
	 * check by range.
	 */
	public int type;// 	广告位1充值2银行卡代缴12小金符4项目介绍9版权10管理员需要知道
	public int status;// 	广告状态
	public String ads;// 跳转url

}
