/*
 * Adapter for a grid of media thumbnails whose cell size depends on how many items the list holds.
 * The constructors measure the usable screen width once and derive three square cell sizes from
 * it. getView inflates a cell, sizes its image view for one, two or three columns, and hands each
 * MediaBean to showImageView. showImageView uses the ending of the title to pick either a loaded
 * image or a fixed file-type icon, through the shared ImageLoader singleton.
 */
package com.selvinia.cc.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	ArrayList<MediaBean> list;
	Context context;
	BannounceBean bean;
    /**
     * Cell edge lengths in pixels. The starting value of 350 for a single image is kept only while
     * the usable width is at least 350.
     */
    int      singleImageWidth=350;
    int      twoColumnWidth    = 250;
    int      threeColumnWidth = 150;
    /**
     * Usable grid width in pixels; it is zero until the constructor computes it.
     */
    int      gv_maxWidth      = 0;
    DisplayImageOptions options;
	public ImageAdapter(Context context,BannounceBean bean, ArrayList<MediaBean> list) {
		this.list = list;
		this.bean = bean;
		this.context = context;
	    // The display width is run through Utils.px2dip, reduced by 24 (12 per side), then run
	    // back through Utils.dip2px. Because context is cast to Activity, any other Context type
	    // throws ClassCastException here.
	    gv_maxWidth = Utils.dip2px(
                context,
                Utils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 2 * 12);
        if (gv_maxWidth < 350) {
            singleImageWidth = gv_maxWidth;
        }        
        // The gaps are subtracted before dividing so the cells fit inside the width. For example,
        // if gv_maxWidth is 1000 and dip2px returns 6 for 2 and 12 for 4, two columns get
        // (1000-6)/2 = 497 and three get (1000-12)/3 = 329, with integer division dropping the
        // remainder.
        twoColumnWidth = (gv_maxWidth - Utils.dip2px(context, 2)) / 2;
        threeColumnWidth = (gv_maxWidth - Utils.dip2px(context, 2 * 2)) / 3;
        // The same default drawable is shown for an empty URI, while loading and on failure.
        // Images are cached in memory and on disk, EXIF orientation is honoured, images are
        // subsampled by a whole-number factor, and they are decoded as RGB_565, which uses half
        // the memory per pixel of ARGB_8888.
        options = new DisplayImageOptions.Builder()  
        .showImageForEmptyUri(R.drawable.picasso_pic_default2)  
        .showImageOnLoading(R.drawable.picasso_pic_default2)  
        .showImageOnFail(R.drawable.picasso_pic_default2)  
        .cacheInMemory(true)  
        .cacheOnDisk(true)  
          
        .considerExifParams(true)  
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .bitmapConfig(Bitmap.Config.RGB_565)
          .resetViewBeforeLoading(true)  
          .displayer(new FadeInBitmapDisplayer(100))//是否图片加载好后渐入的动画时间  
          .build();
	}
	/**
	 * Same width and option setup as the other constructor, but bean is left null.
	 */
	public ImageAdapter(Context context, ArrayList<MediaBean> list) {
		this.list = list;
		this.context = context;
        gv_maxWidth = Utils.dip2px(
                context,
                Utils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 2 * 12);
        if (gv_maxWidth < 350) {
            singleImageWidth = gv_maxWidth;
        }        
        twoColumnWidth = (gv_maxWidth - Utils.dip2px(context, 2)) / 2;
        threeColumnWidth = (gv_maxWidth - Utils.dip2px(context, 2 * 2)) / 3;
        options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.picasso_pic_default2)  
        .showImageOnLoading(R.drawable.picasso_pic_default2)  
        .showImageOnFail(R.drawable.picasso_pic_default2)  
        .cacheInMemory(true)  
        .cacheOnDisk(true)  
          
        .considerExifParams(true)  
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .bitmapConfig(Bitmap.Config.RGB_565)
          .resetViewBeforeLoading(true)  
          .displayer(new FadeInBitmapDisplayer(100))//是否图片加载好后渐入的动画时间  
          .build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		if (list == null || list.size() == 0) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or distinct id is offered; rows are reached only through getView by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GvHolder gvHolder;
		if (convertView == null) {
			gvHolder = new GvHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
			gvHolder.layoutrl = (RelativeLayout) convertView
					.findViewById(R.id.item_imageadapter_rl);	
			gvHolder.iv_item = (ImageView) convertView
					.findViewById(R.id.item_imgadapter_iv);
			
			//下载文件名称显示
			gvHolder.tvName = (TextView)convertView.findViewById(R.id.tvName);
			// The column width is chosen from the whole list size, not the position: 1 item uses
			// the single width, 2 or 4 items use two columns, and any other count uses three. This
			// runs only when a cell is inflated, so a recycled cell keeps the size it was given
			// then.
			if (list.size() == 1) {
                setParamOfLayout(gvHolder,singleImageWidth);
			} else if (list.size() == 2 || list.size() == 4) {
                setParamOfLayout(gvHolder,twoColumnWidth);
			} else {
                setParamOfLayout(gvHolder,threeColumnWidth);
			}
			convertView.setTag(gvHolder);
		} else {
			gvHolder = (GvHolder) convertView.getTag();
		}
		
		MediaBean mediaBean = list.get(position);
		// A null entry leaves the recycled cell's old image and name untouched.
		if (mediaBean != null) {
			showImageView(mediaBean,gvHolder);
			gvHolder.tvName.setVisibility(View.VISIBLE);
			gvHolder.tvName.setText(mediaBean.title);
		}
		return convertView;
	}

	private static class GvHolder {
		RelativeLayout layoutrl;
		ImageView iv_item;
		TextView tvName;
	}
	private void setParamOfLayout(GvHolder gvHolder,int width) {
		// Width and height are set equal so every cell is square, and the max limits are set to
		// the same value.
		ViewGroup.LayoutParams relativeParams = gvHolder.iv_item.getLayoutParams();
        relativeParams.width = width;
        relativeParams.height =  width;
	
        gvHolder.iv_item.setLayoutParams(relativeParams);
        gvHolder.iv_item.setMaxWidth(width);
        gvHolder.iv_item.setMaxHeight(width);
	}
	/**
	 * Clears the image unless both title and media are non-empty. The extension is the text after the
	 * last dot in title; a title with no dot is used whole.
	 */
	private void showImageView(MediaBean mediaBean,GvHolder gvHolder) {
		// Cancelling first stops a load started for this view's previous item from landing on it
		// after the view is recycled.
		ImageLoader.getInstance().cancelDisplayTask(gvHolder.iv_item);
		if (mediaBean != null && !StringUtil.isEmpty(mediaBean.title) & !StringUtil.isEmpty(mediaBean.media)) {
			// For a title such as photo.v2.jpg, the text after the last dot, jpg, is tested
			// against each resource list of endings in turn, and the first group that matches
			// decides the result.
			String endString = mediaBean.title.substring(mediaBean.title.lastIndexOf(".") + 1);// 获取文件后缀
			if (OpenFiles.checkEndsWithInStringArray(endString, context.getResources().getStringArray(R.array.fileEndingImage))) {// 图片
				ImageLoader.getInstance().displayImage(mediaBean.media, gvHolder.iv_item, ImageUtil.getImageOption());
			} else if (OpenFiles.checkEndsWithInStringArray(endString, context.getResources().getStringArray(R.array.fileEndingPackage))
					|| OpenFiles.checkEndsWithInStringArray(endString,context.getResources().getStringArray(R.array.fileEndingZip))) {// 压缩文件
				gvHolder.iv_item.setImageResource(R.drawable.file03);
			} else if (OpenFiles.checkEndsWithInStringArray(endString, context.getResources().getStringArray(R.array.fileEndingAudio))) { // 音频
				gvHolder.iv_item.setImageResource(R.drawable.file05);
			} else if (OpenFiles.checkEndsWithInStringArray(endString, context.getResources().getStringArray(R.array.fileEndingVideo))) { // 视频
				gvHolder.iv_item.setImageResource(R.drawable.file04);
			} else if (OpenFiles.checkEndsWithInStringArray(endString, context.getResources().getStringArray(R.array.fileEndingWebText))
					|| OpenFiles.checkEndsWithInStringArray(endString,context.getResources().getStringArray(R.array.fileEndingText))
					|| OpenFiles.checkEndsWithInStringArray(endString,context.getResources().getStringArray(R.array.fileEndingPdf))
					|| OpenFiles.checkEndsWithInStringArray(endString,context.getResources().getStringArray(R.array.fileEndingWord))
					|| OpenFiles.checkEndsWithInStringArray(endString,context.getResources().getStringArray(R.array.fileEndingExcel))
					|| OpenFiles.checkEndsWithInStringArray(endString,context.getResources().getStringArray(R.array.fileEndingPPT))) {
				gvHolder.iv_item.setImageResource(R.drawable.file02);
			} else {
				// Titles whose ending matches no group are still sent to the image loader with
				// media as the URI.
				ImageLoader.getInstance().displayImage(mediaBean.media, gvHolder.iv_item, ImageUtil.getImageOption());
			}
		} else {
			gvHolder.iv_item.setImageDrawable(null);
		}
	}
}
