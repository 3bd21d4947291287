/*
 * Renders recharge records in a ListView, one item_phone_list_amount_add_record row per record,
 * and reuses rows through a ViewHolder stored as the view's tag. setDataList only swaps the list
 * reference, so the caller must call notifyDataSetChanged afterwards.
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
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class CommunicationListAmountAddRecordAdapter extends BaseAdapter {

	private Context context;
	private List<CommunicationCardRecordBean> list;
	
	public CommunicationListAmountAddRecordAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Keeps the caller's list object itself; later changes to that list appear on the next
	 * refresh.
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
		// Rows are inflated only for new views; recycled rows reuse their cached TextViews.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_phone_list_amount_add_record, null);
			holder.mobile = (TextView)convertView.findViewById(R.id.mobile);
			holder.call_time = (TextView)convertView.findViewById(R.id.call_time);
			holder.send_date = (TextView)convertView.findViewById(R.id.send_date);
			holder.call_amount = (TextView)convertView.findViewById(R.id.call_amount);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		if(this.list != null && this.list.size() > 0) {
			final CommunicationCardRecordBean callNumBean = this.list.get(position);
			if(callNumBean != null) {
				holder.mobile.setText(callNumBean.getMobile());
				// The amount, formatted by XwgUtils.getBillPay, goes into the call_time view
				// through the str_mobile_card_amount format.
				String call_text = String.format(context.getString(R.string.str_mobile_card_amount), XwgUtils.getBillPay(callNumBean.getAdd_amount()));
				holder.call_time.setText(call_text);
				if(!StringUtil.isEmpty(callNumBean.getAdd_time())) {
					// add_time holds seconds, and multiplying by 1000 gives milliseconds for
					// DateUtil, e.g. 1500 becomes 1500000. A non-numeric value throws
					// NumberFormatException.
					long time = Long.parseLong(callNumBean.getAdd_time()) * 1000 ;
					holder.send_date.setText(DateUtil
							.showTimeSimpleFormatYmd16(time));
				} else {
					// Clearing the text keeps a recycled row from showing another record's date.
					holder.send_date.setText("");
				}
				
				// add_no is shown in the call_amount view.
				holder.call_amount.setText(callNumBean.getAdd_no());
			}
		}
		
		return convertView;
	}

	class ViewHolder {
		private TextView mobile;
		private TextView call_time;
		private TextView send_date;
		private TextView call_amount;
	}
}
