/*
 * Binds BillBankBean records to item_tj_bill_list_2 rows. getView parses the bean's JSON
 * bill_items into its bill_item, then shows the subject, the formatted amount with the yuan sign,
 * a status label picked from getStatus, and the item's pay start as a date. Rows are recycled
 * through a ViewHolder in the view tag, and data is supplied by addDataList.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillItemBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TjBillListTeacherNewAdapter extends BaseAdapter {

	Context context;
	List<BillBankBean> listInfo;

	public TjBillListTeacherNewAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Appends a page, or replaces existing rows when isfirst is true; the caller must notify the
	 * adapter afterwards.
	 */
	public void addDataList(List<BillBankBean> listInfo, boolean isfirst) {
		if (this.listInfo == null)
			this.listInfo = new ArrayList<BillBankBean>();
		if (isfirst) {
			this.listInfo.clear();
		}
		this.listInfo.addAll(listInfo);
	}

	@Override
	public int getCount() {
		return null != listInfo && listInfo.size() > 0 ? listInfo.size() : 0;
	}

	@Override
	public BillBankBean getItem(int position) {
		return null != listInfo && listInfo.size() > 0 ? listInfo.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tj_bill_list_2, null);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.cost = (TextView) convertView.findViewById(R.id.cost);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (null != listInfo && listInfo.size() > 0) {

			BillBankBean bean = listInfo.get(position);
			// The JSON is parsed on every bind and stored on the bean; an empty string keeps any
			// bill_item already set.
			if (!StringUtil.isEmpty(bean.getBill_items())) {
				BillItemBean item = new Gson().fromJson(bean.getBill_items(), BillItemBean.class);
				bean.setBill_item(item);
			}
			if (bean.getBill_item() != null) {
				holder.content.setText(bean.getBill_item().getSubject());
			} else {
				holder.content.setText("");
			}


			holder.cost.setText(XwgUtils.getBillPay(bean.getAmount()) + "元");

			// Statuses 1 and 0 hide the label, and -2, -1 and 99 show fixed text; any other value
			// shows a visible empty label, so recycled text is cleared.
			switch (bean.getStatus()) {

				case -2:
					// 付款中
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("付款中");
					break;
				case 1:
					holder.status.setVisibility(View.GONE);
					break;
				case -1:
					// 付款失败
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("付款失败");
					break;
				case 0:
					holder.status.setVisibility(View.GONE);
					break;
				case 99:
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("现金支付");
					break;


				default:
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("");
					break;
			}

			// Pay start is in seconds, so it is multiplied by 1000 before formatting as a date;
			// without a parsed item the field is blanked.
			if (bean.getBill_item() != null) {
				long time = bean.getBill_item().getPay_start() * 1000l;
				holder.time.setText(DateUtil.getDateString(time));
			} else holder.time.setText("");


		}
		return convertView;
	}

	class ViewHolder {
		TextView time, cost, status, content;
	}
}
