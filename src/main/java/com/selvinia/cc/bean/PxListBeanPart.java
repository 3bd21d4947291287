/*
 * Serializable set of nine private String fields, each with a getter and setter that only read or
 * overwrite it. Totals and counts such as pxwork_total and myvote_count are kept as text, so any
 * sum or comparison needs parsing first. The two vote time fields are also Strings, not
 * timestamps.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class PxListBeanPart  implements Serializable {


	private String content;
	private String home_vote_start_time_txt;
	private String home_vote_end_time_txt;
	private String pxwork_recommendtotal;
	private String pxwork_viewtotal;
	private String pxwork_votetotal;
	private String pxwork_total;
	private String myvote_count;
	/**
	 * home_url_postfix is stored as given; nothing here joins it to any base address.
	 */
	private String home_url_postfix;
	
	/**
	 * None of the setters checks or trims its input, so null and empty strings are stored as they
	 * come.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getPxwork_recommendtotal() {
		return pxwork_recommendtotal;
	}

	public void setPxwork_recommendtotal(String pxwork_recommendtotal) {
		this.pxwork_recommendtotal = pxwork_recommendtotal;
	}

	public String getPxwork_viewtotal() {
		return pxwork_viewtotal;
	}

	public void setPxwork_viewtotal(String pxwork_viewtotal) {
		this.pxwork_viewtotal = pxwork_viewtotal;
	}

	public String getPxwork_votetotal() {
		return pxwork_votetotal;
	}

	public void setPxwork_votetotal(String pxwork_votetotal) {
		this.pxwork_votetotal = pxwork_votetotal;
	}

	public String getPxwork_total() {
		return pxwork_total;
	}

	public void setPxwork_total(String pxwork_total) {
		this.pxwork_total = pxwork_total;
	}

	public String getMyvote_count() {
		return myvote_count;
	}

	public void setMyvote_count(String myvote_count) {
		this.myvote_count = myvote_count;
	}

	public String getHome_url_postfix() {
		return home_url_postfix;
	}

	public void setHome_url_postfix(String home_url_postfix) {
		this.home_url_postfix = home_url_postfix;
	}
	
}
