/*
 * Keeps one static, lazily created list of chosen photos, plus a shared maxCount that reset
 * restores to 9. add skips duplicates as judged by MediaData equality. getSelected returns the
 * live list itself, so callers' changes affect the shared selection.
 */
package com.selvinia.cc.ui.photo.album;

import com.selvinia.cc.bean.MediaData;

import java.util.ArrayList;
import java.util.List;

public class SelectedPhotos {

	private static SelectedPhotos instance;
	public static int maxCount = 9;
	private List<MediaData> selected;

	private SelectedPhotos() {
	}

	public static SelectedPhotos getInstance() {
		if (instance == null) {
			instance = new SelectedPhotos();
		}
		return instance;
	}

	public void reset() {
		if (selected != null) {
			selected.clear();
		}
		maxCount = 9;
	}

	public void add(MediaData media) {
		if (selected == null) {
			selected = new ArrayList<MediaData>();
		}
		if (!selected.contains(media)) {
			selected.add(media);
		}
	}

	public void remove(MediaData media){
		if(selected != null){
			selected.remove(media);
		}
	}

	public void removeByPath(String path){
		if(selected != null){
			for(int i = 0 ; i < selected.size() ; i++){
				// Only the first entry with a matching path is removed, and then the method
				// returns.
				if(selected.get(i).getOriginalDataPath().equals(path)){
					selected.remove(i);
					return ;
				}
			}
		}
	}

	public boolean contains(MediaData media){
		
		return  selected == null ?  false : selected.contains(media);
	}

	public List<MediaData> getSelected() {
		if (selected == null) {
			selected = new ArrayList<MediaData>();
		}
		return selected;
	}
}
