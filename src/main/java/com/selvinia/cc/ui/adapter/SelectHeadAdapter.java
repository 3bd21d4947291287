/*
 * Shows avatar images from a list of URL strings, one ImageView per row. Each image loads through
 * ImageUtil with the display options given at construction. setData only replaces the list without
 * refreshing, so callers must notify the view themselves.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * 选择头像
 */
public class SelectHeadAdapter extends BaseAdapter {
	Context context;
	List<String> urls;
	DisplayImageOptions options;

	public SelectHeadAdapter(Context context, DisplayImageOptions options) {
		this.context = context;
		this.options = options;
	}

	public void setData(List<String> urls) {
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// Yields 0 both for a null list and for an empty one.
		return urls != null && urls.size() > 0 ? urls.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getUrl(position);
	}

	public String getUrl(int position) {
		// Returns null for a null or empty list, which getView treats as an empty URL.
		return urls != null && urls.size() > 0 ? urls.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HeadViewHolder holder;
		holder = null;
		if (convertView == null) {
			holder = new HeadViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_head_item, null);
			holder.headImage = (ImageView) convertView.findViewById(R.id.ivHead);
			convertView.setTag(holder);
		} else {
			holder = (HeadViewHolder) convertView.getTag();
		}

		final String url = getUrl(position);
		if (!StringUtil.isEmpty(url)) {
			// The URL is passed through ImageUtil.contactThumbnailUrl with the argument 128 before
			// it is loaded into the view.
			ImageUtil.displayImage(context, ImageUtil.contactThumbnailUrl(url, 128), holder.headImage, options);
		} else {
			// Clearing the drawable stops a recycled row from still showing the previous avatar.
			holder.headImage.setImageDrawable(null);
		}
		return convertView;
	}

	static class HeadViewHolder {
		ImageView headImage;
	}
}
