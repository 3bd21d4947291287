/*
 * Lists attendance and meal reports with a colored title and a date range, and switches between a
 * browsing mode showing an arrow and a choose mode showing a check mark. The caller owns the set
 * of chosen report ids, passes it through setState, and the adapter only reads it to pick the
 * checked or unchecked image. Loading new data with setData always returns to browsing mode.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.AttendReportBean;

import java.util.HashSet;
import java.util.List;

public class ReportListAdapter extends BaseAdapter {
	
	private List<AttendReportBean> list;
	private Context mContext;
	private boolean isChooseState = false;
	/**
	 * Read only; a row counts as chosen when its report id is in this set, and a null set shows
	 * every row unchecked.
	 */
	private HashSet<Long> choosedSet;
	
	public ReportListAdapter(Context context) {
		mContext = context;
	}
	
	public void setData(List<AttendReportBean> list) {
		this.list = list;
		isChooseState = false;
		notifyDataSetChanged();
	}
	
	public void setState(boolean isState, HashSet<Long> choosedSet) {
		isChooseState = isState;
		this.choosedSet = choosedSet;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the set passed earlier, so leaving and re-entering choose mode this way restores the
	 * same marks.
	 */
	public void setState(boolean isState) {
		isChooseState = isState;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public AttendReportBean getItem(int arg0) {
		return list == null || list.size() <= 0 ? null : list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conview, ViewGroup arg2) {
		
		ViewHolder holder = null;
		
		if (conview == null) {
			holder = new ViewHolder();
			conview = LayoutInflater.from(mContext).inflate(R.layout.item_attend_report_list, null);
			holder.layout = (RelativeLayout) conview.findViewById(R.id.rl_layout);
			holder.title = (TextView) conview.findViewById(R.id.tvtitle);
			holder.time = (TextView) conview.findViewById(R.id.tvtime);
			holder.ivArrow = (ImageView) conview.findViewById(R.id.ivarrow);
			holder.ivChoose = (ImageView) conview.findViewById(R.id.ivchoose);

			conview.setTag(holder);
		}else{
			holder = (ViewHolder) conview.getTag();
		}
		
		// Visibility is set on every bind, because a reused row may come from the other mode.
		if (isChooseState) {
			holder.ivArrow.setVisibility(View.INVISIBLE);
			holder.ivChoose.setVisibility(View.VISIBLE);
		} else {
			holder.ivArrow.setVisibility(View.VISIBLE);
			holder.ivChoose.setVisibility(View.INVISIBLE);
		}
		
		AttendReportBean bean = getItem(position);
		if (null != bean) {
			SpannableString title = getTitleByType(bean);
			holder.title.setText(title);

			holder.time.setText(getTime(bean));

			if (isChooseState) {
				// The chosen set is keyed by report id, not list position, so marks survive
				// reordering of the data.
				long pos = bean.getReport_id();
				if (null != choosedSet && choosedSet.contains(pos)) {
					holder.ivChoose.setBackgroundResource(R.drawable.ck_t);
				} else {
					holder.ivChoose.setBackgroundResource(R.drawable.ck_f);
				}
			}
		}
		
		return conview;
	}
	
	/**
	 * Types -1 and -2 get the title plus six spaces and a two-character label, and only those last
	 * two characters are colored: blue for -1 and gray for -2. Any other type gets one space and
	 * the attendance label, uncolored.
	 */
	private SpannableString getTitleByType(AttendReportBean bean) {
		String title = bean.getOrgname();
		int type = bean.getType();
		if (type == -1) {
			String type_str = title + "      考勤";
			int st = type_str.length() - 2;
			int end = type_str.length();
			SpannableString string = new SpannableString(type_str);
			String color = "#119cd7";
			string.setSpan(new ForegroundColorSpan(Color.parseColor(color)), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return string;
		} else if (type == -2) {
			String type_str = title + "      用餐";
			int st = type_str.length() - 2;
			int end = type_str.length();
			SpannableString string = new SpannableString(type_str);
			string.setSpan(new ForegroundColorSpan(Color.GRAY), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return string;
		} else {
			String type_str = title + " 考勤";
			return new SpannableString(type_str);
		}
	}
	
	private String getTime(AttendReportBean bean) {
		String start = bean.getStart_time();
		String end = bean.getEnd_time();
		// A null start or end time appears as the text "null".
		return start + " 至 " + end;
	}
	
	static class ViewHolder {
		RelativeLayout layout;
		TextView title;
		TextView time;
		ImageView ivArrow;
		ImageView ivChoose;
	}
}
