/*
 * Represents one blog post as a LitePal model that can also be serialized, holding the text in
 * three forms (content, summary and content_nohtml) plus author and pin data. Each date is kept
 * twice, as a long and as ready-made text, and the two are set separately with nothing here
 * keeping them consistent. The _id field is public and is also wrapped by get_id and set_id.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class BlogBean extends DataSupport implements Serializable {
	
	/**
	 * Fixed version id, so added fields do not by themselves break reading earlier serialized
	 * instances.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * String id distinct from the public _id below; both are stored and returned exactly as given.
	 */
	private String bid;
	public String _id;
	/**
	 * Kept as a String, so a check for the draft state must compare against the text "9", not the
	 * number 9.
	 */
	private String blog_type; //状态值，9为草稿
	private String ccid; // 班组ID
	private String title; // 标题
	private String content; // 文章内容
	private String summary; // 摘要
	private String content_nohtml; // 纯文本内容摘要
	private String oid; // 根组织ID
	private String realname; // 创建者姓名
	private String faceimg; // 创建者头像
	private String orgname; // 创建者
	private String timeline; // 顶贴通知单位groups/ok
	private int top_type; // 0代表未顶贴，1代表顶贴
	/**
	 * Raw long pin time, unlike CompaignBean, which holds its pin time as an int.
	 */
	private long top_time; // 顶贴时间
	private long creat_at; // 创建时间
	/**
	 * Text form of creat_at, set on its own; changing creat_at does not update it.
	 */
	private String creat_at_txt; // 创建时间
	private long modify_at; // 修改时间
	private String modify_at_txt; // 修改时间
	private int collected;//0 未收藏，1收藏
	
	

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	/**
	 * Accessor pair for a field that is already public, so callers may use either path to reach
	 * the same value.
	 */
	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}
	
	

	public String getBlog_type() {
		return blog_type;
	}

	public void setBlog_type(String blog_type) {
		this.blog_type = blog_type;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent_nohtml() {
		return content_nohtml;
	}

	public void setContent_nohtml(String content_nohtml) {
		this.content_nohtml = content_nohtml;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	public int getTop_type() {
		return top_type;
	}

	public void setTop_type(int top_type) {
		this.top_type = top_type;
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

	public long getTop_time() {
		return top_time;
	}

	public void setTop_time(long top_time) {
		this.top_time = top_time;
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

	public int getCollected() {
		return collected;
	}

	public void setCollected(int collected) {
		this.collected = collected;
	}

}
