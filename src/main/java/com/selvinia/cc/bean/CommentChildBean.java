/*
 * Holds one reply in a comment thread. It keeps the author's ccid, real name and face image, the
 * content, and a long pubtime beside a separate pubtime_txt string. It also keeps the same three
 * identity fields for the at_ccid the reply is addressed to. Only _id is public; the other fields
 * are private with plain get/set pairs that store values unchecked. Several fields are declared
 * below the methods that use them, which Java permits because member order does not affect access.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class CommentChildBean implements Serializable {

	private String ccid;
	private String content;
	/**
	 * pubtime and pubtime_txt are set independently, so changing one does not update the other.
	 */
	private long pubtime;
	/**
	 * _id is public and also has accessors, so a direct write to it bypasses set_id.
	 */
	public String _id;

	private String child_id;
	public String getCcid() {
		return ccid;
	}
	public void setCcid(String ccid) {
		this.ccid = ccid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getPubtime() {
		return pubtime;
	}
	public void setPubtime(long pubtime) {
		this.pubtime = pubtime;
	}
	public String getChild_id() {
		return child_id;
	}
	public void setChild_id(String child_id) {
		this.child_id = child_id;
	}
	public String getAt_ccid() {
		return at_ccid;
	}
	public void setAt_ccid(String at_ccid) {
		this.at_ccid = at_ccid;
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
	public String getAt_realname() {
		return at_realname;
	}
	public void setAt_realname(String at_realname) {
		this.at_realname = at_realname;
	}

	public String getAt_faceimg() {
		return at_faceimg;
	}
	public void setAt_faceimg(String at_faceimg) {
		this.at_faceimg = at_faceimg;
	}
	private String at_ccid;
	private String realname;
	private String faceimg;
	private String at_realname;
	private String at_faceimg;


	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id= _id;
	}
	private  String pubtime_txt;

	public String getPubtime_txt() {
		return pubtime_txt;
	}

	public void setPubtime_txt(String pubtime_txt) {
		this.pubtime_txt = pubtime_txt;
	}

}
