/*
 * Status response that carries a single blog item.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.BlogBean;

public class BlogResultBean extends StatusBean {

	public BlogBean item;
}
