/*
 * Serializable record of a user's organisation link: an identity type, an isby flag, and class and
 * school names.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class UserOrgBean implements Serializable{
	//身份1老师，2家长，4学校管理员，8无角色
	public int type ;
	public int isby ;
	//班级名称
	public String class_name ;
	//学校名称
	public String school_name ;
}
