/*
 * Serializable bean whose only state is the private string classSimpleName.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * 用于存放课程表的JavaBean
 */
public class calendarBean implements Serializable {
	private String classSimpleName;
}
