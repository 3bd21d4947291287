/*
 * Serves as a reusable row holder for list adapters. The static get either inflates a new item
 * view and stores the holder in its tag, or recovers the holder from a recycled view's tag and
 * updates its position. findView caches child lookups by id, and each setter finds a child,
 * changes it and returns the holder so calls can be chained. Image paths are handed to the
 * ImageLoader singleton.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.util.image.ImageUtil;

public class CommonViewHolder {
	
	/**
	 * Built once per holder and applied only by loadImageWithOptions, giving the pictures_no
	 * drawable as its placeholder.
	 */
	DisplayImageOptions	placeholderOptions = ImageUtil.buildDisplayOptions(R.drawable.pictures_no);
	
    private final SparseArray<View> views; // 存储ListView 的 item中的View 
    private View itemView;  // 存放convertView 
    private int position;   // 游标 
	
	private CommonViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		
		this.position = position;
		
		this.views = new SparseArray<View>();
		
		// Passing the parent with attachToRoot false applies the parent's layout params without
		// attaching the view; the adapter returns it from getView.
		itemView =  LayoutInflater.from(context).inflate(layoutId, parent, false);
		// setTag 
		itemView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param layoutId
	 * @param position
	 * @return CommonViewHolder
	 */
	public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		
		CommonViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new CommonViewHolder(context, parent, layoutId, position);
			
		} else {
			// A recycled view must carry a CommonViewHolder tag or this cast throws; layoutId is
			// ignored on reuse, so one adapter should inflate a single layout here.
			viewHolder = (CommonViewHolder) convertView.getTag();
			viewHolder.position = position;
		}
		
		return viewHolder;
	}
	
	/**
	 * 获取转换的View 
	 * 
	 */
	public View getItemView() {
		return itemView;
	}
	
	/**
     * 通过控件的Id获取对于的控件，如果没有则加入views 
     * @param viewId 
     */  
    @SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {  
    	// The cache only saves hits: an id not found in the layout stores null, so the next call
    	// searches the view tree again.
    	View view = views.get(viewId); 
        
        if (view == null){  
            view = itemView.findViewById(viewId);
            
            views.put(viewId,view);
        }  
        
        // Unchecked cast, so the caller's target type must match the real view class or a
        // ClassCastException occurs at the assignment.
        return (T) view;
    }

    
    public CommonViewHolder setText2(int viewId, String text) {

        TextView view = findView(viewId);
        
        view.setText(text);
        
        return this;
    }  
    

	public CommonViewHolder setBackgroundRes(int viewId, int resId) {
		ImageView view = (ImageView) findView(viewId);

		view.setBackgroundResource(resId);

		return this;
	}
	
	
	public CommonViewHolder setImageRes(int viewId, int resId) {
		ImageView view = (ImageView) findView(viewId);

		view.setImageResource(resId);

		return this;
	}

	public CommonViewHolder setImageBitmap2(int viewId, Bitmap bm) {
		ImageView view = (ImageView) findView(viewId);

		view.setImageBitmap(bm);

		return this;
	}
	
	public CommonViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // Hiding uses GONE rather than INVISIBLE, so the view also gives up its space.
            view.setVisibility(View.GONE);
        }
        
        return this;
    }
	
	public CommonViewHolder loadImageWithOptions(Context context,int viewId, String path,int radius) {
		ImageView view = (ImageView) findView(viewId);
		// The file scheme is always prefixed, so the path must be an absolute local file path.
		ImageLoader.getInstance().displayImage("file://" + path, view, placeholderOptions);
		return this;
	}

	public CommonViewHolder loadImage(Context context,int viewId, String path) {
		ImageView view = (ImageView) findView(viewId);
		
		if(path.startsWith("/"))
			path = "file://" + path;
		
		ImageLoader.getInstance().displayImage(path, view);
		return this;
	}
	
	public int getPosition() {
        return position;
    }
	
}
