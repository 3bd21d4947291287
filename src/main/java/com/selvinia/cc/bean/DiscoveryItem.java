package com.selvinia.cc.bean;

/**
 * 好应用数据结构
 */
public class DiscoveryItem {
	
	public String appcode;//应用编码
	public String name;//名称
	public String icon;//图标地址
	public String redirecturl;//跳转地址
	public int type;//跳转类型
	public int status;//状态
	public int order;//排序
	/**
	 * version is an int, kept apart from order and status.
	 */
	public int version;
	public ShareMenu share;
}
