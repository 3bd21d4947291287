/*
 * Shows banner pages as center-cropped images. Each page's data object is turned into a string and
 * loaded as an image URI through the shared Universal Image Loader, with memory and disk caching
 * turned on.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ms.banner.holder.BannerViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BannerCustomViewHolder implements BannerViewHolder<Object> {
	private ImageView mImageView;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.build();

	@Override
	public View createView(Context context, int position, Object data) {
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(data.toString(), mImageView, options);
		return mImageView;
	}

	/**
	 * onBind does nothing, so the image is loaded only once, when createView builds the page.
	 */
	@Override
	public void onBind(Context context, int position, Object data) {
	}
}
