/*
 * Lets the user pick a start and an end date and search their own meal attendance records in that
 * range. A tap on either date opens the shared calendar activity with a type code. The chosen date
 * comes back through CalendarManageSubject into selectTime, which fills start_time or end_time.
 * The search is refused until both dates are set, and its success callback fills the list and
 * writes a count line with the number in red. The observer is registered in setListener and
 * unregistered in onDestroy.
 */
package com.selvinia.cc.ui.attendmeal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQMealBean;
import com.selvinia.cc.bean.KaoQMealListResultBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.attend.CommonCalendarActivity;
import com.selvinia.cc.ui.attendmeal.adapter.MealStudentReportListAdapter;
import com.selvinia.cc.ui.observer.CalendarDataObserver;
import com.selvinia.cc.ui.observer.CalendarManageSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class MealGetReportStudentActivity extends BaseActivity implements View.OnClickListener ,CalendarDataObserver{
	private Button btn_seacrch;
	private TextView tv_result, tv_start_time, tv_end_time;
	private RecyclerView listview_result;
	private MealStudentReportListAdapter adapter;
	private String end_time;
	/**
	 * Both stay null until selectTime receives a date, and the search checks them for emptiness
	 * before sending anything.
	 */
	private String start_time;

	/**
	 * Holds the last non-empty result, which is the same list given to the adapter and counted in
	 * the message.
	 */
	private List<KaoQMealBean> list ;

	public static void actionStart(Activity context) {
		Intent intent = new Intent(context, MealGetReportStudentActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected View getCenterView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		return inflater.inflate(R.layout.activity_meal_get_report_student, null);
	}



	@Override
	protected void findViews() {
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		btn_seacrch = (Button) findViewById(R.id.btn_seacrch);
		tv_result = (TextView) findViewById(R.id.tv_result);
		listview_result = (RecyclerView) findViewById(R.id.listview_result);
		adapter = new MealStudentReportListAdapter(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		listview_result.setLayoutManager(layoutManager);
		listview_result.addItemDecoration(new SpaceItemDecoration(30));
		listview_result.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		btn_seacrch.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		// Registering lets the calendar activity push the chosen dates back into selectTime; it is
		// paired with the unregister call in onDestroy.
		CalendarManageSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void initData() {
		left.setText(getString(R.string.str_xwg_2));
		back.setImageResource(R.drawable.title_back_1);
		tvCenter.setText(getString(R.string.str_xwg_53));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_seacrch) {
			bKaoQinSearchLeave();
		} else if (v.getId() == R.id.tv_end_time) {
			clickEndTime(null);
		} else if (v.getId() == R.id.tv_start_time) {
			clickStartTime(null);
		}
	}
	/**
	 * Both dates must be non-empty; if either is missing, the same prompt dialog is shown and no
	 * request is made. The request sends the user's UUID and the two date strings exactly as the
	 * calendar returned them.
	 */
	private void bKaoQinSearchLeave() {
        if (StringUtil.isEmpty(start_time)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请选择时间");
        }else if (StringUtil.isEmpty(end_time)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请选择时间");
        }else{
			QGHttpRequest.getInstance().bKaoQinSearchMeal(MealGetReportStudentActivity.this, XwgUtils.getUserUUID(MealGetReportStudentActivity.this),start_time, end_time, new QGHttpHandler<KaoQMealListResultBean>(this, true) {
				@Override
				public void onGetDataSuccess(KaoQMealListResultBean result) {
					findViewById(R.id.view).setVisibility(View.VISIBLE);
					// text starts as "0" so that, on the empty branch, its length matches the "0"
					// formatted into the message and the span still covers exactly the count.
					String text = "0";
					String content;
					// Rows are shown only for status 1 with a non-empty list; in every other case
					// the list view is hidden and the count reads 0.
					if (result.status == 1 && result.list != null && result.list.size() > 0) {
						list = result.list;
						adapter.setDataList(list);
						adapter.notifyDataSetChanged();
						text = list.size() + "";
						listview_result.setVisibility(View.VISIBLE);
						content = String.format(getString(R.string.str_xwg_56), text);
					}else{
						listview_result.setVisibility(View.GONE);
						content = String.format(getString(R.string.str_xwg_56), "0");
					}

					// highlight the count, which sits just before the last 4 characters
					SpannableString span = new SpannableString(content);
					// Example: with 12 results and a message of length L, the red span runs from
					// L-6 to L-4, which is exactly the two digits.
					span.setSpan(new ForegroundColorSpan(Color.RED), span.length() - text.length() - 4, span.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_result.setText(span);
				}
				@Override
				public void onNetWorkFailure() {
					Utils.showToast(MealGetReportStudentActivity.this, "网络连接失败，请检查您的网络设置");
				}
				@Override
				public void onNetWorkTimeOut() {
					Utils.showToast(MealGetReportStudentActivity.this, "网络连接超时，请重试");
				}
			});
		}


	}
	/**
	 * Type 1 marks this as the start date, and the current start_time is passed along with it.
	 */
	public void clickStartTime(View view) {
		CommonCalendarActivity.activityStart(this, 1, start_time, 0);
	}

	public void clickEndTime(View view) {
		CommonCalendarActivity.activityStart(this, 2, end_time, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CalendarManageSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void selectTime(int type, String onTime, int ontype) {
			switch (type) {
				case 1:
					start_time = onTime;
					tv_start_time.setText(onTime);
					break;
				case 2:
					end_time = onTime;
					tv_end_time.setText(onTime);
					break;
			}
	}
}
