/*
 * Binds bill order records to list rows. getView fills four text views per row: the order number,
 * a type label, an amount and a status label. The order type picks the label and which helper
 * formats the amount into the content view. The order status then picks the final text, and status
 * 4 hands off to the payment sub-status. setDataList stores the data by reference and does not
 * notify the list.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BillOrder;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class BillOrderAdapter extends BaseAdapter{
	Context context;
	public BillOrderAdapter(Context context){
	this.context = context;
	}
    List<BillOrder> listInfo;
    /**
     * Stores the list as given; the caller must call notifyDataSetChanged to redraw.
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
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_order, null);
        	viewHolder.status = (TextView)convertView.findViewById(R.id.status);
        	viewHolder.content = (TextView)convertView.findViewById(R.id.content);
        	viewHolder.time = (TextView)convertView.findViewById(R.id.time);
        	viewHolder.cost = (TextView)convertView.findViewById(R.id.cost);
        	convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        if(listInfo != null && listInfo.size()>0){
        	BillOrder info = listInfo.get(position);
        	// The view named time shows the merchant order number, not a timestamp.
        	viewHolder.time.setText(info.getMerOrderNo());
			int type = info.getOrderType();
			// Types 0 and 1 use fixed labels and the string amount formatter. Types 3 and 4 show
			// the order's own title and use the bill-pay formatter. Any other type value leaves
			// the status and content text unchanged.
			switch (type) {
				case 0:
					viewHolder.status.setText("充值");
					showBnsCost(info,viewHolder);
					break;
				case 1:
					viewHolder.status.setText("提现");
					showBnsCost(info,viewHolder);
					break;
				case 3:
					viewHolder.status.setText(info.title);
					showXwgCost(info,viewHolder);
					break;
				case 4:
					viewHolder.status.setText(info.title);
					showRefundCost(info,viewHolder);
					break;
			}
        	int status = info.getOrderStatus();
			// Each listed status resets the text color first, because initPayViewData may have
			// turned it red on a recycled row. Unlisted statuses change nothing.
			switch (status) {
			case 1:
				viewHolder.cost.setTextColor(context.getResources().getColor(R.color.DarkText));
				viewHolder.cost.setText("订单完成");
				break;
			case 2:
				viewHolder.cost.setTextColor(context.getResources().getColor(R.color.DarkText));
				viewHolder.cost.setText("订单失败");
				break;
			case 3:
				viewHolder.cost.setTextColor(context.getResources().getColor(R.color.DarkText));
				viewHolder.cost.setText("订单处理中");
				break;
				case 4:
					viewHolder.cost.setTextColor(context.getResources().getColor(R.color.DarkText));
					initPayViewData(viewHolder,info);
					break;
				case 5:
					viewHolder.cost.setTextColor(context.getResources().getColor(R.color.DarkText));
					viewHolder.cost.setText("退款成功");
					break;
				default:
				break;
			}
        }
		return convertView;
	}

	/**
	 * Maps the payment sub-status to a label: 0 unpaid, 1 and 99 both paid, -2 in progress, -1
	 * failed in red, and any other value blank.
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
				viewHolder.cost.setTextColor(context.getResources().getColor(R.color.red));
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
		// The amount string is passed to XwgUtils.getCostFormat without parsing; an empty string
		// blanks the content.
		String orginAmount = info.getOrderAmount();
		if(!StringUtil.isEmpty(orginAmount)){
			String cost = XwgUtils.getCostFormat(orginAmount);
			viewHolder.content.setText(cost+"元");
		}else{
			viewHolder.content.setText("");
		}
	}

	private void showXwgCost(BillOrder info, ViewHolder viewHolder) {
		try {
			String orginAmount = info.getOrderAmount();
			if(!StringUtil.isEmpty(orginAmount)){
                // Here the amount must parse as an int. A parse failure is printed and leaves the
                // content text as it was.
                String cost = XwgUtils.getBillPay(Integer.parseInt(orginAmount));
				viewHolder.content.setText(cost+"元");
			}else{
				viewHolder.content.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showRefundCost(BillOrder info, ViewHolder viewHolder) {
		try {
			int orginAmount = info.refundAmonuts;
			// The refund amount is an int field, and zero or a negative value shows no amount.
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

	class ViewHolder {
		TextView status;
		TextView content;
		TextView time;
		TextView cost;
	}
}
