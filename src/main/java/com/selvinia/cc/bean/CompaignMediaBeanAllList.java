/*
 * Groups one member's entries: identity fields, the int flags receipted, access and collected, an
 * int modify_at, and that member's media list with its own total.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.CompaignMediaBean;

import java.util.List;

public class CompaignMediaBeanAllList {
	public   String             ccid ;//会员ID
	public   String             realname ;//会员名称
	public  String             faceimg ;//会员头像
	public  int             receipted ;//是否已经填写
	public  int             modify_at ;
	public int access;// 是否允许填写
	public int collected;
	public int total ;//总数
	public List<CompaignMediaBean> list;
	public   String             _id;
	public   String orgname;//职务
}
