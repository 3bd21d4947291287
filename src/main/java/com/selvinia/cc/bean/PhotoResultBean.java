/*
 * Reports a result with status, message, album id, photo count, last photo id and a PhotoBean list
 * that stays null until assigned.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.PhotoBean;

import java.util.ArrayList;

public class PhotoResultBean {

	public int status;
	public String album_id;
	public String message;
	public int photo_num;
	public String last_photo_id;
	public ArrayList<PhotoBean> upload_photo_list;
}
