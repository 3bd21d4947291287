/*
 * Shows a grid of local image files as square thumbnails of columnWidth pixels. The grid can end
 * with a "default" placeholder entry. The constructors and resetGv copy the caller's list through
 * getFinalArr, which appends the placeholder on request. getView loads file paths through
 * Universal Image Loader with NTOOptions and the placeholder with defaultOptions. When isMaxSize
 * is true, cells at or past PhotoSelector.MAX_SELECTED are laid out but invisible.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.File;
import java.util.ArrayList;

public class NotifPicTextAdapter extends BaseAdapter {
	private ArrayList<String> paths;
	private Context context;
	int columnNum;//每行显示的数量
	int columnWidth;
	/**
	 * Defaults to true; only the six-argument constructor changes it.
	 */
	boolean isMaxSize=true;
	
	ImageLoader NTOImageLoader;
	DisplayImageOptions NTOOptions;
	DisplayImageOptions defaultOptions;
	
	public NotifPicTextAdapter(Context context, ArrayList<String> paths,int columnNum,int columnWidth,boolean isHasDefault) {
		defaultOptions = ImageUtil.getImageRes(R.drawable.upload_file_default);
		if (this.paths != null && this.paths.size() > 0) {
			this.paths.clear();
		}
		// Copies rather than keeps the caller's list. For example, ["a.jpg"] with isHasDefault
		// true becomes ["a.jpg","default"], and later changes to the caller's list do not reach
		// the grid.
		this.paths = getFinalArr(paths,isHasDefault);
		this.context = context;
		this.columnNum=columnNum;
		this.columnWidth=columnWidth;
		initImageLoader(context);
	}
	
	public NotifPicTextAdapter(Context context, ArrayList<String> paths,int columnNum,int columnWidth,boolean isHasDefault,boolean isMaxSize) {
		defaultOptions = ImageUtil.getImageRes(R.drawable.upload_file_default);
		if (this.paths != null && this.paths.size() > 0) {
			this.paths.clear();
		}
		this.paths = getFinalArr(paths,isHasDefault);
		this.context = context;
		this.columnNum=columnNum;
		this.columnWidth=columnWidth;
		this.isMaxSize=isMaxSize;
		initImageLoader(context);
	}
	
	public NotifPicTextAdapter(Context context, ArrayList<String> paths,int columnNum,int columnWidth) {
		// Delegates with isHasDefault true, so this form always appends the placeholder.
		this(context, paths, columnNum, columnWidth,true);
	}
	
	private void initImageLoader(Context context) {
		NTOImageLoader = ImageLoader.getInstance();
		// Caches in memory and on disk, and downsamples by powers of two. RGB_565 uses two bytes
		// per pixel instead of four. Resetting the view before loading keeps a recycled cell from
		// briefly showing its old picture; the fade-in lasts 100 ms.
		NTOOptions = new DisplayImageOptions.Builder().
				cacheInMemory(true).
				cacheOnDisk(true).
				considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).
				bitmapConfig(Bitmap.Config.RGB_565).
                resetViewBeforeLoading(true).
                considerExifParams(true).
                displayer(new FadeInBitmapDisplayer(100)).
                build();
	}
	
	public void resetGv(ArrayList<String> paths){
		// The one-argument form always appends the placeholder.
		resetGv(paths,true);
	}
	
	public void resetGv(ArrayList<String> paths,boolean isAddDefault){
		// Builds the new list before clearing the old one. The old list is the same object getList
		// returned earlier, so holders of that reference see it emptied.
		ArrayList<String> finalArr = getFinalArr(paths,isAddDefault);
		if (this.paths != null && this.paths.size() > 0) {
			this.paths.clear();
		}
		this.paths = finalArr;
		this.notifyDataSetChanged();
	}
	
	/**
	 * A null or empty input gives just ["default"] when isAddDefault is true, otherwise an empty
	 * list.
	 */
	private ArrayList<String> getFinalArr(ArrayList<String> paths,boolean isAddDefault){
		ArrayList<String> finalPaths = new ArrayList<String>();
		if(paths!=null && paths.size()>0){
			for(int i=0;i<paths.size();i++){
				finalPaths.add(paths.get(i));
			}
		}
		if(isAddDefault){
			finalPaths.add("default");
		}
		return finalPaths;
	}

	/**
	 * Returns the live internal list, including the "default" entry when present.
	 */
	public ArrayList<String> getList(){
		return this.paths;
	}
	
	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String path = paths.get(position);
		Holder holder;
		// Size is applied only when a cell is inflated; recycled cells keep their square
		// dimensions.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_imgadapter_iv);
			ViewGroup.LayoutParams params=holder.iv.getLayoutParams();
			params.height=columnWidth;
			params.width=columnWidth;
			holder.iv.setLayoutParams(params);
			holder.iv.setMaxHeight(columnWidth);
			holder.iv.setMaxWidth(columnWidth);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		} 
		// Tags the image with its path so the current entry can be read from the view.
		holder.iv.setTag(path);
		// Such a cell stays in the grid but is invisible, so entries past the limit, such as a
		// trailing placeholder, take space without showing.
		if (position>=PhotoSelector.MAX_SELECTED && isMaxSize) {
			holder.iv.setVisibility(View.INVISIBLE);
		} else {
			holder.iv.setVisibility(View.VISIBLE);
			// Any entry exactly equal to "default" is drawn as the placeholder.
			if (path.equals("default")) {
				NTOImageLoader.displayImage("drawable://"+R.drawable.pic_def, holder.iv, defaultOptions);
			} else {
				View view = holder.iv;
				File file = new File(path);
				NTOImageLoader.displayImage("file://"+file.getAbsolutePath(), ((ImageView)view), NTOOptions);
			}
			
		}
		return convertView;
	}
	
	public static class Holder {
		public ImageView iv;
	}
}
