/*
 * Holds one review: a long checktime, content, score and mark strings, and AnnounceMediaBean
 * attachments.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.AnnounceMediaBean;

import java.util.List;

public class ReceiptReviewBean {
	public long checktime;
	public String content;
	public String score;
	public String mark;
	public List<AnnounceMediaBean> medias;
	
}
