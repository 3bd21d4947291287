/*
 * Binds BillTeacherBean summaries to item_tj_bill_list_teacher_2 rows. Each row shows the subject,
 * the class name, the payment deadline date, and a paid-count over total-count pair. Data comes
 * through addDataList, and each inflated row caches its views in a ViewHolder tag.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillTeacherBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TjBillListTeacherNew2Adapter extends BaseAdapter {

	Context context;
	List<BillTeacherBean> listInfo;

	int bill_type;

	public TjBillListTeacherNew2Adapter(Context context) {
		super();
		this.context = context;
	}

	public TjBillListTeacherNew2Adapter(Context context, int bill_type) {
		this.context = context;
		this.bill_type = bill_type;
	}

	/**
	 * Appends a page, or clears earlier rows first when isfirst is true; the caller must notify
	 * the adapter afterwards.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tj_bill_list_teacher_2, null);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.cost = (TextView) convertView.findViewById(R.id.cost);
			holder.time2 = (TextView) convertView.findViewById(R.id.time2);
			holder.status2 = (TextView) convertView.findViewById(R.id.status2);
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

			// The class name goes into the view held as cost and is blanked when empty, so a
			// recycled row does not keep an old name.
			if (!StringUtil.isEmpty(bean.class_name)) {
				holder.cost.setText(bean.class_name);
			} else holder.cost.setText("");

			// Pay end is in seconds; a positive value is scaled to milliseconds and shown as a
			// date in status2, and anything else clears it.
			if (bean.getPay_end() > 0) {
				long time = bean.getPay_end() * 1000l;
				holder.status2.setText(DateUtil.getDateString(time));
			} else holder.status2.setText("");



			// Shown as plain counts, so 12 paid out of 30 reads 12/30; no division happens, so a
			// zero total is harmless.
			int paid_nums = bean.getPaid_nums();//已缴数量
			int pay_nums = bean.getPay_nums();// 总数
			// 123/456
			holder.time.setText(paid_nums + "/" + pay_nums);

		}
		return convertView;
	}

	/**
	 * time2 and status2 exist only in this layout variant.
	 */
	class ViewHolder {
		TextView time, cost, status, content, time2, status2;
	}
}
