/*
 * Renders call records in a ListView, one item_phone_list_call_record row per record, with a
 * ViewHolder caching the row's four TextViews. Each field is inserted into its own string resource
 * format. The list is set by reference through setDataList, and rows redraw only after
 * notifyDataSetChanged.
 */
package com.selvinia.cc.ui.communication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommunicationCardRecordBean;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.XwgUtils;

import java.util.List;

/**
 * 通讯卡–呼叫记录ListView Adapter
 */
public class CommunicationListCallRecordAdapter extends BaseAdapter {
	
	private Context context;
	private List<CommunicationCardRecordBean> list;

	public CommunicationListCallRecordAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Stores the reference without copying; the activity passes its accumulated list of call
	 * records.
	 */
	public void setDataList(List<CommunicationCardRecordBean> list) {
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_phone_list_call_record, null);
			holder.mobile = (TextView)convertView.findViewById(R.id.mobile);
			holder.call_time = (TextView)convertView.findViewById(R.id.call_time);
			holder.send_date = (TextView)convertView.findViewById(R.id.send_date);
			holder.call_amount = (TextView)convertView.findViewById(R.id.call_amount);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Rows are filled only when the record exists; a null entry leaves the text from the row's
		// earlier binding in place.
		if(this.list != null && this.list.size() > 0) {
			final CommunicationCardRecordBean callCardRecordsBean = this.list.get(position);
			if(callCardRecordsBean != null) {
				// The called number passes through XwgUtils.seceretMobile before display and is
				// logged with DebugUtils.error on every bind.
				String str_mobile = XwgUtils.seceretMobile(callCardRecordsBean.getCalled_mobile());
				DebugUtils.error("str_mobile:"+str_mobile);
				holder.mobile.setText(str_mobile);
				String call_time = String.format(this.context.getString(R.string.str_mobile_call_time_2), callCardRecordsBean.getCall_time());
				holder.call_time.setText(call_time);
				String call_send_date = String.format(this.context.getString(R.string.str_mobile_call_send_date), callCardRecordsBean.getSend_date());
				holder.send_date.setText(call_send_date);
				
				// The amount from XwgUtils.getBillPay is joined to an empty string so it reaches
				// the format as text.
				String call_amount = String.format(this.context.getString(R.string.str_mobile_call_amount), "" + XwgUtils.getBillPay(callCardRecordsBean.getCall_amount()));
				holder.call_amount.setText(call_amount);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Holds the row's views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		private TextView mobile;
		private TextView call_time;
		private TextView send_date;
		private TextView call_amount;
	}
}
