/*
 * Serializable random factor response: channel journal number, random factor and its journal
 * number, code, message and strEncryptData.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class MELEGenerateRandResult implements Serializable {
	public String ChannelJnlNo;
	public String RandJnlNo;	//为该随机因子的唯一流水号。由APP获得该因子后，需要将其与加密后的字符串一起传递给服务器，才能发生密码比较
	public String Random;		//Random 为随机因子。需要传递给加解密组件来加密和解密用户密码
	public String code;
	public String message;
	
	public String strEncryptData;		//加密后的字符串
}
