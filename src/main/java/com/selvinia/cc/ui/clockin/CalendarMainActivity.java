/*
 * Lets the user pick one date or several from a calendar fragment and returns the choice to the
 * calling activity. initData reads the launch extras and builds a CalendarViewPagerFragment. That
 * fragment reports taps, deselections and page turns back through the listener methods, which keep
 * mListDate and tv_date current. clickOk then formats the choice and, when the shared popup's
 * tv_select_date exists, writes it there too. Finally it sets the result and finishes.
 */
package com.selvinia.cc.ui.clockin;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.talrovel.librarycalendar.data.CalendarDate;
import com.talrovel.librarycalendar.data.MealSettingListResultBean;
import com.talrovel.librarycalendar.data.Solar;
import com.talrovel.librarycalendar.fragment.CalendarViewFragment;
import com.talrovel.librarycalendar.fragment.CalendarViewPagerFragment;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：日历
 */
public class CalendarMainActivity extends BaseActivity implements CalendarViewPagerFragment.OnPageChangeListener, CalendarViewFragment.OnDateClickListener, CalendarViewFragment.OnDateCancelListener, View.OnClickListener {
	private TextView tv_date;
	private Button btn_ok;
	
	private String tag;
	/**
	 * Set from the "isSingel" extra; in single mode the result string is read from tv_date rather
	 * than built from mListDate.
	 */
	private boolean isChoiceModelSingle = false;// false多选，true单选
	/**
	 * Selected dates. A non-empty "key_date2" list from the launch intent replaces it; it is then
	 * handed to the fragment, changed by the click and cancel callbacks, and returned under
	 * "key_date2".
	 */
	private ArrayList<CalendarDate> mListDate = new ArrayList<CalendarDate>();

