/*
 * Stores one submission entry as a LitePal model: cid and ccid, the submitter's realname and
 * faceimg, and an int submit value.
 */
package com.selvinia.cc.bean.sql;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class CompaignSubmitBean extends LitePalSupport implements Serializable {

	@Column(ignore = true)
	private static final long serialVersionUID = 1L;

	private String ccid;
	private String cid;

	private String realname;
	private String faceimg;

	/**
	 * submit starts at 0, so a bean saved without calling setSubmit stores 0 in that column.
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
