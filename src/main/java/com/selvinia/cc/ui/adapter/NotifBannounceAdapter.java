/*
 * Adapter for a list of notification or announcement rows, each built from the
 * item_notif_bannounce layout with an avatar, receipt, title, publisher and date. It reports zero
 * rows, so a list bound to it shows nothing. Rows reuse their child views through a ViewHolder
 * stored as the row's tag.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;

public class NotifBannounceAdapter extends BaseAdapter {
	Context context;

	public NotifBannounceAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Zero means a list view never asks getView for any row.
		return 0;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder = null;
		// A null view means no recycled row is available. So the layout is inflated once, and its
		// five children are looked up and cached in a holder kept as the view's tag. Recycled rows
		// take the holder from the tag instead of searching again.
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_notif_bannounce, null);
			holder.head = (ImageView) view.findViewById(R.id.head);
			holder.receipt = (TextView) view.findViewById(R.id.receipt);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.date = (TextView) view.findViewById(R.id.date);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		
		return view;
	}
	
	/**
	 * Holds one row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder{
		ImageView head;//头像
		TextView receipt;//回执
		TextView title;//标题
		TextView name;//发布人
		TextView date;//日期
		
	}
}
