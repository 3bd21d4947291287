/*
 * Serializable record of one resource entry: ids, type, name, thumbnail, sender details, like and
 * click counters, categories, size and a nested ResourcesMpBean in mp. Every field is private and
 * reached through a getter and setter that read or overwrite it without any check.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class ResourcesBean  implements Serializable{
	
	private String id;
	private int count;
	/**
	 * count and index are ints that stay 0 until set; nothing here ties index to a position in any
	 * list.
	 */
	private int index;
	private String type;
	private String name;
	private String thumb;
	private String category;
	private String suid;
	/**
	 * Its getter is isIs_liked, since a boolean getter puts is before the capitalised field name.
	 */
	private boolean is_liked;
	private String square_item_id;
	private String sender_name;
	/**
	 * getCategories returns the stored array itself and setCategories keeps the caller's array, so
	 * element changes on either side show through the other.
	 */
	private String[] categories;
	private String package_id;
	private String sender_suid;
	private int square_item_role;
	/**
	 * time is a String, like send_time, so ordering by time needs parsing first.
	 */
	private String time;
	private int like_count;
	private int click_count;
	private String flash_transfer_item_id;
	/**
	 * fsize is a long, so sizes beyond the int range fit.
	 */
	private long fsize;
	private String sender_faceimg;
	private ResourcesMpBean mp;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	/**
	 * send_time is declared below its accessors; field order has no effect on access in Java.
	 */
	public String getSend_time() {
		return send_time;
	}
	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	private String send_time;
	public String getPackage_id() {
		return package_id;
	}
	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}
	/**
	 * resource_package_id is its own field, separate from package_id, and is also declared after
	 * its accessors.
	 */
	public String getResource_package_id() {
		return resource_package_id;
	}
	public void setResource_package_id(String resource_package_id) {
		this.resource_package_id = resource_package_id;
	}
	private String resource_package_id;
	public String getFlash_transfer_item_id() {
		return flash_transfer_item_id;
	}
	public void setFlash_transfer_item_id(String flash_transfer_item_id) {
		this.flash_transfer_item_id = flash_transfer_item_id;
	}
	public int getClick_count() {
		return click_count;
	}
	public void setClick_count(int click_count) {
		this.click_count = click_count;
	}
	public boolean isIs_liked() {
		return is_liked;
	}
	public void setIs_liked(boolean is_liked) {
		this.is_liked = is_liked;
	}
	public int getLike_count() {
		return like_count;
	}
	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}
	public String getSender_faceimg() {
		return sender_faceimg;
	}
	public void setSender_faceimg(String sender_faceimg) {
		this.sender_faceimg = sender_faceimg;
	}
	public String getSender_name() {
		return sender_name;
	}
	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}
	public String getSender_suid() {
		return sender_suid;
	}
	public void setSender_suid(String sender_suid) {
		this.sender_suid = sender_suid;
	}
	public String getSquare_item_id() {
		return square_item_id;
	}
	public void setSquare_item_id(String square_item_id) {
		this.square_item_id = square_item_id;
	}
	
	public String getSuid() {
		return suid;
	}
	public void setSuid(String suid) {
		this.suid = suid;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public int getSquare_item_role() {
		return square_item_role;
	}
	public void setSquare_item_role(int square_item_role) {
		this.square_item_role = square_item_role;
	}
	public long getFsize() {
		return fsize;
	}
	public void setFsize(long fsize) {
		this.fsize = fsize;
	}
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String[] getCategories() {
		return categories;
	}
	public void setCategories(String[] categories) {
		this.categories = categories;
	}	
	/**
	 * getMp returns the stored ResourcesMpBean itself, so changes made through it alter this
	 * record.
	 */
	public ResourcesMpBean getMp() {
		return mp;
	}
	public void setMp(ResourcesMpBean mp) {
		this.mp = mp;
	}
}
