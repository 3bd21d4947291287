/*
 * Holds one media file attached to a campaign as a LitePal model, with ids, file facts (title,
 * extension, type, size and its text, download link), owner details and times as stored columns,
 * while _id, isLocalLocal and thumb exist only in memory. It is filled either through setters,
 * through a constructor that takes four fields from a MediaBean, or through one that copies an
 * AnnounceMediaBean field by field. The static getAnnounceMediaBean goes the other way. The two
 * AnnounceMediaBean conversions do not copy the same set of fields, so a round trip does not
 * return every value.
 */
package com.selvinia.cc.bean.sql;

import com.selvinia.cc.bean.MediaBean;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class CompaignMediaBean extends LitePalSupport implements Serializable {

	/**
	 * _id gets no column; both AnnounceMediaBean conversions carry it across, the MediaBean
	 * constructor does not.
	 */
	@Column(ignore = true)
	public String _id;

	private String sid;
	private String cmid;
	private String ccid;
	/**
	 * oid is text here, unlike the int oid of CompaignBean, so matching the two needs a
	 * conversion.
	 */
	private String oid;

	private String module_type;
	private String title;
	private int office_type;

	private int mobile;

	private String media;
	private String ext;
	private String filetype;
	private long filesize;
	private long creat_at;
	private long modify_at;

	private String filesize_txt;
	private String download_url;

	/**
	 * media_old and download_url_old are stored columns that only getAnnounceMediaBean reads; no
	 * constructor here sets them.
	 */
	private String media_old;

	private String download_url_old;
	private String realname;
	private String orgname;
	private String faceimg;

	private int collected;
	private int receipted;

	private String creat_at_txt;
	private String modify_at_txt;
	private int access;

	/**
	 * isLocalLocal and thumb have no column, so a bean loaded back from the table has them at
	 * false and null.
	 */
	@Column(ignore = true)
	public boolean isLocalLocal;

	@Column(ignore = true)
	public String thumb;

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

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getFiletype_sort() {
		return filetype_sort;
	}

	public void setFiletype_sort(String filetype_sort) {
		this.filetype_sort = filetype_sort;
	}

	/**
	 * filetype_sort is a stored column declared after its accessors; neither conversion touches
	 * it.
	 */
	private String filetype_sort;

	public boolean isLocalLocal() {
		return isLocalLocal;
	}

	public void setLocalLocal(boolean isLocalLocal) {
		this.isLocalLocal = isLocalLocal;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	/**
	 * Gives callers and reflective creation an empty bean with every field at its default, since
	 * the class also has constructors that take arguments.
	 */
	public CompaignMediaBean() {
	}

	/**
	 * Takes only title, filesize and ext from the MediaBean and puts its media value into
	 * download_url, not into media; everything else stays null, 0 or false. A null mediaBean
	 * throws NullPointerException on the first read.
	 */
	public CompaignMediaBean(MediaBean mediaBean) {
		title = mediaBean.title;
		download_url = mediaBean.media;
		filesize = mediaBean.filesize;
		ext = mediaBean.ext;
	}

	/**
	 * Copies an AnnounceMediaBean field by field, mapping its amid to cmid and also carrying the
	 * in-memory _id and isLocalLocal. modify_at_txt, access, filetype_sort, media_old,
	 * download_url_old and thumb are not set and keep their defaults; a null argument throws
	 * NullPointerException.
	 */
	public CompaignMediaBean(AnnounceMediaBean mediaBean) {
		sid = mediaBean.getSid();
		_id = mediaBean._id;
		cmid = mediaBean.getAmid();
		ccid = mediaBean.getCcid();
		oid = mediaBean.getOid();
		module_type = mediaBean.getModule_type();
		mobile = mediaBean.getMobile();
		media = mediaBean.getMedia();
		title = mediaBean.getTitle();
		ext = mediaBean.getExt();
		filetype = mediaBean.getFiletype();
		filesize = mediaBean.getFilesize();
		creat_at = mediaBean.getCreat_at();
		modify_at = mediaBean.getModify_at();
		filesize_txt = mediaBean.getFilesize_txt();
		download_url = mediaBean.getDownload_url();
		office_type = mediaBean.getOffice_type();
		realname = mediaBean.getRealname();
		orgname = mediaBean.getOrgname();
		faceimg = mediaBean.getFaceimg();
		collected = mediaBean.getCollected();
		receipted = mediaBean.getReceipted();
		creat_at_txt = mediaBean.getCreat_at_txt();
		isLocalLocal = mediaBean.isLocalLocal;
		title = mediaBean.getTitle();
	}

	/**
	 * Builds a new AnnounceMediaBean, mapping cmid to amid and also passing media_old and
	 * download_url_old, which the opposite constructor does not read back. isLocalLocal, thumb,
	 * access, modify_at_txt and filetype_sort are not passed, so a bean with isLocalLocal true
	 * sent here and back through the constructor comes back with whatever flag the new
	 * AnnounceMediaBean starts with.
	 */
	public static AnnounceMediaBean getAnnounceMediaBean(CompaignMediaBean mediaBean) {
		AnnounceMediaBean bean = new AnnounceMediaBean();
		bean.setSid(mediaBean.getSid());
		bean._id = mediaBean._id;
		bean.setAmid(mediaBean.getCmid());
		bean.setCcid(mediaBean.getCcid());
		bean.setOid(mediaBean.getOid());
		bean.setModule_type(mediaBean.getModule_type());
		bean.setMobile(mediaBean.getMobile());
		bean.setMedia(mediaBean.getMedia());
		bean.setTitle(mediaBean.getTitle());
		bean.setExt(mediaBean.getExt());
		bean.setFiletype(mediaBean.getFiletype());
		bean.setFilesize(mediaBean.getFilesize());
		bean.setCreat_at(mediaBean.getCreat_at());
		bean.setModify_at(mediaBean.getModify_at());
		bean.setFilesize_txt(mediaBean.getFilesize_txt());
		bean.setDownload_url(mediaBean.getDownload_url());
		bean.setOffice_type(mediaBean.getOffice_type());
		bean.setRealname(mediaBean.getRealname());
		bean.setOrgname(mediaBean.getOrgname());
		bean.setFaceimg(mediaBean.getFaceimg());
		bean.setCollected(mediaBean.getCollected());
		bean.setReceipted(mediaBean.getReceipted());
		bean.setCreat_at_txt(mediaBean.getCreat_at_txt());
		bean.setTitle(mediaBean.getTitle());

		bean.setMedia_old(mediaBean.getMedia_old());
		bean.setDownload_url_old(mediaBean.getDownload_url_old());

		return bean;
	}

	public String getMedia_old() {
		return media_old;
	}

	public void setMedia_old(String media_old) {
		this.media_old = media_old;
	}

	public String getDownload_url_old() {
		return download_url_old;
	}

	public void setDownload_url_old(String download_url_old) {
		this.download_url_old = download_url_old;
	}

}
