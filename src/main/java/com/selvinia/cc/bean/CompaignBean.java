/*
 * Models one campaign or task post as a LitePal model that is Serializable, combining stored text,
 * flags and timestamps with three public fields (medias, read, submit) that have no accessors. The
 * people who read or submitted appear twice, as the String fields reads and submits and as the
 * String arrays read and submit, and nothing here converts one into the other. Media likewise
 * exists both as the String mediass and as the list medias.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CompaignBean extends DataSupport implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization accepts earlier instances after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String cid;
	public String _id;
	private String ccid; // 班组ID
	private String title; // 标题
	private String content; // 文章内容
	private String content_nohtml; // 纯文本内容摘要
	private String realname; // 创建者姓名
	private String faceimg; // 创建者头像
	private String orgname; // 创建者
	private String timeline; // 顶贴通知单位groups/ok
	private int top_type; // 0代表未顶贴，1代表顶贴
	/**
	 * Held as an int, so its range stops at 2147483647: a value such as 1700000000 fits, but
	 * 1700000000000 does not, whereas creat_at and modify_at are longs.
	 */
	private int top_time; // 顶贴时间
	private long creat_at; // 创建时间
	private String creat_at_txt; // 创建时间
	private long modify_at; // 修改时间
	private String modify_at_txt; // 修改时间
	private int collected;// 0 未收藏，1收藏
	private int receipted;// 0 否，1是
	/**
	 * An int here, whereas AblumBean, BannounceBean and BlogBean keep oid as a String, so values
	 * must be converted when copied between them.
	 */
	private int oid;
	private int access;//判断用户的权限0，1可以编辑2查看
	private String reads;// 已阅人
	private String submits;// 已提交人
	/**
	 * Raw long start time; start_time_txt and end_time_txt are separate strings, and no numeric
	 * end time is kept.
	 */
	private long start_time;// 任务开始时间
	private String start_time_txt;// 任务开始时间
	private String end_time_txt;
	/**
	 * Single String for media, distinct from the medias list and exposed through getMediass and
	 * setMediass.
	 */
	private String mediass;
	/**
	 * Public list of CompaignMediaBean that this class never fills, so it stays null until a
	 * caller assigns it.
	 */
	public List<CompaignMediaBean> medias;
	/**
	 * Public arrays with no accessors; they are not derived from reads or submits.
	 */
	public String[] read;
	public String[] submit;
	
	


	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * Accessor pair over the public _id, so direct field access and these methods reach the same
	 * value.
	 */
	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}



	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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



	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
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

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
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

	public String getStart_time_txt() {
		return start_time_txt;
	}

	public void setStart_time_txt(String start_time_txt) {
		this.start_time_txt = start_time_txt;
	}

	public String getEnd_time_txt() {
		return end_time_txt;
	}

	public void setEnd_time_txt(String end_time_txt) {
		this.end_time_txt = end_time_txt;
	}

	public int getAccess() {
		return access;
	}

	public void setAccess(int access) {
		this.access = access;
	}

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	public int getTop_time() {
		return top_time;
	}

	public void setTop_time(int top_time) {
		this.top_time = top_time;
	}

	public int getTop_type() {
		return top_type;
	}

	public void setTop_type(int top_type) {
		this.top_type = top_type;
	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public String getReads() {
		return reads;
	}

	public void setReads(String reads) {
		this.reads = reads;
	}

	public String getSubmits() {
		return submits;
	}

	public void setSubmits(String submits) {
		this.submits = submits;
	}

	public String getMediass() {
		return mediass;
	}

	public void setMediass(String mediass) {
		this.mediass = mediass;
	}


}