	/**
	 * Starts the picker for a result. The caller receives "key_date" (a text form of the choice)
	 * and "key_date2" (the date list) under the given request code.
	 */
	public static void actionStart(Activity context, boolean isSingel, int code) {
		Intent intent = new Intent(context, CalendarMainActivity.class);
		intent.putExtra("isSingel", isSingel);
		context.startActivityForResult(intent, code);
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_calendar_main, null);
	}

	@Override
	protected void findViews() {
		tv_date = (TextView) findViewById(R.id.tv_date);
		btn_ok = (Button) findViewById(R.id.btn_ok);
	}

	@Override
	protected void setListener() {
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:// 确定
			clickOk();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the result. In multi mode each date is written zero-padded and joined with commas, so
	 * month 3 and day 7 become year-03-07. If anything throws before setResult, the activity still
	 * finishes, but without setting this result.
	 */
	private void clickOk() {
		try {
			StringBuilder sb = new StringBuilder();
			if (isChoiceModelSingle) {
				sb.append(tv_date.getText().toString().trim());
			} else if (mListDate != null && mListDate.size() > 0) {
				for (int i = 0; i < mListDate.size(); i++) {
					Solar solar = mListDate.get(i).getSolar();
					if (solar != null) {
						String month = "";
						String day = "";
						if (solar.solarMonth < 10) {
							month = "0" + solar.solarMonth;
						} else {
							month = solar.solarMonth + "";
						}
						if (solar.solarDay < 10) {
							day = "0" + solar.solarDay;
						} else {
							day = solar.solarDay + "";
						}
						sb.append(solar.solarYear + "-" + month + "-" + day);
						if (i < mListDate.size() - 1) {
							sb.append(",");
						}
					}
				}
			}
			// The popup text gets the same comma-joined list plus a line break after indices 1, 3,
			// 5, so three dates give "a,b,\nc". It is filled from mListDate even in single mode.
			if (PopupWindowUtil2.getInstance().tv_select_date != null) {
				StringBuilder sb2 = new StringBuilder();
				if (mListDate != null && mListDate.size() > 0) {// 合并选中的日期
					for (int i = 0; i < mListDate.size(); i++) {
						Solar solar = mListDate.get(i).getSolar();
						if (solar != null) {
							String month = "";
							String day = "";
							if (solar.solarMonth < 10) {
								month = "0" + solar.solarMonth;
							} else {
								month = solar.solarMonth + "";
							}
							if (solar.solarDay < 10) {
								day = "0" + solar.solarDay;
							} else {
								day = solar.solarDay + "";
							}
							sb2.append(solar.solarYear + "-" + month + "-" + day);
							if (i < mListDate.size() - 1) {
								sb2.append(",");
							}
							if (i > 0 && i % 2 != 0) {// 每两个日期换行
								sb2.append("\n");
							}
						}
					}
				}
				PopupWindowUtil2.getInstance().tv_select_date.setText(sb2.toString());
			}

			Intent intent = new Intent();
			intent.putExtra("key_date", sb.toString());
			intent.putExtra("key_date2", mListDate);
			setResult(RESULT_OK, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	@Override
	protected void initData() {
		changeCenterContent(getString(R.string.str_xwg_286));
		// The "from" extra decides whether initFragment may use the meal calendar; actionStart
		// does not set it.
		tag = getIntent().getStringExtra("from");
		isChoiceModelSingle = getIntent().getBooleanExtra("isSingel", false);
		ArrayList<CalendarDate> mList = (ArrayList<CalendarDate>) getIntent().getSerializableExtra("key_date2");
		if (mList != null && mList.size() > 0) {
			mListDate = mList;
		}
		initFragment();
	}

	private void initFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		try {
			CalendarViewPagerFragment page = null;
			// The meal-setting variant is used only when tag is "attend_meal", the cached
			// month-setting JSON parses to a non-empty list and XwgUtils.isTeacher is false. Every
			// other case gets the plain calendar. s stays empty unless the cached authority JSON
			// yields a baocan_time.
			if (!StringUtil.isEmpty(tag) && tag.equals("attend_meal")) {
				String json = "";
				json = SharePrefrenceUtil.instance(getApplicationContext()).getString("KEY_KaoQMonthSetting");

				String s = "";
				String json2 = SharePrefrenceUtil.instance(getApplicationContext()).getString("KEY_KaoQQuthority");
				if (!StringUtil.isEmpty(json2)) {
					KaoQQuthorityBean  bean = new Gson().fromJson(json2, KaoQQuthorityBean.class);
					if(bean != null){
						s = bean.getBaocan_time();
					}
				}
				
				if (StringUtil.isEmpty(json)) {
					page = CalendarViewPagerFragment.newInstance(isChoiceModelSingle, mListDate);
				} else {
					MealSettingListResultBean mealResult = new Gson().fromJson(json, MealSettingListResultBean.class);
					if (mealResult != null && mealResult.list != null && mealResult.list.size() > 0 && !XwgUtils.isTeacher(this)) {
						page = CalendarViewPagerFragment.newInstance(isChoiceModelSingle, mListDate, mealResult.list, s);
					} else {
						page = CalendarViewPagerFragment.newInstance(isChoiceModelSingle, mListDate);
					}
				}
			} else {
				page = CalendarViewPagerFragment.newInstance(isChoiceModelSingle, mListDate);
			}
			if (page != null) {
				transaction.replace(R.id.fl_content, page);
				transaction.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * In single mode this shows the tapped date unpadded, e.g. year-3-7. In multi mode the date is
	 * added only if no stored date matches on year, month and day; tv_date then shows all selected
	 * dates separated by spaces.
	 */
	@Override
	public void onDateClick(CalendarDate date) {
		int year = date.getSolar().solarYear;
		int month = date.getSolar().solarMonth;
		int day = date.getSolar().solarDay;
		if (isChoiceModelSingle) {
			tv_date.setText(year + "-" + month + "-" + day);
		} else {
			if (mListDate != null && mListDate.size() > 0) {
				boolean isExist = false;
				for (int i = 0; i < mListDate.size(); i++) {
					CalendarDate d = mListDate.get(i);
					if (d.getSolar().solarDay == date.getSolar().solarDay && d.getSolar().solarMonth == date.getSolar().solarMonth && d.getSolar().solarYear == date.getSolar().solarYear) {
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					mListDate.add(date);
				}
			} else {
				mListDate.add(date);
			}
			tv_date.setText(listToString(mListDate));
		}
	}

	/**
	 * Removes the first stored date that matches on year, month and day, then refreshes tv_date. A
	 * date not in the list leaves the list unchanged.
	 */
	@Override
	public void onDateCancel(CalendarDate date) {
		int size = mListDate.size();
		if (mListDate != null && mListDate.size() > 0) {
			for (int i = 0; i < size; i++) {
				CalendarDate d = mListDate.get(i);
				if (d.getSolar().solarDay == date.getSolar().solarDay && d.getSolar().solarMonth == date.getSolar().solarMonth && d.getSolar().solarYear == date.getSolar().solarYear) {
					mListDate.remove(i);
					break;
				}
			}
			tv_date.setText(listToString(mListDate));
		}
	}

	/**
	 * Shows the visible year and month. In single mode clickOk returns whichever text this or
	 * onDateClick wrote last.
	 */
	@Override
	public void onPageChange(int solarYear, int solarMonth) {
		tv_date.setText(solarYear + "-" + solarMonth);
	}

	/**
	 * Joins dates as unpadded year-month-day with a space after each, for display only; clickOk
	 * builds the result string separately.
	 */
	private static String listToString(List<CalendarDate> list) {
		StringBuffer sb = new StringBuffer();
		for (CalendarDate date : list) {
			sb.append(date.getSolar().solarYear + "-" + date.getSolar().solarMonth + "-" + date.getSolar().solarDay).append(" ");
		}
		return sb.toString();
	}

	/**
	 * Nothing is added to the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Reports every item as handled without acting on it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

}
