/*
 * Serializable live-stream publish details: id, title, publish, hub, hosts, rtmp and url
 * addresses, and keys.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class LivePublishBean implements Serializable {
	public String id;
	public String title;
	public String publish;
	public String hub;
	public String hosts;
	public String rtmp;
	public String url;
	public String publishKey;
	public String key;
}
