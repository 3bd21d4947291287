/*
 * Carries two PhotoBean lists, photo and list, plus total and status; both lists start null.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.PhotoBean;

import java.util.ArrayList;

public class PhotoListBean {

	public ArrayList<PhotoBean> photo;
	public int total;
	public int status;
	public ArrayList<PhotoBean> list;
}
