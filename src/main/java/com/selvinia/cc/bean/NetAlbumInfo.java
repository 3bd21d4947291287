/*
 * Serializable record of one album: identifiers, counts, permission flags, string timestamps, a
 * thumbnail, and photo references kept both as a List and as a single string. Every field is
 * private with a getter and setter, except _id, which is public and also has accessors. No method
 * validates or converts a value.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.List;

public class NetAlbumInfo implements Serializable{

	private String netAblum_id;
	/**
	 * content_type and privated are ints, so an unset value reads as 0.
	 */
	private int content_type;
	private int privated;
	public String getNetAblum_id() {
		return netAblum_id;
	}
	public void setNetAblum_id(String netAblum_id) {
		this.netAblum_id = netAblum_id;
	}

	public int getContent_type() {
		return content_type;
	}
	public void setContent_type(int content_type) {
		this.content_type = content_type;
	}

	public int getPrivated() {
		return privated;
	}
	public void setPrivated(int privated) {
		this.privated = privated;
	}
	/**
	 * Public, so callers can write it directly as well as through set_id.
	 */
	public String _id;
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}

	private String ccid;
	/**
	 * Timestamps are kept as the strings given; nothing here parses or orders them.
	 */
	private String creat_at;
	private String modify_at;
	private String title;
	/**
	 * photo_num is stored on its own, so nothing here keeps it equal to the size of photos.
	 */
	private int photo_num;
	/**
	 * allow_modify and allow_delete are int flags that default to 0 until set.
	 */
	private int allow_modify;
	private int allow_delete;

	
	private String thumb;
	/**
	 * fsize is a string, so any size arithmetic needs parsing first.
	 */
	private String fsize;
	private String media_time;
	/**
	 * setPhotos keeps the caller's list reference, so later changes to that list show through
	 * getPhotos.
	 */
	private List<String> photos;

	/**
	 * photoss is a separate string that is not derived from photos; each must be set on its own.
	 */
	private String photoss;
	
	public String getCcid() {
		return ccid;
	}
	public void setCcid(String ccid) {
		this.ccid = ccid;
	}
	
	public String getCreat_at() {
		return creat_at;
	}
	public void setCreat_at(String creat_at) {
		this.creat_at = creat_at;
	}
	public String getModify_at() {
		return modify_at;
	}
	public void setModify_at(String modify_at) {
		this.modify_at = modify_at;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getPhoto_num() {
		return photo_num;
	}
	public void setPhoto_num(int photo_num) {
		this.photo_num = photo_num;
	}
	public int getAllow_modify() {
		return allow_modify;
	}
	public void setAllow_modify(int allow_modify) {
		this.allow_modify = allow_modify;
	}
	public int getAllow_delete() {
		return allow_delete;
	}
	public void setAllow_delete(int allow_delete) {
		this.allow_delete = allow_delete;
	}
	
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getFsize() {
		return fsize;
	}
	public void setFsize(String fsize) {
		this.fsize = fsize;
	}
	public String getMedia_time() {
		return media_time;
	}
	public void setMedia_time(String media_time) {
		this.media_time = media_time;
	}
	
	public List<String> getPhotos() {
		return photos;
	}
	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}
	public String getPhotoss() {
		return photoss;
	}
	public void setPhotoss(String photoss) {
		this.photoss = photoss;
	}

	
	
}
