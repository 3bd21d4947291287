/*
 * Shows account transaction records, one row per MEEAcnoTrsJnlQueryResult, with the unsigned
 * amount, a direction label, the remark and the transaction time. Data arrives only through
 * setDataList, and getView fills a ViewHolder that is cached on each row view.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MEEAcnoTrsJnlQueryResult;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class MsBillOrderAdapter extends BaseAdapter {

	Context context;
	List<MEEAcnoTrsJnlQueryResult> listInfo;

	public MsBillOrderAdapter(Context context) {
		this.context = context;
	}

	public void setDataList(List<MEEAcnoTrsJnlQueryResult> listInfo) {
		this.listInfo = listInfo;
	}


	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		return listInfo != null && listInfo.size() > 0 ? listInfo.size() : 0;
	}

	@Override
	public MEEAcnoTrsJnlQueryResult getItem(int position) {
		// For a non-empty list an out-of-range position throws from List.get rather than returning
		// null.
		return listInfo != null && listInfo.size() > 0 ? listInfo.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;//将要显示在界面上的view对象
		final ViewHolder holder;
		
		// The holder is created once per inflated view and reused through the tag on recycled
		// rows.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_bank_order, null);
			holder.status = (TextView) view.findViewById(R.id.status);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.cost = (TextView) view.findViewById(R.id.cost);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();

		}

		if (listInfo != null && listInfo.size() > 0) {
		
			
			MEEAcnoTrsJnlQueryResult record=listInfo.get(position);
			String price=record.getAmount();

			if(!StringUtil.isEmpty(price)){
				// All minus signs are removed, so "-30.00" is formatted from "30.00" and the
				// direction is shown only by the status label.
				String newPrice=price.replace("-","");
				holder.content.setText(XwgUtils.getCostFormat(newPrice)+"元");//金额 -30.00 -1.00
			}else{
				holder.content.setText("");
			}
		
		
			holder.time.setText(record.getRemark());
			// A flag other than "0" or "1", or an empty flag, leaves the status text that the
			// recycled row last held.
			if(!StringUtil.isEmpty(record.getDCFlag())){
				if(record.getDCFlag().equals("0")){
					holder.status.setText("转出");
				}else if(record.getDCFlag().equals("1")){//贷方：存入1  支出0
					holder.status.setText("存入");
				}
			
			}
			
			holder.cost.setText(record.getTransTime());//time

		}

		return view;
	}

	class ViewHolder {
		TextView content, status, time,cost;

	}

}
