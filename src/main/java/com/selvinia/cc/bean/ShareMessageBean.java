/*
 * Serializable share payload with title, description, thumbnail URL, raw bitmap file path, url,
 * ids and int type.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class ShareMessageBean implements Serializable {

	public String title;
	public String description;
	public String thumbPicUrl;
	public String rawBitmapFilePath;
	public String url;
	public String oid;
	public String id;
	public int type;
}
