/*
 * Serializable description of one work folder: ids, creator details, timestamps, cover images, and
 * size and count totals. Every field is private and is reached through getter and setter pairs
 * that store and return values unchanged, with no checks and no derived values.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * 
 * @ClassName: WorkFolder
 * @Description: 作品集对象
 * 
 */
public class WorkFolderBean implements Serializable {
	/**
	 * title 	String	作品集名称
ccid	string	创作者id
desc	String	简介备注信息
privates	int	私有状态
oid	String	所属学校id
realname	String	创作者姓名
creat_at	long	创建时间戳
modify_at	long	修改时间戳
	 */
	private  String workfolder_id;
	private  String title;
	private  String ccid;
	private  String desc;
	/**
	 * privates and access are separate int fields, and neither setter updates the other, so
	 * callers must set whichever one they later read.
	 */
	private  int privates;
	private  String oid;
	private  String realname;
	/**
	 * creat_at and modify_at are plain longs, and nothing checks that the modify time comes after
	 * the create time.
	 */
	private  long creat_at;
	private  long modify_at;
	private  String faceimg;
	private  String orgname;
	private  String thumb;
	private int access;
	/**
	 * topoid is an int while oid is a String, so the two ids can't be compared without first
	 * converting one of them.
	 */
	private int topoid;
	private String topname;
	private String mediatime_txt;//作品时长
	private String cover;//封面
	/**
	 * fsize holds the total as a number and filesizes holds its text description; they are set
	 * separately, so changing one leaves the other unchanged.
	 */
	private long fsize;//图片和视频总大小
	/**
	 * work_num is an int that is filled in from outside; nothing here counts entries to produce
	 * it.
	 */
	private    int work_num ;//视频个数
	private String filesizes;//文件大小说明
	public String getWorkfolder_id() {
		return workfolder_id;
	}
	public void setWorkfolder_id(String workfolder_id) {
		this.workfolder_id = workfolder_id;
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
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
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
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public long getCreat_at() {
		return creat_at;
	}
	public void setCreat_at(long creat_at) {
		this.creat_at = creat_at;
	}
	public long getModify_at() {
		return modify_at;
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
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getAccess() {
		return access;
	}
	public void setAccess(int access) {
		this.access = access;
	}
	public int getTopoid() {
		return topoid;
	}
	public void setTopoid(int topoid) {
		this.topoid = topoid;
	}
	public String getTopname() {
		return topname;
	}
	public void setTopname(String topname) {
		this.topname = topname;
	}
	public String getMediatime_txt() {
		return mediatime_txt;
	}
	public void setMediatime_txt(String mediatime_txt) {
		this.mediatime_txt = mediatime_txt;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public long getFsize() {
		return fsize;
	}
	public void setFsize(long fsize) {
		this.fsize = fsize;
	}
	public int getWork_num() {
		return work_num;
	}
	public void setWork_num(int work_num) {
		this.work_num = work_num;
	}
	public String getFilesizes() {
		return filesizes;
	}
	public void setFilesizes(String filesizes) {
		this.filesizes = filesizes;
	}


}
