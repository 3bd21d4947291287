/*
 * Serializable holder of three independent strings, rtmp, hls and hdl, each null until assigned.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class PlayUrlBean implements Serializable{

	public String rtmp;
	public String hls;
	public String hdl;
	
}
