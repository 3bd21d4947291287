/*
 * Lists one student's attendance report rows. Each row shows a name and a count of days, with the
 * count tinted red. The statType given to the constructor picks the row label and whether the
 * count is cast to int. setReportList swaps the list and refreshes the view, and getView reuses
 * rows through a holder stored as the view tag. Tapping a row turns its detail list into JSON with
 * Gson and opens the detail screen with that string.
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
import com.selvinia.cc.util.LogUtils;

import java.util.List;

/**
 * 单个学生出勤详情
 */
public class AttendReportSingleAdapter extends BaseAdapter {
	private Context context;
	private List<AttendReportSingleBean> reportList;
	/**
	 * The value -1 selects the "缺勤" label. The value -2 selects "缺餐" and casts the count to int.
	 * Any other value keeps "缺餐" with the count printed unchanged.
	 */
	private int statType = -1;

	public AttendReportSingleAdapter(Context context, int statType) {
		this.context = context;
		this.statType = statType;
	}

	public void setReportList(List<AttendReportSingleBean> reportList) {
		this.reportList = reportList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reportList == null ? 0 : reportList.size();
	}

	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	public AttendReportSingleBean getBean(int position) {
		// Returns null when the list is null or empty, so getView binds nothing for such a
		// position.
		return reportList != null && reportList.size() > 0 ? reportList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttendViewHolder holder = null;
		if (convertView == null) {
			holder = new AttendViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_attend_report_single_list, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
			holder.nameText = (TextView) convertView.findViewById(R.id.tvname);
			holder.countText = (TextView) convertView.findViewById(R.id.tvnumb);
			convertView.setTag(holder);
		} else {
			holder = (AttendViewHolder) convertView.getTag();
		}
		final AttendReportSingleBean bean = getBean(position);
		if (bean != null) {
			bindData(holder, bean);
			// The listener is set again on every bind, so a recycled row opens the detail of the
			// bean it now shows.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rows whose detail is null or empty do nothing when tapped.
					if (bean.detail != null && bean.detail.size() > 0) {
						Gson gson = new Gson();
						// The TypeToken keeps the generic element type for Gson, and the resulting
						// JSON is also stored on bean.detailStr.
						bean.detailStr = gson.toJson(bean.detail, new TypeToken<List<AttendReportSingleDetailBean>>() {
						}.getType());
						LogUtils.logErrorMessage(bean.detailStr);
						AttendReportSingleStuDetail.activityStart(context, bean.detailStr);
					}
				}
			});
		}
		return convertView;

	}

	private void bindData(AttendViewHolder holder, AttendReportSingleBean bean) {
		holder.nameText.setText(bean.arealname);
		String content = bean.noam_time_count + "  天";
		String name = "缺餐  ";
		if (statType == -1) {
			name = "缺勤  ";
		} else if (statType == -2) {
			name = "缺餐  ";
			// The int cast drops any fractional part of the count before it is turned into text.
			content = (int) bean.noam_time_count + "  天";
		}
		content = name + content;
		SpannableString msp = new SpannableString(content);
		// The span runs from the end of the label to three characters before the end, which skips
		// the trailing two spaces and "天". For "缺勤  5  天" (length 8), that is [4, 5), which
		// colours only "5".
		msp.setSpan(new ForegroundColorSpan(Color.RED), name.length(), content.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.countText.setText(msp);
	}

	static class AttendViewHolder {
		TextView nameText, countText;
		RelativeLayout layout;
	}
}
