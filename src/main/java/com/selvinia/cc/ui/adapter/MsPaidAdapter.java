/*
 * Shows paid bills, one row per BillBankBean, with the subject, the amount, the creation time and
 * a status label whose text and colour depend on the payment and refund status. addDataList either
 * replaces or appends records, so one adapter serves a first load and later pages. On each bind
 * getView parses the record's JSON bill items and refunds into objects stored back on the record,
 * then sets padding, label and time. bill_type only gates the refund label for status 1.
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

public class MsPaidAdapter extends BaseAdapter {

	Context context;
	List<BillBankBean> listInfo;
	/**
	 * This stays 0 when the one-argument constructor is used, so the refund label for status 1
	 * then never shows.
	 */
	int bill_type;
	public MsPaidAdapter(Context context) {
		this.context = context;
	}

	public MsPaidAdapter(Context context, int bill_type) {
		this.context = context;
		this.bill_type=bill_type;
	}

	/**
	 * isFirst true clears earlier rows before adding, and false appends. list must not be null,
	 * because addAll is called on it directly.
	 */
	public void addDataList(List<BillBankBean> list,boolean isFirst) {
		if (listInfo == null)
			listInfo = new ArrayList<BillBankBean>();
		if(isFirst){
			listInfo.clear();
		}
		listInfo.addAll(list);
	}

	@Override
	public int getCount() {
		return listInfo != null && listInfo.size() > 0 ? listInfo.size() : 0;
	}

	@Override
	public BillBankBean getItem(int position) {
		return listInfo != null && listInfo.size() > 0 ? listInfo.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;//将要显示在界面上的view对象
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_paid, null);
			holder.status = (TextView) view.findViewById(R.id.status);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.cost = (TextView) view.findViewById(R.id.cost);
			// The layout's own padding is saved once at inflation, so every bind can restore it
			// before status 0 changes it.
			holder.contentPadding = new int[]{holder.content.getPaddingLeft(), holder.content.getPaddingTop(),
					holder.content.getPaddingRight(), holder.content.getPaddingBottom()};
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();

		}

		if (listInfo != null && listInfo.size() > 0) {
		
			BillBankBean record=listInfo.get(position);
			// The JSON is parsed again on every bind and the result is stored on the record, which
			// later reads through getBill_item use.
			if(!StringUtil.isEmpty(record.getBill_items())){
				Gson gson=new Gson();
				BillItemBean items=gson.fromJson(record.getBill_items(), BillItemBean.class);
				record.setBill_item(items);
			}
			if(!StringUtil.isEmpty(record.getRefundss())){
				// A TypeToken is needed so Gson builds a List of RefundBean rather than a list of
				// generic maps.
				List<RefundBean> array = new Gson().fromJson(record.getRefundss(), new TypeToken<List<RefundBean>>() {}.getType());
				record.refunds=array;
			}
			

			if(record.getBill_item() !=null && !StringUtil.isEmpty(record.getBill_item().getSubject())){
				holder.content.setText(record.getBill_item().getSubject());//name
			}else{
				holder.content.setText("");
			}

			holder.cost.setText(XwgUtils.getBillPay(record.getAmount())+"元");//money

			// This reset is needed because status 0 sets the left padding to 30, and a recycled
			// row would otherwise keep that indent.
			holder.content.setPadding(holder.contentPadding[0], holder.contentPadding[1],
					holder.contentPadding[2], holder.contentPadding[3]);
			int status = record.getStatus();
			switch (status){
				case 0:
					holder.content.setPadding(30, 0, 0, 0);
					// created_at is in seconds; the L suffix keeps the multiply in long, e.g. 1500
					// becomes 1500000 ms. It is only read when bill_item is set.
					if (record.getBill_item() != null) {
						long at0=record.getBill_item().getCreated_at()*1000L;
						holder.time.setText(DateUtil.getDateString(at0));
					}
					holder.status.setVisibility(View.GONE);
					break;
				case 1:
					// showRefundView runs first whatever bill_type is, so it may set the text even
					// when the label ends up hidden.
					if (showRefundView(record, holder) && bill_type==3) {
						holder.status.setVisibility(View.VISIBLE);
					} else {
						holder.status.setVisibility(View.GONE);
					}
					holder.status.setBackgroundResource(R.drawable.shape_bill_green);
					break;
				case -1:
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("付款失败");
					holder.status.setBackgroundResource(R.drawable.shape_bill_pink);
					break;
				case -2:
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("付款中");
					holder.status.setBackgroundResource(R.drawable.shape_bill_pink);
					break;
				case 99:
					holder.status.setVisibility(View.VISIBLE);
					// Refund status 11 or 12 shows the refund text, and any other value falls back
					// to the cash payment label.
					if (!showRefundView(record, holder)) {
						holder.status.setText("现金支付");
					}
					holder.status.setBackgroundResource(R.drawable.shape_bill_green);
					break;
				default:
					holder.status.setVisibility(View.GONE);
					holder.status.setBackgroundResource(R.drawable.shape_bill_green);
					break;
			}

			// Runs for every status and overwrites the time set in case 0; without bill_item the
			// time is cleared.
			if (record.getBill_item() != null) {
				long at=record.getBill_item().getCreated_at()*1000L;
				holder.time.setText(DateUtil.getDateString(at));
			} else {
				holder.time.setText("");
			}

		}
		return view;
	}

	/**
	 * 显示退款状态
	 * @param bean
	 * @param holder
	 * @return 是否显示状态
	 */
	private boolean showRefundView(BillBankBean bean,ViewHolder holder){
		// Only refund statuses 11 and 12 set text and return true. A null bean or any other status
		// leaves the text unchanged and returns false.
		if(bean !=null) {
			if (bean.getRefunds_status() == 11) {
				holder.status.setText("总分退款");
				return true;
			} else if (bean.getRefunds_status() == 12) {//已退款
				holder.status.setText("已退款");
				return true;
			}
		}
		return false;
	}

	class ViewHolder {
		TextView content, status, time,cost;
		int[] contentPadding;

	}

}
