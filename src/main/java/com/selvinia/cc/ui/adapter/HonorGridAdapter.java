/*
 * Fills a grid of honor records, each cell showing the holder's thumbnail, title, real name and
 * publish time. The list comes from the constructor or from setHonors, which also redraws. getView
 * recycles cells through a view holder, and bindHonor copies one record's fields into it.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.HonorInfo;
import com.selvinia.cc.util.DateUtils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;

public class HonorGridAdapter extends BaseAdapter {
	private List<HonorInfo> honors;
	private Context context;
	DisplayImageOptions imageOptions ;
	public void setHonors(List<HonorInfo> honors) {
		this.honors = honors;
		this.notifyDataSetChanged();
	}

	public HonorGridAdapter(Context context,List<HonorInfo> honors) {
		super();
		this.context = context;
		this.honors = honors;
		imageOptions = ImageUtil.buildRoundedOptions(R.drawable.head_default_icon);
	}

	@Override
	public int getCount() {
		return honors!=null?honors.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0, so neither identifies a
		// record.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HonorGridViewHolder holder = null;
		
		if (convertView == null) {
			holder = new HonorGridViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_honorfragment, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_honorfragment_icon);
			holder.title=(TextView) convertView.findViewById(R.id.item_honorfragment_title);
			holder.name=(TextView) convertView.findViewById(R.id.item_honorfragment_name);
			holder.time=(TextView) convertView.findViewById(R.id.item_honorfragment_time);
			convertView.setTag(holder);
		} else {
			holder = (HonorGridViewHolder) convertView.getTag();
		}
		
		// Null entries are skipped without binding.
		if(honors!=null&&honors.size()>0){
			HonorInfo honor=honors.get(position);
			if(honor!=null){
				bindHonor(honor,holder);
			}
		}
		return convertView;
	}

	private void bindHonor(HonorInfo honor, HonorGridViewHolder holder) {
		String title=honor.getTitle();
		String realname=honor.getRealname();
		long pubtime=honor.getPubtime();
		
		// pubtime is in seconds and is scaled to milliseconds in long arithmetic before
		// formatting, e.g. 60 becomes 60000.
		holder.time.setText( DateUtils.formatChatTime(pubtime*1000));
		holder.title.setText(title);
		holder.name.setText(realname);
		// The thumbnail is loaded from the holder's ccid with the rounded default-icon options.
		ImageUtil.displayImage(context,ImageUtil.contactThumbnailUrl(honor.getCcid(), 128),holder.icon,imageOptions);
		
	}

	static class HonorGridViewHolder{
		ImageView icon;
		TextView title;
		TextView name;
		TextView time;
		
	}
}
