/*
 * Serializable holder of the name, mobile and class name that BillPayStatusBean keeps in
 * user_info.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class BillPayStatusUserInfoBean implements Serializable {
	
	public String name;//学生名/拆单账号姓名
	public String mobile;//拆单手机号
	public String classname ;//班级名
}
