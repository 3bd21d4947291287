/*
 * Binds a list of BillBankBean records to item_tj_bill_list rows for a ListView-style BaseAdapter.
 * Callers feed pages through addDataList. For each visible row, getView parses the bean's JSON
 * bill_items and refunds strings with Gson back into the bean, then fills in the subject, the
 * amount, a status label and a timestamp. The status label depends on getStatus, on the refund
 * status checked through showRefundView, and for status 1 on the bill_type given to the
 * constructor. Rows are recycled through a ViewHolder stored as the view tag.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillItemBean;
import com.selvinia.cc.bean.RefundBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TjBillListAdapter extends BaseAdapter {

	Context context;
	List<BillBankBean> listInfo;

	/**
	 * Only read for status 1, where the row shows the refund label only when this equals 3; it
	 * stays 0 with the one-argument constructor.
	 */
	int bill_type;

	public TjBillListAdapter(Context context) {
		super();
		this.context = context;
	}

	public TjBillListAdapter(Context context, int bill_type) {
		this.context = context;
		this.bill_type = bill_type;
	}

	/**
	 * Appends a page of bills, and isfirst true clears earlier rows first so a refresh replaces
	 * them instead of duplicating them. The backing list is created on first use. Nothing here
	 * calls notifyDataSetChanged, so the caller must.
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
		// Returns zero until data has been added, so the list shows no rows.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tj_bill_list, null);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.cost = (TextView) convertView.findViewById(R.id.cost);
			// The holder is kept in the tag so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (null != listInfo && listInfo.size() > 0) {

			BillBankBean bean = listInfo.get(position);
			// Parsed again on every bind and stored on the bean, because the code below reads
			// bill_item; an empty string leaves any earlier bill_item in place.
			if (!StringUtil.isEmpty(bean.getBill_items())) {
				BillItemBean item = new Gson().fromJson(bean.getBill_items(), BillItemBean.class);
				bean.setBill_item(item);
			}
			if (!StringUtil.isEmpty(bean.getRefundss())) {
				List<RefundBean> refunds = new Gson().fromJson(bean.getRefundss(), new TypeToken<List<RefundBean>>() {
				}.getType());
				bean.refunds = refunds;

			}

			if (bean.getBill_item() != null) {
				holder.content.setText(bean.getBill_item().getSubject());
			} else {
				holder.content.setText("");
			}
			// The amount is formatted by XwgUtils.getBillPay and suffixed with the yuan sign.
			holder.cost.setText(XwgUtils.getBillPay(bean.getAmount()) + "元");
			// Every case sets visibility, and every visible case also sets text, since a recycled
			// row may still carry the previous row's label.
			switch (bean.getStatus()) {

				case -2:
					// 付款中
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("付款中");
					break;
				case 99:
					holder.status.setVisibility(View.VISIBLE);
					// 显示退款
					if (!showRefundView(bean, holder)) {
						holder.status.setText("现金支付");

					}
					break;
				case -1:
					// 付款失败
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("付款失败");
					break;
				case 0:
					holder.status.setVisibility(View.GONE);
					break;

				case 1:
					// showRefundView is evaluated first, so it may set the label text even when
					// bill_type is not 3; in that case the label is then hidden.
					if (showRefundView(bean, holder) && bill_type == 3) {
						holder.status.setVisibility(View.VISIBLE);
					} else {
						holder.status.setVisibility(View.GONE);
					}
					break;


				default:
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("");
					break;
			}

			// Times are stored in seconds and scaled by 1000 to milliseconds, so 1700000000
			// becomes 1700000000000. A positive refund time overwrites the paid time, and unpaid
			// bills fall back to the item's creation time.
			if (bean.paid_at > 0) {
				long time = bean.paid_at * 1000l;
				holder.time.setText(DateUtil.getDateStringHms(time));
				if (bean.refunded_at > 0) {
					//退款了
					long time_refund = bean.refunded_at * 1000l;
					holder.time.setText(DateUtil.getDateStringHms(time_refund));
				}


			} else {
				if (bean.getBill_item() != null) {
					long time = bean.getBill_item().getCreated_at() * 1000l;
					holder.time.setText(DateUtil.getDateStringHms(time));
				} else holder.time.setText("");
			}

		}
		return convertView;
	}


	/**
	 * Returns true and sets the label text only for refund statuses 11 and 12; it never changes
	 * visibility, which the caller decides.
	 */
	private boolean showRefundView(BillBankBean bean, ViewHolder holder) {
		if (bean != null) {
			int refunds_status = bean.getRefunds_status(); // 退款状态；
			if (refunds_status == 11) { // 部分退款
				holder.status.setText("部分退款");
				return true;
			} else if (refunds_status == 12) { // 全部退款
				holder.status.setText("已退款");
				return true;
			}
		}
		return false;
	}

	/**
	 * Holds the four row views, found once per inflated row.
	 */
	class ViewHolder {
		TextView time, cost, status, content;
	}
}
