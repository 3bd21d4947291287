/*
 * Keeps a list of SmsBean messages and binds each one to a row showing the sender avatar, filtered
 * content, a name picked by the user's role, and the send time. setData and addSmsBean redraw the
 * list at once. addDataList and clearDataList only change the backing list, so the view updates on
 * the next notifyDataSetChanged. Every read path treats a null list as empty.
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
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class SmsAdapter extends BaseAdapter   {

	Context context;
	/**
	 * Null until data first arrives. After setData it is the caller's own list, so later adds and
	 * clears made here also change that list.
	 */
	List<SmsBean> listBannounce;

	DisplayImageOptions	options;

	public SmsAdapter(Context context)
	{
		this.context = context;
		// Round avatar options with the default head icon as placeholder, built once and shared by
		// every row.
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
	}

	public void addDataList(List<SmsBean> listBannounce)
	{
		// Created lazily so that appending works before any setData call.
		if (this.listBannounce == null)
		{
			this.listBannounce = new ArrayList<SmsBean>();
		}
		this.listBannounce.addAll(listBannounce);
	}

	public void setData(List<SmsBean> listBannounce)
	{
		this.listBannounce = listBannounce;
		notifyDataSetChanged();
	}
	
	public void clearDataList()
	{
		if (listBannounce != null)
		{
			listBannounce.clear();
		}
	}

	public void addSmsBean(SmsBean smsBean)
	{
		if (listBannounce == null)
		{
			listBannounce = new ArrayList<SmsBean>();
		}
		// Inserting at index 0 puts the newest message at the top of the list.
		listBannounce.add(0, smsBean);
		notifyDataSetChanged();
	}
	@Override
	public int getCount()
	{
		return (listBannounce == null || listBannounce.size() <= 0) ? 0 : listBannounce.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Position must be below getCount(); a larger one on a non-empty list makes List.get throw
		// IndexOutOfBoundsException.
		return (listBannounce == null || listBannounce.size() <= 0) ? null : listBannounce.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sms_list, null);
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.receipt = (TextView) convertView.findViewById(R.id.receipt);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if (listBannounce != null && listBannounce.size() > 0)
		{
			SmsBean b = listBannounce.get(position);
			if (b != null)
			{
				ImageUtil.displayImageHead(context , ImageUtil.getQiniuHeadUrl(b.getCcid(),128) , holder.head,options);
				holder.title.setText(XwgUtils.filterName(b.getContent()));
				// Teachers see the bean's info text in the name field, everyone else sees the
				// sender.
				if(XwgUtils.isTeacher(context)){
					holder.name.setText(b.getInfo());
				}else{
					holder.name.setText(b.getSender());
				}
				
				// Send time is stored in seconds. The long literal keeps the multiplication in
				// long arithmetic, so 1,700,000,000 seconds becomes 1,700,000,000,000 ms instead
				// of overflowing int.
				long time = b.getSendtime()*1000L;
				holder.date.setText(DateUtil.showTime(time));
			}
		}
		return convertView;
	}

	class ViewHolder{
		ImageView head;
		TextView title;
		TextView receipt;
		TextView name;
		TextView date;
	}


	public void removeScore(SmsBean bean)
	{
	}

}
