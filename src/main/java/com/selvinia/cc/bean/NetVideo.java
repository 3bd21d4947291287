/*
 * Serializable record of one video: ids, album link, URLs for playback, download and thumbnail,
 * time and location strings, and a few int flags. Fields are spread through the class, some after
 * the accessors that use them. Every field except video_id is private, and each is read and
 * written through a plain getter and setter with no validation or conversion.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class NetVideo implements Serializable{

	private String ccid;
	private String album_id;
	
	/**
	 * mobile is an int, so an unset value reads as 0.
	 */
	private int mobile;
	private String video_url;
	/**
	 * mediatime is a string, kept as given with no parsing.
	 */
	private String mediatime;
	/**
	 * Public, so it can be written directly as well as through setVideo_id.
	 */
	public String video_id;
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public String getCcid() {
		return ccid;
	}
	public void setCcid(String ccid) {
		this.ccid = ccid;
	}
	public String getAlbum_id() {
		return album_id;
	}
	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}
	public int getMobile() {
		return mobile;
	}
	public void setMobile(int mobile) {
		this.mobile = mobile;
	}
	public String getVideo_url() {
		return video_url;
	}
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
	public String getMediatime() {
		return mediatime;
	}
	public void setMediatime(String mediatime) {
		this.mediatime = mediatime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLocation_str() {
		return location_str;
	}
	public void setLocation_str(String location_str) {
		this.location_str = location_str;
	}
	public String getCreate_at() {
		return create_at;
	}
	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}
	public String getFaceimg() {
		return faceimg;
	}
	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public int getIs_mark() {
		return is_mark;
	}
	public void setIs_mark(int is_mark) {
		this.is_mark = is_mark;
	}
	/**
	 * Declared after their accessors; Java allows a method to use a field declared later in the
	 * same class.
	 */
	private String title;
	private String location_str;
	private String create_at;
	private String faceimg;
	private String day;
	private String realname;
	/**
	 * is_mark is an int flag that starts at 0 until set.
	 */
	private int is_mark;
	/**
	 * fsize is a string, so a size must be parsed before any arithmetic.
	 */
	private String fsize;
	
	public String getFsize() {
		return fsize;
	}
	public void setFsize(String fsize) {
		this.fsize = fsize;
	}
	public String getTag_name() {
		return tag_name;
	}
	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getVideo_thumb() {
		return video_thumb;
	}
	public void setVideo_thumb(String video_thumb) {
		this.video_thumb = video_thumb;
	}
	public String getModify_at() {
		return modify_at;
	}
	public void setModify_at(String modify_at) {
		this.modify_at = modify_at;
	}
	public String getDownload_url() {
		return download_url;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	private String tag_name;
	/**
	 * timestamp is held as a string, not a number, so callers convert it themselves.
	 */
	private String timestamp;
	private String video_thumb;
	private String modify_at;
	/**
	 * download_url is stored apart from video_url; neither is derived from the other.
	 */
	private String download_url;
	private String filename;
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
}
