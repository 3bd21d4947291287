/*
 * Lets the user pick a start and end date on a shared calendar screen, filter by leave kind with
 * two checkboxes, then fetch the matching leave records and show them in a list with a count line.
 * Date picks come back through selectTime, because the activity registers itself with the
 * CalendarManageSubject singleton in setListener and unregisters in onDestroy. The leave_type
 * field is written by both checkbox listeners and read only when the search request is sent.
 */
package com.selvinia.cc.ui.attendmeal;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQLeaveBean;
import com.selvinia.cc.bean.KaoQLeaveListResultBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.attend.CommonCalendarActivity;
import com.selvinia.cc.ui.attendmeal.adapter.AttendStudentReportListAdapter;
import com.selvinia.cc.ui.observer.CalendarDataObserver;
import com.selvinia.cc.ui.observer.CalendarManageSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * Acts as the click handler for the search button and both date fields, and as the calendar
 * observer that receives picked dates.
 */
public class AttendGetReportStudentActivity extends BaseActivity implements View.OnClickListener,CalendarDataObserver{

	private TextView tv_start_time;
	private TextView tv_end_time;
	private Button btn_seacrch;
	/**
	 * Both dates stay null until a date is picked, and the search refuses to run while either is
	 * empty.
	 */
	private String start_time;
	private String end_time; 
	private TextView tv_result;
	private List<KaoQLeaveBean> list ;
	private AttendStudentReportListAdapter adapter;
	private RecyclerView listview_result;
	/**
	 * Filter code sent with the search: 1 when only ck1 is checked, 2 when only ck2 is checked,
	 * and 0 when both or neither are checked.
	 */
	private int leave_type;
	public static void actionStart(Activity activity){
		activity.startActivity(new Intent(activity, AttendGetReportStudentActivity.class));
	}
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_attend_get_report_student, null);
	}


	private CheckBox ck1;
	private CheckBox ck2;

	@Override
	protected void findViews() {
		tv_start_time = (TextView)findViewById(R.id.tv_start_time);
		tv_end_time = (TextView)findViewById(R.id.tv_end_time);
		btn_seacrch = (Button) findViewById(R.id.btn_seacrch);
		tv_result = (TextView)findViewById(R.id.tv_result);
		ck1 = (CheckBox) findViewById(R.id.ck1);
		ck2 = (CheckBox) findViewById(R.id.ck2);
		listview_result = (RecyclerView) findViewById(R.id.listview_result);
		// The adapter is created empty here and filled only after a successful search.
		adapter = new AttendStudentReportListAdapter(this);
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
		// Registration is what routes calendar picks into selectTime; onDestroy undoes it.
		CalendarManageSubject.getInstance().registerDataSubject(this);
		ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each listener reads the other box's current state, so the code depends on both
				// boxes, whichever one changed.
				if(isChecked){
					if(ck2.isChecked()){
						leave_type = 0;
					}else{
						leave_type = 1;
					}
				}else{
					if(ck2.isChecked()){
						leave_type = 2;
					}else{
						leave_type = 0;
					}
				}
			}
		});

		ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(ck1.isChecked()){
						leave_type = 0;
					}else{
						leave_type = 2;
					}
				}else{
					if(ck1.isChecked()){
						leave_type = 1;
					}else{
						leave_type = 0;
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		left.setText(getString(R.string.str_xwg_2));
		back.setImageResource(R.drawable.title_back_1);
		tvCenter.setText(getString(R.string.str_xwg_52));
	}

	/**
	 * Checks that both dates are set, then sends the user UUID, the date range and leave_type, and
	 * fills the list and the summary line from the reply.
	 */
	private void bKaoQinSearchLeave(){
		// With either date missing a dialog is shown and no request is made.
		if(StringUtil.isEmpty(start_time)){
			DialogNewActivity.actionStart(getApplicationContext(), "请选择时间");
			return ;
		}
		if(StringUtil.isEmpty(end_time)){
			DialogNewActivity.actionStart(getApplicationContext(), "请选择时间");
			return ;
		}
		QGHttpRequest.getInstance().bKaoQinSearchLeave(this, XwgUtils.getUserUUID(this), start_time, end_time,leave_type, new QGHttpHandler<KaoQLeaveListResultBean>(this,true) {
			@Override
			public void onGetDataSuccess(KaoQLeaveListResultBean bean) {
				// This view is revealed on any successful reply, including an empty one.
				findViewById(R.id.view).setVisibility(View.VISIBLE);
				String number ;
				String islength;
				// A status other than 1 or an empty list hides the list and reports a count of 0.
				if(bean.status ==1 &&  null!= bean.list && bean.list.size()>0){
					list =  bean.list;
					adapter.setDataList(list);
					adapter.notifyDataSetChanged();
					listview_result.setVisibility(View.VISIBLE);
					number = list.size() + "";
					islength = list.size() + "";
				}else{
					listview_result.setVisibility(View.GONE);
					number = 0 + "";
					islength = 0 + "";
				}
				String time = String.format(getString(R.string.str_xwg_56), number);
				SpannableString spannableString = new SpannableString(time);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffff0000);
				// Colors the count red on the assumption that the formatted text ends with the
				// count followed by exactly four characters; with 12 records and text length L,
				// the span covers indices L-6 to L-4.
				spannableString.setSpan( redSpan, time.length() -4 - islength.length(), time.length() -4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
				tv_result.setText(spannableString);
			}
			@Override
			public void onNetWorkFailure() {
				Utils.showToast(AttendGetReportStudentActivity.this, "网络连接失败，请检查您的网络设置");
			}
			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(AttendGetReportStudentActivity.this, "网络连接超时，请重试");
			}
		});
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
	//选择开始时间
	public void clickStartTime(View v){
		// Label 1 tells selectTime to store the pick as the start date.
		CommonCalendarActivity.activityStart(this, 1, start_time,0);
	}
	//选择结束时间
	public void clickEndTime(View v){
		// Label 2 tells selectTime to store the pick as the end date.
		CommonCalendarActivity.activityStart(this, 2, end_time,0);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CalendarManageSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void selectTime(int lable, String time,int position) {
		// Labels other than 1 and 2 are ignored.
		switch (lable) {
		case 1:
			start_time = time;
			tv_start_time.setText(time);
			break;
		case 2:
			end_time = time;
			tv_end_time.setText(time);
			break;
		}
	}
}
