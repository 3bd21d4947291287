/*
 * Serializable carrier naming one item by ccid, oid and rid, with a QXTTYPE type, int collected
 * and moved values, and slots for blog, photo, honor, video or share-message beans.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.BlogBean;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.bean.sql.VideoBean;

import java.io.Serializable;

public class ShareLoveDeleteBean implements Serializable {

	public String ccid;
	public String oid;
	public String wx_type;
	public QXTTYPE type;
	public int collected;
	public int moved;
	public BlogBean blogBean;
	public PhotoBean photoBean;
	public HonorInfo honorBean;
	public VideoBean videoBean;
	public ShareMessageBean shareMessageBean;
	public String rid;
}
