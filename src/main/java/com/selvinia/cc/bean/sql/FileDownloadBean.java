/*
 * Records a downloaded file as a LitePal model and converts to and from FileBean. The two static
 * setContent overloads each create a new target bean and copy the same eleven fields, and neither
 * copies desc, mobile, location or _id. location and _id have no column and live only in memory.
 */
package com.selvinia.cc.bean.sql;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class FileDownloadBean extends LitePalSupport implements Serializable {

	@Column(ignore = true)
	public String _id;

	private String file_id;// 资源id
	private String ccid;
	private String oid;
	private String orgname;
	private String title;
	private String desc;

	/**
	 * mobile is text here, while CompaignMediaBean keeps mobile as an int.
	 */
	private String mobile;
	private String media;
	private long filesize;
	private long mediatime;

	private String download_url;

	private String faceimg;
	private String realname;

	/**
	 * location has no column, so a bean saved and loaded again loses it, and neither setContent
	 * overload copies it.
	 */
	@Column(ignore = true)
	public String[] location;

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public long getMediatime() {
		return mediatime;
	}

	public void setMediatime(long mediatime) {
		this.mediatime = mediatime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String[] getLocation() {
		return location;
	}

	public void setLocation(String[] location) {
		this.location = location;
	}

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public long getFilesize() {
		return filesize;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}

	/**
	 * Returns a new FileDownloadBean filled from fileBean; when fileBean is null the result is
	 * still a new bean with every field at its default, never null. The two overloads take
	 * unrelated types, so a bare null literal is ambiguous and does not compile; a null must be
	 * typed, as in (FileBean) null.
	 */
	public static FileDownloadBean setContent(FileBean fileBean) {
		FileDownloadBean bean = new FileDownloadBean();
		if (fileBean != null) {
			bean.setCcid(fileBean.getCcid());
			bean.setDownload_url(fileBean.getDownload_url());
			bean.setFile_id(fileBean.getFile_id());
			bean.setOid(fileBean.getOid());
			bean.setOrgname(fileBean.getOrgname());
			bean.setTitle(fileBean.getTitle());
			bean.setMediatime(fileBean.getMediatime());
			bean.setMedia(fileBean.getMedia());
			bean.setRealname(fileBean.getRealname());
			bean.setFaceimg(fileBean.getFaceimg());
			bean.setFilesize(fileBean.getFilesize());
		}
		return bean;
	}

	/**
	 * Mirror of the other overload, producing a FileBean from the same eleven fields; a null input
	 * yields an empty FileBean rather than null.
	 */
	public static FileBean setContent(FileDownloadBean fileBean) {
		FileBean bean = new FileBean();
		if (fileBean != null) {
			bean.setCcid(fileBean.getCcid());
			bean.setDownload_url(fileBean.getDownload_url());
			bean.setFile_id(fileBean.getFile_id());
			bean.setOid(fileBean.getOid());
			bean.setOrgname(fileBean.getOrgname());
			bean.setTitle(fileBean.getTitle());
			bean.setMediatime(fileBean.getMediatime());
			bean.setMedia(fileBean.getMedia());
			bean.setRealname(fileBean.getRealname());
			bean.setFaceimg(fileBean.getFaceimg());
			bean.setFilesize(fileBean.getFilesize());
		}
		return bean;
	}
}
