/*
 * Lets the signed-in user change one profile field, picked by the int extra TYPE: 1 edits the
 * name, 7 the mobile number and 8 the birthday. initData shows the matching views, pre-fills the
 * current value and sets the title. The save button runs rightMarkClick, which validates the input
 * and finishes at once if nothing changed. Otherwise AddEditUserDetailTask sends the value, and
 * its handler shows the result. For types 7 and 8 a success also rewrites the local Contactinfo
 * row for the user's ccid and broadcasts the reloaded contact. The type field set in initData is
 * shared by all of these steps.
 */
package com.selvinia.cc.ui.person;

import android.content.ContentValues;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.GestureListener;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.litepal.LitePal;

public class EditUserDetail extends BaseActivity {
	/**
	 * Intent extra key for the field selector; when the extra is missing it reads as 0, and
	 * initData then finishes the activity.
	 */
	public static final String TYPE = "edituserdetail_type";
	EditText et1, et2;
	ImageView iv1, iv2;
	TextView tvNameTip;
	LinearLayout ll1, ll2;
	private final String TAG = EditUserDetail.class.getSimpleName();
	/**
	 * Set once in initData. It chooses the validation branch in rightMarkClick, is sent as the
	 * request's type, and selects the toast and the local update in the response handler.
	 */
	int type = 0;
	GestureDetector mDetector;
	/**
	 * Title passed to changeCenterContent; it stays empty for any type initData does not handle.
	 */
	String leftcontent = "";
	/**
	 * Screen y position from getYLoc(et1), used so validation toasts appear next to the input
	 * field.
	 */
	int yoffset = 0;
	/**
	 * username, birthday and mobile keep the value shown on entry, so saving an unchanged value
	 * just finishes without a request.
	 */
	String username = "";
	DatePicker datePicker;
	String birthday = "";
	String mobile = "";

	@Override
	protected View getCenterView() {
		View v = LayoutInflater.from(this).inflate(R.layout.edituserdetail,
				null);
		return v;
	}

	@Override
	protected void findViews() {
		et1 = (EditText) findViewById(R.id.edituserdetail_et1);
		et2 = (EditText) findViewById(R.id.edituserdetail_et2);
		iv1 = (ImageView) findViewById(R.id.edituserdetail_view1);
		iv2 = (ImageView) findViewById(R.id.edituserdetail_view2);
		tvNameTip = (TextView) findViewById(R.id.edituserdetail_name_hint_tv);
		ll1 = (LinearLayout) findViewById(R.id.edituserdetail_ll1);
		ll2 = (LinearLayout) findViewById(R.id.edituserdetail_ll2);
		datePicker = (DatePicker) findViewById(R.id.edituserdetail_birthday);
	}

