/*
 * Serializable description of one media file: size as a long and as text, type, extension, title,
 * subtitle, and media and download address strings. Each private field has a getter and setter
 * that only read or overwrite it.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class ResourcesMediaBean  implements Serializable{
	
	/**
	 * filesize and filesize_txt are set separately, so nothing keeps the text in step with the
	 * long value.
	 */
	private long filesize;
	private String filetype_sort;
	private String media;
	private String title;
	private String ext;
	/**
	 * filetype and filetype_sort are separate strings; setting one leaves the other unchanged.
	 */
	private String filetype;
	private String filesize_txt;
	private String download_url;
	private String title_sub;
	
	public long getFilesize() {
		return filesize;
	}
	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}
	
	public String getFiletype_sort() {
		return filetype_sort;
	}
	public void setFiletype_sort(String filetype_sort) {
		this.filetype_sort = filetype_sort;
	}
	
	public String getMedia() {
		return media;
	}
	public void setMedia(String media) {
		this.media = media;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getTitle_sub() {
		return title_sub;
	}
	public void setTitle_sub(String title_sub) {
		this.title_sub = title_sub;
	}
	
}
