package com.selvinia.cc.util.popubwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.notice.bannounceNew.AnnouncePollListener;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceReceiptCopyListener;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceReceiptNameDataAdapter;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceReciptListener;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceTimeSetActivity;
import com.selvinia.cc.ui.notice.bannounceNew.PublishAnnouncePollActivity;
import com.selvinia.cc.ui.widget.CircularProgressBar;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.ui.widget.RateTextCircularProgressBar;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds at most one open popup at a time in popuWindow; opening any popup through this class first
 * dismisses the one before it.
 */
public class PopupWindowUtil2 {

	Context context;
	public PopupWindow popuWindow = null;
	PopupWindow receiptPopupWindow = null;
	View parentView;
	private int type = 0; 
	public CircularProgressBar mCircularProgressBar;
	public RateTextCircularProgressBar mRateTextCircularProgressBar;

	private boolean isOutsideTouchable = true;

	public static PopupWindowUtil2 popWindowutil;

	/**
	 * Creates the shared instance lazily on first call; every later call returns that same
	 * instance.
	 */
	public static PopupWindowUtil2 getInstance() {
		if (popWindowutil == null) {
			synchronized (PopupWindowUtil2.class) {
				if (popWindowutil == null) {
					popWindowutil = new PopupWindowUtil2();
				}
			}
		}
		return popWindowutil;
	}

