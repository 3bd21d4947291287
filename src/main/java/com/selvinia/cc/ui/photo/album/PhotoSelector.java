/*
 * Keeps one process-wide selection of photos and one of videos, plus static lists of all known
 * images and videos, for the album screens to share. Additions skip entries already present by
 * equals, while removal and lookup match on the original data path and pass over null entries and
 * empty paths. Clearing a selection also resets MAX_SELECTED to 100.
 */
package com.selvinia.cc.ui.photo.album;

import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelector {

	private static PhotoSelector instance;
	/**
	 * Mutable limit shared by every caller; clearVideos and clearImages set it back to 100.
	 */
	public static int MAX_SELECTED = 100;
	public static int MAX_SELECTED_100 = 100;

	private ArrayList<MediaData> images = new ArrayList<MediaData>();
	private ArrayList<MediaData> videos = new ArrayList<MediaData>();

	/**
	 * Static, so the instance setters and the static accessors below read and write the same two
	 * lists.
	 */
	public static List<MediaData> totalImages;
	public static List<MediaData> totalVideos;

	private PhotoSelector() {
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static PhotoSelector getInstance() {
		if (instance == null) {
			instance = new PhotoSelector();
		}
		return instance;
	}

	public void clearVideos() {
		if(videos != null)videos.clear();
		MAX_SELECTED = 100;
	}
	/**
	 * The duplicate check uses contains, so it relies on MediaData.equals, not on the path
	 * comparison used by delete and lookup.
	 */
	public void addVideSelected(MediaData mediaData) {
		if(videos == null)videos = new ArrayList<MediaData>();
		if(!videos.contains(mediaData))videos.add(mediaData);
	}
	
	/**
	 * Removes only the first entry whose path equals the argument's; null entries and empty paths
	 * are skipped, and a null argument or one with an empty path removes nothing.
	 */
	public void delVideoSelected(MediaData mediaData) {
		if(videos == null)return;
		if(videos != null && videos.size() > 0){
			for(int i = 0;i< videos.size();i++){
				MediaData mData = videos.get(i);
				if(mData == null || StringUtil.isEmpty(mData.getOriginalDataPath())
						|| mediaData == null || StringUtil.isEmpty(mediaData.getOriginalDataPath())){
					continue;
				}
				if(mData.getOriginalDataPath().equals(mediaData.getOriginalDataPath())){
					videos.remove(i);
					break;
				}
			}
		}
	}
	/**
	 * Removes the first entry whose path equals filePath; a null filePath matches nothing.
	 */
	public void delVideoSelected(String filePath) {
		if(videos == null)return;
		for(int i = 0;i< videos.size();i++){
			if(videos.get(i).getOriginalDataPath().equals(filePath)){
				videos.remove(i);
				break;
			}
		}
	}
	
	public boolean isVideoSelected(MediaData mediaData) {
		if(videos == null)return false;
		if(mediaData == null || StringUtil.isEmpty(mediaData.getOriginalDataPath()))return false;
		for(int i = 0;i< videos.size();i++){
			MediaData mData = videos.get(i);
			if(mData == null || StringUtil.isEmpty(mData.getOriginalDataPath()))continue;
			if(mData.getOriginalDataPath().equals(mediaData.getOriginalDataPath()))return true;
		}
		return false;
	}
	/**
	 * Wraps the path in a temporary MediaData to reuse the path comparison; a null or empty path
	 * returns false.
	 */
	public boolean isVideoSelected(String  filePath) {
		MediaData mediaData = new MediaData();
		mediaData.setOriginalDataPath(filePath);
		return isVideoSelected(mediaData);
	}
	
	/**
	 * Clears the video selection as well as the photos and resets the limit; any exception is only
	 * printed.
	 */
	public void clearImages() {
		try {
			if(images != null)images.clear();
			if(videos != null)videos.clear();
			MAX_SELECTED = 100;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same rules as the video methods: add deduplicates by equals, while delete and lookup match
	 * by path.
	 */
	public void addPhotoSelected(MediaData mediaData) {
		if(images == null)images = new ArrayList<MediaData>();
		if(!images.contains(mediaData))images.add(mediaData);
	}
	
	public void delPhotoSelected(MediaData mediaData) {
		if(images == null)return;
		if(images != null && images.size() > 0){
			for(int i = 0;i< images.size();i++){
				MediaData mData = images.get(i);
				if(mData == null || StringUtil.isEmpty(mData.getOriginalDataPath())
						|| mediaData == null || StringUtil.isEmpty(mediaData.getOriginalDataPath())){
					continue;
				}
				if(mData.getOriginalDataPath().equals(mediaData.getOriginalDataPath())){
					images.remove(i);
					break;
				}
			}
		}
	}
	public void delPhotoSelected(String filePath) {
		if(images == null)return;
		for(int i = 0;i< images.size();i++){
			if(images.get(i).getOriginalDataPath().equals(filePath)){
				images.remove(i);
				break;
			}
		}
	}
	public boolean isPhotoSelected(MediaData mediaData) {
		if(images == null)return false;
		if(mediaData == null || StringUtil.isEmpty(mediaData.getOriginalDataPath()))return false;
		for(int i = 0;i< images.size();i++){
			MediaData mData = images.get(i);
			if(mData == null || StringUtil.isEmpty(mData.getOriginalDataPath()))continue;
			if(mData.getOriginalDataPath().equals(mediaData.getOriginalDataPath()))return true;
		}
		return false;
	}
	public boolean isPhotoSelected(String filePath) {
		MediaData mediaData = new MediaData();
		mediaData.setOriginalDataPath(filePath);
		return isPhotoSelected(mediaData);
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by the caller change the selection.
	 */
	public ArrayList<MediaData> getPhotos() {
		if(images == null)images = new ArrayList<MediaData>();
		return images;
	}

	/**
	 * Unlike getPhotos, this can return null if setVideos was given null.
	 */
	public ArrayList<MediaData> getVideos() {
		return videos;
	}

	/**
	 * Adopts the caller's list itself as the selection.
	 */
	public void setVideos(ArrayList<MediaData> videos) {
		this.videos = videos;
	}

	public void setPhotos(ArrayList<MediaData> photos) {
		this.images = photos;
	}

	public void setTotalImages(List<MediaData> totalImages) {
		PhotoSelector.totalImages = totalImages;
	}

	/**
	 * Never returns null; an empty list is stored on first use.
	 */
	public List<MediaData> getTotalImages() {
		if (totalImages == null) {
			totalImages = new ArrayList<MediaData>();
		}
		return totalImages;
	}

	public static List<MediaData> getTotalVideos() {
		return totalVideos;
	}

	public static void setTotalVideos(List<MediaData> totalVideos) {
		PhotoSelector.totalVideos = totalVideos;
	}

}
