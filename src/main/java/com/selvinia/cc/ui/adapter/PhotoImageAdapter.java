/*
 * Shows PhotoBean items as square grid thumbnails whose size is derived from the screen width. A
 * tap on a thumbnail opens ViewImageActivity with every item's media and the tapped position.
 * LoadMicrovideoThumbnailsTask fetches a video thumbnail off the main thread. It hands a [holder,
 * bitmap] list to onLoadMicrovideoThumbnailsFinished, which this adapter implements, to put the
 * bitmap into that row's image view.
 */
package com.selvinia.cc.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.listener.LoadMicrovideoThumbnailsListener;
import com.selvinia.cc.ui.listener.MicrovideoPlayListener;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoImageAdapter extends  BaseAdapter implements
LoadMicrovideoThumbnailsListener{
	
	List<PhotoBean> list;
	/**
	 * Pixel defaults that imageSize replaces, except oneColumnSize, which changes only when the
	 * usable width is smaller.
	 */
	int oneColumnSize=350,twoColumnSize=250,threeColumnSize=200;
	
	
	int gv_maxWidth = 0;
	
	/**
	 * Requested cell width; a value above threeColumnSize replaces it at the first bound row.
	 */
	int gv_width;
	
	
	/**
	 * gv_width only overrides the cell size when positive. The other constructor leaves it 0, so
	 * cells keep threeColumnSize.
	 */
	public PhotoImageAdapter(Context context, int gv_width) {
		super();
		this.context = context;
		if (gv_width > 0) {
			this.gv_width = gv_width;
		}
		imageSize();
	}

	/**
	 * options is set in imageSize for loaded thumbnails; defaultOptions displays the placeholder
	 * drawable when there is no URL.
	 */
	DisplayImageOptions options,defaultOptions = ImageUtil.getImageRes(R.drawable.loadimg_bg);
	
	private MicrovideoPlayListener mvpListener = null;

	public PhotoImageAdapter(Context context,final MicrovideoPlayListener m) {
		super();
		this.context = context;
		this.mvpListener = m;
		imageSize();
		
	}
	
	/**
	 * Requires context to be an Activity. twoColumnSize and threeColumnSize split gv_maxWidth into two or three columns
	 * after subtracting 4 or 6 px, e.g. gv_maxWidth 840 gives twoColumnSize 418 and threeColumnSize 278. oneColumnSize is capped at
	 * gv_maxWidth.
	 */
	private void imageSize(){
		int dm=((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		// The 80 is subtracted after converting the screen width with Utils.px2dip, and the result
		// is converted back with Utils.dip2px, so the margin is in the unit between the two calls.
		gv_maxWidth = Utils.px2dip(context, dm) - 80 ;
		gv_maxWidth = Utils.dip2px(context,gv_maxWidth);
		if(gv_maxWidth < oneColumnSize){
			oneColumnSize = gv_maxWidth;
		}
		twoColumnSize=(gv_maxWidth-4)/2;
		threeColumnSize=(gv_maxWidth-6)/3;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
		
	}
	Context context;
	
	public void setDataList(List<PhotoBean> list){
		this.list = list;
	}
	
	public void addDataList(List<PhotoBean> list){
		if(this.list == null){
			this.list = new ArrayList<PhotoBean>();
		}
		this.list.addAll(list);
	}
	
	/**
	 * Prepends the new items so they come first in the grid.
	 */
	public void addDataListPosition(List<PhotoBean> list){
		if(this.list == null){
			this.list = new ArrayList<PhotoBean>();
		}
		this.list.addAll(0,list);
	}
	
	/** 
	 * 删除元素
	 * @param bean
	 */
	public void deletePhotoBean (PhotoBean bean) {
		// Matches by photo id and removes only the first match; the break is required because
		// continuing a for-each loop after List.remove would throw
		// ConcurrentModificationException. Items with a null or empty id are skipped.
		if (null != list && list.size() > 0) {
			for (PhotoBean p : list) {
				if (null != p && !StringUtil.isEmpty(p.getPhoto_id())) {
					if (p.getPhoto_id().equals(bean.getPhoto_id())) {
						list.remove(p);
						break ;
					}
				}
			}
		}
	}
	/**
	 * Clears the list object, which may be the caller's list from setDataList, then drops the
	 * reference even when it was already empty.
	 */
	public void clearDataList(){
		if(list != null){
			list.clear();
			list = null;
		}
	}

	@Override
	public int getCount() {
		return null != list && list.size() != 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != list && list.size() > 0 ? list.get(position) : null;
	}

	private class GvHolder{
		ImageView iv_item, iv_microvideo_play;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class LoadMicrovideoThumbnailsTask extends
	AsyncTask<Object, Void, ArrayList<Object>> {

 /**
  * Receives the result on the main thread in onPostExecute.
  */
 private LoadMicrovideoThumbnailsListener listener;

 public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
  this.listener = listener;
 }

 @Override
 protected ArrayList<Object> doInBackground(Object... params) {
  // Callers must pass the row holder first and its PhotoBean second.
  GvHolder holder = (GvHolder) params[0];
  PhotoBean bean = (PhotoBean) params[1];
  String muserid = bean.getMedia();

  Object[] ob;
  try {
   // An IOException gives a null result.
   ob = MessageUtil.showVideoThumbnail(true, muserid);
  } catch (IOException e) {
   return null;
  }
  // Only a two-element result counts; its first element is the thumbnail, and anything else yields
  // null.
  if(null != ob && ob.length == 2) {
   Bitmap thumbnail = (Bitmap) ob[0];
   ArrayList<Object> objects = new ArrayList<Object>();
   objects.add(holder);
   objects.add(thumbnail);
   return objects;
  } else {
   return null;
  }
 }

 @Override
 protected void onPostExecute(ArrayList<Object> objects) {
  // A null result is passed on as null, and the callback ignores it.
  listener.onLoadMicrovideoThumbnailsFinished(objects);
  super.onPostExecute(objects);
 }

}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View plugin = null;
		GvHolder holder;
		if (convertView == null) {
			holder = new GvHolder();
			plugin = LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
			holder.iv_item = (ImageView) plugin.findViewById(R.id.item_imgadapter_iv);
			holder.iv_microvideo_play = (ImageView) plugin.findViewById(R.id.iv_microvideo_play);
			
			plugin.setTag(holder);
		} else {
			plugin = convertView;
			holder = (GvHolder) plugin.getTag();
		}
		try{
			// A null list or an out-of-range position throws here; the catch below prints it and
			// the row is returned unbound.
			final PhotoBean bean = list.get(position);
			if (null != bean) {
				ViewGroup.LayoutParams para;
				DebugUtils.error("gv_wdith:" + gv_width + ",n3:" + threeColumnSize);
				// threeColumnSize grows to gv_width once and keeps that value for every later row.
				if(gv_width > threeColumnSize){
						threeColumnSize = gv_width ;
				}
				// Resizes the inflated view's own layout params to a threeColumnSize square.
				para = holder.iv_item.getLayoutParams();
				para.width = threeColumnSize;
				para.height = threeColumnSize;
				holder.iv_item.setLayoutParams(para);

				String strextraoid = bean.getMedia();
				// The thumbnail is requested at threeColumnSize by threeColumnSize, the same square size set on the view.
				String smallUrl = Utils.getQiNiuAppointSizeUrl(strextraoid, 1, threeColumnSize, threeColumnSize, true);
				// The video play badge is hidden on every bound row.
				holder.iv_microvideo_play.setVisibility(View.GONE);
				if (!StringUtil.isEmpty(smallUrl)){
					ImageLoader.getInstance().displayImage(smallUrl, holder.iv_item, options);
				} else {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.loadimg_bg, holder.iv_item, defaultOptions);
				}

				// The image view's tag is set to the item's media.
				holder.iv_item.setTag(bean.getMedia());
				holder.iv_item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Builds the viewer's image list from the media of every non-null
							// item, and sends it with the tapped position, the tapped item's oid
							// and the whole list.
							ArrayList<String> selectedImages = new ArrayList<String>();
							ArrayList<String> extra = new ArrayList<String>();
							ArrayList<String> oids = new ArrayList<String>();
							ArrayList<Integer> access = new ArrayList<Integer>();
							for (PhotoBean bean1 : list){
								if (null != bean1){
									selectedImages.add(bean1.getMedia());
								}
							}
							PhotoBean photoBean = bean;
							context.startActivity(new Intent(context,
									ViewImageActivity.class)// 放大图片的界面
									.putStringArrayListExtra("select_image",
											selectedImages).putExtra("position",
											position).putExtra("from",
											"classPhoto").putExtra("key_gid",
											photoBean.getOid()).putExtra("photoList",
											(Serializable) list).putExtra("access",
											access));
						}
					});
			}

		}catch (Exception e){
			// Any binding failure is printed and the inflated or recycled view is still returned.
			e.printStackTrace();
		}
		return plugin;
	}
	
	
	
	 /**
     * 微视频缩略图加载完成后的回调：显示缩略图，没有则显示占位图
     *
     * @param objects - 第一个元素为 GvHolder，第二个为缩略图
     */
    @Override
    public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> objects) {
 	   // The task always builds the list as [holder, bitmap], so a non-empty list has both
 	   // entries.
 	   if(null != objects && objects.size() > 0) {
 		   GvHolder holder = (GvHolder) objects.get(0);
 		   Bitmap thumbnail = (Bitmap) objects.get(1);
 		   if(null != holder.iv_item) {
 			   ViewGroup.LayoutParams layoutParams = holder.iv_item.getLayoutParams();
 			   if(null != thumbnail) {
 				   holder.iv_item.setImageBitmap(thumbnail);
 				   // Re-applies the view's current layout params after the bitmap is set.
 				   holder.iv_item.setLayoutParams(layoutParams);
 			   } else {
 				   // A null bitmap shows the no-picture drawable instead.
 				   holder.iv_item.setImageResource(R.drawable.pictures_no);
 			   }
 		   }
 	   }
    }
}
