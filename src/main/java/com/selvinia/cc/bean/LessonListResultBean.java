/*
 * Status response with a list of lessons and a separate total count.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.LessonBean;

import java.util.List;

public class LessonListResultBean extends StatusBean {
	public int total;
	public List<LessonBean> list;
}
