/*
 * Keeps one shared, newest-first list of image load requests, each pairing a file path with an
 * ImageView. add removes any matching entry and then puts the new one at the front, get returns
 * the live list itself, and clear empties it.
 */
package com.selvinia.cc.bean;

import android.widget.ImageView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LoadImageList {
	
	private static final int LISTSIZE = 30;
	private static LoadImageList loadImageList = null;
	private static LinkedList<LoadImageInfo> imageInfos =new LinkedList<LoadImageInfo>();
	
	public static LoadImageList getIntence(){
		if(loadImageList==null)
			loadImageList = new LoadImageList();
		return loadImageList;
	}
	
	public void add(String filePath,ImageView v){
		if(imageInfos.size() >= LISTSIZE){
			for(int i=0;i<imageInfos.size() - LISTSIZE;i++){
				imageInfos.removeLast();
			}
		}
		LoadImageInfo info = new LoadImageInfo(filePath, v);
		for(Iterator<LoadImageInfo> it = imageInfos.iterator(); it.hasNext();){
			LoadImageInfo old = it.next();
			// An entry matches only when it holds the same ImageView object and an equal path, and
			// two null paths count as equal.
			if(old.imageView == info.imageView && (info.filePath == null ? old.filePath == null : info.filePath.equals(old.filePath))){
				it.remove();
			}
		}
		// A second LoadImageInfo is built here, so the one created above is used only for the
		// comparison.
		imageInfos.addFirst(new LoadImageInfo(filePath, v));
	}
	
	public List<LoadImageInfo> get(){
		return imageInfos;
	}
	

	public void clear(){
		imageInfos.clear();
	}
	
		/**
		 * Declared as an inner class, so every instance needs an enclosing LoadImageList.
		 */
		public class LoadImageInfo{  
			public String filePath;
			public ImageView imageView;
			
			public LoadImageInfo(String filePath,ImageView imageView){
				
				this.filePath = filePath;
				this.imageView = imageView;
			}

			@Override
			public String toString() {
				return "LoadImageInfo [filePath=" + filePath + ", imageView="
						+ imageView + "]";
			}
			
		}
		 
}
