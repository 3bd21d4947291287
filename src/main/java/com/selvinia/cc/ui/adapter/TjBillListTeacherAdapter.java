/*
 * Binds BillTeacherBean summaries to item_tj_bill_list_teacher rows. For each row, getView shows
 * the subject, a status label from getStatus, the creation date, and a line giving the paid amount
 * over the amount due, with the paid part colored red. Data is loaded through addDataList, and
 * rows are recycled through a ViewHolder kept in the view tag.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillTeacherBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;

import java.util.ArrayList;
import java.util.List;

public class TjBillListTeacherAdapter extends BaseAdapter {

	Context context;
	List<BillTeacherBean> listInfo;

	int bill_type;

	public TjBillListTeacherAdapter(Context context) {
		super();
		this.context = context;
	}

	public TjBillListTeacherAdapter(Context context, int bill_type) {
		this.context = context;
		this.bill_type = bill_type;
	}

	/**
	 * Appends a page, or replaces all rows first when isfirst is true; the list is created on
	 * first use and the caller must notify the adapter.
	 */
	public void addDataList(List<BillTeacherBean> listInfo, boolean isfirst) {
		if (this.listInfo == null)
			this.listInfo = new ArrayList<BillTeacherBean>();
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
	public BillTeacherBean getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tj_bill_list_teacher, null);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.cost = (TextView) convertView.findViewById(R.id.cost);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (null != listInfo && listInfo.size() > 0) {

			BillTeacherBean bean = listInfo.get(position);

			if (bean.getSubject() != null) {
				holder.content.setText(bean.getSubject());
			} else {
				holder.content.setText("");
			}

			// Statuses 0 and 1 hide the label, and -2, -1 and 99 show fixed text. Other values
			// leave a visible empty label, clearing text left from a recycled row.
			switch (bean.getStatus()) {

				case -2:
					// 付款中
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("付款中");
					break;
				case 99:
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("现金支付");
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
					holder.status.setVisibility(View.GONE);
					break;


				default:
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("");
					break;
			}

			// The creation date goes into the view held as cost, and the amount line below goes
			// into the one held as time. Seconds are scaled by 1000 to milliseconds; a zero or
			// negative value blanks the field.
			if (bean.getCreated_at() > 0) {
				long time = bean.getCreated_at() * 1000l;
				holder.cost.setText(DateUtil.getDateString(time));
			} else holder.cost.setText("");


			//   已缴金额：**** /500 元

			String paidAmount = XwgUtils.getBillPay(bean.getPaid_amounts());
			String payAmount = XwgUtils.getBillPay(bean.getPay_amounts());

			// The span starts at 5 because the fixed prefix before the amount is five characters,
			// and it covers exactly the paid amount. For example, paid 120 over 500 colors
			// characters 5 to 7, the digits 120.
			SpannableString styleFirst = new SpannableString("已缴金额：" + paidAmount + "/" + payAmount + "元");
			ForegroundColorSpan masseSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
			styleFirst.setSpan(masseSpan, 5, 5 + paidAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.time.setText(styleFirst);

		}
		return convertView;
	}


	/**
	 * Sets the refund label text for refund statuses 11 and 12 and returns true; other values and
	 * a null bean return false without touching the view.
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

	class ViewHolder {
		TextView time, cost, status, content;
	}
}
