/*
 * Fills a grid of square cells with bitmaps decoded from local file paths and pauses decoding
 * during fast flings. The adapter registers itself as the grid's touch and scroll listener.
 * Touches feed a GestureDetector, and a vertical fling at speed 1000 or more clears isLoad, so
 * getView shows only the gray placeholder. Each bound cell is also queued in the shared
 * LoadImageList. When scrolling goes idle, each queued view is decoded from the path in its tag,
 * and the queue is emptied.
 */
package com.selvinia.cc.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.LoadImageList;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/** 查看全部图片界面，中间显示的图片 */
public class ViewAllImageGVAdapter extends BaseAdapter implements View.OnTouchListener, GestureDetector.OnGestureListener, AbsListView.OnScrollListener {
	private ArrayList<String> imagePaths; // imagePaths：图片地址集合
	private LayoutInflater inflater;
	private GestureDetector gestureDetector; // 滑动监听，用于取消图片加载
	private DisplayMetrics displayMetrics; // 屏幕尺寸信息
	private boolean isLoad = true; // 是否加载图片
	private AbsListView.LayoutParams layoutParams; // item 的布局大小
	private List<String> selectImages; // selectImages：选中的图片地址集合
	private LoadImageList loadImageList; // loadImageList:多图加载list

	/**
	 * 构造方法，获取数据
	 */
	public ViewAllImageGVAdapter(ArrayList<String> imagePaths, Activity activity, GridView view, List<String> selectImages, DisplayMetrics displayMetrics) {
		this.selectImages = selectImages;
		this.imagePaths = imagePaths;
		this.displayMetrics = displayMetrics;
		gestureDetector = new GestureDetector(this);
		view.setOnTouchListener(this);
		view.setOnScrollListener(this);
		inflater = LayoutInflater.from(activity);
		// Cells are a third of the screen width minus 8 pixels on each side, so a 1080-pixel width
		// gives 352 by 352.
		layoutParams = new AbsListView.LayoutParams(displayMetrics.widthPixels / 3 - 8, displayMetrics.widthPixels / 3 - 8);
	}


	public int getCount() {return imagePaths.size();}
	public Object getItem(int position) {return imagePaths.get(position);}
	public long getItemId(int position) {return position;}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageGVHolder holder;
		if (convertView == null) {
			holder = new ImageGVHolder();
			convertView = (RelativeLayout) inflater.inflate(R.layout.view_allimage_gv_item, null);
			convertView.setLayoutParams(layoutParams);
			holder.image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
			convertView.setTag(holder);
		} else {
			holder = (ImageGVHolder) convertView.getTag();
		}
		// Gray is set first so a recycled cell never keeps the previous path's bitmap.
		holder.image_iv.setImageResource(android.R.color.darker_gray);
		String path = imagePaths.get(position);
		// The tag holds the cell's current path. The idle pass reads it, so a recycled view loads
		// its latest path.
		holder.image_iv.setTag(path);
		if (isLoad) {
			Bitmap bit = ImageUtil.readBitmap565FromFile(path);
			if (bit != null) {holder.image_iv.setImageBitmap(bit);}
		}
		if (loadImageList == null) {loadImageList = LoadImageList.getIntence();}
		// The cell is queued whether or not a decode ran above.
		loadImageList.add(path, holder.image_iv);
		return convertView;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		isLoad = true;
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Slower flings keep loading on; faster ones stop decoding in getView until scrolling goes
		// idle.
		if (Math.abs(velocityY) < 1000) {isLoad = true;} else {isLoad = false;}
		return false;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
    
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Decodes every queued cell, empties the queue and turns loading back on for later binds.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 当不滚动时
			if (loadImageList != null) {
				List<LoadImageList.LoadImageInfo> list = loadImageList.get();
				for (LoadImageList.LoadImageInfo loadImageInfo : list) {
					Bitmap bit = ImageUtil.readBitmap565FromFile((String) loadImageInfo.imageView.getTag());
					if (bit != null) {loadImageInfo.imageView.setImageBitmap(bit);}
				}
				loadImageList.clear();
			}
			isLoad = true;
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	static class ImageGVHolder {
		ImageView image_iv;
	}

}
