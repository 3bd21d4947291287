/*
 * Plain holder for one image bucket in the folder list: its bucket id, display name, cover image
 * path and image count, plus a selection count; FolderLoadTask fills every field except the
 * selection count.
 */
package com.selvinia.cc.ui.photo.album;

public class AlbumFolder {

	private String name;
	private String coverPath;
	private int bucketId;
	private int imageCount;
	/**
	 * Starts at zero until setSelectedCount is called.
	 */
	private int selectedCount = 0;

	public int getSelectedCount() {
		return selectedCount;
	}

	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public int getBucketId() {
		return bucketId;
	}

	public void setBucketId(final int bucketId) {
		this.bucketId = bucketId;
	}

	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}
}
