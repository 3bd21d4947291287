/*
 * Holds one record of identifiers, six short-named int fields, a publishing time and its text, and
 * collected, receipted and access values. Every private field has a getter and setter that only
 * read or overwrite it, with no checks or conversion. pubtime is a long and pubtime_txt a separate
 * String, and no method here keeps them in step.
 */
package com.selvinia.cc.bean;

public class RegisterPkSettingBean {

	private String pkid;
	/**
	 * pkid is a String, but ccid, oid, gid and topoid are ints here, whereas PayConfirmResult and
	 * RoleInfo keep ccid as a String, so values moving between them need conversion.
	 */
	private int ccid;
	private int oid;
	private int gid;
	private int topoid;
	/**
	 * sx, ls, dl, wl, hx and sw each stay 0 until set.
	 */
	private int sx;
	private int ls;
	private int dl;
	private int wl;
	private int hx;
	private int sw;
	private long pubtime;
	private String realname;
	private String faceimg;
	private int collected;
	/**
	 * _id is public and has no getter or setter, so it is read and written on the field directly.
	 */
	public String _id;
	private String pubtime_txt;
	private String orgname;
	private int receipted;
	private int access;
	
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public int getCcid() {
		return ccid;
	}
	public void setCcid(int ccid) {
		this.ccid = ccid;
	}
	public int getOid() {
		return oid;
	}
	public void setOid(int oid) {
		this.oid = oid;
	}
	public int getGid() {
		return gid;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
	public int getTopoid() {
		return topoid;
	}
	public void setTopoid(int topoid) {
		this.topoid = topoid;
	}
	public int getSx() {
		return sx;
	}
	public void setSx(int sx) {
		this.sx = sx;
	}
	public int getLs() {
		return ls;
	}
	public void setLs(int ls) {
		this.ls = ls;
	}
	public int getDl() {
		return dl;
	}
	public void setDl(int dl) {
		this.dl = dl;
	}
	public int getWl() {
		return wl;
	}
	public void setWl(int wl) {
		this.wl = wl;
	}
	public int getHx() {
		return hx;
	}
	public void setHx(int hx) {
		this.hx = hx;
	}
	public int getSw() {
		return sw;
	}
	public void setSw(int sw) {
		this.sw = sw;
	}
	public long getPubtime() {
		return pubtime;
	}
	public void setPubtime(long pubtime) {
		this.pubtime = pubtime;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getOrgname() {
		return orgname;
	}
	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}
	public String getFaceimg() {
		return faceimg;
	}
	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}
	public int getCollected() {
		return collected;
	}
	public void setCollected(int collected) {
		this.collected = collected;
	}
	
	public int getReceipted() {
		return receipted;
	}
	public void setReceipted(int receipted) {
		this.receipted = receipted;
	}
	public String getPubtime_txt() {
		return pubtime_txt;
	}
	public void setPubtime_txt(String pubtime_txt) {
		this.pubtime_txt = pubtime_txt;
	}
	public int getAccess() {
		return access;
	}
	public void setAccess(int access) {
		this.access = access;
	}
}
