/*
 * Records one submitter of a campaign as a LitePal model that is Serializable, keyed by cid and
 * ccid and carrying the person's name, avatar and a submit flag.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class CompaignSubmitBean extends DataSupport implements Serializable {

	private static final long serialVersionUID = 1L;
	private String cid;
	private String ccid;// 创建班组ID
	private String realname;
	private String faceimg;
	/**
	 * Explicitly 0, the same as the int default, so a new instance reads 0 until setSubmit changes
	 * it.
	 */
	private int submit = 0;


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

	public int getSubmit() {
		return submit;
	}

	public void setSubmit(int submit) {
		this.submit = submit;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

}
