/*
 * Feeds a ListView with notification rows held in one list of NotifyActivityBean; each row shows
 * title, sender name, organization, a date and a bracketed category label picked from the bean's
 * type string. Callers fill the list through the add, set and clear methods, while getCount,
 * getItem and getView all read that same list and treat a null or empty list as zero rows. Tapping
 * a row starts a detail screen chosen by the same type string, passing the bean converted by the
 * matching getter.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.ui.honor.HonorDetail;
import com.selvinia.cc.ui.notice.HomeWorkDetail;
import com.selvinia.cc.ui.notice.bannounce.BannounceDetailActivityNew;
import com.selvinia.cc.ui.notice.praise.PraiseDetailActivity;
import com.selvinia.cc.ui.notice.score.ScoreDetailActivity;
import com.selvinia.cc.ui.notice.sms.ShortMessageDetail;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NotifyActivityAdapter extends BaseAdapter {

	/**
	 * Stays null until a mutator runs; setData keeps the caller's own list object, so later
	 * changes the caller makes to it show up here too.
	 */
	List<NotifyActivityBean> list;
	Context context;
	DisplayImageOptions options;

	public NotifyActivityAdapter(Context context) {
		this.context = context;
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
	}

	/**
	 * Appends to the end without calling notifyDataSetChanged, so the caller must notify
	 * afterwards for the view to pick up the new rows.
	 */
	public void addDataList(List<NotifyActivityBean> list){
		if (this.list == null) {
			this.list = new ArrayList<NotifyActivityBean>();
		}
		this.list.addAll(list);
	}
	
	public void addDataListHead(List<NotifyActivityBean> list){
		if (this.list == null) {
			this.list = new ArrayList<NotifyActivityBean>();
		}
		// Inserting the batch at index 0 keeps its own order ahead of existing rows, e.g. existing
		// [C] plus [A, B] becomes [A, B, C].
		this.list.addAll(0, list);
		notifyDataSetChanged();
	}
	
	public void setData(List<NotifyActivityBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the same list object in place and does not notify, so a notify or a later add must
	 * follow before the view refreshes.
	 */
	public void clearDataList(){
		if (this.list != null) {
			this.list.clear();
		}
	}
	
	public void addNotifyActivityBean(NotifyActivityBean bean){
		if (this.list == null) {
			this.list = new ArrayList<NotifyActivityBean>();
		}
		this.list.add(0, bean);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null and empty both give 0, so the ListView never asks getView for a row when there is
		// no data.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// For a non-empty list a position outside 0..size-1 throws from List.get instead of
		// returning null.
		return (list != null && list.size() > 0) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever rows are inserted at the head.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and its children looked up; a recycled row reuses the holder
		// kept in its tag, which is why every shown field is set again on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notify_activity, null);
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.receipt = (TextView) convertView.findViewById(R.id.receipt);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.orgname = (TextView) convertView.findViewById(R.id.orgname);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.notify_type = (TextView) convertView.findViewById(R.id.notify_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0) {
			final NotifyActivityBean bean = list.get(position);
			if (bean != null) {
				holder.title.setText(bean.getTitle());
				holder.name.setText(bean.getRealname());
				holder.orgname.setText(bean.getOrgname());
				// pubtime holds seconds; the L suffix makes the product a long in milliseconds,
				// e.g. 1500000000 becomes 1500000000000, with no int overflow.
				long pubTime = bean.getPubtime() * 1000L;
				holder.date.setText(DateUtil.showTimeSimpleFormatYmd2(pubTime));

				if(!StringUtil.isEmpty(bean.getType())){
					// Visibility is reset on every bind because a recycled row may have been
					// hidden by an earlier item.
					holder.notify_type.setVisibility(View.VISIBLE);
					if(bean.getType().equals("announce")){
						holder.notify_type.setText("[\u516c\u544a]");
					}else if(bean.getType().equals("homework")){
						holder.notify_type.setText("[\u4f5c\u4e1a]");
					}else if(bean.getType().equals("exam")){
						holder.notify_type.setText("[\u6210\u7ee9]");
					}else if(bean.getType().equals("honor")){
						holder.notify_type.setText("[\u8868\u626c]");
					}
					else if(bean.getType().equals("sms")){
						holder.notify_type.setText("[\u77ed\u4fe1]");
					}
					else if(bean.getType().equals("praise")){
						// praise gets the same label text as honor.
						holder.notify_type.setText("[\u8868\u626c]");
					}else{
						// INVISIBLE keeps the label's space, so the row layout does not shift for
						// an unknown or empty type.
						holder.notify_type.setVisibility(View.INVISIBLE);
					}
				}else{
					holder.notify_type.setVisibility(View.INVISIBLE);
				}

				// The listener captures the bean bound at this moment, and each bind replaces the
				// listener on a recycled row, so a tap opens whatever item the row currently
				// shows.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(!StringUtil.isEmpty(bean.getType())){
							if(bean.getType().equals("announce")){
								context.startActivity(new Intent(context,BannounceDetailActivityNew.class).putExtra("bannounce",bean.getBannounceBean(bean)));
							}else if(bean.getType().equals("homework")){
								context.startActivity(new Intent(context,HomeWorkDetail.class).putExtra("key_homeworkbean", bean.getHomeWorkBean(bean)));
							}else if(bean.getType().equals("exam")){
								context.startActivity(new Intent(context,ScoreDetailActivity.class).putExtra("score", bean.getScoreBean(bean)));
							}else if(bean.getType().equals("honor")){
								context.startActivity(new Intent(context,HonorDetail.class).putExtra("key_honorinfo", bean.getHonorInfo(bean)));
							}
							else if(bean.getType().equals("sms")){
								context.startActivity(new Intent(context,ShortMessageDetail.class).putExtra("key_smsid", bean.getSid()));
							}
							else if(bean.getType().equals("praise")){
								// praise opens through the detail activity's own static starter
								// instead of a plain Intent.
								PraiseDetailActivity.actionStart(context, bean.getPraiseBean(bean));
							}
						}
					}
				});
			}

		}

		return convertView;
	}

	/**
	 * Holds a row's child views so rebinding a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView title;
		TextView receipt;
		TextView orgname;
		TextView name;
		TextView date;
		TextView notify_type;
		ImageView head;
	}
}
