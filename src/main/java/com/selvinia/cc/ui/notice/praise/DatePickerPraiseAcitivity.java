/*
 * Shows a centred dialog that picks a full date, a year only, or a year and month, and hands the
 * choice back to the caller as an activity result. The "from" extra selects the mode. The
 * "birthday", "year" and "month" extras seed the picker. onCreate sizes the window, then findViews
 * fills the view fields that init uses. init alters the picker's inner widgets by reflection,
 * seeds the picker for the chosen mode and wires the two buttons. The confirm button and the back
 * key both go through confirm(), which reads the picker and returns different extras for each
 * mode.
 */
package com.selvinia.cc.ui.notice.praise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selvinia.cc.R;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DatePickerPraiseAcitivity extends Activity {
	
	private static final String TAG = "DatePickerAcitivity";
	
	private DatePicker mDatePicker;
	
	private Button confirm,cancel;
	
	private String birthDay;
	
	private String tag;
	
	private int year_data,month_data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityOrientationHook.hook(DatePickerPraiseAcitivity.this);
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the framework throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Outside touches do not close the dialog, so the only ways out are the two buttons and
		// the back key.
		this.setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_date_picker_praise_acitivity);
		// 设置对话框位置
		Window window = getWindow();
		// The window is centred and shrinks to its content, so the activity looks like a small
		// dialog.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		wl.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);
		// findViews must run before init, because init reads mDatePicker, confirm and cancel.
		findViews();
		init();
	}

	private void init() {
		birthDay = getIntent().getStringExtra("birthday");
		tag = getIntent().getStringExtra("from");
		// Both values default to 0 when the extra is absent; initYearMonthView treats a month of 0
		// as "use the current month".
		year_data = getIntent().getIntExtra("year",0);
		month_data = getIntent().getIntExtra("month",0);
		changeDatePickerStyle();
		// A missing or empty "from", or any value other than the two known modes, gives the
		// full-date picker.
		if(StringUtil.isEmpty(tag)){
			initBirthday(birthDay);
		}else{
			if(tag.equals("select_year")){
				initYearView();
			}else if(tag.equals("select_year_month")){
				initYearMonthView();
			}else{
				initBirthday(birthDay);
			}
		}
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirm();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancelling returns RESULT_CANCELED with no data Intent.
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
	}
	
	/**
	 * Expects "yyyy-MM-dd", for example "2015-03-07" gives year 2015, month index 2 and day 7. Any
	 * parse error is swallowed, and the picker is then never initialised here, so it keeps its own
	 * default date; an empty string seeds today's date instead.
	 */
	private void initBirthday(String birthday) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		if (!TextUtils.isEmpty(birthday)) {
			try {
				year = Integer.parseInt(birthday.split("-")[0]);
				if(birthday.split("-")[1].substring(0, 1).equals("0")){
					Integer.parseInt(birthday.split("-")[1].substring(1, birthday.split("-")[1].length()));
				}
				// parseInt accepts the leading zero ("03" gives 3); subtracting 1 converts to the
				// zero-based month that DatePicker expects.
				month = Integer.parseInt(birthday.split("-")[1]) - 1;
				if(birthday.split("-")[1].substring(0, 1).equals("0")){
					Integer.parseInt(birthday.split("-")[2].substring(1,birthday.split("-")[2].length()));
				}
				day = Integer.parseInt(birthday.split("-")[2]);
				mDatePicker.init(year, month, day,new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker picker, int year,int monthOfYear, int dayOfMonth) {}
				});
			} catch (Exception e) {}
		} else {
			mDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker picker, int year,int monthOfYear, int dayOfMonth) {}
			});
		}
	}

	/**
	 * Walks DatePicker's declared fields by name. The month spinner is widened to 1.2 times its
	 * unconstrained measured width (100px becomes 120px), and the text inputs of the three
	 * spinners are disabled, so values can only be scrolled, not typed. If a field name is absent
	 * on the running platform, nothing matches and that change is skipped; reflection errors are
	 * only logged.
	 */
	private void changeDatePickerStyle() {
		for (Field f : DatePicker.class.getDeclaredFields()) {
			f.setAccessible(true);
			if ("mMonthSpinner".equals(f.getName())) {
				try {
					Object dayPicker = f.get(mDatePicker);
					View v = (View) dayPicker;
					v.measure(0, 0);
					v.getLayoutParams().width = (int) (v.getMeasuredWidth() * 1.2f);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
			try {
				if ("mDaySpinnerInput".equals(f.getName())) {
					EditText text = (EditText) f.get(mDatePicker);
					text.setEnabled(false);
				}
				if ("mMonthSpinnerInput".equals(f.getName())) {
					EditText text = (EditText) f.get(mDatePicker);
					text.setEnabled(false);
				}
				if ("mYearSpinnerInput".equals(f.getName())) {
					EditText text = (EditText) f.get(mDatePicker);
					text.setEnabled(false);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void findViews() {
		mDatePicker = (DatePicker) findViewById(R.id.datepicker);
		confirm = (Button) findViewById(R.id.rogerthat);
		cancel = (Button) findViewById(R.id.rogercancel);
	}

	/**
	 * Returns false after delivering RESULT_OK and true otherwise; onKeyDown passes this value
	 * straight back to the framework as "consumed".
	 */
	private boolean confirm() {
		// Clearing focus first lets the picker commit a value that is still being edited before it
		// is read.
		mDatePicker.clearFocus();
		String birthday = this.getBirthday();
		DateUtil.getNowDateString();
		 if (!TextUtils.isEmpty(birthday)) {
			Intent intent = new Intent();
			// In "select_year" mode only "year" goes back. In "select_year_month" mode, "year" and
			// a one-based "month" go back. Every other case returns the "birthday" string.
			if(!StringUtil.isEmpty(tag)){
				if(tag.equals("select_year")){
					intent.putExtra("year", mDatePicker.getYear());
				}else if(tag.equals("select_year_month")){
					int y = mDatePicker.getYear();
					// Adds 1 to turn the zero-based month into 1..12, the same range that the
					// "month" extra uses on input.
					int m = mDatePicker.getMonth()+1;
					intent.putExtra("year", y);
					intent.putExtra("month", m);
				}else{
					intent.putExtra("birthday", birthday);
				}
			}else{
				intent.putExtra("birthday", birthday);
				
			}
			setResult(RESULT_OK, intent);
			finish();
			return false;
		}else{
			finish();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not cancel: it returns the currently shown value as a result, exactly like the
		// confirm button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return confirm();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Zero-pads month and day, so year 2015, month index 2 and day 7 give "2015-03-07", the same
	 * shape that initBirthday parses.
	 */
	private String getBirthday() {
		int year = mDatePicker.getYear();
		int month = mDatePicker.getMonth() + 1;
		int day = mDatePicker.getDayOfMonth();
		
		String monthStr = month + "";
		String dayStr = day + "";

		return year + "-" + (month < 10 ? "0" + monthStr : monthStr) + "-" + (day < 10 ? "0" + dayStr : dayStr);
	}
	
	
	
	/**
	 * <p>Title: initYearView</p>
	 * <p>Description: 只显示年份</p>
	 */
	private void initYearView() {
		try {
			if (mDatePicker != null) {
				// Looks up the framework's own "day" and "month" sub-views by resource name. The
				// null checks leave the picker unchanged on layouts where these views are not
				// found.
				View dayPicker = findViewById(this.getResources().getIdentifier("android:id/day", null, null));
				View monthPicker = findViewById(this.getResources().getIdentifier("android:id/month", null, null));
				if (dayPicker != null) {
					dayPicker.setVisibility(View.GONE);
				}
				if (monthPicker != null) {
					monthPicker.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// The year comes from the "year" extra (0 if absent); the month and day are today's,
		// because those columns are hidden.
		mDatePicker.init(year_data, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker picker, int year,int monthOfYear, int dayOfMonth) {}
		});
	}
	
	/**
	 * <p>Title: initYearMonthView</p>
	 * <p>Description: 显示年、月份</p>
	 */
	private void initYearMonthView() {
		try {
			if (mDatePicker != null) {
				View dayPicker = findViewById(this.getResources().getIdentifier("android:id/day", null, null));
				findViewById(this.getResources().getIdentifier("android:id/month", null, null));
				if (dayPicker != null) {
					dayPicker.setVisibility(View.GONE);
				}
			}
			Calendar calendar = Calendar.getInstance();
			calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			// Day 1 exists in every month, so it is valid for any year and month chosen.
			int day = 1;
			// Converts the one-based extra to zero-based (5 becomes 4); 0 or a negative value
			// falls back to the current month. This changes month_data itself, so it relies on
			// being called once.
			if(month_data>0){
				month_data = month_data-1;
			}else{
				month_data = month;
			}
			mDatePicker.init(year_data, month_data, day, new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker picker, int year,int monthOfYear, int dayOfMonth) {}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
}
