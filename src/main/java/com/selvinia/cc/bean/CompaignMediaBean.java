/*
 * Describes one media file attached to a campaign as a LitePal model that is Serializable, with
 * file data (title, media, extension, type, size, download URL), uploader data and per-user flags.
 * Size and dates appear both as raw numbers and as preformatted text, each set on its own with no
 * conversion here. Two public fields, isLocalLocal and _id, sit outside the getters and setters.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * No serialVersionUID, so the runtime computes one from the class shape, and any field change
 * makes earlier serialized instances unreadable.
 */
public class CompaignMediaBean extends DataSupport implements Serializable {
	/**
	 * cmid, sid and ccid are three separate string ids; nothing here relates them to each other.
	 */
	private String cmid;
	private String sid;
	private String ccid;
	private String module_type;
	private String oid;
	private String orgname;
	/**
	 * An int, while FileDownloadBean keeps mobile as a String, so copying between the two needs a
	 * conversion.
	 */
	private int mobile;
	private String realname;
	private String faceimg;
	private String title;
	private String media;
	private String ext;
	private String filetype;
	private int office_type;
	private String download_url;
	/**
	 * Raw long size; filesize_txt is set separately and is not derived from it.
	 */
	private long filesize;
	private long creat_at;
	/**
	 * Raw long timestamps; creat_at_txt and modify_at_txt hold text forms that are set
	 * independently.
	 */
	private long modify_at;
	private int collected;//是否收藏0否，1是
	private String filesize_txt;// 文件尺寸
	private String creat_at_txt;//  上传时间格式化处理
	private String modify_at_txt;// 修改时间格式化处理
	private int receipted;//阅读人数和班级人数的比例
	/**
	 * Same 0, 1, 2 coding as the access field in AblumBean and CompaignBean, stored without any
	 * range check.
	 */
	private int access;//判断用户的权限0，1可以编辑2查看
	/**
	 * Public boolean that starts false on a new instance and has no getter or setter.
	 */
	public boolean isLocalLocal;
	/**
	 * Public string with no accessors, separate from cmid and sid.
	 */
	public String _id;

	public String getCmid() {
		return cmid;
	}

	public void setCmid(String cmid) {
		this.cmid = cmid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getModule_type() {
		return module_type;
	}

	public void setModule_type(String module_type) {
		this.module_type = module_type;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public int getMobile() {
		return mobile;
	}

	public void setMobile(int mobile) {
		this.mobile = mobile;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public long getFilesize() {
		return filesize;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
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

	public String getFilesize_txt() {
		return filesize_txt;
	}

	public void setFilesize_txt(String filesize_txt) {
		this.filesize_txt = filesize_txt;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public int getOffice_type() {
		return office_type;
	}

	public void setOffice_type(int office_type) {
		this.office_type = office_type;
	}

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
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

	public String getCreat_at_txt() {
		return creat_at_txt;
	}

	public void setCreat_at_txt(String creat_at_txt) {
		this.creat_at_txt = creat_at_txt;
	}

	public String getModify_at_txt() {
		return modify_at_txt;
	}

	public void setModify_at_txt(String modify_at_txt) {
		this.modify_at_txt = modify_at_txt;
	}

	public int getAccess() {
		return access;
	}

	public void setAccess(int access) {
		this.access = access;
	}
}
