/*
 * Groups PraiseTemplateClassifyItemBean entries under a classify name and a classify number, which
 * is also a String. All three fields are private and have plain getters and setters.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class PraiseTemplateClassifyBean {
	private String classify_name;
	private String classify_number;
	private List<PraiseTemplateClassifyItemBean> item;

	public String getClassify_name() {
		return classify_name;
	}

	public void setClassify_name(String classify_name) {
		this.classify_name = classify_name;
	}

	public String getClassify_number() {
		return classify_number;
	}

	public void setClassify_number(String classify_number) {
		this.classify_number = classify_number;
	}

	/**
	 * getItem returns the stored list itself and setItem keeps the caller's list, so changes on
	 * either side show through the other.
	 */
	public List<PraiseTemplateClassifyItemBean> getItem() {
		return item;
	}

	public void setItem(List<PraiseTemplateClassifyItemBean> item) {
		this.item = item;
	}
}
