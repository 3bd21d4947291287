/*
 * Serializable holder that pairs a media id and media type with an oid. All three are Strings with
 * plain get/set pairs and no checks, so null or empty values pass through unchanged.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class CommentMediaBean implements Serializable {
	private String media_id;
	private String media_type;
	private String oid;

	public String getMedia_type() {
		return media_type;
	}

	public void setMedia_type(String media_type) {
		this.media_type = media_type;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getMedia_id() {
		return media_id;
	}

	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}
}
