package com.selvinia.cc.util.popubwindow;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.ui.clockin.CalendarMainActivity;
import com.selvinia.cc.ui.clockin.ClockInListener;
import com.selvinia.cc.ui.clockin.ILockinViewNew;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.string.StringUtil;

/**
 * Builds the clock-in popups: date-type picker, attachment menu and two detail action menus. All
 * of them share the one popuWindow field, so one instance tracks only the popup it created last.
 */
public class PopupWindowUtil2 {
	
	public PopupWindow popuWindow = null;
	public TextView tv_select_date;
	private String time;
	private String days;
	/**
	 * Date type picked in the date popup: 1 to 4 match btn_1 to btn_4, 0 means none. It is set on
	 * open and reset to 0 after a confirmed close.
	 */
	private int type=0;

	/**
	 * 显示 选择日期类型 菜单框
	 *
	 * @param context
	 * @param vi
	 * @param dateType
	 * @param selectDays
	 * @param listener
	 */
	public void showLockinDatePop(final Context context, View vi,
	                                                  int dateType,
			                                          String selectDays,
	                                                  final ClockInListener listener) {

		// A negative dateType is clamped to 0, so no box gets pre-checked.
		this.type = dateType;
		if (dateType<0) {
			this.type = 0;
		}
		// 要显示的view
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_lockin_date_type, null);
		// 创建窗口
		initPopuWindow(contentView,true);
		// Measuring with unspecified specs gives the content its natural size before it is shown.
		contentView.measure(0, 0);
		popuWindow.showAtLocation(vi,
				 Gravity.CENTER,0,0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 获取控件本身
		TextView content = (TextView) contentView.findViewById(R.id.content);
		tv_select_date = (TextView) contentView.findViewById(R.id.tv_select_date);
		CheckBox btn_1 = (CheckBox) contentView.findViewById(R.id.btn_1);
		CheckBox btn_2 = (CheckBox) contentView.findViewById(R.id.btn_2);
		CheckBox btn_3 = (CheckBox) contentView.findViewById(R.id.btn_3);
		CheckBox btn_3_1 = (CheckBox) contentView.findViewById(R.id.btn_3_1);
		CheckBox btn_3_2 = (CheckBox) contentView.findViewById(R.id.btn_3_2);
		CheckBox btn_3_3 = (CheckBox) contentView.findViewById(R.id.btn_3_3);
		CheckBox btn_3_4 = (CheckBox) contentView.findViewById(R.id.btn_3_4);
		CheckBox btn_3_5 = (CheckBox) contentView.findViewById(R.id.btn_3_5);
		CheckBox btn_3_6 = (CheckBox) contentView.findViewById(R.id.btn_3_6);
		CheckBox btn_3_7 = (CheckBox) contentView.findViewById(R.id.btn_3_7);
		CheckBox btn_4 = (CheckBox) contentView.findViewById(R.id.btn_4);
		contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// time is cleared on every close. If none of the four type boxes is checked, the
				// listener still gets the current type, an empty time and the previous days.
				time = "";
				if (btn_1.isChecked()) {
					type = 1;
				}else if (btn_2.isChecked()) {
					type = 2;
				}else if (btn_3.isChecked()){
					type = 3;
					// sb holds the labels and sb_selectId the day numbers. Both always get a part
					// at the same time, so checking sb for emptiness is enough to place the comma
					// in both. Example: Mon, Wed and Fri checked gives "周一,周三,周五" and "1,3,5",
					// with no leading comma.
					StringBuilder sb = new StringBuilder();
					StringBuilder sb_selectId = new StringBuilder();
					if (btn_3_1.isChecked()) {
						sb.append("周一");
						sb_selectId.append(1);
					}
					if (btn_3_2.isChecked()) {
						if (!StringUtil.isEmpty(sb.toString())) {
							sb.append(",");
							sb_selectId.append(",");
						}
						sb.append("周二");
						sb_selectId.append(2);
					}
					if (btn_3_3.isChecked()) {
						if (!StringUtil.isEmpty(sb.toString())) {
							sb.append(",");
							sb_selectId.append(",");
						}
						sb.append("周三");
						sb_selectId.append(3);
					}
					if (btn_3_4.isChecked()) {
						if (!StringUtil.isEmpty(sb.toString())) {
							sb.append(",");
							sb_selectId.append(",");
						}
						sb.append("周四");
						sb_selectId.append(4);
					}
					if (btn_3_5.isChecked()) {
						if (!StringUtil.isEmpty(sb.toString())) {
							sb.append(",");
							sb_selectId.append(",");
						}
						sb.append("周五");
						sb_selectId.append(5);
					}
					if (btn_3_6.isChecked()) {
						if (!StringUtil.isEmpty(sb.toString())) {
							sb.append(",");
							sb_selectId.append(",");
						}
						sb.append("周六");
						sb_selectId.append(6);
					}
					if (btn_3_7.isChecked()) {
						if (!StringUtil.isEmpty(sb.toString())) {
							sb.append(",");
							sb_selectId.append(",");
						}
						sb.append("周日");
						sb_selectId.append(7);
					}
					time = sb.toString();
					days = sb_selectId.toString();
					// No weekday chosen: show a message and return. The popup stays open and the
					// listener is not called, but type is already 3.
					if (StringUtil.isEmpty(time)) {
						DialogNewActivity.actionStart(context, "请选择打卡日");
						return;
					}
				}else if (btn_4.isChecked()) {
					type = 4;
					time = tv_select_date.getText().toString();
					days = tv_select_date.getText().toString();
					// Text equal to str_xwg_222 counts the same as empty: no date picked yet.
					if (StringUtil.isEmpty(time) || ( !StringUtil.isEmpty(time) && time.equals(context.getString(R.string.str_xwg_222)) )) {
						DialogNewActivity.actionStart(context, "请选择打卡日");
						return;
					}
				}
				if (listener!=null) {
					listener.clickDateType(type,time,days);
				}
				// The popup is dismissed before type is reset, and only after the listener has
				// run.
				dismissPopuWindow();
				type = 0;
			}
		});
		// The saved selection is restored before any change listener is attached, so this restore
		// starts no cascade between the boxes. A dateType of 0 keeps the layout's default states.
		// A value above 4 only clears btn_1.
		if (dateType>0) {
			btn_1.setChecked(false);
			if (dateType==1) {
				btn_1.setChecked(true);
			}else if (dateType==2) {
				btn_2.setChecked(true);
			}else if (dateType==3) {
				btn_3.setChecked(true);
				if (!StringUtil.isEmpty(selectDays)) {
					// Days are matched by substring against str_xwg_214 to str_xwg_220, in order
					// btn_3_1 to btn_3_7. selectDays must therefore contain those resource texts,
					// not the numbers built into days.
					if (selectDays.contains(context.getString(R.string.str_xwg_214))) {
						btn_3_1.setChecked(true);
					}
					if (selectDays.contains(context.getString(R.string.str_xwg_215))) {
						btn_3_2.setChecked(true);
					}
					if (selectDays.contains(context.getString(R.string.str_xwg_216))) {
						btn_3_3.setChecked(true);
					}
					if (selectDays.contains(context.getString(R.string.str_xwg_217))) {
						btn_3_4.setChecked(true);
					}
					if (selectDays.contains(context.getString(R.string.str_xwg_218))) {
						btn_3_5.setChecked(true);
					}
					if (selectDays.contains(context.getString(R.string.str_xwg_219))) {
						btn_3_6.setChecked(true);
					}
					if (selectDays.contains(context.getString(R.string.str_xwg_220))) {
						btn_3_7.setChecked(true);
					}
				}
			}else if (dateType==4) {
				btn_4.setChecked(true);
			}
		}
		// Final aliases of the same CheckBox objects, used inside the listeners below.
		final CheckBox firClick = btn_1;
		final CheckBox secClick = btn_2;
		final CheckBox thiClick = btn_3;
		final CheckBox fouClick = btn_4;
		// The four type boxes act as one radio group. Checking one unchecks the other three.
		// Unchecking never checks another, so a state with none checked can happen.
		firClick.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					secClick.setChecked(false);
					thiClick.setChecked(false);
					fouClick.setChecked(false);
				}
			}
		});
		secClick.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					firClick.setChecked(false);
					thiClick.setChecked(false);
					fouClick.setChecked(false);
				}
			}
		});
		
		final CheckBox day1 = btn_3_1;
		final CheckBox day2 = btn_3_2;
		final CheckBox day3 = btn_3_3;
		final CheckBox day4 = btn_3_4;
		final CheckBox day5 = btn_3_5;
		final CheckBox day6 = btn_3_6;
		final CheckBox day7 = btn_3_7;
		thiClick.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Unchecking weekly also clears every weekday. Checking btn_1, btn_2 or btn_4
				// therefore wipes the weekday picks through this listener.
				if (arg1) {// 选中了 每周：取消其他类型
					firClick.setChecked(false);
					secClick.setChecked(false);
					fouClick.setChecked(false);
				}else {// 取消时重置各星期的 checkbox
					day1.setChecked(false);
					day2.setChecked(false);
					day3.setChecked(false);
					day4.setChecked(false);
					day5.setChecked(false);
					day6.setChecked(false);
					day7.setChecked(false);
				}
			}
		});
		day1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Checking any weekday forces weekly on, and that turns the other types off.
				// setChecked(true) on a box that is already checked fires no listener, so this
				// does not loop.
				if (arg1) {
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(true);
					fouClick.setChecked(false);
				}
			}
		});
		day2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {// 选中星期
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(true);
					fouClick.setChecked(false);
				}
			}
		});
		day3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {// 选中星期
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(true);
					fouClick.setChecked(false);
				}
			}
		});
		day4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {// 选中星期
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(true);
					fouClick.setChecked(false);
				}
			}
		});
		day5.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {// 选中星期
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(true);
					fouClick.setChecked(false);
				}
			}
		});
		day6.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {// 选中星期
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(true);
					fouClick.setChecked(false);
				}
			}
		});
		day7.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {// 选中星期
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(true);
					fouClick.setChecked(false);
				}
			}
		});
		fouClick.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(false);
				}
			}
		});
		contentView.findViewById(R.id.tv_select_date).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The calendar opens only while the specific-date type is checked. This method
				// does not read back a date. The close handler only reads the current text of
				// tv_select_date.
				if (fouClick.isChecked()) {
					Intent intent = new Intent(context,CalendarMainActivity.class);
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 *   添加附件框
	 * @param context
	 * @param vi
	 * @param listener
	 */
	public void showLockinAddfilesPop(final Context context, View vi,  final  ClockInListener listener) {

		// 要显示的view
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_lockin_add_attachfiles, null);
		// 创建窗口
		initPopuWindow(contentView,true);
		contentView.measure(0, 0);
		popuWindow.showAtLocation(vi,
				 Gravity.CENTER,0,0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 获取控件本身
		TextView content = (TextView) contentView.findViewById(R.id.content);
		// Back and close both dismiss without calling the listener.
		contentView.findViewById(R.id.dialog_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
			}
		});
		// 拍照
		contentView.findViewById(R.id.tv_take_photo).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each menu item dismisses first, then calls the listener if one was given.
				dismissPopuWindow();
				if (listener!=null) {
					listener.clickTakePhoto();
				}
			}
		});
		// 拍视频
		contentView.findViewById(R.id.tv_take_video).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener!=null) {
					listener.clickTakeVideo();
				}
			}
		});
		// 录音
		contentView.findViewById(R.id.tv_record_audio).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener!=null) {
					listener.clickRecordAudio();
				}
			}
		});
		// 选择照片
		contentView.findViewById(R.id.tv_select_photos).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener!=null) {
					listener.clickSelectPhotos();
				}
			}
		});
		// 选择视频
		contentView.findViewById(R.id.tv_select_videos).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				dismissPopuWindow();
				if (listener!=null) {
					listener.clickSelectVideos();
				}
			}
		});
		// 选择文件
		contentView.findViewById(R.id.tv_select_files).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener!=null) {
					listener.clickSelectFiles();
				}
			}
		});

		contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
			}
		});
	}


	/**
	 * 打卡详情操作菜单（tv1 - tv6）
	 * @param position
	 * @param context
	 * @param vi
	 * @param info
	 * @param showViewNew
	 * @param detailType 决定 tv2、tv3、tv6 是否显示
	 */
	public void showLockInPop(final int position, final Context context,
							  View vi, final LockInBean info,
							  final ILockinViewNew showViewNew, int detailType) {

		// 要显示的view
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_lockin_detail_1, null);
		// 创建窗口
		initPopuWindow(contentView,false);
		// The size must be measured before calculatePopWindowPos uses the content view.
		contentView.measure(0, 0);
		// 计算弹出的坐标
		int[] p =  calculatePopWindowPos(vi, contentView);
		// Shifts the popup 20 px left of the calculated position, which is applied with START|TOP
		// gravity.
		p[0]= p[0]-20;
		popuWindow.showAtLocation(vi,
				Gravity.START | Gravity.TOP,p[0],p[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// tv3 is hidden for every detailType handled here. Any value other than 1 to 3 leaves the
		// layout's own visibility for tv2, tv3 and tv6.
		switch (detailType) {
			case 1:
				contentView.findViewById(R.id.tv2).setVisibility(View.VISIBLE);
				contentView.findViewById(R.id.tv3).setVisibility(View.GONE);
				contentView.findViewById(R.id.tv6).setVisibility(View.GONE);
				break;
			case 2:
				contentView.findViewById(R.id.tv2).setVisibility(View.GONE);
				contentView.findViewById(R.id.tv3).setVisibility(View.GONE);
				contentView.findViewById(R.id.tv6).setVisibility(View.VISIBLE);
				break;
			case 3:
				contentView.findViewById(R.id.tv2).setVisibility(View.VISIBLE);
				contentView.findViewById(R.id.tv3).setVisibility(View.GONE);
				contentView.findViewById(R.id.tv6).setVisibility(View.VISIBLE);
				break;

		}
		contentView.findViewById(R.id.tv1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (showViewNew!=null) {
					showViewNew.clicktv1(position,info);
				}
			}
		});
		contentView.findViewById(R.id.tv2).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (showViewNew!=null) {
					showViewNew.clicktv2(position,info);
				}
			}
		});
		contentView.findViewById(R.id.tv3).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (showViewNew!=null) {
					showViewNew.clicktv3(position,info);
				}
			}
		});
		contentView.findViewById(R.id.tv4).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (showViewNew!=null) {
					showViewNew.clicktv4(position,info);
				}
			}
		});
		contentView.findViewById(R.id.tv5).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (showViewNew!=null) {
					showViewNew.clicktv5(position,info);
				}
			}
		});
		contentView.findViewById(R.id.tv6).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				// Delete needs confirmation. clicktv6 runs only on confirm, and a touch outside
				// does not dismiss the dialog. The menu popup is already gone before the dialog
				// appears.
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				builder.setOnConfirmListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (showViewNew!=null) {
							showViewNew.clicktv6(position,info);
						}
					}
				}).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
			}
		});

	}
	/**
	 * 打卡详情操作菜单（tv1、tv2）
	 * @param position
	 * @param context
	 * @param vi
	 * @param info
	 * @param showViewNew
	 * @param detailType
	 */
	public void showLockInPop3(final int position, final Context context,
							  View vi, final LockInBean info,
							  final ILockinViewNew showViewNew, int detailType) {

		// 要显示的view
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_lockin_detail_3, null);
		// 创建窗口
		initPopuWindow(contentView,false);
		contentView.measure(0, 0);
		// 计算弹出的坐标
		int[] p =  calculatePopWindowPos(vi, contentView);
		p[0]= p[0]-20;
		popuWindow.showAtLocation(vi,
				Gravity.START | Gravity.TOP, p[0], p[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		contentView.findViewById(R.id.tv1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (showViewNew!=null) {
					showViewNew.clicktv1(position,info);
				}
			}
		});
		contentView.findViewById(R.id.tv2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (showViewNew!=null) {
					// In this layout tv2 is wired to clicktv8, not clicktv2.
					showViewNew.clicktv8(position,info);
				}
			}
		});
	}
}
