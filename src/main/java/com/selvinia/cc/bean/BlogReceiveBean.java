/*
 * Status response that carries a total and a list of blog rows.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.BlogBean;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;

public class BlogReceiveBean extends StatusBean implements Serializable {
	/**
	 * Tells LitePal not to map this static field to a column.
	 */
	@Column(ignore = true)  
    private static final long serialVersionUID = 1L;
		public int total;
		public List<BlogBean> list;

}
