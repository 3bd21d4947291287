/*
 * Serializable media description: title, file size as a long, file type, media and extension.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class MediaBean implements Serializable {
	public String title;
	public long filesize;
	public String filetype;
	public String media;
	public String ext;
}
