/*
 * Live stream status: bps, client IP, start time, and data, video and audio values grouped in fbs.
 */
package com.selvinia.cc.bean;

public class LiveStatusInfoBean {
	public int bps;
	public String clientIP;
	public FbsBean fbs;
	public long startAt;
	
	class FbsBean {
		public int data;
		public int video;
		public int audio;
	}
}
