/*
 * Shows a centred, dialog-like date picker and returns the chosen value to its caller in one of
 * three modes, picked by the "from" extra. "select_year" hides the day and month columns and
 * returns a year. "select_year_month" hides the day column and returns a year and a 1-based month.
 * Any other value, or none, edits a birthday and returns it as a padded string such as
 * "2021-01-05". onCreate must find the views before init reads the extras, restyles the picker by
 * reflection and sets the starting date; the confirm button and the back key both finish with the
 * result.
 */
package com.selvinia.cc.ui.notice.score;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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

import com.selvinia.cc.R;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DatePickerAcitivity extends Activity {
	/**
	 * Starting date read from the "birthday" extra.
	 */
	private String birthDay;
	private DatePicker mDatePicker;
	private Button confirm;
	/**
	 * Mode string from the "from" extra; it chooses both the initial layout and which extras
	 * confirm returns.
	 */
	private String tag;
	/**
	 * Year and month extras, both 0 when absent; month_data arrives 1-based.
	 */
	private int year_data;
	private int month_data;
	private static final String TAG = DatePickerAcitivity.class.getSimpleName();

	protected void onCreate(android.os.Bundle savedInstanceState) {
	 ActivityOrientationHook.hook(this);
		super.onCreate(savedInstanceState);
		//去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature removed above must be requested before setContentView. Touches outside
		// the window do not close it.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.datepicker);
		// The window is resized to wrap its content and centred, so the activity shows like a
		// dialog.
		Window win = this.getWindow();
		//修改宽度的属性值
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		win.setAttributes(lp);
		findViews();
		init();
	}

	private void init() {
		birthDay = getIntent().getStringExtra("birthday");
		tag=getIntent().getStringExtra("from");
		year_data = getIntent().getIntExtra("year",0);
		month_data = getIntent().getIntExtra("month",0);
		// Styling runs once the picker has been found and before its date is set.
		changeDatePickerStyle();
		if(!StringUtil.isEmpty(tag)&&tag.equals("select_year")){
			initYearView();
		}else if(!StringUtil.isEmpty(tag)&&tag.equals("select_year_month")){
			initYearMonthView();
		}else {

			initBirthday(birthDay);
		}

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				confirm();
			}
		});
	}

	private void initBirthday(String birthDay) {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		if (TextUtils.isEmpty(birthDay)) {
			mDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

				@Override
				public void onDateChanged(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {

				}
			});
		} else {
			// A string that fails to split or parse is ignored, and the picker keeps its default
			// date.
			try {
				// Splits on "-" and parses each part. For example, "2020-03-07" gives year 2020,
				// month 2 (DatePicker months start at 0) and day 7.
				year = Integer.parseInt(birthDay.split("-")[0]);
				if(birthDay.split("-")[1].substring(0,1).equals("0")){
					month = Integer.parseInt(birthDay.split("-")[1].substring(1, birthDay.split("-")[1].length()));
				}
				month = Integer.parseInt(birthDay.split("-")[1])-1;
				if(birthDay.split("-")[1].substring(0,1).equals("0")){
					day = Integer.parseInt(birthDay.split("-")[2].substring(1, birthDay.split("-")[2].length()));
				}
				day = Integer.parseInt(birthDay.split("-")[2]);
				mDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

					}
				});
			} catch (Exception e) {
			}
		}
	}
	
	private void changeDatePickerStyle() {
		// Walks the picker's declared fields by name; a name that a platform does not have is
		// never matched.
		Field[] fields = DatePicker.class.getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			if (field.getName().equals("mMonthSpinner")) {
				try {
					View textView = (View) field.get(mDatePicker);
					textView.measure(0, 0);
					// The month column is widened to 1.2 times its measured width, so 100px
					// becomes 120px.
					textView.getLayoutParams().width = (int) (textView
							.getMeasuredWidth() * 1.2f);
				} catch (Exception ex) {
					Log.e(TAG, ex.getMessage());
				}
			}
			// Disabling the spinners' text inputs stops typed values, so the date changes only by
			// scrolling.
			try {
				if (field.getName().equals("mDaySpinnerInput")) {
					EditText editText = (EditText) field.get(mDatePicker);
					editText.setEnabled(false);
				}
				if (field.getName().equals("mMonthSpinnerInput")) {
					EditText editText = (EditText) field.get(mDatePicker);
					editText.setEnabled(false);
				}
				if (field.getName().equals("mYearSpinnerInput")) {
					EditText editText = (EditText) field.get(mDatePicker);
					editText.setEnabled(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void findViews() {
		mDatePicker = (DatePicker) findViewById(R.id.datepicker);
		confirm = (Button) findViewById(R.id.rogerthat);
	}


	private boolean confirm() {
		mDatePicker.clearFocus();
		String birthDay = getBirthday();
		String now = DateUtil.getNowDateString();
		if (TextUtils.isEmpty(birthDay)) {
			finish();
			return true;
		} else {
			Intent intent = new Intent();
			// The extras returned depend on the mode: the year only, the year plus a 1-based
			// month, or the padded birthday string.
			if(!StringUtil.isEmpty(tag)&&tag.equals("select_year")){
                int year = mDatePicker.getYear();
				intent.putExtra("year",year);
			}else if(!StringUtil.isEmpty(tag)&&tag.equals("select_year_month")){

				int year = mDatePicker.getYear();
				int month = mDatePicker.getMonth() + 1;
				intent.putExtra("year",year);
				intent.putExtra("month",month);
			}else {
				intent.putExtra("birthday", birthDay);
			}
			// selectType is passed back unchanged, or as 0 if the caller sent none.
			intent.putExtra("selectType", getIntent().getIntExtra("selectType", 0));
			setResult(RESULT_OK, intent);
			finish();
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like confirm, so leaving this screen returns the picker's current value.
        if(keyCode == KeyEvent.KEYCODE_BACK){
                return confirm();
        }
        return super.onKeyDown(keyCode, event);
	}

	private String getBirthday() {

		int year = mDatePicker.getYear();
		int month = mDatePicker.getMonth() + 1;
		int day = mDatePicker.getDayOfMonth();
		String m, d;
		// Month and day are padded to two digits. For example, year 2021, month index 0 and day 5
		// give "2021-01-05".
		if (month < 10) {
			m = "0" + month + "";
		} else {
			m = month + "";
		}
		if (day < 10) {
			d = "0" + day + "";
		} else {
			d = day + "";
		}
		return year + "-" + m + "-" + d;
	}
	//仅需要年份时
	private void initYearView() {	
		try {
			// 仅显示年份
			if (mDatePicker != null) {
				Resources sys = getResources();
				// The day and month columns are looked up by the framework's own ids; any that are
				// not found stay visible.
				View dayView = findViewById(sys.getIdentifier("android:id/day", null, null));
				View monthView = findViewById(sys.getIdentifier("android:id/month", null, null));
				if(dayView!=null)
					dayView.setVisibility(View.GONE);
				if(monthView!=null)
					monthView.setVisibility(View.GONE);

			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
				// The year comes from the "year" extra, while month and day are today's.
				mDatePicker.init(year_data, month, day, new DatePicker.OnDateChangedListener() {
					
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					}
				});
	}
	//年月份时
	private void initYearMonthView(){
		try {
			// 仅显示年和月
			if (mDatePicker != null) {
				Resources sys = getResources();
				View dayView = findViewById(sys.getIdentifier("android:id/day", null, null));
				View monthView = findViewById(sys.getIdentifier("android:id/month", null, null));
				if(dayView!=null)
					dayView.setVisibility(View.GONE);

			}
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			// The day is fixed at 1; it is hidden, and confirm does not return it in this mode.
			int day = 1;
			// A positive month extra is 1-based and is made 0-based, so 3 becomes 2 for March. A
			// value of 0, or an absent extra, falls back to the current month.
			if(month_data>0){
				month_data = month_data-1;
			}else{
				month_data = month;
			}
			mDatePicker.init(year_data, month_data, day, new DatePicker.OnDateChangedListener() {

				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
