/*
 * Adds a List of PraiseTemplateBean entries to the fields of StatusBean.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class PraiseTemplateResultBean extends StatusBean{
	public List<PraiseTemplateBean> list;
}