	@Override
	protected void setListener() {
		et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (et1.hasFocus()) {
					iv1.setBackgroundResource(R.drawable.input_black);
				} else {
					iv1.setBackgroundResource(R.drawable.input_black);
				}
			}
		});
		et2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (et2.hasFocus()) {
					iv2.setBackgroundResource(R.drawable.input_black);
				} else {
					iv2.setBackgroundResource(R.drawable.input_black);
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// mDetector is created in initData with a GestureListener bound to this activity, so
		// touches on the activity go through that listener.
		return mDetector.onTouchEvent(event);
	}

	@Override
	protected void initData() {
		mDetector = new GestureDetector(EditUserDetail.this,
				new GestureListener(EditUserDetail.this));
		String strSave = "保存";
		changeRightMarkButton(strSave);
		// The default 0 reaches case 0 below. finish() only schedules closing, so the title call
		// after the switch still runs.
		type = getIntent().getIntExtra(TYPE, 0);
		switch (type) {
		case 0:
			finish();
			break;
		case 1:
			tvNameTip.setVisibility(View.VISIBLE);
			ll1.setVisibility(View.VISIBLE);
			leftcontent = getResources().getString(R.string.str_modifname);
			// Pre-fills from the locally stored contact of the current ccid and puts the cursor
			// after the existing name.
			Contactinfo info = XwgUtils.getUserInfo(getApplicationContext(),
					XwgUtils.getUserCCID(EditUserDetail.this));
			if (info != null) {
				username = info.getName();
				if(!StringUtil.isEmpty(username))
				{
					et1.setText(username);
					et1.setSelection(username.length());
				}
			}
			// Caps a new name at 5 characters. setFilters replaces any filters set from the
			// layout.
			et1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
			break;
		case 7:
			ll1.setVisibility(View.VISIBLE);
			leftcontent = getResources().getString(R.string.str_modifmobile)
					;
			ll2.setVisibility(View.GONE);
			mobile = getIntent().getStringExtra("mobile");
			// The current number is shown only as a hint, so et1 starts empty and the user must
			// type a new number.
			et1.setHint(mobile);
			break;
		case 8:
			leftcontent = getResources().getString(R.string.str_modifbirthday)
					;
			datePicker.setVisibility(View.VISIBLE);
			birthday = getIntent().getStringExtra("birthday");
			// The picker is restyled before initBirthday sets its date.
			changeDatePickerStyle();
			initBirthday(birthday);
			break;
		}
		changeCenterContent(leftcontent);
	}

	@SuppressWarnings("deprecation")
	private void initBirthday(String birthday) {
		Calendar calendar = Calendar.getInstance();
		int year = 0;
		int month = 0;
		int day = 0;
		final int currentYear = calendar.get(Calendar.YEAR);
		final int currentMonth = calendar.get(Calendar.MONTH);
		final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		if(!TextUtils.isEmpty(birthday))
		{
			try {
				year = Integer.parseInt(birthday.split("-")[0]);
				if(birthday.split("-")[1].substring(0, 1).equals("0"))
				{
					month=Integer.parseInt(birthday.split("-")[1].
							substring(1, birthday.split("-")[1].length()))-1;
				}
				month = Integer.parseInt(birthday.split("-")[1])-1;
				if(birthday.split("-")[1].substring(0, 1).equals("0")){
					day=Integer.parseInt(birthday.split("-")[2].
							substring(1, birthday.split("-")[2].length()));
				}
				day = Integer.parseInt(birthday.split("-")[2]);
				// The change listener is empty; the chosen date is read back with getBirthday only
				// when saving.
				datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
					public void onDateChanged(DatePicker view, int year,
											  int monthOfYear, int dayOfMonth) {

					}
				});
			} catch (Exception e) {
			}
		}
		else
		{
			datePicker.init(currentYear, currentMonth, currentDay,
					new DatePicker.OnDateChangedListener() {
						public void onDateChanged(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {

						}
					});
		}

	}

	@Override
	protected void rightMarkClick() {
		// The keyboard is hidden first. Without the XwgUtils.initBiye permission, a text message
		// with what 100014 is sent to baseHandler and nothing is validated or sent.
		hideSoftInput();
		boolean isBiye = XwgUtils.initBiye(getApplicationContext());
		if (!isBiye) {
			String sorry = "抱歉，您没有使用此功能的权限。";
			baseHandler.obtainMessage(100014, sorry).sendToTarget();
			return;
		}
		switch (type) {
		case 1:
			String name = et1.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				yoffset = getYLoc(et1);
				Utils.showToastSpecifiedLoc(getApplicationContext(), "请输入新昵称",
						yoffset);
			} else {
				// An unchanged trimmed name closes the screen without a network call.
				if(name.equals(username))
				{
					finish();
				}else
				{
					AddEditUserDetailTask(name);
				}

			}
			break;
		case 7:
			yoffset = getYLoc(et1);
			if (TextUtils.isEmpty(et1.getText().toString().trim())) {
				Utils.showToastSpecifiedLoc(getApplicationContext(), "请输入新的手机号",
						yoffset);
			} else {
				if(et1.getText().toString().trim().equals(mobile))
				{
					finish();
				}else
				{
					AddEditUserDetailTask(et1.getText().toString().trim());
				}
			}
			break;
		case 8:
                datePicker.clearFocus();
                String mbirthday = getBirthday();
                String curTime = DateUtil.getNowDateString();
                // An unchanged date finishes. Otherwise the date is sent only when
                // DateUtil.compareDate(picked, now) returns false; when it returns true, a toast
                // asks for another date.
                if (!TextUtils.isEmpty(mbirthday)) {
                    if (mbirthday.equals(birthday)) {
                        // 选择的日期不变则直接返回
                        finish();
                    } else if (DateUtil.compareDate(mbirthday, curTime)) {
                        Utils.showToast(EditUserDetail.this.getApplicationContext(), "日期超过今天了，请重新输入");
                    } else {
                        AddEditUserDetailTask(mbirthday);
                    }
                }else
                {
                    finish();
                }
			break;
		}
	}

	private String getBirthday() {
		// Builds "yyyy-MM-dd" with zero padding so it matches the stored birthday string: picker
		// (2001, 2, 9) gives month 3, so the result is "2001-03-09".
		String birth = "";
		int year = datePicker.getYear();
		int month = datePicker.getMonth() + 1;
		int day = datePicker.getDayOfMonth();
		String months = month+"";
		String days = day+"";
		if (month < 10) {
			months = "0" + months;
		}
		if (day < 10) {
			days = "0" + days;
		}
		birth = year + "-" + months + "-" + days;
		return birth;
	}

	private void AddEditUserDetailTask(final String text) {
		// Sends the text with the user's UUID and the current type. A null response is ignored.
		// Statuses -200 and -1 show a failure toast. Status -2 shows the server message (or a
		// failure toast) only for type 1. Status -100 shows its own toast. Status 1 with type 1
		// only toasts and finishes. Status 1 with types 2, 3, 7, 8 or 9 toasts, updates the local
		// row, broadcasts and finishes. Any other status leaves the screen open with no message.
		String uuid = XwgUtils.getUserUUID(getApplicationContext());
		QGHttpRequest.getInstance().editUserDetail(getApplicationContext(),
				uuid, type, text,
				new QGHttpHandler<StatusBean>(EditUserDetail.this, true) {
					@Override public void onNetWorkFailure() {
						Utils.showToast(EditUserDetail.this.getApplicationContext(),
								getResources().getString(R.string.str_network_failed));
					}

					@Override public void onNetWorkTimeOut() {
						Utils.showToast(EditUserDetail.this.getApplicationContext(),
								"网络连接超时，请重试");
					}

					public void onGetDataSuccess(StatusBean signup) {
						if (signup != null) {
							DebugUtils.debug(TAG, "status::" + signup.status);
							switch (signup.status) {
							case -200:
								DebugUtils.error(TAG, "参数不全");
								Utils.showToast(EditUserDetail.this.getApplicationContext(),"修改失败");
								break;
							case -1:
								Utils.showToast(EditUserDetail.this.getApplicationContext(),"修改失败");
								break;
							case -2:
								if(type==1)
								{
									if(!StringUtil.isEmpty(signup.message))
									{
										Utils.showToast(EditUserDetail.this.getApplicationContext(),signup.message);
									}else
									{
										Utils.showToast(EditUserDetail.this.getApplicationContext(),"修改失败");
									}
								}
								break;
							case -100:
								Utils.showToast(EditUserDetail.this.getApplicationContext(),"被踢了");
								break;
							case 1:
								switch (type) {
								case 1:
									Utils.showToast(EditUserDetail.this.getApplicationContext(),
											getString(R.string.str_modify_username));
									EditUserDetail.this.finish();
									break;
								case 2:
								case 3:
								case 7:
								case 8:
								case 9:
									Utils.showToast(EditUserDetail.this.getApplicationContext(),"修改成功");
									// The local row is written before the broadcast, and the
									// contact is then fetched again to build the broadcast.
									updateContactInfoDB(type, text);
									sendUserContactInfoUpdateBroadCast();
									finish();
									break;
								}
								break;
							}
						}
					}
				});
	}
	public void updateContactInfoDB(int type,String text) {
		// Puts one column into ContentValues according to type. Type 7 reads et1 again instead of
		// using text. Types with no case leave values empty. LitePal.updateAll applies the values
		// to every Contactinfo row whose ccid equals the current user's.
		final String ccid = XwgUtils.getUserCCID(getApplicationContext());
		final ContentValues values = new ContentValues();
		switch (type) {
			case 1:
				values.put("name", text);
				break;
			case 8:
				values.put("birthday", text);
				break;
			case 7:
				values.put("mobile", et1.getText().toString().trim());
				break;
		}
		final String[] args = {"ccid=?", ccid};
		LitePal.updateAll(Contactinfo.class, values, args);
	}

	public void sendUserContactInfoUpdateBroadCast() {
		// Sends action "xwgcc.userinfo.getsuccess" with the contact as the "userinfo" extra.
		// Nothing is sent when no contact is found for the ccid.
		Contactinfo info = MessageUtil.getContactInfoByccid(XwgUtils.getUserCCID(getApplicationContext()));
		if (info != null) {
			sendBroadcast(new Intent().setAction("xwgcc.userinfo.getsuccess").putExtra(
					"userinfo",
					info));
		}
	}

	private void changeDatePickerStyle() {
		// Looks up DatePicker's own declared fields by name through reflection. When a named field
		// is not declared there, that step simply does nothing. The month spinner gets 1.2 times
		// its natural width (100 px becomes 120). The three text inputs are disabled, so values
		// change only by scrolling. Errors are logged and the loop continues.
		DatePicker datepick = datePicker;
		Field[] dpKs = DatePicker.class.getDeclaredFields();
		for (Field field : dpKs) {
			field.setAccessible(true);
			if (field.getName().equals("mMonthSpinner")) {
				try {
					View monthSpinner = (View) field.get(datepick);
					// measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured width
					// is the spinner's natural width before layout.
					monthSpinner.measure(0, 0);
					int monthSpinnerWidth = monthSpinner.getMeasuredWidth();
					ViewGroup.LayoutParams layoutParams = monthSpinner
							.getLayoutParams();
					layoutParams.width = ((int) (1.2F * monthSpinnerWidth));
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
			try {
				if (field.getName().equals("mDaySpinnerInput"))((EditText) field.get(datepick)).setEnabled(false);
				if (field.getName().equals("mMonthSpinnerInput"))((EditText) field.get(datepick)).setEnabled(false);
				if (field.getName().equals("mYearSpinnerInput"))((EditText) field.get(datepick)).setEnabled(false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
