/*
 * Holds the vote figures of one work as a LitePal model; no field is marked ignored, so each
 * instance field, shareUrl and workLink included, is a stored column. Its only constructor copies
 * identity, owner details and the vote, voted and view counts from a CompainWork. rank,
 * recommended, recommends, show_vote, shareUrl and workLink start at 0 or null and are filled only
 * through their setters.
 */
package com.selvinia.cc.bean.sql;

import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class CompainWorkVote extends LitePalSupport implements Serializable {

	private String tid;
	private int rank;

	private String realname;
	private String ccid;
	private int oid;
	private String orgName;
	private String faceimg;
	private int type;

	// 投票状态
	private int votes;
	private int voted;
	private int views;

	private int recommended;
	private int recommends;
	private int show_vote;
	private String shareUrl;

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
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

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getVotes() {
		return votes;
	}

	public void setVotes(int votes) {
		this.votes = votes;
	}

	public int getVoted() {
		return voted;
	}

	public void setVoted(int voted) {
		this.voted = voted;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * A null compainWork throws NullPointerException on the first getter call.
	 */
	public CompainWorkVote(CompainWork compainWork) {
		tid = compainWork.getTid();
		realname = compainWork.getRealname();
		ccid = compainWork.getCcid();
		views = compainWork.getViews();
		voted = compainWork.getVoted();
		votes = compainWork.getVotes();
		// oid is text in CompainWork but an int here: when StringUtil.isEmpty reports it empty it
		// becomes 0, otherwise Integer.parseInt converts it, so "42" gives 42 while text such as
		// "4a" throws NumberFormatException and no bean is built.
		oid = StringUtil.isEmpty(compainWork.getOid()) ? 0 : Integer.parseInt(compainWork.getOid());
		orgName = compainWork.getOrgName();
		faceimg = compainWork.getFaceimg();
		type = compainWork.getType();
	}

	public int getRecommends() {
		return recommends;
	}

	public void setRecommends(int recommends) {
		this.recommends = recommends;
	}

	public int getShow_vote() {
		return show_vote;
	}

	public void setShow_vote(int show_vote) {
		this.show_vote = show_vote;
	}

	public int getRecommended() {
		return recommended;
	}

	public void setRecommended(int recommended) {
		this.recommended = recommended;
	}

	public String getWorkLink() {
		return workLink;
	}

	public void setWorkLink(String workLink) {
		this.workLink = workLink;
	}

	/**
	 * workLink is declared after its accessors but is an ordinary stored column like the other
	 * private fields.
	 */
	private String workLink;
}
