/*
 * Lists phone numbers as plain strings, and each row has a delete icon that is visible only in
 * delete mode. setIsDelete switches the mode and supplies the listener that receives a number when
 * its icon is tapped. Like setDataList, it needs a following notifyDataSetChanged before rows
 * redraw.
 */
package com.selvinia.cc.ui.communication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.listener.CommunicationCallNumbersListener;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class CommunicationListCallNumbersAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private boolean is_delete;
	private CommunicationCallNumbersListener listener;
	
	public CommunicationListCallNumbersAdapter(Context context) {
		this.context = context;
	}
	
	public void setDataList(List<String> list) {
		this.list = list;
	}
	
	/**
	 * Passing false hides the icons; with a null listener, taps on the icon do nothing.
	 */
	public void setIsDelete(boolean isDelete,CommunicationCallNumbersListener listener) {
		this.is_delete = isDelete;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return this.list != null && this.list.size() > 0 ? this.list.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return this.list != null && this.list.size() > 0 ? this.list
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_phone_list_call_nums, null);
			holder.mobile = (TextView)convertView.findViewById(R.id.mobile);
			holder.del = (ImageView)convertView.findViewById(R.id.del);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		if(this.list != null && this.list.size() > 0) {
			// Null or empty entries show blank text, so recycled rows do not keep an old number.
			if(!StringUtil.isEmpty(this.list.get(position))) {
				holder.mobile.setText(this.list.get(position));
			} else {
				holder.mobile.setText("");
			}
			if(is_delete){
				holder.del.setVisibility(View.VISIBLE);
			} else {
				holder.del.setVisibility(View.GONE);
			}
			// The click handler is set again on every bind because rows are recycled. It reads the
			// list when tapped, so it reports whatever number is at this position at that moment.
			holder.del.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					if(listener != null){
						String string = list.get(position);
						listener.delCallNumber(string);
					}
					
				}
			});
		}
		
		return convertView;
	}

	class ViewHolder {
		private TextView mobile;
		private ImageView del;
	}
	
}
