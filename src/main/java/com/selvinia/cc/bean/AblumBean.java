/*
 * Holds one album record as a LitePal model: extending DataSupport lets instances be saved to and
 * loaded from the local database with their fields as columns, and Serializable lets a whole
 * instance be passed between components. Every member is a plain getter or setter pair with no
 * validation, defaults or derived values, so whatever is set is stored and returned unchanged.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding,
 * removing or retyping a field makes earlier serialized instances unreadable.
 */
public class AblumBean extends DataSupport implements Serializable {
	/**
	 * Numeric id kept apart from the string album_id; nothing in this class links the two.
	 */
	private int id;
	private String album_id;
	private String ccid;
	private String oid;
	private String realname;
	private String title;
	private String desc;
	private String topname;
	private int privates;
	private int access;//判断用户的权限0，1可以编辑2查看
	private String  faceimg;
	/**
	 * Stored as an int while topname is a String; neither is checked against the other.
	 */
	private int topoid;
	private int photo_num;
	private String orgname;
	private String thumb;
	/**
	 * Both timestamps are raw long values, and no text form of them is kept here.
	 */
	private long creat_at;// 创建时间
	private long modify_at;// 修改时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public int getPhoto_num() {
		return photo_num;
	}

	public void setPhoto_num(int photo_num) {
		this.photo_num = photo_num;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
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

	public int getAccess() {
		return access;
	}

	public void setAccess(int access) {
		this.access = access;
	}
}
