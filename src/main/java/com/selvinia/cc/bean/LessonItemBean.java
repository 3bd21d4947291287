/*
 * Status response wrapping one lesson grade record.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.LessonGradeBean;

public class LessonItemBean extends StatusBean {
	public LessonGradeBean item;
}
