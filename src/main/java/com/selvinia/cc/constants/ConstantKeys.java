/*
 * String constants shared by callers: the key names code, data, encrypted, time and success, and
 * the algorithm name sha-512.
 */
package com.selvinia.cc.constants;

/**
 * 常量类
 */
public class ConstantKeys {
	public final static String KEY_SHA="sha-512";
	public final static String KEY_CODE="code";
	public final static String KEY_DATA="data";
	public final static String KEY_ENCRYPTED="encrypted";
	public final static String KEY_TIME="time";
	
	public final static String KEY_SUCCESS="success";
}
