/*
 * Backs a ListView of notification rows kept in one list, adding a sender avatar and a
 * minute-level date to each row, plus an isTeacher flag, fixed at construction, that decides
 * whether the organization line is filled. The add, set, clear and update methods change the
 * shared list, and getCount, getItem and getView read it, all of them treating null or empty as no
 * rows. updateBannounce swaps in a changed item by matching sid. A tap looks up the bean at the
 * row's position when the tap happens and starts a detail screen chosen by the type string.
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
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NotifyActivityListAdapter extends BaseAdapter {

	/**
	 * Stays null until a mutator runs; setData stores the caller's list itself rather than a copy.
	 */
	List<NotifyActivityBean> listBannounce;
	Context context;
	DisplayImageOptions options;
	/**
	 * Fixed at construction; only decides whether getView fills orgname.
	 */
	boolean isTeacher;

	public NotifyActivityListAdapter( Context context, boolean isTeacher) {
		this.context = context;
		this.isTeacher = isTeacher;
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);

	}

	/**
	 * Adds to the tail without notifying, so a notifyDataSetChanged call must follow for the rows
	 * to appear.
	 */
	public void addDataList(List<NotifyActivityBean> list){
		if (listBannounce == null) {
			listBannounce = new ArrayList<NotifyActivityBean>();
		}
		listBannounce.addAll(list);
	}

	public void addDataListHead(List<NotifyActivityBean> list){
		if (listBannounce == null) {
			listBannounce = new ArrayList<NotifyActivityBean>();
		}
		// The whole batch goes ahead of existing rows in its own order, e.g. [C] plus [A, B] gives
		// [A, B, C].
		listBannounce.addAll(0, list);
		notifyDataSetChanged();
	}

	public void setData(List<NotifyActivityBean> listBannounce) {
		this.listBannounce = listBannounce;
		notifyDataSetChanged();
	}

	/**
	 * Clears in place without notifying.
	 */
	public void clearDataList(){
		if (listBannounce != null) {
			listBannounce.clear();
		}
	}

	/**
	 * Replaces only the first entry whose non-empty sid equals the given bean's sid, then notifies
	 * even if nothing matched; on a null or empty list nothing happens and no notify is sent.
	 */
	public void updateBannounce(NotifyActivityBean bean){
		if(listBannounce != null && listBannounce.size() > 0){
			for(int i = 0; i < listBannounce.size(); i++){
				NotifyActivityBean baBean = listBannounce.get(i);
				// Entries that are null or have an empty sid are skipped, so they can never be
				// replaced.
				if(baBean != null && !StringUtil.isEmpty(baBean.getSid()) && baBean.getSid().equals(bean.getSid())){
					listBannounce.set(i, bean);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	public void addNotifyActivityBean(NotifyActivityBean bean){
		if (listBannounce == null) {
			listBannounce = new ArrayList<NotifyActivityBean>();
		}
		// The newest single item goes to position 0.
		listBannounce.add(0, bean);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (listBannounce != null && listBannounce.size() > 0) ? listBannounce.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// On a non-empty list, an out-of-range position throws from List.get instead of returning
		// null.
		return (listBannounce != null && listBannounce.size() > 0) ? listBannounce.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its holder stored in the tag; recycled rows reuse that
		// holder, so each bind must set every shown field again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notify_activity_list, null);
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
		if (listBannounce != null && listBannounce.size() > 0) {
			final NotifyActivityBean bean = listBannounce.get(position);
			if (bean != null) {
				// The avatar URL is built from the sender's ccid with 128 as the size argument and
				// loaded with the round default-head options made in the constructor.
				ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bean.getCcid(), 128), holder.head, options);
				holder.title.setText(bean.getTitle());
				// In teacher mode both name and organization are shown; otherwise only the name is
				// set.
				if(isTeacher){
					holder.name.setText(bean.getRealname());
					holder.orgname.setText(bean.getOrgname());
				}else{
					holder.name.setText(bean.getRealname());
				}
				// Seconds to milliseconds as a long, e.g. 1500000000 becomes 1500000000000; the
				// date is then printed as year-month-day hour:minute in the device's default time
				// zone.
				long pubTime = bean.getPubtime() * 1000L;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	            String str = sdf.format(pubTime);
				holder.date.setText(str);

				if(!StringUtil.isEmpty(bean.getType())){
					// Reset to VISIBLE on every bind because a recycled row may carry INVISIBLE
					// from an earlier item.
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
						holder.notify_type.setText("[\u8868\u626c]");
					}else{
						// INVISIBLE keeps the label's space so unknown types do not shift the row
						// layout.
						holder.notify_type.setVisibility(View.INVISIBLE);
					}
				}else{
					holder.notify_type.setVisibility(View.INVISIBLE);
				}

				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The bean is fetched again at tap time, so if the list changed after
						// binding, the tap acts on whatever item now sits at this position.
						final NotifyActivityBean b = listBannounce.get(position);
						if(!StringUtil.isEmpty(b.getType())){
							if(b.getType().equals("announce")){
								context.startActivity(new Intent(context,BannounceDetailActivityNew.class).putExtra("bannounce",b.getBannounceBean(b)));
							}else if(b.getType().equals("homework")){
								context.startActivity(new Intent(context,HomeWorkDetail.class).putExtra("key_homeworkbean", b.getHomeWorkBean(b)));
							}else if(b.getType().equals("exam")){
								context.startActivity(new Intent(context,ScoreDetailActivity.class).putExtra("score", b.getScoreBean(b)));
							}else if(b.getType().equals("honor")){
								context.startActivity(new Intent(context,HonorDetail.class).putExtra("key_honorinfo", b.getHonorInfo(b)));
							}
							else if(b.getType().equals("sms")){
								context.startActivity(new Intent(context,ShortMessageDetail.class).putExtra("key_smsid", b.getSid()));
							}
							else if(b.getType().equals("praise")){
								// praise uses the detail activity's static starter rather than an
								// Intent built here.
								PraiseDetailActivity.actionStart(context, b.getPraiseBean(b));
							}
						}
					}
				});
			}

		}

		return convertView;
	}

	/**
	 * Caches a row's child views for reuse across binds.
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
