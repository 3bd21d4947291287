/*
 * Shows news rows, each with a title and a preview image read from maps by the keys "title" and
 * "url". The adapter keeps the list in its own field rather than in ArrayAdapter's storage.
 * getCount and getView read from that field.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;
import java.util.Map;

public class ServiceNewsAdapter extends ArrayAdapter<List<Map<String, String>>> {


	private Context context;
	String logTag="WGW-ServiceAdapter";
	List<Map<String, String>> items=null;
	DisplayImageOptions options;

	public ServiceNewsAdapter(Context context, List<Map<String, String>> items,DisplayImageOptions options) {
		// Resource id 0 is passed with no objects, because rows are inflated in getView and the
		// data stays in items.
		super(context, 0);
		this.context = context;
		this.items=items;
		this.options=options;
	}


	@Override
	public int getCount() {
		// items must be non-null, and its size is logged at error level on each call.
		Log.e(logTag, "data.size()>>:"+items.size());
		// Both branches return the list size, so an empty list yields 0.
		return items.size()>0?items.size():0;
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder = null;
		Log.e(logTag, "getView！");
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.service_news, null);
			holder = new NewsViewHolder();
			holder.divideLine=convertView.findViewById(R.id.row_service_news_divideline);
			holder.previewImage=(ImageView)convertView.findViewById(R.id.row_service_news_ImageView_preview);
			holder.titleText=(TextView)convertView.findViewById(R.id.row_service_news_TextView_title);
			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}
		//数据设置
		holder.titleText.setText(items.get(position).get("title"));
		// The "url" value of the same map is handed to ImageUtil as the image source for the
		// preview.
		ImageUtil.displayImage(context, items.get(position).get("url"), holder.previewImage, options);
		return convertView;
	}
	static class NewsViewHolder {
		private View divideLine;
		private ImageView previewImage;
		private TextView titleText;
	}
}
