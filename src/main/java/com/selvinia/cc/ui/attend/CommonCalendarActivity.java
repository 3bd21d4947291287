/*
 * Date picker that shows a MaterialCalendarView inside an AlertDialog and returns the picked day
 * as yyyy-MM-dd. Callers either start it for a result, passing an initial date and optional max
 * and min bounds, or start it with a select type that makes OK also notify CalendarManageSubject.
 * Both launchers go through one static timestamp, so a launch within a second of the previous call
 * is ignored. onDateSelected keeps choosedDate current. OK returns it under KEY_DATE with
 * RESULT_OK, and cancelling the dialog just finishes with the default canceled result.
 */
package com.selvinia.cc.ui.attend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.observer.CalendarManageSubject;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.string.StringUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 自定义日期选择器
 * 
 */

public class CommonCalendarActivity extends FragmentActivity implements
		OnDateSelectedListener {
	
	/**
	 * Static, so every launcher and caller in the process shares the one timestamp.
	 */
	private static long lastClickTime;
	
	private TextView textView;

	public static final String KEY_DATE = "key_date";
	public static final String KEY_DATE2 = "key_date2";
	public static final String KEY_DATE_MAX = "key_date_max";
	public static final String KEY_DATE_MIN = "key_date_min";

	public static final String KEY_SELECT_TYPE = "key_select_type";
	public static final String KEY_TYPE = "type";
	
	// 传入的日期
	private String choosedDate;
	/** 传入的最小日期 */
	private String miniDate;
	/** 传入的最大日期 */
	private String maxDate;
	
	private SimpleDateFormat formatter;
	
	/**
	 * Short form with no date bounds.
	 */
	public static void activityStartForResult(Activity activity, String date,
			int type) {
		activityStartForResult(activity, date, null, null, type);
	}

	public static void activityStartForResult(Activity activity, String date,
											  String maxDate, String minDate, int type) {
		if (isFastClick()) {
			return;
		}
		Intent intent = new Intent(activity, CommonCalendarActivity.class);
		intent.putExtra(KEY_DATE, date);
		intent.putExtra(KEY_DATE_MAX, maxDate);
		intent.putExtra(KEY_DATE_MIN, minDate);
		activity.startActivityForResult(intent, type);
	}

	/**
	 * Started without a result; a selecttype above 0 makes OK notify CalendarManageSubject, and
	 * type is passed along with it.
	 */
	public static void activityStart(Activity activity, int selecttype, String datePic, int type) {
		if (isFastClick()) {
			return;
		}
		Intent intent = new Intent(activity, CommonCalendarActivity.class);
		intent.putExtra(KEY_DATE, datePic);
		intent.putExtra(KEY_SELECT_TYPE, selecttype);
		intent.putExtra(KEY_TYPE, type);
		activity.startActivity(intent);
	}
	/**
	 * 快速点击判断，当间隔小于1s时，返回true，否则返回false
	 * @return
	 */
	private static boolean isFastClick() {
		long time = System.currentTimeMillis();
		// Every call updates lastClickTime, blocked or not. Taps at 0, 600 and 1500 ms: the second
		// is blocked (600 < 1000), and the third is also blocked because its gap from 600 is 900.
		// abs also catches a clock set backwards.
		if (Math.abs(time - lastClickTime) < 1000L) {   
			lastClickTime = time;
		    return true;   
		}   
		lastClickTime = time;   
		return false;
	}

	
	private int select_type ;
    private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 ActivityOrientationHook.hook(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_calendar);
		choosedDate = getIntent().getStringExtra(KEY_DATE);
		miniDate = getIntent().getStringExtra(KEY_DATE_MIN);
		maxDate = getIntent().getStringExtra(KEY_DATE_MAX);
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		select_type = getIntent().getIntExtra(KEY_SELECT_TYPE, 0);
		type = getIntent().getIntExtra(KEY_TYPE, 0);
		createDialog();
	}

	private void createDialog() {
		// 当前日期
		Calendar cal = Calendar.getInstance();
		// Without an incoming date, today is selected.
		if(!TextUtils.isEmpty(choosedDate)) {
			cal = getCalendarByDateStr(choosedDate);
		}
		
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_basic,
				null);
		textView = (TextView) dialogView.findViewById(R.id.textView);

		MaterialCalendarView calenderView = (MaterialCalendarView) dialogView.findViewById(R.id.calendarView);
		calenderView.setOnDateChangedListener(this);
		// An empty bound string becomes null, which leaves that side of the calendar unbounded.
		calenderView.setMinimumDate(TextUtils.isEmpty(miniDate) ? null : getCalendarByDateStr(miniDate));
		calenderView.setMaximumDate(TextUtils.isEmpty(maxDate) ? null : getCalendarByDateStr(maxDate));
		calenderView.setSelectedDate(cal);

		// Re-formats the shown day, so pressing OK without tapping a date still returns a
		// yyyy-MM-dd string.
		choosedDate =formatter.format(cal.getTime());
		textView.setText(choosedDate);
		
		new AlertDialog.Builder(this).setTitle("日历").setView(dialogView)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent data = new Intent();
						data.putExtra(KEY_DATE, choosedDate);
						setResult(Activity.RESULT_OK, data);
						// select_type defaults to 0, so launches made through
						// activityStartForResult skip the notification.
						if(select_type>0){
							CalendarManageSubject.getInstance().selectTime(select_type,choosedDate,type);
						}
						finish();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				}).show();
	}

	/**
	 * Used for the initial date and both bounds despite the local name. An empty string, or any
	 * exception while parsing, leaves the current time.
	 */
	private Calendar getCalendarByDateStr(String date) {
		Calendar minCal = Calendar.getInstance();
		try {
			if (!StringUtil.isEmpty(date)) {
				ParsePosition pos = new ParsePosition(0);
				minCal.setTime(formatter.parse(date, pos));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return minCal;
	}

	@Override
	public void onDateSelected(MaterialCalendarView widget, CalendarDay date,
			boolean selected) {
		// Uses the same formatter as the incoming dates, so the returned string has the yyyy-MM-dd
		// shape callers compare against.
		String dateStr = formatter.format(date.getDate());
		textView.setText(dateStr);
		choosedDate = dateStr;
	}


}
