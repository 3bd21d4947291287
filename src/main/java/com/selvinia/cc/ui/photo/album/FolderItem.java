package com.selvinia.cc.ui.photo.album;

/**
 * One image folder of the picker's folder list: bucket id, name, cover path and image count.
 */
public class FolderItem {

	private int id;
	private String name;
	private String path;
	private int images;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getImages() {
		return images;
	}

	public void setImages(int images) {
		this.images = images;
	}
}
