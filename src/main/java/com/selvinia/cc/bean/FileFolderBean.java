/*
 * Serializable record describing one folder: its title, owner ccid, subject, description, privacy
 * level, cover and thumbnail, attachment count, total size, and owner organisation names. Fields
 * are private and reached through plain getters and setters that store and return values
 * unchanged.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class FileFolderBean implements Serializable{
	
	private String title;//资料夹标题
	private String ccid;//创建者ccid
	private String lastopen_at;//最后一次打开该资料夹的时间
	private int photo_num;//资料夹下的附件数量
	private String subject_id;// 课程
	private String subject_title;// 课程标题
	private String mediatime_txt;// 时间信息
	/**
	 * Numeric like creat_at, while lastopen_at is kept as a String; its getter and setter sit
	 * apart from each other below.
	 */
	private long modify_at;
	private long filesizes; //文件夹大小
	
	/**
	 * String id distinct from filefolder_id; each has its own accessors and neither is derived
	 * from the other.
	 */
	private String _id;
	
	private String desc; //描述
	private String realname; //操作人真实姓名
	
	/**
	 * Plain int copied in and out with no range check.
	 */
	private int privates;	//私密度
	private String oid;
	
	private String cover;
	private long creat_at;
	private String filefolder_id;
	
	private String faceimg;
	private String orgname;
	private String topname;
	/**
	 * Held as an int while oid is a String, so the two ids need a conversion before they can be
	 * compared.
	 */
	private int topoid;//顶级机构id
	private String thumb;//缩略图

	public String getFilefolder_id() {
		return filefolder_id;
	}

	public void setFilefolder_id(String filefolder_id) {
		this.filefolder_id = filefolder_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getLastopen_at() {
		return lastopen_at;
	}

	public void setLastopen_at(String lastopen_at) {
		this.lastopen_at = lastopen_at;
	}

	/**
	 * An int count that reads as zero until a setter or deserialization fills it.
	 */
	public int getPhoto_num() {
		return photo_num;
	}

	public void setPhoto_num(int photo_num) {
		this.photo_num = photo_num;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public String getSubject_title() {
		return subject_title;
	}

	public void setSubject_title(String subject_title) {
		this.subject_title = subject_title;
	}

	public String getMediatime_txt() {
		return mediatime_txt;
	}

	public void setMediatime_txt(String mediatime_txt) {
		this.mediatime_txt = mediatime_txt;
	}

	/**
	 * The matching setter is setModify_at, placed further down next to setCreat_at.
	 */
	public long getModify_at() {
		return modify_at;
	}

	/**
	 * Returned as a long, so values above Integer.MAX_VALUE are kept intact.
	 */
	public long getFilesizes() {
		return filesizes;
	}

	public void setFilesizes(long filesizes) {
		this.filesizes = filesizes;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public int getPrivates() {
		return privates;
	}

	public void setPrivates(int privates) {
		this.privates = privates;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public long getCreat_at() {
		return creat_at;
	}

	public void setCreat_at(long creat_at) {
		this.creat_at = creat_at;
	}

	public void setModify_at(long modify_at) {
		this.modify_at = modify_at;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}

	public String getTopname() {
		return topname;
	}

	public void setTopname(String topname) {
		this.topname = topname;
	}

	public int getTopoid() {
		return topoid;
	}

	public void setTopoid(int topoid) {
		this.topoid = topoid;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

}
