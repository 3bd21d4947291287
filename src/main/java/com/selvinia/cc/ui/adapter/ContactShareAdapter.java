/*
 * Lists shared items as rows of formatted send time and content text. setData stores the list
 * without notifying, so the caller must refresh the view.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.ShareBean;
import com.selvinia.cc.util.DateUtil;

import java.util.List;

public class ContactShareAdapter extends BaseAdapter {

	Context context;
	List<ShareBean> listShare;
	public ContactShareAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<ShareBean> list){
		this.listShare = list;
	}
	@Override
	public int getCount() {
		return (listShare!= null && listShare.size() > 0) ? listShare.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (listShare != null && listShare.size() > 0) ? listShare.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {		
		ViewHolder holder = null;
		View view = null;
		// Inflates contact_share_item once per recycled view and caches its two text views in the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.contact_share_item, null);
			holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
			holder.tvShareContent = (TextView) view.findViewById(R.id.tvShareContent);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		if(listShare != null && listShare.size() > 0){
			ShareBean bean = listShare.get(position);
			// A null entry leaves the row's texts unchanged.
			if(bean != null){
				holder.tvDate.setText(DateUtil.showTime(bean.sendtime));
				holder.tvShareContent.setText(bean.content);
			}
		}
		return view;
	}
	
	static class ViewHolder {
		TextView tvDate;
		TextView tvShareContent;
	}

}
