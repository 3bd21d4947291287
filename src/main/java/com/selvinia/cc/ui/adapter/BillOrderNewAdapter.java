/*
 * Binds bill order records to the second row layout, which adds a creation time and a colored type
 * tag to the order number, title, amount and status. The order type chooses the label, tag, colors
 * and amount helper. The order status then sets the status text, with status 4 deferring to the
 * payment sub-status. Rows are recycled through the ViewHolder in the view tag, and setDataList
 * keeps the list by reference without notifying the list.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BillOrder;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class BillOrderNewAdapter extends BaseAdapter{
	Context context;
	public BillOrderNewAdapter(Context context){
	this.context = context;
	}
    List<BillOrder> listInfo;
    /**
     * Callers must call notifyDataSetChanged after this to redraw.
     */
    public void setDataList(List<BillOrder> listInfo){
        this.listInfo = listInfo;
    }
	@Override
	public int getCount() {
		if(listInfo!=null && listInfo.size()>0){
			return listInfo.size();
		}
		return 0;
	}

	@Override
	public BillOrder getItem(int position) {
		if(listInfo!=null && listInfo.size()>0){
			return listInfo.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
        if (convertView == null) {
        	viewHolder = new ViewHolder();
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_order_2, null);
        	viewHolder.status = (TextView)convertView.findViewById(R.id.status);
        	viewHolder.content = (TextView)convertView.findViewById(R.id.content);
        	viewHolder.time = (TextView)convertView.findViewById(R.id.time);
        	viewHolder.cost = (TextView)convertView.findViewById(R.id.cost);
			viewHolder.time2 = (TextView)convertView.findViewById(R.id.time2);
			viewHolder.type2 = (TextView)convertView.findViewById(R.id.type2);
			viewHolder.layout_time = (RelativeLayout)convertView.findViewById(R.id.layout_time);
        	convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        if(listInfo != null && listInfo.size()>0){
        	BillOrder info = listInfo.get(position);
        	// The time view carries the merchant order number; the actual creation time goes to
        	// time2.
        	viewHolder.time.setText(info.getMerOrderNo());
			int type = info.getOrderType();
			long timeLong=0;
			// Types 0 and 1 hide the tag and blank the time when created_at is not positive. Types
			// 3 and 4 show the tag and format created_at without that check. Other types leave
			// these views as they were.
			switch (type) {
				case 0:
					viewHolder.type2.setVisibility(View.GONE);
					timeLong = info.created_at;
					if(timeLong>0){
						// created_at holds seconds, and multiplying by 1000 gives milliseconds, so
						// 5 becomes 5000.
						viewHolder.time2.setText(DateUtil.getDateStringHms(timeLong*1000l));
					}else{
						viewHolder.time2.setText("");
					}
					viewHolder.status.setText("充值");
					viewHolder.content.setTextColor(context.getResources().getColor(R.color.color_4));
					showBnsCost(info,viewHolder);
					break;
				case 1:
					viewHolder.type2.setVisibility(View.GONE);
					timeLong = info.created_at;
					if(timeLong>0){
						viewHolder.time2.setText(DateUtil.getDateStringHms(timeLong*1000l));
					}else{
						viewHolder.time2.setText("");
					}
					viewHolder.status.setText("提现");
					viewHolder.content.setTextColor(context.getResources().getColor(R.color.color_4));
					showBnsCost(info,viewHolder);
					break;
				case 3:
					viewHolder.type2.setVisibility(View.VISIBLE);
					viewHolder.status.setText(info.title);
					timeLong = info.created_at;
					viewHolder.time2.setText(DateUtil.getDateStringHms(timeLong*1000l));
					// Bill payments are tagged in color_3 and refunds in color_1, and a refund's
					// amount also turns color_1.
					viewHolder.type2.setText("支付账单");
					viewHolder.type2.setTextColor(context.getResources().getColor(R.color.color_3));
					viewHolder.content.setTextColor(context.getResources().getColor(R.color.color_4));
					showXwgCost(info,viewHolder);
					break;
				case 4:
					viewHolder.type2.setVisibility(View.VISIBLE);
					viewHolder.status.setText(info.title);
					timeLong = info.created_at;
					viewHolder.time2.setText(DateUtil.getDateStringHms(timeLong*1000l));
					viewHolder.type2.setText("退款");
					viewHolder.type2.setTextColor(context.getResources().getColor(R.color.color_1));
					viewHolder.content.setTextColor(context.getResources().getColor(R.color.color_1));
					showRefundCost(info,viewHolder);
					break;
			}
        	int status = info.getOrderStatus();
			// Each listed status sets its color before its text, so a recycled row never keeps a
			// previous color. Failure uses color_84 and the other statuses use color_3.
			switch (status) {
			case 1:
				viewHolder.cost.setTextColor(context.getResources().getColor(R.color.color_3));
				viewHolder.cost.setText("订单完成");
				break;
			case 2:
				viewHolder.cost.setTextColor(context.getResources().getColor(R.color.color_84));
				viewHolder.cost.setText("订单失败");
				break;
			case 3:
				viewHolder.cost.setTextColor(context.getResources().getColor(R.color.color_3));
				viewHolder.cost.setText("订单处理中");
				break;
				case 4:
					viewHolder.cost.setTextColor(context.getResources().getColor(R.color.color_3));
					initPayViewData(viewHolder,info);
					break;
				case 5:
					viewHolder.cost.setTextColor(context.getResources().getColor(R.color.color_3));
					viewHolder.cost.setText("退款成功");
					break;
				default:
				break;
			}
        }
		return convertView;
	}

	/**
	 * 0 reads unpaid, 1 and 99 both read paid, and -2 reads in progress. -1 reads failed in
	 * color_84, overriding the color just set, and any other value is blank.
	 */
	private void initPayViewData(ViewHolder viewHolder, BillOrder info) {
		if(info!=null){
			int payStatus = info.status;
			switch (payStatus) {
			case 0:
				viewHolder.cost.setText("未支付");
				break;
			case 1:
				viewHolder.cost.setText("支付成功");
				break;
			case 99:
				viewHolder.cost.setText("支付成功");
				break;
			case -1:
				viewHolder.cost.setTextColor(context.getResources().getColor(R.color.color_84));
				viewHolder.cost.setText("支付失败");
				break;
			case -2:
				viewHolder.cost.setText("支付中");
				break;
			default:
				viewHolder.cost.setText("");
				break;
			}
		}
	}

	private void showBnsCost(BillOrder info, ViewHolder viewHolder) {
		String orginAmount = info.getOrderAmount();
		if(!StringUtil.isEmpty(orginAmount)){
			// Recharge and withdrawal amounts stay strings and go to XwgUtils.getCostFormat; an
			// empty amount blanks the content.
			String cost = XwgUtils.getCostFormat(orginAmount);
			viewHolder.content.setText(cost+"元");
		}else{
			viewHolder.content.setText("");
		}
	}

	/**
	 * The amount must parse as an int. A parse failure is caught and clears the content text.
	 */
	private void showXwgCost(BillOrder info, ViewHolder viewHolder) {
		try {
			String orginAmount = info.getOrderAmount();
			if(!StringUtil.isEmpty(orginAmount)){
                String cost = XwgUtils.getBillPay(Integer.parseInt(orginAmount));
				viewHolder.content.setText(cost+"元");
			}else{
				viewHolder.content.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			viewHolder.content.setText("");
		}
	}

	private void showRefundCost(BillOrder info, ViewHolder viewHolder) {
		try {
			int orginAmount = info.refundAmonuts;
			// A zero or negative refund amount shows nothing. The catch only prints, so the text
			// stays as it was.
			if(orginAmount>0){
				String cost = XwgUtils.getBillPay(orginAmount);
				viewHolder.content.setText(cost+"元");
			}else{
				viewHolder.content.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches the row's child views so each row is inflated and searched only once.
	 */
	class ViewHolder {
		TextView status;
		TextView content;
		TextView time;
		TextView time2;
		RelativeLayout layout_time;
		TextView  type2;
		TextView cost;
	}
}
