/*
 * Backs a grid of media attachments, each cell showing a title under either a loaded image or a
 * file-type icon chosen from the title's extension. Cell size depends on the item count: one item
 * gets a single large cell, two or four get half-width cells, and any other count gets third-width
 * cells. All three sizes come from a content width computed once in the constructor. Image-type
 * and unrecognised items are loaded from their media URL through the shared Universal Image
 * Loader, while other known types get fixed drawables.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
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
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BannounceBean;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.ArrayUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class MediaGridAdapter extends BaseAdapter {
	Context context;
	BannounceBean announce;
	ArrayList<MediaBean> mediaList;

	DisplayImageOptions displayOptions;
	/**
	 * Starting values; the constructor replaces the half and third sizes and may lower the single
	 * size.
	 */
	int singleImageSize = 350;
	int halfImageSize = 250;
	int thirdImageSize = 150;
	int contentWidth = 0;

	public MediaGridAdapter(Context context, BannounceBean announce, ArrayList<MediaBean> mediaList) {
		this.mediaList = mediaList;
		this.announce = announce;
		this.context = context;
		contentWidth = AppUtils.dpToPx(context, AppUtils.showToastInLooper(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 16 - 8);
		// The single-cell size stays 350 unless the content is narrower, so a lone image never
		// exceeds the content width.
		if (contentWidth < 350) {
			singleImageSize = contentWidth;
		}
		// Two cells share the width minus a 2 dp gap, and three cells share it minus 4 dp for two
		// gaps. For example, at 600 px wide with 2 dp equal to 6 px, each half cell is (600 - 6) /
		// 2 = 297 px, using integer division.
		halfImageSize = (contentWidth - AppUtils.dpToPx(context, 2f)) / 2;
		thirdImageSize = (contentWidth - AppUtils.dpToPx(context, 4f)) / 3;
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.picasso_pic_default).showImageOnLoading(R.drawable.picasso_pic_default)
				.showImageOnFail(R.drawable.picasso_pic_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100)).build();
	}
	public MediaGridAdapter(Context context, ArrayList<MediaBean> mediaList) {
		this.mediaList = mediaList;
		this.context = context;
		contentWidth = AppUtils.dpToPx(context, AppUtils.showToastInLooper(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 16 - 8);
		if (contentWidth < 350) {
			singleImageSize = contentWidth;
		}
		halfImageSize = (contentWidth - AppUtils.dpToPx(context, 2f)) / 2;
		thirdImageSize = (contentWidth - AppUtils.dpToPx(context, 4f)) / 3;
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.picasso_pic_default).showImageOnLoading(R.drawable.picasso_pic_default)
				.showImageOnFail(R.drawable.picasso_pic_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100)).build();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0 cells.
		return (mediaList != null && mediaList.size() != 0) ? mediaList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.item_imageadapter_rl);
			holder.image = (ImageView) convertView.findViewById(R.id.item_imgadapter_iv);
			holder.title = (TextView) convertView.findViewById(R.id.tvName);
			// The size is chosen from the list size at the moment a cell is inflated; recycled
			// cells keep the size they were inflated with.
			if (mediaList.size() == 1) {
				applySize(holder, singleImageSize);
			} else if (mediaList.size() == 2 || mediaList.size() == 4) {
				applySize(holder, halfImageSize);
			} else {
				applySize(holder, thirdImageSize);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MediaBean bean = mediaList.get(position);
		// loadMedia also returns early when the title or the media URL is empty, but the title
		// view is still shown and set here.
		if (bean != null) {
			loadMedia(bean, holder);
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(bean.title);
		}
		return convertView;
	}

	private void applySize(ViewHolder holder, int size) {
		ViewGroup.LayoutParams paramsIV = holder.image.getLayoutParams();
		paramsIV.width = size;
		paramsIV.height = size;
		holder.image.setLayoutParams(paramsIV);
		holder.image.setMaxWidth(size);
		holder.image.setMaxHeight(size);
	}

	/**
	 * Picks the cell's picture from the text after the last dot in the title, checked against the
	 * resource extension arrays in order. Images load the media URL; package, audio and video
	 * files each get their own icon; the web text, text, PDF, Word, Excel and PPT types share one
	 * icon; anything unmatched is loaded as an image. For example, "report.pdf" gives "pdf", and a
	 * title with no dot gives the whole title, since lastIndexOf returns -1.
	 */
	private void loadMedia(MediaBean bean, ViewHolder holder) {
		if (bean == null || StringUtil.isEmpty(bean.title) | StringUtil.isEmpty(bean.media))
			return;
		String fileSuffix = bean.title.substring(bean.title.lastIndexOf(".") + 1);
		if (ArrayUtil.contains(fileSuffix, context.getResources().getStringArray(R.array.fileEndingImage))) {
			ImageLoader.getInstance().displayImage(bean.media, holder.image, ImageUtil.buildDefaultOptions());
		} else if (ArrayUtil.contains(fileSuffix, context.getResources().getStringArray(R.array.fileEndingPackage))) {
			holder.image.setImageResource(R.drawable.file03);
		} else if (ArrayUtil.contains(fileSuffix, context.getResources().getStringArray(R.array.fileEndingAudio))) {
			holder.image.setImageResource(R.drawable.file05);
		} else if (ArrayUtil.contains(fileSuffix, context.getResources().getStringArray(R.array.fileEndingVideo))) {
			holder.image.setImageResource(R.drawable.file04);
		} else if (ArrayUtil.contains(fileSuffix, context.getResources().getStringArray(R.array.fileEndingWebText))
				|| ArrayUtil.contains(fileSuffix, context.getResources().getStringArray(R.array.fileEndingText))
				|| ArrayUtil.contains(fileSuffix, context.getResources().getStringArray(R.array.fileEndingPdf))
				|| ArrayUtil.contains(fileSuffix, context.getResources().getStringArray(R.array.fileEndingWord))
				|| ArrayUtil.contains(fileSuffix, context.getResources().getStringArray(R.array.fileEndingExcel))
				|| ArrayUtil.contains(fileSuffix, context.getResources().getStringArray(R.array.fileEndingPPT))) {
			holder.image.setImageResource(R.drawable.file02);
		} else {
			ImageLoader.getInstance().displayImage(bean.media, holder.image, ImageUtil.buildDefaultOptions());
		}
	}

	/**
	 * Stored as the cell's tag so that recycled cells skip the view lookups.
	 */
	private class ViewHolder {
		RelativeLayout container;
		ImageView image;
		TextView title;
	}

}
