/*
 * Lists students from an attendance report with a name and an absence or missed-meal day count,
 * the count number drawn in red. The report type given at construction picks the label for every
 * row. Tapping a row whose bean has detail records turns them into JSON and opens
 * AttendReportSingleStuDetail with that string.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AttendReportSingleBean;
import com.selvinia.cc.bean.AttendReportSingleDetailBean;
import com.selvinia.cc.ui.attend.AttendReportSingleStuDetail;
import com.selvinia.cc.util.DebugUtils;

import java.util.List;

public class ReportDetailStuListAdapter extends BaseAdapter {
	
	private List<AttendReportSingleBean> list;
	private int type;
	private Context mContext;
	
	public ReportDetailStuListAdapter(Context context, int reportType) {
		mContext = context;
		// Type -1 labels rows as absence; every other value gets the missed-meal label.
		this.type = reportType;
	}
	
	public void setData(List<AttendReportSingleBean> list) {
		// Keeps the caller's list and redraws at once.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public AttendReportSingleBean getItem(int arg0) {
		return list == null || list.size() <= 0 ? null : list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View conview, ViewGroup arg2) {
		
		ViewHolder holder = null;
		
		if (conview == null) {
			holder = new ViewHolder();
			conview = LayoutInflater.from(mContext).inflate(R.layout.item_attend_report_single_list, null);
			holder.layout = (RelativeLayout) conview.findViewById(R.id.rl_layout);
			holder.name = (TextView) conview.findViewById(R.id.tvname);
			holder.numb = (TextView) conview.findViewById(R.id.tvnumb);
			conview.setTag(holder);
		}else{
			holder = (ViewHolder) conview.getTag();
		}
		
		final AttendReportSingleBean bean = getItem(position);
		if (null != bean) {
			initView(holder, bean);
			
			// The listener is attached again on each bind so a reused row opens the bean now at
			// that position.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (null != bean.detail && bean.detail.size() > 0) {
						Gson gson = new Gson();
						// The TypeToken keeps the list's element type, so the JSON is built with
						// AttendReportSingleDetailBean field names; the string is also stored back
						// on the bean.
						bean.detailStr = gson.toJson(bean.detail, new TypeToken<List<AttendReportSingleDetailBean>>(){}.getType());
						DebugUtils.error(bean.detailStr);
						AttendReportSingleStuDetail.activityStart(mContext, bean.detailStr);
					}
				}
			});
		}
		
		return conview;
	}
	
	private void initView(ViewHolder holder ,AttendReportSingleBean bean) {
		
		holder.name.setText(bean.arealname);
		String strday = bean.noam_time_count+"  天";
		String str;
		if (type == -1) {
			str = "缺勤  ";
		} else {
			if (type == -2) {
				strday = bean.noam_time_count+"  天";
			}
			str = "缺餐  ";
		}
		
		str += strday;
		SpannableString string = new SpannableString(str);
		// The red span covers only the count: with a count of 5, strday is "5  天" (4 chars) and
		// str is 8 chars, so chars 4 to 5 are colored, skipping the two spaces and the unit.
		string.setSpan(new ForegroundColorSpan(Color.RED), str.length() - strday.length(), str.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.numb.setText(string);
	}
	
	static class ViewHolder {
		RelativeLayout layout;
		TextView name;
		TextView numb;
	}
}
