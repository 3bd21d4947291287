/*
 * Holds one campaign record as a LitePal model: because it extends LitePalSupport, each instance
 * field not marked @Column(ignore = true) maps to a column of its table, and the ignored ones live
 * only in memory. Most times are kept twice, as a long and as a ready text string, and no code
 * here derives one from the other. The list and array fields medias, read and submit are never
 * stored; the string columns mediass, reads and submits sit beside them, and nothing in this class
 * fills one from the other. Being Serializable, a Java-serialized copy carries the in-memory
 * fields too.
 */
package com.selvinia.cc.bean.sql;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class CompaignBean extends LitePalSupport implements Serializable {

	/**
	 * Marked ignored so LitePal makes no column for it; it only versions the Java-serialized form
	 * of this class.
	 */
	@Column(ignore = true)
	private static final long serialVersionUID = 1L;

	private int oid;
	private int access;
	private String ccid;

	/**
	 * _id is public and gets no column, so it survives only in memory or in a serialized copy;
	 * LitePalSupport keeps its own row id apart from this value.
	 */
	@Column(ignore = true)
	public String _id;

	private String cid;

	private String title;
	private String content;
	private String content_nohtml;

	private String realname;
	private String orgname;
	private String faceimg;

	private int collected;
	private int receipted;

	/**
	 * Start, creation, modification and end times each appear as a long and as a *_txt string, and
	 * each setter updates only the field it names, so changing a time without also setting its
	 * text leaves the two disagreeing.
	 */
	private long start_time;
	private String start_time_txt;
	private long creat_at;
	private long modify_at;
	private long end_time;
	private String end_time_txt;
	private String creat_at_txt;
	private String modify_at_txt;

	private String timeline;
	private int top_time;
	private int top_type;

	private int task_status;

	private int home_status;

	private String home_vote_start_time_txt;
	private String home_vote_end_time_txt;
	private int home_vote_type;// 投票类型
	/**
	 * The home vote window is stored as two longs next to home_vote_start_time_txt and
	 * home_vote_end_time_txt; nothing here checks that the start comes before the end.
	 */
	private long home_vote_start_time;
	private long home_vote_end_time;
	private String home_banner;
	private String home_appbanner;
	private String home_winner_content;


	// 表外字段
	@Column(ignore = true)
	public List<CompaignMediaBean> medias;// 多个媒体文件

	/**
	 * read and submit have no column; only the strings reads and submits are persisted, so an
	 * array set here is gone after the bean is saved and loaded again unless its content was also
	 * written into the matching string.
	 */
	@Column(ignore = true)
	public String[] read;

	private String reads;

	@Column(ignore = true)
	public String[] submit;

	private String submits;

	/**
	 * mediass is the stored string beside the ignored medias list; because medias is ignored,
	 * LitePal creates no column or association for the list.
	 */
	private String mediass;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * Accessors for the ignored _id; a value set here is never written to the table.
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

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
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

	public int getTask_status() {
		return task_status;
	}

	public void setTask_status(int task_status) {
		this.task_status = task_status;
	}

	public int getHome_status() {
		return home_status;
	}

	public void setHome_status(int home_status) {
		this.home_status = home_status;
	}

	public String getHome_vote_start_time_txt() {
		return home_vote_start_time_txt;
	}

	public void setHome_vote_start_time_txt(String home_vote_start_time_txt) {
		this.home_vote_start_time_txt = home_vote_start_time_txt;
	}

	public String getHome_vote_end_time_txt() {
		return home_vote_end_time_txt;
	}

	public void setHome_vote_end_time_txt(String home_vote_end_time_txt) {
		this.home_vote_end_time_txt = home_vote_end_time_txt;
	}

	public int getHome_vote_type() {
		return home_vote_type;
	}

	public void setHome_vote_type(int home_vote_type) {
		this.home_vote_type = home_vote_type;
	}

	public long getHome_vote_start_time() {
		return home_vote_start_time;
	}

	public void setHome_vote_start_time(long home_vote_start_time) {
		this.home_vote_start_time = home_vote_start_time;
	}

	public long getHome_vote_end_time() {
		return home_vote_end_time;
	}

	public void setHome_vote_end_time(long home_vote_end_time) {
		this.home_vote_end_time = home_vote_end_time;
	}

	public String getHome_banner() {
		return home_banner;
	}

	public void setHome_banner(String home_banner) {
		this.home_banner = home_banner;
	}

	public String getHome_appbanner() {
		return home_appbanner;
	}

	public void setHome_appbanner(String home_appbanner) {
		this.home_appbanner = home_appbanner;
	}

	public String getHome_winner_content() {
		return home_winner_content;
	}

	public void setHome_winner_content(String home_winner_content) {
		this.home_winner_content = home_winner_content;
	}

}
