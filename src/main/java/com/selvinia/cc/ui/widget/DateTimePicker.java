package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picks a date and a time with three wheels: the day (within a week either side of the current
 * choice, shown as "MM月dd日 星期X"), the hour and the minute. It starts at the present time; each
 * change is reported with the year, month (0 for January), day, hour and minute.
 */
public class DateTimePicker extends FrameLayout {

	private static final int DAYS_IN_ALL_WEEK = 7;
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private final NumberPicker mDateSpinner;
	private final NumberPicker mHourSpinner;
	private final NumberPicker mMinuteSpinner;
	private final Calendar mDate;
	private final String[] mDateDisplayValues = new String[DAYS_IN_ALL_WEEK];
	private OnDateTimeChangedListener mOnDateTimeChangedListener;

	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(DateTimePicker view, int year, int monthOfYear, int dayOfMonth,
				int hourOfDay, int minute);
	}

	public DateTimePicker(Context context) {
		super(context);
		mDate = Calendar.getInstance();

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mDateSpinner = new NumberPicker(context);
		mDateSpinner.setMinValue(0);
		mDateSpinner.setMaxValue(DAYS_IN_ALL_WEEK - 1);
		mDateSpinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		updateDateControl();
		mDateSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mDate.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
				updateDateControl();
				onDateTimeChanged();
			}
		});
		row.addView(mDateSpinner, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));

		mHourSpinner = new NumberPicker(context);
		mHourSpinner.setMinValue(0);
		mHourSpinner.setMaxValue(23);
		mHourSpinner.setValue(mDate.get(Calendar.HOUR_OF_DAY));
		mHourSpinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mHourSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mDate.set(Calendar.HOUR_OF_DAY, newVal);
				onDateTimeChanged();
			}
		});
		row.addView(mHourSpinner, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		mMinuteSpinner = new NumberPicker(context);
		mMinuteSpinner.setMinValue(0);
		mMinuteSpinner.setMaxValue(59);
		mMinuteSpinner.setValue(mDate.get(Calendar.MINUTE));
		mMinuteSpinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mMinuteSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mDate.set(Calendar.MINUTE, newVal);
				onDateTimeChanged();
			}
		});
		row.addView(mMinuteSpinner, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/** Labels the date wheel with the days around the chosen one, which sits in the middle. */
	private void updateDateControl() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mDate.getTimeInMillis());
		cal.add(Calendar.DAY_OF_YEAR, -DAYS_IN_ALL_WEEK / 2 - 1);
		mDateSpinner.setDisplayedValues(null);
		for (int i = 0; i < DAYS_IN_ALL_WEEK; ++i) {
			cal.add(Calendar.DAY_OF_YEAR, 1);
			mDateDisplayValues[i] = String.format("%02d月%02d日 星期%s", cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.DAY_OF_MONTH), WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1]);
		}
		mDateSpinner.setDisplayedValues(mDateDisplayValues);
		mDateSpinner.setValue(DAYS_IN_ALL_WEEK / 2);
		mDateSpinner.invalidate();
	}

	public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {
		mOnDateTimeChangedListener = callback;
	}

	private void onDateTimeChanged() {
		if (mOnDateTimeChangedListener != null) {
			mOnDateTimeChangedListener.onDateTimeChanged(this, mDate.get(Calendar.YEAR),
					mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH),
					mDate.get(Calendar.HOUR_OF_DAY), mDate.get(Calendar.MINUTE));
		}
	}
}
