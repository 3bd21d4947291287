/*
 * Public-field record of an uploaded file: int size and status, storage names and keys, image
 * height and width, a url and a token.
 */
package com.selvinia.cc.bean;

public class UploadResult {
	public int size;
	public int status;
	public String bucket;
	public String ext;
	public String fname;
	public String ccid;
	public String hash;
	public String key;
	public String filefolder_id;
	public int h;
	public int w;
	public String fsize;
	public String url;
	public String token;

}
