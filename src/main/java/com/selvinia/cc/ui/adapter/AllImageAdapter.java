/*
 * Shows a grid of local image files as square cells, deciding per bind whether to decode the file
 * at once or leave a gray placeholder. The adapter registers itself as the GridView's touch and
 * scroll listener: touches go through a GestureDetector whose onScroll and onFling callbacks set
 * the isFling flag that getView reads. Every bound ImageView, tagged with its path, is also queued
 * in the shared LoadImageList. When scrolling goes idle, the queue is drained, each queued view
 * decodes the path held in its tag, and the queue is emptied.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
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

public class AllImageAdapter extends BaseAdapter implements GestureDetector.OnGestureListener,View.OnTouchListener,AbsListView.OnScrollListener {
	
	private LayoutInflater mInflater;
	private List<String> pathList;
	private ArrayList<String> mList;
	
	private DisplayMetrics mMetrics;

	

	private AbsListView.LayoutParams mParams;
	
	// used for Guesturedetector to recognise scroll speed;
	private GestureDetector mDetector;
	/**
	 * While true, getView decodes the bitmap during binding; only a fling with vertical speed of
	 * at least 1000 px/s sets it false, and a scroll gesture or the idle state sets it back.
	 */
	private boolean isFling = true;
	/**
	 * Fetched lazily on the first getView, so it stays null until a cell is bound and the idle
	 * handler skips the drain.
	 */
	private LoadImageList mLoadImageList;

	public AllImageAdapter(ArrayList<String> mList, Activity ctx,
			GridView gridView, List<String> pathList, DisplayMetrics m) {
		this.pathList = pathList;
		this.mList = mList;
		this.mMetrics = m;
		this.mDetector = new GestureDetector(this);
		gridView.setOnTouchListener(this);
		gridView.setOnScrollListener(this);
		this.mInflater = LayoutInflater.from(ctx);
		// Each cell is a square a third of the screen width less 8 px, e.g. 1080 px wide gives 360
		// - 8 = 352 px per side.
		this.mParams = new AbsListView.LayoutParams(mMetrics.widthPixels / 3
				- 8, mMetrics.widthPixels / 3 - 8);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class AllImageHolder{
		ImageView image;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 AllImageHolder holder = null;
        if (convertView == null) {
        	holder = new AllImageHolder();
            convertView = (RelativeLayout) mInflater.inflate(R.layout.view_allimage_gv_item, null);
            convertView.setLayoutParams(mParams);
            holder.image = (ImageView) convertView.findViewById(R.id.image_iv);
            convertView.setTag(holder);
        } else {
            holder = (AllImageHolder) convertView.getTag();
        }
        // Reset to gray first so a recycled cell does not keep the previous path's bitmap when
        // decoding is skipped.
        holder.image.setImageResource(android.R.color.darker_gray);	
        String tag = mList.get(position);
        // The idle pass reads the path back from this tag, so a recycled view always loads the
        // path of its latest position.
        holder.image.setTag(tag);
        if(isFling){
        	Bitmap bitmap = ImageUtil.decodeFileSafely(tag);
        	if(bitmap != null){
        		holder.image.setImageBitmap(bitmap);
        	}
        }
        if(mLoadImageList == null){
        	mLoadImageList = LoadImageList.getIntence();
        }
        // Every bound view is queued, even one already decoded above, so the idle pass may decode
        // it a second time.
        mLoadImageList.add(tag, holder.image);
		return convertView;
	}
	

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The gesture callbacks here return false, so the detector's result lets the GridView keep
		// handling the touch and scroll as usual.
		return mDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		isFling = true;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Example: velocityY of -1500 has magnitude 1500, so decoding pauses; 800 keeps direct
		// decoding on.
		if(Math.abs(velocityY) < 1000){
			isFling = true;
		}else{
			isFling = false;
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
		// Only the idle state is handled; touch scrolling and flinging leave the queue untouched
		// until the grid stops.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if(mLoadImageList != null){
				List<LoadImageList.LoadImageInfo> infos = mLoadImageList.get();
				for(LoadImageList.LoadImageInfo info : infos){
					Bitmap bitmap = ImageUtil.decodeFileSafely((String)info.imageView.getTag());
		        	if(bitmap != null){
		        		info.imageView.setImageBitmap(bitmap);
		        	}
				}
				mLoadImageList.clear();
			}
			isFling = true;
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
}
