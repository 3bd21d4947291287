/*
 * Serializable record of one receiver's ccid, realname and faceimg, reached through plain getters
 * and setters that store values unchanged.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * 荣耀内容成员接收对象
 */
public class HonorReceiver implements Serializable{
	/**
	 * Declared explicitly so serialization does not depend on a computed class hash.
	 */
	private static final long serialVersionUID = 1L;
	private String ccid;
	private String realname;
	private String faceimg;

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}
}