	/***
	 * 初始化窗口
	 * 
	 * @param popView
	 */
	private void initPopuWindow(View popView, boolean isfullscreen) {
		try {
			// Closes the previous popup so the one field never points at a window that is still
			// showing.
			if (popuWindow != null) {
				popuWindow.dismiss();
				popuWindow = null;	
			}
			if (popuWindow == null) {
				if (isfullscreen) {
					popuWindow = new PopupWindow(popView,
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
				} else {
					popuWindow = new PopupWindow(popView,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				}
			}
			popuWindow.setFocusable(true);
			popuWindow.setOutsideTouchable(true);
			// A background drawable is set because PopupWindow only closes on outside touches when
			// it has one.
			popuWindow.setBackgroundDrawable(new BitmapDrawable());
			popuWindow
					.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popuWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			popuWindow.update();
			// 注意这里需要重写dismiss
			popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					dismissPopuWindow();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Same as the two-argument version, but width and height each choose between MATCH_PARENT and
	 * WRAP_CONTENT on their own.
	 */
	private void initPopuWindow(View popView,boolean fill_parentwidth,boolean fill_parentheight) {
		try {
			if (popuWindow != null) {
				popuWindow.dismiss();
				popuWindow = null;	
			}
			if (popuWindow == null) {
				if (fill_parentwidth && fill_parentheight) {
					popuWindow = new PopupWindow(popView,
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
				} else if(fill_parentwidth && !fill_parentheight) {
					popuWindow = new PopupWindow(popView,
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				} else if(!fill_parentwidth && fill_parentheight) {
					popuWindow = new PopupWindow(popView,
							LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				} else {
					popuWindow = new PopupWindow(popView,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				}
			}
			popuWindow.setFocusable(true);
			popuWindow.setOutsideTouchable(true);
			popuWindow.setBackgroundDrawable(new BitmapDrawable());
			popuWindow
					.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popuWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			popuWindow.update();
			// 注意这里需要重写dismiss
			popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					dismissPopuWindow();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 关闭窗口 */
	public void dismissPopuWindow() {
		try {
			// Drops the held context on every close so the singleton does not keep the screen that
			// opened the popup.
			context = null;
			if (popuWindow != null) {
				popuWindow.dismiss();
			}
			popuWindow = null;
			
			DebugUtils.error("dismiss:dialog");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	int top_set = 0;
	private String time;
	private String days;
	public TextView tv_select_date;
	Bitmap codeBitmap = null;
	
	/**
	 * 设置发送公告 后公告的处理方法
	 * @param activity
	 * @param v
	 * @param type  0 不需要回执  1 需要回执  2 中投票  3 不可重复回执 
	 * @param pollId
	 * @param listener
	 */
	public void showAnnounceReciptPop(final Context activity, View v,
			int type,String pollId,AnnounceReciptListener listener) {
		// Negative types become 0. Values above 3 are kept, and then no radio button starts
		// checked.
		this.type = type;
		if(this.type<0){
			this.type = 0;
		}
		// 赋值
		View popView = null;
		popView = LayoutInflater.from(activity).inflate(R.layout.pop_announce_recipt, null); 
		
		initPopuWindow(popView, true); 

		popView.measure(0, 0);
		popuWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		// Replaces the ADJUST_PAN mode set in initPopuWindow now that the popup is showing.
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		final TextView content = popView.findViewById(R.id.content); 
		final RadioButton btn_1,btn_2,btn_3,btn_4;
		popView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null) {
					// Close reports the current choice just like OK; only Cancel closes without a
					// callback.
					listener.clickRecipt(PopupWindowUtil2.this.type);
				}
				dismissPopuWindow();
				PopupWindowUtil2.this.type = 0;
			}
		});
		RadioGroup radioGroup = popView.findViewById(R.id.radioGroup);
		btn_1 = popView.findViewById(R.id.btn_1);
		btn_2 = popView.findViewById(R.id.btn_2);
		btn_3 = popView.findViewById(R.id.btn_3);
		btn_4 = popView.findViewById(R.id.btn_4);
		
		// The initial check is done before the group listener is attached, so it does not fire
		// that listener. Type 2 needs its own branch: it reports at once, closes the popup and
		// opens the poll screen.
		switch (type) {
		case 0: 
			btn_1.setChecked(true);
			break;
		case 1:
			btn_2.setChecked(true);
			break;
		case 2:
			btn_4.setChecked(true);
			if(listener!=null) {
				listener.clickRecipt(this.type); //处理回调
			}
			dismissPopuWindow();
			this.type = 0;
			PublishAnnouncePollActivity.actionStart(activity, pollId);
			break;
		case 3:
			btn_3.setChecked(true);
			break; 
		default:
			break;
		}

		// Buttons map to types out of order: btn_3 gives 3 and btn_4 gives 2. Choosing btn_4 ends
		// the popup at once instead of waiting for OK.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.btn_1) {
					PopupWindowUtil2.this.type = 0;
				}else if(checkedId == R.id.btn_2) {
					PopupWindowUtil2.this.type = 1;
				}else if(checkedId == R.id.btn_3) {
					PopupWindowUtil2.this.type = 3;
				}else if(checkedId == R.id.btn_4) {
					PopupWindowUtil2.this.type = 2;
					//跳转到投票界面
					if(listener!=null) {
						listener.clickRecipt(PopupWindowUtil2.this.type); //处理回调
					}
					dismissPopuWindow();
					// Reset after the callback so the next popup starts from 0.
					PopupWindowUtil2.this.type = 0;
					PublishAnnouncePollActivity.actionStart(activity, pollId);
				}
			}
		});
		popView.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();  
			}
		});
		popView.findViewById(R.id.btnOK).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null) {
					listener.clickRecipt(PopupWindowUtil2.this.type); //处理回调
				}
				dismissPopuWindow(); 
				PopupWindowUtil2.this.type = 0;
			}
		});
	}
	
	public TextView tv_time;
	/**
	 * 设置公告 后公告的处理方法
	 * @param activity
	 * @param v
	 * @param timedate 设置后定时发送时间
	 * @param listener
	 */
	public void showAnnounceTimesetPop(final Context activity, View v,
			String timedate,AnnounceReciptListener listener) {
		// 赋值
		this.type = 0;
		View popView = null;
		popView = LayoutInflater.from(activity).inflate(R.layout.pop_announce_time_set, null); 
		
		initPopuWindow(popView, true); 

		popView.measure(0, 0);
		popuWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		final TextView content = popView.findViewById(R.id.content);
		tv_time = popView.findViewById(R.id.time);
		final CheckBox btn_1,btn_2;
		
		btn_1 = popView.findViewById(R.id.btn_1);
		btn_2 = popView.findViewById(R.id.btn_2);
		// A given time means timed sending is preselected. Otherwise immediate sending is
		// preselected and the server's current time is shown if known.
		if(!StringUtil.isEmpty(timedate)) {
			tv_time .setText(timedate);
			tv_time.setVisibility(View.VISIBLE);
			btn_1.setChecked(false);
			btn_2.setChecked(true);
		}else {
			btn_1.setChecked(true);
			btn_2.setChecked(false);
			if(!(XwgcApplication.getInstance().serverTime == null || StringUtil.isEmpty(XwgcApplication.getInstance().serverTime.getNow()))) {
				String showtime = DateUtil.getTimedateStr27(XwgcApplication.getInstance().serverTime.getNow());
				tv_time .setText(showtime);
				tv_time.setVisibility(View.VISIBLE);
			}else {
				tv_time.setVisibility(View.GONE);
			}
		}
		
		tv_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The time picker only opens while timed sending (btn_2) is selected.
				if(!btn_2.isChecked()) {
					return ;
				}
				String setTimedate = tv_time.getText().toString().trim();
				long setTime = 0;
				// An empty time label falls back to the current device time for the picker.
				if(!StringUtil.isEmpty(setTimedate)) {
					setTime = DateUtil.getTimedate(setTimedate);
				}else {
					setTime = System.currentTimeMillis();
				}
				AnnounceTimeSetActivity.actionStart(activity, setTime);
			}
		});
		
		popView.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();  
			}
		});
		popView.findViewById(R.id.btnOK).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Recomputes type from the checkboxes. If both are checked, btn_2 wins because it
				// is tested last. With no listener, nothing is reported.
				if(listener!=null) {
					if(btn_1.isChecked()) {
						type = 1;
					}
					if(btn_2.isChecked()) {
						type = 2;
					}
					switch (type) {
					case 1:  
						type = 1;
						listener.clickTimeSet(type,"");
						break;
					case 2:
						type = 2;
						String setTime = tv_time.getText().toString().trim();
						listener.clickTimeSet(type,setTime);
						break;
					default:
						break;
					} 
				}
				type = 0;
				dismissPopuWindow(); 
			}
		});
		popView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
			}
		});
		
		// The two checkboxes are kept mutually exclusive by hand. Unchecking one does not check
		// the other.
		btn_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					type = 1;
					btn_2.setChecked(false);
				}
			}
		});
		
		btn_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					type = 2;
					btn_1.setChecked(false);
				}
			}
		});
	}
	
	/**
	 * 设置公告 后公告的处理方法
	 * @param activity
	 * @param v
	 * @param topday 当前置顶天数
	 * @param listener
	 * @param belongid
	 */
	public void showAnnounceTopsetPop(final Context activity, View v,
			  int topday,AnnounceReciptListener listener,int belongid) {
		// 赋值
		this.top_set = 0;
		View popView = null;
		popView = LayoutInflater.from(activity).inflate(R.layout.pop_announce_top_set, null); 
		
		initPopuWindow(popView, true); 

		popView.measure(0, 0);
		popuWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		final TextView content = popView.findViewById(R.id.content);
		
		popView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
			}
		});
		popView.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();  
			}
		});
		// top_set was reset to 0 on open, whatever topday was, so OK without a new selection
		// reports 0.
		popView.findViewById(R.id.btnOK).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null) {
					listener.clickTopSet(top_set);
				}
				dismissPopuWindow();
			}
		});
		RadioGroup radioGroup = popView.findViewById(R.id.radioGroup);
		RadioButton btn_1 = popView.findViewById(R.id.btn_1);
		RadioButton btn_2 = popView.findViewById(R.id.btn_2);
		RadioButton btn_3 = popView.findViewById(R.id.btn_3);
		RadioButton btn_4 = popView.findViewById(R.id.btn_4);
		// Only 0, 7, 30 and 180 days have a button. Any other value leaves all four unchecked.
		switch (topday) {
		case 0: 
			btn_1.setChecked(true);
			break;
		case 7:
			btn_2.setChecked(true);
			break;
		case 30:
			btn_3.setChecked(true);
			break;
		case 180: 
			btn_4.setChecked(true);
			break;
		default:
			break;
		}

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// With no listener, selection changes are not recorded at all.
				if(listener == null) { return ; }
				if(checkedId == R.id.btn_1) {
					top_set = 0;
				}else if(checkedId == R.id.btn_2) {
					top_set = 7;
				}else if(checkedId == R.id.btn_3) {
					top_set = 30;
				}else if(checkedId == R.id.btn_4) {
					top_set = 180;
				}
			}
		});
	}
	
	/**
	 * 公告投票中
	 * @param activity
	 * @param v
	 * @param listener
	 * @param position
	 */
	public void showAnnouncePollPop(final Context activity, View v,AnnouncePollListener listener,int position) {
		View popView = null;
		popView = LayoutInflater.from(activity).inflate(R.layout.pop_annouce_poll, null);
		
		initPopuWindow(popView, false);  

		popView.measure(0, 0);
		// Fixed pixel shift of 100 left and 170 up from the calculated spot. With START|TOP
		// gravity, the coordinates count from the screen's top-left corner.
		int[] pos = calculatePopWindowPos(v, popView);
		pos[0] = pos[0]-100;
		pos[1] = pos[1]-170;
		popuWindow.showAtLocation(v, Gravity.START|Gravity.TOP,pos[0], pos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		final View tv_1 = popView.findViewById(R.id.tv_1);
		final View tv_2 = popView.findViewById(R.id.tv_2);
		final View tv_3 = popView.findViewById(R.id.tv_3);
		final View tv_4 = popView.findViewById(R.id.tv_4); 
		tv_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) { 
				// Closing comes before the callback, so a popup that the callback opens through
				// this instance is not closed right after.
				dismissPopuWindow(); 
				if(listener!=null) {
					listener.click1(position); 
				} 
			}
		});
		tv_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) { 
				dismissPopuWindow(); 
				if(listener!=null) {
					listener.click2(position); 
				} 
			}
		});
		tv_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) { 
				dismissPopuWindow(); 
				if(listener!=null) {
					listener.click3(position); 
				} 
			}
		});
		tv_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) { 
				dismissPopuWindow(); 
				if(listener!=null) {
					listener.click4(position); 
				} 
			}
		});
	}
	
	/**
	 * Right-aligns the popup to the screen. It goes below the anchor, or above it when the space
	 * under the anchor is smaller than the popup's height. Example: screen 1080x1920, anchor top
	 * 1700, anchor height 100 leaves 120 below. A popup of 400x300 then goes to x = 680, y = 1400.
	 */
	private static int[] calculatePopWindowPos(final View anchorView, final View popupView) {
		final int anchorLoc[] = new int[2];
		// 获取锚点View在屏幕上的左上角坐标位置
		anchorView.getLocationOnScreen(anchorLoc);
		final int anchorHeight = anchorView.getHeight();
		// 获取屏幕的高宽
		final int screenHeight = XwgcApplication.getInstance().screen_height;
		final int screenWidth = XwgcApplication.getInstance().screen_width;
		// Measures with no size limit to get the popup's natural width and height before it is
		// attached.
		popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// 计算contentView的高宽
		final int popHeight = popupView.getMeasuredHeight();
		final int popWidth = popupView.getMeasuredWidth();
		// 判断需要向上弹出还是向下弹出显示
		final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < popHeight);
		int[] windowPos = new int[2];
		if (isNeedShowUp) {
			windowPos[0] = (screenWidth - popWidth);
			windowPos[1] = (anchorLoc[1] - popHeight);
		} else {
			windowPos[0] = (screenWidth - popWidth);
			windowPos[1] = (anchorLoc[1] + anchorHeight);
		}
		return windowPos;
	}
	
	
	/****
	 * 未回执人员列表
	 * @param activity
	 * @param v
	 * @param title
	 * @param mData
	 * @param listener
	 */
	public void showAnnounceUnRepeitPop(final Context activity, View v,
			String title, List<String> mData,AnnounceReceiptCopyListener listener) {
		View popView = null;
		popView = LayoutInflater.from(activity).inflate(R.layout.pop_announce_recipt_2, null);
		initPopuWindow(popView, true);
		popView.measure(0, 0);
		popuWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		final TextView content = popView.findViewById(R.id.content);
		final TextView title_text = popView.findViewById(R.id.title);
		if(!StringUtil.isEmpty(title)) {
			title_text.setText(title);
		}
		final TextView tv_1 = popView.findViewById(R.id.tv_1);
		final TextView tv_2 = popView.findViewById(R.id.tv_2);
		// A null list is shown as an empty grid with a count of 0.
		if(mData == null) {
			mData = new ArrayList<>();
		}
		String s = String.format(activity.getString(R.string.str_xwg_145), ""+mData.size());
		// The formatted text must be at least 9 characters long, or setSpan throws. Example: with
		// 12 characters, indexes 8 to 10 are colored and the last one is not.
		int clen = 8;
		StringBuilder sb = new StringBuilder(s);
		int slen = s.length()-1;
		SpannableString sp = new SpannableString(sb);
		// 从第8个字符到倒数第二个字符用 color_1 显示
		sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_1)), clen, slen,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_1.setText(sp);
		
		RecyclerView listview = popView.findViewById(R.id.listview);
		AnnounceReceiptNameDataAdapter adapter = new AnnounceReceiptNameDataAdapter(activity, mData); 
		// Names are laid out four per row.
		listview.setLayoutManager(new GridLayoutManager(activity,4));
		listview.setAdapter(adapter);
		
		popView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();  
			}
		});
		tv_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes before the copy callback, in the same order as the poll popup.
				dismissPopuWindow();
				if(listener!=null) {
					listener.clickCopyUnreceipt();
				}
			}
		});
	}
	
	/***
	 * 已回执人员列表
	 * @param activity
	 * @param v
	 * @param title
	 * @param mData
	 * @param listener
	 */
	public void showAnnounceRepeitPop(final Context activity, View v,
			String title, List<String> mData,AnnounceReceiptCopyListener listener) {
		View popView = null;
		popView = LayoutInflater.from(activity).inflate(R.layout.pop_announce_recipt_3, null);
		
		initPopuWindow(popView, true); 
		
		popView.measure(0, 0);
		popuWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		final TextView content = popView.findViewById(R.id.content);
		final TextView title_text = popView.findViewById(R.id.title);
		if(!StringUtil.isEmpty(title)) {
			title_text.setText(title);
		}
		final TextView tv_1 = popView.findViewById(R.id.tv_1);
		final TextView tv_2 = popView.findViewById(R.id.tv_2);
		// A null list is shown as an empty grid with a count of 0.
		if(mData == null) {
			mData = new ArrayList<>();
		}
		String s = String.format(activity.getString(R.string.str_xwg_146), ""+mData.size());
		// The same at-least-9-characters rule as the unreceipted list applies to this format
		// string.
		int clen = 8;
		StringBuilder sb = new StringBuilder(s);
		int slen = s.length()-1;
		SpannableString sp = new SpannableString(sb);
		// 从第8个字符到倒数第二个字符用 color_1 显示
		sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_1)), clen, slen,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_1.setText(sp);
		
		MyRecyclerView listview = popView.findViewById(R.id.listview);
		AnnounceReceiptNameDataAdapter adapter = new AnnounceReceiptNameDataAdapter(activity, mData); 
		listview.setLayoutManager(new GridLayoutManager(activity,4));
		listview.setAdapter(adapter);
		
		popView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();  
			}
		});
		tv_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(listener!=null) {
					listener.clickCopyReceipt();
				}
			}
		});
	}
}
