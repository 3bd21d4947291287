/*
 * Holds a status reply in public fields; extending LitePal's DataSupport maps it to a database
 * table, and Serializable permits Java serialization.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class StatusBean extends DataSupport implements Serializable{
	public int status;
	public String id;
	public String url;
	public String message;
	public int errno;
	public String msg;
	public String errmsg;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getId() {
		return id;
	}
}
