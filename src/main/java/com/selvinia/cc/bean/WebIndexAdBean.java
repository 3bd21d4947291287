/*
 * StatusBean subclass that groups five WebIndexAppbannerBean slots, one per ad position; any slot
 * that is never assigned stays null.
 */
package com.selvinia.cc.bean;

public class WebIndexAdBean extends StatusBean {
	public WebIndexAppbannerBean announce;
	public WebIndexAppbannerBean find;

	public WebIndexAppbannerBean appbanner;//应用广告
	public WebIndexAppbannerBean xjf;//项目说明
	public WebIndexAppbannerBean appbanner_master;//管理后台应用广告
}
