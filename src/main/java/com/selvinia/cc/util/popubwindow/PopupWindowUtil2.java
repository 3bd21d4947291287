/*
 * Builds, places and closes the app's popup menus, pickers and message dialogs, keeping the open
 * one in the popuWindow field of the shared instance from getInstance. A typical show method
 * inflates a layout and hands it to initPopuWindow, which closes any earlier window and stores a
 * new PopupWindow. It then places the window centered, as a drop-down under the anchor, or at a
 * point from calculatePopWindowPos. Many action handlers call dismissPopuWindow before reporting
 * to a caller-supplied listener, while menus that take one shared View.OnClickListener leave
 * closing to that listener. The type, top_set, time and days fields carry a picker's current
 * choice from its check listeners to its confirm handler.
 */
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
import android.widget.LinearLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.selvinia.cc.bean.AnnounceTargetBean;
import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.listener.IAnnounceMoreView;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceReceiptPollDataAdapter;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.photo_new.IAlbumViewNew;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.ui.listener.AnnounceReceiptListener;
import com.selvinia.cc.ui.listener.IMoreView;
import com.selvinia.cc.ui.listener.PanLongClickMenuListener;
import com.selvinia.cc.ui.videofiles_new.IVideoFolderViewNew;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.WorkFolderBean;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.ui.file_new.IDocumentViewNew;
import com.selvinia.cc.ui.file_new.IFileViewNew;
import com.selvinia.cc.ui.workfolder.IWorkFolderViewNew;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.ui.workfolder.IWorkViewNew;
import android.app.Activity;
import android.text.Spannable;
import android.widget.ImageView;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.square_class.ISquareViewNew;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import android.content.Intent;
import android.widget.CompoundButton.OnCheckedChangeListener;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.ui.clockin.CalendarMainActivity;
import com.selvinia.cc.ui.clockin.ClockInListener;
import com.selvinia.cc.ui.clockin.ILockinViewNew;
import com.selvinia.cc.ui.other.DialogNewActivity;
import android.widget.EditText;
import com.selvinia.cc.bean.WebChatUserBean;
import com.selvinia.cc.ui.listener.WebChatBindListener;
import com.selvinia.cc.ui.square_class.SpaceItem2Decoration;
import com.selvinia.cc.ui.square_class.SquaremenuRecylerAdapter;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.Button;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.ui.pay.bjns.WithdrawalsNewActivity;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;

// Builds and shows the various popup menus.
/**
 * Holds at most one open popup at a time in popuWindow; opening any popup through this class first
 * dismisses the one before it.
 *
 * One instance drives one popup at a time. Every show method works through the single popuWindow
 * field, and every button here calls dismissPopuWindow on this same instance.
 *
 * Builds and shows the app's menu popups. Each show method replaces popuWindow and dereferences it
 * right after initPopuWindow, so that call must leave it non-null.
 *
 * 显示弹出回话Popuwindow
 *
 * Builds the long-press style action menus for a square post. The one PopupWindow lives in
 * popuWindow, which each show method uses right after initPopuWindow, so that call must leave the
 * field set.
 *
 * Builds the clock-in popups: date-type picker, attachment menu and two detail action menus. All
 * of them share the one popuWindow field, so one instance tracks only the popup it created last.
 *
 * Builds the menu and dialog popups. One instance shows one popup at a time through the popuWindow
 * field, and every show method calls initPopuWindow before using it.
 *
 * Builds centered bank popups. Each method fills one layout and wires its close buttons to
 * dismissPopuWindow.
 */
public class PopupWindowUtil2 {

	/**
	 * Context of the popup being shown. The announce-receipt sheet, the drive menu and the bank
	 * dialogs set it. dismissPopuWindow sets it back to null, and it also runs from the dismiss
	 * listener that initPopuWindow installs. So any close of such a popup clears the field,
	 * whichever way the window went away.
	 */
	Context context;
	/**
	 * The one window this instance shows. Each show method overwrites it, and a null value means
	 * nothing is held. It is public, so callers that pass a shared click listener can close the
	 * menu through it or through dismissPopuWindow. The menu buttons in those methods do not close
	 * it themselves.
	 */
	public PopupWindow popuWindow = null;
	PopupWindow receiptPopupWindow = null;
	View parentView;
	/**
	 * Choice code shared by three pickers, and each reads back only what it wrote. The receipt
	 * picker uses 0, 1, 2 and 3 as in its javadoc. The timing picker uses 1 to send without a time
	 * and 2 to send at the shown time. The clock-in date picker uses 1 to 4 for its four type
	 * boxes. Each confirm handler resets the field to 0 after reporting.
	 */
	private int type = 0; 
    /**
     * 下载
     */
	public CircularProgressBar mCircularProgressBar;
	/**
	 * Progress view with a rate text, created by showDownloadPop alongside mCircularProgressBar.
	 * Both start at 0 with a maximum of 100. Both are public so that code outside this class can
	 * push progress values while the download popup is showing.
	 */
	public RateTextCircularProgressBar mRateTextCircularProgressBar;

	/**
	 * Passed to setFocusable and setOutsideTouchable, but only by the four-argument initPopuWindow
	 * used by showPopwindow. The other builders pass true directly. This field starts true, and
	 * nothing in the shown code changes it.
	 */
	private boolean isOutsideTouchable = true;

	/**
	 * Shared instance that getInstance creates on its first call. The field is public, so any
	 * assignment to it from elsewhere replaces what later getInstance calls return.
	 */
	public static PopupWindowUtil2 popWindowutil;

	/**
	 * Double-checked creation. The outer null test skips the lock once the instance exists. The
	 * inner test runs under the class lock, so two threads that both saw null still build only one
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
		// Builds the window for a new popup. Any window still held is dismissed first, and its
		// dismiss listener re-enters dismissPopuWindow, which also clears context. isfullscreen
		// picks MATCH_PARENT in both directions; otherwise the window wraps its content in both.
		// An exception here is printed and swallowed, yet every caller dereferences popuWindow
		// right after this returns.
		try {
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
			// An empty BitmapDrawable draws nothing, so the window's background stays transparent
			// while still being non-null.
			popuWindow.setBackgroundDrawable(new BitmapDrawable());
			// INPUT_METHOD_NEEDED lets an EditText inside the popup bring up the soft keyboard.
			// The ADJUST_PAN mode set here is replaced with ADJUST_RESIZE by many show methods
			// right after they show the window.
			popuWindow
					.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popuWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			popuWindow.update();
			// 注意这里需要重写dismiss
			popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Every dismissal, including the back key and a touch outside, goes through
					// dismissPopuWindow. That way context and popuWindow are cleared however the
					// popup closes, and not only when a button in the layout is tapped.
					dismissPopuWindow();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Same steps as the two-argument builder, but the width and the height are chosen separately.
	 * (true, true) fills both ways, (true, false) gives full width and wrapped height, (false,
	 * true) gives wrapped width and full height, and (false, false) wraps both. The photo and
	 * video detail panels use (true, false) so they span the screen under their anchor.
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
		// Calling dismiss fires the listener that initPopuWindow registered, which re-enters this
		// method before the field is cleared. The nested call and this one both end with
		// popuWindow null. With nothing held, the method only clears context and writes the log
		// line. Exceptions are printed, not rethrown.
		try {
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
		// Negative codes are clamped to 0 in the field. The switch below reads the raw parameter,
		// so a negative value checks none of the four buttons while the field says 0.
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
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		final TextView content = popView.findViewById(R.id.content); 
		final RadioButton btn_1,btn_2,btn_3,btn_4;
		// Close reports the current code to clickRecipt just as OK does. It then closes the popup
		// and resets type to 0.
		popView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener!=null) {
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
		
		// Presets the radio button from the incoming code before the change listener is attached,
		// so these setChecked calls do not reach that listener. Code 2 is handled differently. It
		// reports 2 at once, closes the popup, resets type and opens the poll publishing screen
		// for pollId, so the picker closes right after it opens.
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

		// Maps the radio ids to codes: btn_1 gives 0, btn_2 gives 1, btn_3 gives 3 and btn_4 gives
		// 2. The last one does not wait for OK. It reports 2 at once, closes the popup and opens
		// the poll screen, the same path the preset for code 2 takes.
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
					PopupWindowUtil2.this.type = 0;
					PublishAnnouncePollActivity.actionStart(activity, pollId);
				}
			}
		});
		// Cancel only closes the popup. type keeps the picked code until the next picker
		// overwrites it.
		popView.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();  
			}
		});
		// Reports the code left by the preset or by the last radio change, then closes the popup
		// and resets type to 0.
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
		// type starts from 0. A stale code from another picker can reach clickTimeSet only if a
		// box is checked or a check listener fires first.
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
		// A non-empty timedate means a scheduled send, so that time is shown and the second box is
		// checked. Otherwise the first box is checked. The field then shows the server's current
		// time through DateUtil.getTimedateStr27 when the application holds one, and is hidden
		// when it does not. All of these setChecked calls run before the check listeners below are
		// attached.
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
		
		// Opens the time picker only while the scheduled box is checked. The picker is seeded with
		// the shown text parsed by DateUtil.getTimedate, or with the device clock when the field
		// is empty. tv_time is a public field, so text can be written into it from outside this
		// class while the popup is open.
		tv_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!btn_2.isChecked()) {
					return ;
				}
				String setTimedate = tv_time.getText().toString().trim();
				long setTime = 0;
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
		// Derives the code from the boxes at tap time, and the second box wins when both are
		// checked. Code 1 reports an empty time, and code 2 reports the trimmed text of tv_time.
		// With neither box checked, type keeps the last value a check listener set, or 0, and 0
		// reaches no callback. The popup closes and type resets even when listener is null.
		popView.findViewById(R.id.btnOK).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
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
		
		// Checking one box unchecks the other, so at most one is set. Unchecking is allowed, which
		// can leave both boxes clear.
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
		// top_set starts at 0 on each call. Only a change the user makes in the radio group below
		// moves it to 7, 30 or 180.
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
		// OK reports top_set as it stands when tapped, then closes. With a null listener it only
		// closes.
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
		// Checks the button that matches topday, and any value other than 0, 7, 30 or 180 leaves
		// all four unchecked. The change listener is attached afterwards, so this preset does not
		// change top_set.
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
				// With a null listener nothing is recorded, and OK has nothing to report to
				// either. The ids map to 0, 7, 30 and 180.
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
		// Small menu for one poll entry. Each of its four items closes the popup first, then
		// passes position to the matching listener method: edit, move up, move down or delete.
		View popView = null;
		popView = LayoutInflater.from(activity).inflate(R.layout.pop_annouce_poll, null);
		
		initPopuWindow(popView, false);  

		popView.measure(0, 0);
		// Starts from the right-aligned point given by calculatePopWindowPos and moves it 100 px
		// left and 170 px up. For example, (680, 1400) becomes (580, 1230).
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
				dismissPopuWindow(); 
				if(listener!=null) {
					listener.clickEdit(position); 
				} 
			}
		});
		tv_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) { 
				dismissPopuWindow(); 
				if(listener!=null) {
					listener.clickMoveUp(position); 
				} 
			}
		});
		tv_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) { 
				dismissPopuWindow(); 
				if(listener!=null) {
					listener.clickMoveDown(position); 
				} 
			}
		});
		tv_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) { 
				dismissPopuWindow(); 
				if(listener!=null) {
					listener.clickDelete(position); 
				} 
			}
		});
	}
	
	/**
	 * Returns the top-left screen point for a popup next to anchorView. x is always screenWidth
	 * minus popWidth, flush with the right edge of the screen. The popup goes below the anchor
	 * unless the room under it is less than its measured height, in which case it goes above.
	 * Example: on a 1080x1920 screen, an anchor with top 1700 and height 100 and a 400x300 popup
	 * leave 120 px of room, which is less than 300, so the result is (680, 1400). A new array is
	 * made on each call, so callers can shift it in place.
	 */
	private static int[] calculatePopWindowPos(final View anchorView, final View popupView) {
		final int anchorLoc[] = new int[2];
		// 获取锚点View在屏幕上的左上角坐标位置
		anchorView.getLocationOnScreen(anchorLoc);
		final int anchorHeight = anchorView.getHeight();
		// 获取屏幕的高宽
		final int screenHeight = XwgcApplication.getInstance().screen_height;
		final int screenWidth = XwgcApplication.getInstance().screen_width;
		// UNSPECIFIED has the value 0, so this gives the same natural size as the measure(0, 0)
		// calls that callers make just before.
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
		// A null list is replaced, so the count reads 0 and the grid shows nothing.
		if(mData == null) {
			mData = new ArrayList<>();
		}
		// Formats the count into the resource text and colors from index 8 up to, but not
		// including, the last character. For example, a 12-character result gets color on
		// characters 8 to 10. setSpan rejects a start past the end, so the formatted text must be
		// at least 9 characters long.
		String s = String.format(activity.getString(R.string.str_xwg_145), ""+mData.size());
		int clen = 8;
		StringBuilder sb = new StringBuilder(s);
		int slen = s.length()-1;
		SpannableString sp = new SpannableString(sb);
		// 从第8个字符到倒数第二个字符用 color_1 显示
		sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_1)), clen, slen,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_1.setText(sp);
		
		RecyclerView listview = popView.findViewById(R.id.listview);
		AnnounceReceiptNameDataAdapter adapter = new AnnounceReceiptNameDataAdapter(activity, mData); 
		// Names are laid out four to a row.
		listview.setLayoutManager(new GridLayoutManager(activity,4));
		listview.setAdapter(adapter);
		
		popView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();  
			}
		});
		// Copy closes the popup first and then calls clickCopyUnreceipt. No names are passed to
		// it.
		tv_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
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
		// As in the unreceipted list, a null list becomes empty so the count shows 0.
		if(mData == null) {
			mData = new ArrayList<>();
		}
		// Same count format and coloring as the unreceipted list, but with the receipted text
		// resource. The same nine-character minimum applies because the span starts at index 8.
		String s = String.format(activity.getString(R.string.str_xwg_146), ""+mData.size());
		int clen = 8;
		StringBuilder sb = new StringBuilder(s);
		int slen = s.length()-1;
		SpannableString sp = new SpannableString(sb);
		// 从第8个字符到倒数第二个字符用 color_1 显示
		sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_1)), clen, slen,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_1.setText(sp);
		
		// This variant uses MyRecyclerView where the unreceipted one uses a plain RecyclerView.
		// Both get a four-column grid over the same name adapter.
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
		// Copy closes first and then calls the no-argument clickCopyReceipt.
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

    // 公告相关

    /**
     * 公告未回执
     */
    public void showAnnounceUnRepeitPop(Context context, View v, String title, List<String> receipt_names, AnnounceTargetBean bean, AnnounceReceiptCopyListener listener){

        // Variant of the unreceipted list that hands bean back to clickCopyUnreceipt. The count,
        // coloring and four-column grid match the list-only form.
        View popview = LayoutInflater.from(context).inflate(R.layout.pop_announce_recipt_2, null);
        initPopuWindow(popview, true);
        popview.measure(0, 0);

        popuWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvTitle = (TextView)popview.findViewById(R.id.content);
        TextView tvInfo = (TextView)popview.findViewById(R.id.title);
        if(!StringUtil.isEmpty(title)){
            tvInfo.setText(title);
        }
        TextView tv1 = (TextView)popview.findViewById(R.id.tv_1);
        TextView tv2 = (TextView)popview.findViewById(R.id.tv_2);
        // A null list becomes empty, so the count reads 0.
        if(receipt_names == null){
            receipt_names = new ArrayList<>();
        }

        // The count is colored from index 8 to the character before the last. The formatted text
        // therefore needs at least nine characters.
        String value = String.format(context.getString(R.string.str_xwg_145), receipt_names.size() + "");
        int len = receipt_names.size();
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)),8,value.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(spannableString);


        RecyclerView listView = (RecyclerView)popview.findViewById(R.id.listview);
        AnnounceReceiptNameDataAdapter adapter = new AnnounceReceiptNameDataAdapter(context, receipt_names);

        listView.setLayoutManager(new GridLayoutManager(context, 4));
        listView.setAdapter(adapter);
        popview.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        // Closes first, then passes the same bean it was given to the copy callback.
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(listener != null){
                    listener.clickCopyUnreceipt(bean);
                }
            }
        });

    }

    /**
     * 公告已回执
     */
    public void showAnnounceRepeitPop(Context context, View v, String title, List<String> receipt_names, AnnounceTargetBean bean, AnnounceReceiptCopyListener listener){
        // Receipted counterpart that passes bean to clickCopyReceipt and uses a MyRecyclerView
        // with four columns.
        View popview = LayoutInflater.from(context).inflate(R.layout.pop_announce_recipt_3, null);
        initPopuWindow(popview, true);
        popview.measure(0, 0);

        popuWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvTitle = (TextView)popview.findViewById(R.id.content);
        TextView tvInfo = (TextView)popview.findViewById(R.id.title);
        if(!StringUtil.isEmpty(title)){
            tvInfo.setText(title);
        }
        TextView tv1 = (TextView)popview.findViewById(R.id.tv_1);
        TextView tv2 = (TextView)popview.findViewById(R.id.tv_2);
        if(receipt_names == null){
            receipt_names = new ArrayList<>();
        }

        // Count and coloring work as in the other receipt lists, with the span starting at index
        // 8.
        String value = String.format(context.getString(R.string.str_xwg_146), receipt_names.size() + "");
        int len = receipt_names.size();
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)),8,value.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(spannableString);
        MyRecyclerView listView = (MyRecyclerView)popview.findViewById(R.id.listview);
        AnnounceReceiptNameDataAdapter adapter = new AnnounceReceiptNameDataAdapter(context, receipt_names);
        listView.setLayoutManager(new GridLayoutManager(context, 4));
        listView.setAdapter(adapter);
        popview.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        // Closes first, then calls clickCopyReceipt with bean.
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(listener != null){
                    listener.clickCopyReceipt(bean);
                }
            }
        });
    }


    /**
     * 投票公告已回执
     */
    public void showAnnounceRepeitPollPop(Context context, View v, String title, ArrayList<PollIDetailBean> list, AnnounceReceiptCopyListener listener){
        // Lists poll results rather than names. Entries are PollIDetailBean rows shown one per
        // line through AnnounceReceiptPollDataAdapter with a LinearLayoutManager.
        View popview = LayoutInflater.from(context).inflate(R.layout.pop_announce_recipt_poll_3, null);
        initPopuWindow(popview, true);
        popview.measure(0, 0);

        popuWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvTitle = (TextView)popview.findViewById(R.id.content);
        TextView tvInfo = (TextView)popview.findViewById(R.id.title);
        if(!StringUtil.isEmpty(title)){
            tvInfo.setText(title);
        }
        TextView tv1 = (TextView)popview.findViewById(R.id.tv_1);
        TextView tv2 = (TextView)popview.findViewById(R.id.tv_2);
        if(list == null){
            list = new ArrayList<>();
        }

        // A null list was replaced by an empty one above, so the count is the number of rows, or
        // 0.
        String value = String.format(context.getString(R.string.str_xwg_146), list.size() + "");
        int len = list.size();
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)),8,value.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(spannableString);
        MyRecyclerView listView = (MyRecyclerView)popview.findViewById(R.id.listview);
        AnnounceReceiptPollDataAdapter adapter = new AnnounceReceiptPollDataAdapter(context, list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        popview.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        // Copy reports through the no-argument clickCopyReceipt, and the list is not passed.
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(listener != null){
                    listener.clickCopyReceipt();
                }
            }
        });
    }



    /**
     * 普通公告需要回执
     */
    public void showAnnounceReciptPop4( Context context, View parentView, BannounceBean bBean){
        // Receipt toggle for an existing announcement. Each change is sent to the server right
        // away, and there is no confirm button for it.
        View popview = LayoutInflater.from(context).inflate(R.layout.pop_announce_recipt_4, null);
        initPopuWindow(popview, true);
        popview.measure(0, 0);

        popuWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvTitle = (TextView)popview.findViewById(R.id.content);
        popview.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        final RadioGroup radioGroup = (RadioGroup)popview.findViewById(R.id.radioGroup);
        RadioButton btn1 = (RadioButton)popview.findViewById(R.id.btn_1);
        RadioButton btn2 = (RadioButton)popview.findViewById(R.id.btn_2);
        // Without a bean there is no preset and no listener, so changing the radio group does
        // nothing.
        if(bBean != null){
            // receipted 1 checks btn_1, 0 checks btn_2, and other values check neither. This runs
            // before the listener below is attached, so no request is sent for the preset.
            switch (bBean.getReceipted()){
                case 0: {
                    btn2.setChecked(true);
                    break;
                }
                case 1: {
                    btn1.setChecked(true);
                    break;
                }
            }
            // The new receipted value is written into bBean before the request, because both
            // requests send announce.getReceipted(). btn_1 sends 1 through the set call, and btn_2
            // sends 0 through the unset call.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if(checkedId == R.id.btn_1){
                        bBean.setReceipted(1);
                        bannounceSetReceipt(context, bBean, radioGroup);
                    }else if(checkedId == R.id.btn_2){
                        bBean.setReceipted(0);
                        bannounceUnsetReceipt(context, bBean, radioGroup);
                    }
                }
            });


        }

    }


    /**
     * Sends the set-receipt request and disables the radio group while it runs. A timeout or a
     * network failure turns the group back on and shows a toast. On a server status of 1 or -4,
     * observers of BannounceManageSubject get the updated bean and the popup closes. Any other
     * status turns the group back on and shows the server's message. A null body runs none of
     * these branches.
     */
    private void bannounceSetReceipt(Context context, BannounceBean announce, RadioGroup radioGroup){

        if(announce != null) {
            radioGroup.setEnabled(false);
            QGHttpRequest.getInstance().bannounceSetReceipt(context, XwgUtils.getUserUUID(context), "", announce.getBannounce_id(), announce.getReceipted(), new QGHttpHandler<StatusBean>(context, true) {
                @Override
                public void onNetWorkTimeOut() {
                    radioGroup.setEnabled(true);
                    Utils.showToast(context, "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    radioGroup.setEnabled(true);
                    Utils.showToast(context, "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(StatusBean data) {
                    if (data != null) {
                        if (data.status == 1 || data.status == -4) {

                            BannounceManageSubject.getInstance().updateBannounce(announce);
                            dismissPopuWindow();
                        } else {
                            radioGroup.setEnabled(true);
                            Utils.showToast(context, data.message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Mirror of bannounceSetReceipt for the unset call. A status of 1 or -4 updates observers and
     * closes the popup. Any other status, a timeout or a failure re-enables the group and shows a
     * toast.
     */
    private void bannounceUnsetReceipt(Context context, BannounceBean announce, RadioGroup radioGroup){

        if(announce != null) {
            radioGroup.setEnabled(false);
            QGHttpRequest.getInstance().bannounceUnsetReceipt(context, XwgUtils.getUserUUID(context), "", announce.getBannounce_id(), announce.getReceipted(), new QGHttpHandler<StatusBean>(context, true) {
                @Override
                public void onNetWorkTimeOut() {
                    radioGroup.setEnabled(true);
                    Utils.showToast(context, "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    radioGroup.setEnabled(true);
                    Utils.showToast(context, "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(StatusBean data) {
                    if (data != null) {
                        if (data.status == 1 || data.status == -4) {

                            BannounceManageSubject.getInstance().updateBannounce(announce);
                            dismissPopuWindow();
                        } else {
                            radioGroup.setEnabled(true);
                            Utils.showToast(context, data.message);
                        }
                    }
                }
            });
        }
    }


    /**
     * 显示公告详情弹窗
     */
    public void showAnnounceDetailPop(final Context context, View parentView, final IAnnounceMoreView listener, BannounceBean bean){
        // Menu for an announcement detail screen, placed 20 px left of the right-aligned point
        // from calculatePopWindowPos. Each item closes the menu before it reports.
        View menuView = LayoutInflater.from(context).inflate(R.layout.pop_announce_detail_1,
                null);
        initPopuWindow(menuView, false);
        menuView.measure(0, 0);
        int[] location = calculatePopWindowPos(parentView, menuView);
        location[0] = location[0] - 20;
        popuWindow.showAtLocation(parentView, Gravity.START | Gravity.TOP,
                location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LinearLayout layout_oprate = (LinearLayout)menuView.findViewById(R.id.layout_oprate);
        // Teachers see the operation block, and other users do not.
        if(XwgUtils.isTeacher(context)){
            layout_oprate.setVisibility(View.VISIBLE);
        }else{
            layout_oprate.setVisibility(View.GONE);
        }
        menuView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(listener != null){
                    listener.clickShare();
                }
            }
        });

        menuView.findViewById(R.id.tvTopset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(listener != null){
                    listener.clickTopset();
                }
            }
        });

        menuView.findViewById(R.id.tvTimeset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(listener != null){
                    listener.clickTimeSet();
                }
            }
        });

        // Type -2 shows resend in place of recall, and any other type shows recall. With a null
        // bean both items keep the visibility the layout gives them.
        if(bean != null){
            if(bean.getType() != -2){
                menuView.findViewById(R.id.tvRecall).setVisibility(View.VISIBLE);
                menuView.findViewById(R.id.tvResend).setVisibility(View.GONE);
            }else{
                menuView.findViewById(R.id.tvResend).setVisibility(View.VISIBLE);
                menuView.findViewById(R.id.tvRecall).setVisibility(View.GONE);
            }
        }


        // Recall and resend close the menu and then ask for confirmation in a CommonDialogNew2.
        // The listener runs only when that dialog's confirm button is tapped.
        menuView.findViewById(R.id.tvRecall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                CommonDialog dialog = new CommonDialogNew2.Builder(context).setContent("您确定撤回吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.clickRecall();
                        }
                    }
                }).create();
                dialog.show();

            }
        });

        menuView.findViewById(R.id.tvResend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                CommonDialog dialog = new CommonDialogNew2.Builder(context).setContent("您确定重发吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.clickResend();
                        }
                    }
                }).create();
                dialog.show();

            }
        });

        // Delete reports straight away, with no dialog here.
        menuView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(listener != null){
                    listener.clickDelete();
                }
            }
        });

    }

    /**
     * 相册
     */
    public void showAlbumPop2(Context context, View parentView, AblumBean netAlbumInfo, IAlbumViewNew callback, boolean hidden, boolean isPrivate){
        // Album menu placed 20 px left of the right-aligned point. Each item closes the menu
        // before calling back.
        View menuView = LayoutInflater.from(context).inflate(R.layout.pop_album_detail_3,
                null);
        initPopuWindow(menuView, false);
        menuView.measure(0, 0);
        int[] location = calculatePopWindowPos(parentView, menuView);
        location[0] = location[0] - 20;
        popuWindow.showAtLocation(parentView, Gravity.START | Gravity.TOP,
                location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvDel = (TextView)menuView.findViewById(R.id.tvDel);
        TextView tvEdit = (TextView)menuView.findViewById(R.id.tvEdit);
        TextView tvUpload = (TextView)menuView.findViewById(R.id.tvUpload);
        // Delete and edit are shown to teachers only. Share, download and upload keep the layout's
        // visibility.
        if(XwgUtils.isTeacher(context)){
            tvDel.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
        }else{
            tvDel.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
        }
        menuView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(callback != null){
                    callback.clickShare(netAlbumInfo);
                }
            }
        });

        menuView.findViewById(R.id.tvDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                // Download checks only the callback, so a null album is passed through. Delete,
                // edit and upload below also require netAlbumInfo to be non-null.
                if(callback != null && callback != null){
                    callback.clickDownload(netAlbumInfo);
                }
            }
        });

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(callback != null && netAlbumInfo != null){
                    callback.clickDelete(netAlbumInfo);
                }
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(callback != null && netAlbumInfo != null){
                    callback.clickEdit(netAlbumInfo);
                }
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(callback != null && netAlbumInfo != null){
                    callback.clickUpload(netAlbumInfo);
                }
            }
        });
    }
    /**
     * Shows download progress rather than a menu. It uses a full-screen window placed at the
     * calculated point. Both progress bars are reset to 0 of 100 and stored in public fields for
     * download code to update. Nothing in this method closes the window; that is left to
     * dismissPopuWindow.
     */
    public void showDownloadPop(Context context, View parentView){
        View menuView = LayoutInflater.from(context).inflate(R.layout.pop_download,
                null);
        initPopuWindow(menuView, true);
        menuView.measure(0, 0);
        int[] location = calculatePopWindowPos(parentView, menuView);
        location[0] = location[0] - 20;
        popuWindow.showAtLocation(parentView, Gravity.START | Gravity.TOP,
                location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mCircularProgressBar = (CircularProgressBar)menuView.findViewById(R.id.circular_progress_bar);
        mCircularProgressBar.setMax(100);
        mCircularProgressBar.setProgress(0);

        // 带文本显示的进度条
        mRateTextCircularProgressBar = (RateTextCircularProgressBar)menuView.findViewById(R.id.rate_progress_bar);
        mRateTextCircularProgressBar.setMax(100);
        // Sets the stroke width of the rate bar's inner CircularProgressBar to 20.
        mRateTextCircularProgressBar.getCircularProgressBar().setCircleWidth(20);
        mRateTextCircularProgressBar.setProgress(0);

    }


    /**
     * 单张显示的更多图片操作菜单
     */
    public void showMoreImageMgrPop(Context context, View parentView, View.OnClickListener listener) {
        // All action items share listener, which tells them apart by view id. None of them closes
        // the popup, so it stays open until the listener or a dismissal closes it.
        View menuView = LayoutInflater.from(context).inflate(R.layout.pop_photo_detail_more_menu,
                null);
        initPopuWindow(menuView, false);

        menuView.measure(0, 0);
        int[] location = calculatePopWindowPos(parentView, menuView);
        // x is moved 20 px here and 20 px more in the call, and y is moved 40 px up. For example,
        // (680, 1400) becomes (640, 1360).
        location[0] = location[0] - 20;
        popuWindow.showAtLocation(parentView, Gravity.START | Gravity.TOP,
                location[0] - 20, location[1] - 40);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        menuView.findViewById(R.id.tvDelete).setOnClickListener(listener);
        menuView.findViewById(R.id.tvMove).setOnClickListener(listener);
        menuView.findViewById(R.id.tvSetCover).setOnClickListener(listener);
        menuView.findViewById(R.id.tvCut).setOnClickListener(listener);
        menuView.findViewById(R.id.tvRotate).setOnClickListener(listener);
        menuView.findViewById(R.id.tvModifyTimestamp).setOnClickListener(listener);

        // Set cover is shown to teachers only. The other items keep the layout's visibility.
        if(XwgUtils.isTeacher(context)){
            menuView.findViewById(R.id.tvSetCover).setVisibility(View.VISIBLE);
        }else{
            menuView.findViewById(R.id.tvSetCover).setVisibility(View.GONE);
        }
    }

	/**
	 * @param context
	 * @param view
	 * @param iMoreView
	 * @param albumType 1-照片,2-视频,3-专辑,4-荣誉,5-外链
	 * @param layoutType 控制各切换项及科目排序的显示
	 */
	public void showWorkPop4(final Context context, View view,
			final IMoreView iMoreView, int albumType,int layoutType) {

		// 构建布局
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Browsing menu for the albumType lists. Each item closes the popup and then calls the
		// matching IMoreView method without passing data.
		View inflate = mInflater.inflate(R.layout.pop_work_detail_5, null);
		initPopuWindow(inflate, false);
		inflate.measure(0, 0);
		// 计算位置
		int[] positions = calculatePopWindowPos(view, inflate);
		// Placed 20 px left of the right-aligned point, at the calculated height.
		int xoff = positions[0];
		int yoff = positions[1];
		xoff -= 20;
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xoff, yoff);

		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Every handler closes first and only then calls iMoreView, so the callback runs after
		// popuWindow is already null.
		inflate.findViewById(R.id.tvMark).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickMark();
						}
					}
				});
		inflate.findViewById(R.id.tvMarkClear).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickMarkClear();
						}
					}
				});
		inflate.findViewById(R.id.tvTips).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickTips();
						}
					}
				});
		inflate.findViewById(R.id.tvSearch).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickSearch();
						}
					}
				});
		inflate.findViewById(R.id.tvSwtich).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickSwitch();
						}
					}
				});
		inflate.findViewById(R.id.tvSwtich2).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickSwitch2();
						}
					}
				});
		inflate.findViewById(R.id.tvSwtich3).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickSwitch3();
						}
					}
				});
		inflate.findViewById(R.id.tvSubjectSort).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (iMoreView != null) {
							iMoreView.clickSubjectSort();
						}
					}
				});

		LinearLayout layout_switch = (LinearLayout) inflate
				.findViewById(R.id.layout_switch);
		LinearLayout layout_mark = (LinearLayout) inflate
				.findViewById(R.id.layout_mark);

		LinearLayout layout_switch_1 = (LinearLayout) inflate
				.findViewById(R.id.layout_switch_1);
		LinearLayout layout_switch_2 = (LinearLayout) inflate
				.findViewById(R.id.layout_switch_2);
		LinearLayout layout_switch_3 = (LinearLayout) inflate
				.findViewById(R.id.layout_switch_3);

		TextView tvSearch = (TextView) inflate.findViewById(R.id.tvSearch);
		TextView tvSwtich = (TextView) inflate.findViewById(R.id.tvSwtich);
		LinearLayout layout_subject_sort = (LinearLayout) inflate.findViewById(R.id.layout_subject_sort);

		// layoutType picks which of the three switch rows show. 1 hides the first, 2 hides the
		// second, and 3 hides the third and reveals subject sort. Any other value, including the 0
		// passed by the four-argument overload, shows all three rows without sort.
		switch(layoutType) {
		default://显示全部
			layout_switch_1.setVisibility(View.VISIBLE);
			layout_switch_2.setVisibility(View.VISIBLE);
			layout_switch_3.setVisibility(View.VISIBLE);
			layout_subject_sort.setVisibility(View.GONE);
			break;
		case 1:
			layout_switch_1.setVisibility(View.GONE);
			layout_switch_2.setVisibility(View.VISIBLE);
			layout_switch_3.setVisibility(View.VISIBLE);
			layout_subject_sort.setVisibility(View.GONE);
			break;
		case 2:
			layout_switch_1.setVisibility(View.VISIBLE);
			layout_switch_2.setVisibility(View.GONE);
			layout_switch_3.setVisibility(View.VISIBLE);
			layout_subject_sort.setVisibility(View.GONE);
			break;
		case 3:
			layout_switch_1.setVisibility(View.VISIBLE);
			layout_switch_2.setVisibility(View.VISIBLE);
			layout_switch_3.setVisibility(View.GONE);
			layout_subject_sort.setVisibility(View.VISIBLE);
			break;
		}
	
		// albumType is applied second and can override layoutType. 3 and 4 hide the second switch
		// row whatever layoutType chose, so layoutType 3 with albumType 4 leaves only the first
		// row plus sort. 1, 2 and 5 show the outer switch block. Every listed type hides the mark
		// row, and other values leave it as laid out.
		switch (albumType) {
		case 1:
			tvSearch.setText("搜索照片");
			layout_switch.setVisibility(View.VISIBLE);
			layout_mark.setVisibility(View.GONE);
			break;
		case 2:
			tvSearch.setText("搜索视频");
			layout_switch.setVisibility(View.VISIBLE);
			layout_mark.setVisibility(View.GONE);
			break;
		case 3:
			tvSearch.setText("搜索专辑");
			layout_switch_2.setVisibility(View.GONE);
			layout_mark.setVisibility(View.GONE);
			break;
		case 4:
			tvSearch.setText("搜索荣誉");
			layout_switch_2.setVisibility(View.GONE);
			layout_mark.setVisibility(View.GONE);
			break;
		case 5:
			tvSearch.setText("搜索外链");
			layout_switch.setVisibility(View.VISIBLE);
			layout_mark.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 图片详情-菜单面板
	 */
	public void showImageDetailMorePop(final Context context, View v,
			PhotoBean photoBean) {
		if (photoBean == null) {
			return;
		}
		// 构建布局
		LayoutInflater mInflater = LayoutInflater.from(context);
		// A null photo returns before anything is inflated, so no popup opens and the previous one
		// stays.
		View inflate = mInflater.inflate(R.layout.pop_photo_detail, null);
		// 构建PopuWindow
		initPopuWindow(inflate, true, false);
		inflate.measure(0, 0);
		// Full width and wrapped height, dropped under v and shifted so the right edge of the
		// measured content sits 10 px inside v's right edge. The offset is minus the content width
		// plus v's width minus 10; a 400 px panel under a 100 px anchor gives -310.
		int w = -inflate.getMeasuredWidth();
		int offsetX = w + v.getWidth() - 10;
		popuWindow.showAsDropDown(v, offsetX, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView tvSize = (TextView) inflate.findViewById(R.id.tvSize);
		TextView tvTag = (TextView) inflate.findViewById(R.id.tvTag);
		TextView tvMark = (TextView) inflate.findViewById(R.id.tvMark);
		TextView tvTime = (TextView) inflate.findViewById(R.id.tvTime);
		TextView tvTime2 = (TextView) inflate.findViewById(R.id.tvTime2);
		TextView tvTimestamp = (TextView) inflate.findViewById(R.id.tvTimestamp);
		TextView tvFileName = (TextView) inflate.findViewById(R.id.tvFileName);
		TextView tvCreateName = (TextView) inflate.findViewById(R.id.tvCreateName);
		TextView tvMe = (TextView) inflate.findViewById(R.id.tvMe);
		
		// An empty title or creator name clears its field rather than leaving the layout's text.
		if (!StringUtil.isEmpty(photoBean.getTitle())) {
			tvFileName.setText(photoBean.getTitle());
		} else {
			tvFileName.setText("");
		}
		// The size line after this parses getFilesize with Long.parseLong before
		// XwgUtils.getExpireStr formats it. Null or non-digit text makes parseLong throw, and
		// nothing here catches it.
		if (!StringUtil.isEmpty(photoBean.getRealname())) {
			tvCreateName.setText(photoBean.getRealname());
		} else {
			tvCreateName.setText("");
		}
		// 照片大小
		tvSize.setText(String.format(
				context.getString(R.string.str_space_40), XwgUtils
						.getExpireStr(Long.parseLong(photoBean.getFilesize()))));
		// 照片tag
		if (!StringUtil.isEmpty(photoBean.getTag_name())) {
			// Tag names arrive comma-joined, and each comma becomes two spaces, so "a,b" shows as
			// "a  b". An empty tag hides both the text and its row.
			String desc = String.format(
					context.getString(R.string.str_space_41),
					photoBean.getTag_name());
			tvTag.setText(desc.replace(",", "  "));
			tvTag.setVisibility(View.VISIBLE);
			inflate.findViewById(R.id.layout_tag).setVisibility(View.VISIBLE);
		} else {
			tvTag.setVisibility(View.GONE);
			inflate.findViewById(R.id.layout_tag).setVisibility(View.GONE);
		}
		// 是否标星
		if (photoBean.getStar() == 1) {
			// A star value of 1 shows the starred word in the str_space_42 template. Any other
			// value shows the unstarred one.
			tvMark.setText(String.format(context.getString(R.string.str_space_42),"已标星"));
		} else {
			tvMark.setText(String.format(context.getString(R.string.str_space_42),"未标星"));
		}
		//有Me标签
		if (photoBean.getIsme() == 1) {
			tvMe.setText("有");
		} else {
			tvMe.setText("无");
		}
		//多媒体时长
		if(!StringUtil.isEmpty(photoBean.getMediatime_txt())) {
		   // Media duration text is set only when present. Otherwise the layout's text stays.
		   tvTimestamp.setText(photoBean.getMediatime_txt());
		}
		
		// Creation and change times are kept in seconds and multiplied by 1000L into milliseconds
		// before formatting, so 120 becomes 120000. Zero or negative values leave both fields
		// untouched.
		if (photoBean.getCreat_at() > 0) {
			long timeInMillis = photoBean.getCreat_at() * 1000L;

			tvTime.setText(String.format(
					context.getString(R.string.str_space_43),
					DateUtil.getTimedateStr29(timeInMillis)));
		}
		if (photoBean.getModify_at() > 0) {
			long timeInMillis = photoBean.getModify_at() * 1000L;
			tvTime2.setText(String.format(
					context.getString(R.string.str_space_43),
					DateUtil.getTimedateStr29(timeInMillis)));
		}
	}

	/**
	 * 相册面板
	 */
	public void showMoreImageListMgrPop(final Context context, View view,
			View.OnClickListener onViewClickListener) {
		// 构建布局
		LayoutInflater mInflater = LayoutInflater.from(context);

		// Photo list menu whose actions all go to onViewClickListener. The popup is not closed by
		// this class when one of them is tapped.
		View inflate = mInflater.inflate(R.layout.pop_photo_more_menu, null);
		// 构建PopuWindow
		initPopuWindow(inflate, false);

		inflate.measure(0, 0);
		// 计算位置
		int[] positions = calculatePopWindowPos(view, inflate);
		// Shifted 20 px left here and 20 px more in the call, and 40 px up. For example, (680,
		// 1400) becomes (640, 1360).
		int xoff = positions[0];
		int yoff = positions[1];
		xoff -= 20;
		yoff -= 40;
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xoff - 20, yoff);

		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// All seven items share one listener, which tells them apart by view id.
		inflate.findViewById(R.id.tvMarkAll).setOnClickListener(
				onViewClickListener);
		// 全部取消标星
		inflate.findViewById(R.id.tvMarkAllClear).setOnClickListener(
				onViewClickListener);
		// 下载原图
		inflate.findViewById(R.id.tvDownload).setOnClickListener(
				onViewClickListener);
		// 移动照片
		inflate.findViewById(R.id.tvMove).setOnClickListener(
				onViewClickListener);
		// 修改多媒体时间戳
		inflate.findViewById(R.id.tvModifyTimestamp).setOnClickListener(
				onViewClickListener);
		// 删除
		inflate.findViewById(R.id.tvDelete).setOnClickListener(
				onViewClickListener);
		// 取消Me标签
		inflate.findViewById(R.id.tvMarkMeClear).setOnClickListener(
				onViewClickListener);
		((TextView)inflate.findViewById(R.id.tvDownload)).setText("下载原图");
		((TextView)inflate.findViewById(R.id.tvMove)).setText("移动照片");
		
		// Move, timestamp change and delete are shown to teachers only. Starring and download stay
		// for everyone.
		if (XwgUtils.isTeacher(context)) {
			inflate.findViewById(R.id.tvMove).setVisibility(View.VISIBLE);
			inflate.findViewById(R.id.tvModifyTimestamp).setVisibility(View.VISIBLE);
			inflate.findViewById(R.id.tvDelete).setVisibility(View.VISIBLE);
		} else {
			inflate.findViewById(R.id.tvMove).setVisibility(View.GONE);
			inflate.findViewById(R.id.tvModifyTimestamp).setVisibility(View.GONE);
			inflate.findViewById(R.id.tvDelete).setVisibility(View.GONE);
		}
	}

	/**
	 * 相册面板
	 */
	public void showAlbumMgrPop(final Context context, View view,
			View.OnClickListener onViewClickListener) {
		// 构建布局
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Album management drop-down whose items all go to onViewClickListener. The popup is not
		// closed here.
		View inflate = mInflater.inflate(R.layout.pop_edit_album_new, null);
		// 构建PopuWindow
		initPopuWindow(inflate, false);

		inflate.measure(0, 0);
		// 计算位置
		int w = -inflate.getMeasuredWidth();
		// Same right-edge alignment as the photo detail panel: the popup's right edge lands 10 px
		// inside view's right edge.
		int offsetX = w + view.getWidth() - 10;
		// 显示
		popuWindow.showAsDropDown(view, offsetX, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 编辑相册资料
		inflate.findViewById(R.id.tvEditAlbum).setOnClickListener(
				onViewClickListener);

		// 删除相册
		inflate.findViewById(R.id.tvDelAlbum).setOnClickListener(
				onViewClickListener);

		// 添加照片
		inflate.findViewById(R.id.tvUpload).setOnClickListener(
				onViewClickListener);

		// 全选
		inflate.findViewById(R.id.tvSelect).setOnClickListener(
				onViewClickListener);

		// 幻灯片
		inflate.findViewById(R.id.tvShow).setOnClickListener(onViewClickListener);

		// 分享
		inflate.findViewById(R.id.tvShare).setOnClickListener(onViewClickListener);

		// 下载
		inflate.findViewById(R.id.tvDownload).setOnClickListener(onViewClickListener);
		// Editing and deleting the album are shown to teachers only.
		if (XwgUtils.isTeacher(context)) {
			inflate.findViewById(R.id.tvEditAlbum).setVisibility(View.VISIBLE);
			inflate.findViewById(R.id.tvDelAlbum).setVisibility(View.VISIBLE);
		} else {
			inflate.findViewById(R.id.tvEditAlbum).setVisibility(View.GONE);
			inflate.findViewById(R.id.tvDelAlbum).setVisibility(View.GONE);
		}
	}

	/**
	 * 视频文件夹子菜单面板
	 */
	public void showVideoPop2(final Context context, View view,
			final VideoDirBean netAlbumInfo,
			final IVideoFolderViewNew albumView, boolean isSelect,
			boolean isEdit) {
		// 构建布局
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Video folder menu placed 20 px left of the right-aligned point. Each item closes it
		// before calling back.
		View inflate = mInflater.inflate(R.layout.pop_video_folder_detail_3,
				null);
		// 构建PopuWindow
		initPopuWindow(inflate, false);
		inflate.measure(0, 0);
		// 计算位置
		int[] positions = calculatePopWindowPos(view, inflate);
		// Uses the calculated point unchanged apart from the 20 px shift to the left.
		int xoff = positions[0];
		int yoff = positions[1];
		xoff -= 20;
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xoff, yoff);

		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		final TextView deleteView = (TextView) inflate
				.findViewById(R.id.tvDel);
		final TextView editView = (TextView) inflate.findViewById(R.id.tvEdit);
		final TextView uploadView = (TextView) inflate
				.findViewById(R.id.tvUpload);
		// Delete and edit are shown to teachers only. Upload keeps the layout's visibility.
		if (XwgUtils.isTeacher(context)) {
			deleteView.setVisibility(View.VISIBLE);
			editView.setVisibility(View.VISIBLE);
		} else {
			deleteView.setVisibility(View.GONE);
			editView.setVisibility(View.GONE);
		}
			
		inflate.findViewById(R.id.tvShare).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (albumView != null) {
							albumView.clickShare(netAlbumInfo);
						}
					}
				});
		
		// Download returns when albumView is null but passes a null folder through. Delete, edit
		// and upload return unless both albumView and the folder are set.
		inflate.findViewById(R.id.tvDownload).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissPopuWindow();
						if (albumView == null) {
							return;
						}
						
						if(albumView != null) {
							albumView.clickDownload(netAlbumInfo);
						}
					}
				});
		deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView == null || netAlbumInfo == null) {
					return;
				}
				albumView.clickDelete(netAlbumInfo);
			}
		});
		editView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView == null || netAlbumInfo == null) {
					return;
				}
				albumView.clickEdit(netAlbumInfo);
			}
		});

		uploadView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (albumView == null || netAlbumInfo == null) {
					return;
				}
				albumView.clickUpload(netAlbumInfo);
			}
		});
	}
	
	/**
	 * Bottom sheet for choosing how an announcement is sent. Each choice closes the sheet and
	 * calls the listener, and cancel only closes it. Without a context the method returns before
	 * building anything. A null anchor falls back to the inflated view itself.
	 */
	public void initAnnounceReceiptView(final Context cxt, View view,final AnnounceReceiptListener listener) {
		this.context = cxt;
		
		if(cxt == null) {
			return;
		}
		// 构建布局
		LayoutInflater mInflater = LayoutInflater.from(cxt);
		View inflate = mInflater.inflate(R.layout.view_announce_receipt, null);
		//构建PopuWindow
		initPopuWindow(inflate, true);
		if(view == null) {
			view = inflate;
		} 
		popuWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		XwgUtils.getUserCCID(cxt);
		//  webchat
		inflate.findViewById(R.id.send_webchat).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.sendAnnounceWebchat();
				}

			}
		});
		
		inflate.findViewById(R.id.send_sms).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.sendAnnounceSms();
				}

			}
		});
		
		inflate.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
			}
		});
	}
	
	
	/**
	 * Long-press sheet for a drive item, shown at the bottom. Which actions appear depends on the
	 * item's subject and owner. pan must not be null, because its fields are read without a check.
	 */
	public void initPanLongClickMenuView(final Context cxt, PanBeanNew pan,View view,final PanLongClickMenuListener listener) {
		this.context = cxt;
		
		if(cxt == null) {
			return;
		}
		// 构建布局
		LayoutInflater mInflater = LayoutInflater.from(cxt);
		View inflate = mInflater.inflate(R.layout.view_pan_menu, null);
		//构建PopuWindow
		initPopuWindow(inflate, true);
		if(view == null) {
			view = inflate;
		} 
		popuWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		
		TextView recyleText = (TextView) inflate.findViewById(R.id.recyle);
		
		// 回收站中的数据
		if (!StringUtil.isEmpty(pan.getSubject()) && pan.getSubject().equals("recycle")) {
			// Items whose subject is recycle offer recovery. The recycle button is relabelled with
			// the remove string, and copy, move, rename and collect are hidden.
			inflate.findViewById(R.id.copy).setVisibility(View.GONE);
			inflate.findViewById(R.id.move).setVisibility(View.GONE);
			inflate.findViewById(R.id.rename).setVisibility(View.GONE);
			inflate.findViewById(R.id.collect).setVisibility(View.GONE);
			inflate.findViewById(R.id.recovery).setVisibility(View.VISIBLE);
			recyleText.setText(cxt.getString(R.string.str_pan_remove));
		} else {
			// 复制
			if(!StringUtil.isEmpty(pan.getSubject()) && pan.getSubject().equals("collection")) {
				// Items in the collection subject cannot be copied.
				inflate.findViewById(R.id.copy).setVisibility(View.GONE);
			}else {
			   inflate.findViewById(R.id.copy).setVisibility(View.VISIBLE);
			}
			// 重命名
			if (!StringUtil.isEmpty(pan.getCcid()) && pan.getCcid().equals(XwgUtils.getUserCCID(cxt))) {
				// Rename, move and the recycle-or-delete button need the item's ccid to equal the
				// current user's. An empty ccid hides all three.
				inflate.findViewById(R.id.rename).setVisibility(View.VISIBLE);
			} else {
				inflate.findViewById(R.id.rename).setVisibility(View.GONE);
			}
			// 移动
			if (!StringUtil.isEmpty(pan.getCcid()) && pan.getCcid().equals(XwgUtils.getUserCCID(cxt))) {
				inflate.findViewById(R.id.move).setVisibility(View.VISIBLE);
			} else {
				inflate.findViewById(R.id.move).setVisibility(View.GONE);
			}
			// 删除显示
			if (!StringUtil.isEmpty(pan.getCcid()) && pan.getCcid().equals(XwgUtils.getUserCCID(cxt))) {
				recyleText.setVisibility(View.VISIBLE);
				recyleText.setText(cxt.getString(R.string.str_pan_recycle_delete));
			} else {
				recyleText.setVisibility(View.GONE);
			}
			// 添加收藏
			// 是文件夹就不显示
			if (!StringUtil.isEmpty(pan.getFiletype()) && pan.getFiletype().equals("dir")) {
				// Folders, with filetype dir, cannot be collected. Any other or empty filetype
				// shows collect.
				inflate.findViewById(R.id.collect).setVisibility(View.GONE);
			} else {
				inflate.findViewById(R.id.collect).setVisibility(View.VISIBLE);
			}
		}
		
		// Each action closes the sheet and then calls its listener method. Cancel only closes.
		inflate.findViewById(R.id.collect).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.collect();
				}

			}
		});
		inflate.findViewById(R.id.copy).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.copy();
				}

			}
		});
		inflate.findViewById(R.id.move).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.move();
				}

			}
		});
		inflate.findViewById(R.id.rename).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.rename();
				}

			}
		});
		inflate.findViewById(R.id.recyle).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.recycleOrDelete();
				}

			}
		});
		inflate.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
			}
		});
		inflate.findViewById(R.id.recovery).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 隐藏面板
				dismissPopuWindow();
				if (listener != null) {
					listener.recovery();
				}

			}
		});
	}

	/**
	 * Four-argument form. A layoutType of 0 falls to the default branch and shows all three switch
	 * rows.
	 */
	public void showWorkPop4(Context context, View view,
			IMoreView iMoreView, int albumType) {
		showWorkPop4(context, view, iMoreView, albumType, 0);
	}


    /**
     * 视频详情信息
     */
    public void showVideoDetailMorePop(Context context, View view, VideoBean bean) {
        // Video counterpart of the photo detail panel, with a length field added. A null bean
        // returns before anything is shown.
        if (bean == null) {
            return;
        }
        View popView = LayoutInflater.from(context).inflate(
                R.layout.pop_video_detail, null);
        initPopuWindow(popView, true, false);
        popView.measure(0, 0);
        popuWindow.showAsDropDown(view, -popView.getMeasuredWidth() + view.getWidth() - 10, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView size = (TextView) popView.findViewById(R.id.tvSize);
        TextView tag = (TextView) popView.findViewById(R.id.tvTag);
        TextView mark = (TextView) popView.findViewById(R.id.tvMark);
        TextView time = (TextView) popView.findViewById(R.id.tvTime);
        TextView time2 = (TextView) popView.findViewById(R.id.tvTime2);
        TextView timestamp = (TextView) popView.findViewById(R.id.tvTimestamp);
        TextView fileName = (TextView) popView.findViewById(R.id.tvFileName);
        TextView createName = (TextView) popView.findViewById(R.id.tvCreateName);
        TextView me = (TextView) popView.findViewById(R.id.tvMe);
        TextView length = (TextView) popView.findViewById(R.id.tvLength);

        if (!StringUtil.isEmpty(bean.getTitle())) {
            fileName.setText(bean.getTitle());
        } else {
            fileName.setText("");
        }

        if (!StringUtil.isEmpty(bean.getRealname())) {
            createName.setText(bean.getRealname());
        } else {
            createName.setText("");
        }

        // getFilesize is passed to getExpireStr as is, whereas the photo panel parses a string
        // first.
        size.setText(String.format(context.getString(R.string.str_space_40), XwgUtils.getExpireStr(bean.getFilesize())));
        // "00:03:25" becomes "03:25", while "01:03:25" stays whole. An empty length leaves the
        // layout's text.
        if (!StringUtil.isEmpty(bean.getLength())) {
            // 去掉为零的小时部分
            if (bean.getLength().startsWith("00:")) {
                length.setText(bean.getLength().substring(3, bean.getLength().length()));
            } else {
                length.setText(bean.getLength());
            }
        }

        if (bean.getStar() == 1) {
            mark.setText(String.format(context.getString(R.string.str_space_42), "已标星"));
        } else {
            mark.setText(String.format(context.getString(R.string.str_space_42), "未标星"));
        }

        if (bean.getIsme() == 1) {
            me.setText("有");
        } else {
            me.setText("无");
        }

        if (!StringUtil.isEmpty(bean.getMediatime_txt())) {
            timestamp.setText(bean.getMediatime_txt());
        }
        // 时间以秒为单位，转换为毫秒
        if (bean.getCreat_at() > 0) {
            // Zero or negative values leave the time field as laid out.
            long time_c = bean.getCreat_at() * 1000;
            time.setText(String.format(context.getString(R.string.str_space_43), DateUtil.getTimedateStr29(time_c)));
        }

        if (bean.getModify_at() > 0) {
            long time_c = bean.getModify_at() * 1000;
            time2.setText(String.format(context.getString(R.string.str_space_43), DateUtil.getTimedateStr29(time_c)));
        }

    }

    /**
     * 视频详情 更多操作
     */
    public void showMoreVideoMgrPop(Context context, View view, View.OnClickListener clickListener) {
        // Video detail menu with seven items sharing clickListener, cover change included. There
        // is no teacher check, and the popup is not closed here.
        View popView = LayoutInflater.from(context).inflate(
                R.layout.pop_video_detail_more_menu, null);

        initPopuWindow(popView, false);
        popView.measure(0, 0);
        int[] ints_k = calculatePopWindowPos(view, popView);
        // Shifted 20 px left here and 20 px more in the call, and 40 px up, as in the photo detail
        // menu.
        int xPos = ints_k[0];
        int yPos = ints_k[1];
        xPos -= 20;
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xPos - 20, yPos - 40);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // The handler can tell the items apart by view id.
        popView.findViewById(R.id.tvDelete).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvMove).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvSetCover).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvCut).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvRotate).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvModifyTimestamp).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvModifyCover).setOnClickListener(clickListener);
    }

    /**
     * 视频夹 操作菜单
     */
    public void showVideoFolderMgrPop(Context context, View view, View.OnClickListener clickListener) {
        // Reuses the album menu layout and relabels four of its items for video folders. The ids
        // stay the album ones, so clickListener sees tvEditAlbum, tvDelAlbum, tvUpload and
        // tvSelect, plus tvShow. The popup is not closed here.
        View popView = LayoutInflater.from(context).inflate(
                R.layout.pop_edit_album_new, null);
        initPopuWindow(popView, false);
        popView.measure(0, 0);
        popuWindow.showAsDropDown(view, -popView.getMeasuredWidth() + view.getWidth() - 10, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView del = (TextView) popView.findViewById(R.id.tvEditAlbum);
        TextView upload = (TextView) popView.findViewById(R.id.tvDelAlbum);
        TextView upload2 = (TextView) popView.findViewById(R.id.tvUpload);
        TextView select = (TextView) popView.findViewById(R.id.tvSelect);

        del.setText("编辑视频夹");
        upload.setText("删除视频夹");
        upload2.setText("上传视频");
        select.setText("选择视频");

        del.setOnClickListener(clickListener);
        upload.setOnClickListener(clickListener);
        upload2.setOnClickListener(clickListener);
        select.setOnClickListener(clickListener);
        popView.findViewById(R.id.tvShow).setOnClickListener(clickListener);
    }

    /**
     * 视频列表 更多操作
     */
    public void showMoreVideoListMgrPop(Context context, View view, View.OnClickListener clickListener) {
        // Reuses the photo list menu, with the download and move labels changed for videos. Its
        // seven items share clickListener.
        View popView = LayoutInflater.from(context).inflate(
                R.layout.pop_photo_more_menu, null);
        initPopuWindow(popView, false);
        popView.measure(0, 0);
        int[] ints_k = calculatePopWindowPos(view, popView);
        int xPos = ints_k[0];
        int yPos = ints_k[1];
        xPos -= 20;
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xPos - 20, yPos - 40);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popView.findViewById(R.id.tvMarkAll).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvMarkMeClear).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvDownload).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvMove).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvModifyTimestamp).setOnClickListener(clickListener);
        popView.findViewById(R.id.tvDelete).setOnClickListener(clickListener);
        ((TextView) popView.findViewById(R.id.tvDownload)).setText("下载视频");
        ((TextView) popView.findViewById(R.id.tvMove)).setText("移动视频");


        // Move, timestamp change and delete are shown to teachers only.
        if (XwgUtils.isTeacher(context)) {
            popView.findViewById(R.id.tvMove).setVisibility(View.VISIBLE);
            popView.findViewById(R.id.tvModifyTimestamp).setVisibility(View.VISIBLE);
            popView.findViewById(R.id.tvDelete).setVisibility(View.VISIBLE);
        } else {
            popView.findViewById(R.id.tvMove).setVisibility(View.GONE);
            popView.findViewById(R.id.tvModifyTimestamp).setVisibility(View.GONE);
            popView.findViewById(R.id.tvDelete).setVisibility(View.GONE);
        }
    }

    /**
     * 作业夹 列表中操作
     *
     * @param folderBean        作业夹数据
     * @param workFolderViewNew 作业夹操作监听
     */
    public void showWorkFolderPop2(Context context, View view, final WorkFolderBean folderBean, final IWorkFolderViewNew workFolderViewNew, boolean bShowMore, boolean bTeacher) {
        // Work folder menu placed 20 px left of the right-aligned point.
        View popView = LayoutInflater.from(context).inflate(
                R.layout.pop_work_folder_detail_3, null);
        initPopuWindow(popView, false);
        popView.measure(0, 0);
        // The calculated point is used with only the 20 px shift to the left.
        int[] ints_k = calculatePopWindowPos(view, popView);
        int xPos = ints_k[0];
        int yPos = ints_k[1];
        xPos -= 20;
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xPos, yPos);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final TextView tvDel = (TextView) popView.findViewById(R.id.tvDel);
        TextView tvEdit = (TextView) popView.findViewById(R.id.tvEdit);
        TextView tvUpload = (TextView) popView.findViewById(R.id.tvUpload);
        LinearLayout layoutSubject = (LinearLayout) popView.findViewById(R.id.layout_subject);

        // Delete and edit are shown to teachers only. Upload keeps the layout's visibility.
        if (XwgUtils.isTeacher(context)) {
            tvDel.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
        } else {
            tvDel.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
        }

        // Every item closes the popup and calls the matching folder callback only when both the
        // callback and folderBean are non-null.
        popView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickShare(folderBean);
            }
        });

        popView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickShow(folderBean);
            }
        });

        popView.findViewById(R.id.tvSubject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickSubject(folderBean);
            }
        });

        popView.findViewById(R.id.tvMarkAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickMarkAll(folderBean);
            }
        });

        // 清除标星
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickMarkAllClear(folderBean);
            }
        });

        tvDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickDelete(folderBean);
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickEdit(folderBean);
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null)
                    workFolderViewNew.clickUpload(folderBean);
            }
        });

        popView.findViewById(R.id.tvDocumentManager).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (workFolderViewNew != null && folderBean != null) {
                    workFolderViewNew.clickFileManage(folderBean);
                }
            }
        });
    }

    /**
     * 文件 操作菜单
     */
    public void showDocumentPop3(Context context, View view, final FileBean fileBean, final IFileViewNew fileView, boolean bTeacher) {
        // File menu placed 20 px left of the right-aligned point. Each handler closes before
        // calling back.
        View popView = LayoutInflater.from(context).inflate(
                R.layout.pop_file_detail_4, null);
        initPopuWindow(popView, false);
        popView.measure(0, 0);

        int[] ints_k = calculatePopWindowPos(view, popView);
        int xPos = ints_k[0];
        int yPos = ints_k[1];
        xPos -= 20;
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xPos, yPos);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Only one of mark and unmark shows. A star of 1 offers unmark, and any other value or a
        // null bean offers mark.
        if (fileBean != null) {
            if (fileBean.getStar() == 1) {    // 两种状态   已标星 和 取消标星
                popView.findViewById(R.id.tvMark).setVisibility(View.GONE);
                popView.findViewById(R.id.tvMarkClear).setVisibility(View.VISIBLE);
            } else {
                popView.findViewById(R.id.tvMark).setVisibility(View.VISIBLE);
                popView.findViewById(R.id.tvMarkClear).setVisibility(View.GONE);
            }
        } else {
            popView.findViewById(R.id.tvMark).setVisibility(View.VISIBLE);
            popView.findViewById(R.id.tvMarkClear).setVisibility(View.GONE);
        }

        // 标星 与 取消标星
        popView.findViewById(R.id.tvMarkClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clickMarkClear(fileBean);
            }
        });
        // All handlers close first and then call fileView, but only when both fileView and
        // fileBean are set.
        popView.findViewById(R.id.tvMark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clickMark(fileBean);
            }
        });

        popView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clickShow(fileBean);
            }
        });

        popView.findViewById(R.id.tvView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clickView(fileBean);
            }
        });

        popView.findViewById(R.id.tvRename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clikRename(fileBean);
            }
        });

        popView.findViewById(R.id.tvDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clickDownload(fileBean);
            }
        });

        popView.findViewById(R.id.tvMove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clickMove(fileBean);
            }
        });

        popView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clickDelete(fileBean);
            }
        });

        popView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null)
                    fileView.clickShare(fileBean);
            }
        });
    }

    /**
     * 文件夹 列表中操作
     */
    public void showDocumentPop2(Context context, View view, final FileFolderBean netAlbumInfo, final IDocumentViewNew albumView, boolean bShowMore, boolean bTeacher) {
        // Document folder menu with the same placement and rules as the work folder menu.
        View popView = LayoutInflater.from(context).inflate(
                R.layout.pop_document_detail_3, null);
        initPopuWindow(popView, false);
        popView.measure(0, 0);
        // The calculated point is used with only the 20 px shift to the left.
        int[] ints_k = calculatePopWindowPos(view, popView);
        int xPos = ints_k[0];
        int yPos = ints_k[1];
        xPos -= 20;
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, xPos, yPos);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tvDel = (TextView) popView.findViewById(R.id.tvDel);
        TextView tvEdit = (TextView) popView.findViewById(R.id.tvEdit);
        TextView tvUpload = (TextView) popView.findViewById(R.id.tvUpload);
        LinearLayout layoutSubject = (LinearLayout) popView.findViewById(R.id.layout_subject);

        // Delete and edit are shown to teachers only.
        if (XwgUtils.isTeacher(context)) {
            tvDel.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
        } else {
            tvDel.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
        }

        // Each item closes first and calls back only when albumView and netAlbumInfo are both set.
        popView.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickShare(netAlbumInfo);
            }
        });


        popView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickShow(netAlbumInfo);
            }
        });

        popView.findViewById(R.id.tvSubject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickSubject(netAlbumInfo);
            }
        });

        popView.findViewById(R.id.tvMarkAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickMarkAll(netAlbumInfo);
            }
        });

        // 取消标星
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickMarkAllClear(netAlbumInfo);
            }
        });

        tvDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickDelete(netAlbumInfo);
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickEdit(netAlbumInfo);
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickUpload(netAlbumInfo);
            }
        });

        popView.findViewById(R.id.tvDocumentManager).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null)
                    albumView.clickFileManage(netAlbumInfo);
            }
        });
    }

    /**
     * Menu for one work item. The tag item and the subject row are hidden up front, and the star
     * item takes its label and its action from info.getStar().
     */
    public void showWorkPop2(Context context, View anchorView, final WorkInfoNew info, final IWorkViewNew albumView, boolean isTeacher, boolean isMine, boolean isShow) {
		View layout;
        layout = LayoutInflater.from(context).inflate(R.layout.pop_work_detail_3, null);
        initPopuWindow(layout, false);
        layout.measure(0, 0);
        int[] location = calculatePopWindowPos(anchorView, layout);
        location[0] -= 20;
        popuWindow.showAtLocation(anchorView, Gravity.TOP|Gravity.START, location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvMark = (TextView) layout.findViewById(R.id.tvMark);
        TextView tvTag = (TextView) layout.findViewById(R.id.tvTag);
        TextView tvShow = (TextView) layout.findViewById(R.id.tvShow);

        tvTag.setVisibility(View.GONE);
        LinearLayout layout_subject = (LinearLayout) layout.findViewById(R.id.layout_subject);
        layout_subject.setVisibility(View.GONE);

        layout.findViewById(R.id.tvMove).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickMove(info);
                }
            }
        });
        layout.findViewById(R.id.tvSubject).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickSubject(info);
                }
            }
        });
        layout.findViewById(R.id.tvCopyUrl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickCopyUrl(info);
                }
            }
        });
        layout.findViewById(R.id.tvEdit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickEdit(info);
                }
            }
        });
        layout.findViewById(R.id.tvDel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickDelete(info);
                }
            }
        });
        // The label follows the star flag when the menu opens. A null info leaves the layout's
        // text.
        if(info != null) {
            if(info.getStar() == 1) {
                tvMark.setText("取消标星");
            }else {
                tvMark.setText("标星");
            }
        }
        // Reads the star flag again at tap time: 1 calls clickMarkAllClear, and anything else
        // calls clickMarkAll. A null info reaches neither call.
        tvMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(info != null) {
                    if(info.getStar() == 1) {
                        if(albumView != null && info != null) {
                            albumView.clickMarkAllClear(info);
                        }
                    }else {
                        if(albumView != null && info != null) {
                            albumView.clickMarkAll(info);
                        }
                    }
                }
            }
        });
        tvTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickTag(info);
                }
            }
        });
        tvShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickShow(info);
                }
            }
        });
        layout.findViewById(R.id.tvShare).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickShare(info);
                }
            }
        });
    }

    /**
     * Drop-down right-aligned to anchorView with a 10 px inset, using an x offset of minus
     * popWidth plus the anchor's width minus 10. Seven items share listener, and the popup is not
     * closed here.
     */
    public void showWorkFolderMgrPop(Context context, View anchorView, OnClickListener listener){
        View layout;
        int popWidth;
        layout = LayoutInflater.from(context).inflate(R.layout.pop_edit_work_folder_new, null);
        initPopuWindow(layout, false);
        layout.measure(0, 0);
        popWidth = layout.getMeasuredWidth();
        popuWindow.showAsDropDown(anchorView, -popWidth+anchorView.getWidth()-10, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        layout.findViewById(R.id.tvEditAlbum).setOnClickListener(listener);
        layout.findViewById(R.id.tvDelAlbum).setOnClickListener(listener);
        layout.findViewById(R.id.tvUpload).setOnClickListener(listener);
        layout.findViewById(R.id.tvSelect).setOnClickListener(listener);
        layout.findViewById(R.id.tvShow).setOnClickListener(listener);
        layout.findViewById(R.id.tvMarkAll).setOnClickListener(listener);
        layout.findViewById(R.id.tvMarkAllClear).setOnClickListener(listener);
    }
    /**
     * Work item menu with two placements. When isShow is true it drops under the anchor,
     * right-aligned. When false it is shifted right and up, with x = -popWidth + anchorWidth + 200
     * and y = -popHeight + anchorHeight + 70. A 300x400 popup under a 100x80 anchor gives (0,
     * -250), so its left edge meets the anchor's left and its top sits 250 px above the anchor's
     * bottom.
     */
    public void showWorkPop3(Context context, View anchorView, final WorkInfoNew info, final IWorkViewNew albumView, boolean isTeacher, boolean isShow){
        View layout;
        layout = LayoutInflater.from(context).inflate(R.layout.pop_work_detail_4, null);
        initPopuWindow(layout, false);
        layout.measure(0, 0);
        int popWidth;
        int popHeight;
        popWidth = layout.getMeasuredWidth();
        if(isShow) {
            popuWindow.showAsDropDown(anchorView, -popWidth+anchorView.getWidth()-10, 0);
        }else {
            popHeight = layout.getMeasuredHeight();
            popuWindow.showAsDropDown(anchorView, -popWidth+anchorView.getWidth()+200, -popHeight + anchorView.getHeight() +70);
        }

        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tvMark = (TextView) layout.findViewById(R.id.tvMark);
        TextView tvTag = (TextView) layout.findViewById(R.id.tvTag);
        TextView tvShow = (TextView) layout.findViewById(R.id.tvShow);
        TextView tvEdit = (TextView) layout.findViewById(R.id.tvEdit);
        TextView tvDel = (TextView) layout.findViewById(R.id.tvDel);
        TextView tvMe = (TextView) layout.findViewById(R.id.tvMe);
        tvEdit.setText("编辑");
        tvDel.setText("删除");
        // The star and Me labels follow info's flags. With a null info both keep the layout's
        // text.
        if(info != null) {
            if(info.getStar() == 1) {
                tvMark.setText("清除标星");
            }else {
                tvMark.setText("标星");
            }
            if(info.getIsme() == 1) {
                tvMe.setText("清除有我");
            }else {
                tvMe.setText("有我");
            }
        }
        layout.findViewById(R.id.tvCopyUrl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickCopyUrl(info);
                }
            }
        });
        // The Me item calls clickMarkMe whichever label shows, so the callback must read info's
        // isme flag to tell setting from clearing.
        layout.findViewById(R.id.tvMe).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickMarkMe(info);


                }
            }
        });
        layout.findViewById(R.id.tvMove).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickMove(info);
                }
            }
        });
        layout.findViewById(R.id.tvShare).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickShare(info);
                }
            }
        });
        layout.findViewById(R.id.tvCopyUrl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickCopyUrl(info);
                }
            }
        });
        layout.findViewById(R.id.tvCopyUrl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickCopyUrl(info);
                }
            }
        });

        layout.findViewById(R.id.tvEdit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickEdit(info);
                }
            }
        });
        layout.findViewById(R.id.tvDel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickDelete(info);
                }
            }
        });

        // Reads the star flag again at tap time: 1 clears and anything else marks.
        tvMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(info != null) {
                    if(info.getStar() == 1) {
                        if(albumView != null && info != null) {
                            albumView.clickMarkAllClear(info);
                        }
                    }else {
                        if(albumView != null && info != null)
                            albumView.clickMarkAll(info);
                    }
                }
            }
        });

        // The tag item is hidden, though its handler stays wired.
        tvTag.setVisibility(View.GONE);
        tvTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickTag(info);
                }
            }
        });
        if(isShow) {
            tvShow.setVisibility(View.GONE);
        }else {
            tvShow.setVisibility(View.GONE);
        }
        tvShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(albumView != null && info != null) {
                    albumView.clickShow(info);
                }
            }
        });
    }

    /**
     * Works like showWorkFolderMgrPop but with the file layout and five shared items. The popup is
     * not closed here.
     */
    public void showFileMgrPop(Context context, View anchorView, OnClickListener listener){
        View layout;
        int popWidth;
        layout = LayoutInflater.from(context).inflate(R.layout.pop_edit_file_new, null);
        initPopuWindow(layout, false);
        layout.measure(0, 0);
        popWidth = layout.getMeasuredWidth();
        popuWindow.showAsDropDown(anchorView, -popWidth+anchorView.getWidth()-10, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        layout.findViewById(R.id.tvEditAlbum).setOnClickListener(listener);
        layout.findViewById(R.id.tvDelAlbum).setOnClickListener(listener);
        layout.findViewById(R.id.tvUpload).setOnClickListener(listener);
        layout.findViewById(R.id.tvSelect).setOnClickListener(listener);
        layout.findViewById(R.id.tvShow).setOnClickListener(listener);
    }

    /**
     * Folder browsing menu. Mark, clear, tips, search, three view switches and subject sort each
     * close the popup and call iMoreView. switchType picks the switch rows, and type picks the
     * search label, with 6 added for files.
     */
    public void showFileFolderPop5(Context context, View anchorView, final IMoreView iMoreView, int type, int switchType){
        View layout;
        layout = LayoutInflater.from(context).inflate(R.layout.pop_filefoler_detail_5, null);
        initPopuWindow(layout, false);
        layout.measure(0, 0);
        int[] location = calculatePopWindowPos(anchorView, layout);
        location[0] -= 20;
        popuWindow.showAtLocation(anchorView, Gravity.TOP|Gravity.START, location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        layout.findViewById(R.id.tvMark).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickMark();
                }
            }
        });
        layout.findViewById(R.id.tvMarkClear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickMarkClear();
                }
            }
        });
        layout.findViewById(R.id.tvTips).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickTips();
                }
            }
        });
        layout.findViewById(R.id.tvSearch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickSearch();
                }
            }
        });
        layout.findViewById(R.id.tvSwtich).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickSwitch();
                }
            }
        });
        layout.findViewById(R.id.tvSwtich2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickSwitch2();
                }
            }
        });
        layout.findViewById(R.id.tvSwtich3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickSwitch3();
                }
            }
        });
        layout.findViewById(R.id.tvSubjectSort).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if(iMoreView != null) {
                    iMoreView.clickSubjectSort();
                }
            }
        });

        LinearLayout layout_switch = (LinearLayout) layout.findViewById(R.id.layout_switch);
        LinearLayout layout_mark = (LinearLayout) layout.findViewById(R.id.layout_mark);
        LinearLayout layout_switch_1 = (LinearLayout) layout.findViewById(R.id.layout_switch_1);
        LinearLayout layout_switch_2 = (LinearLayout) layout.findViewById(R.id.layout_switch_2);
        LinearLayout layout_switch_3 = (LinearLayout) layout.findViewById(R.id.layout_switch_3);
        TextView tvSearch = (TextView) layout.findViewById(R.id.tvSearch);
        LinearLayout layout_subject_sort = (LinearLayout) layout.findViewById(R.id.layout_subject_sort);
        // The second switch row is hidden in every switchType branch. 1 leaves only the third row,
        // 3 shows the first row with subject sort, and 2 or any other value shows the first and
        // third rows.
        if(switchType == 1) {
            layout_switch_1.setVisibility(View.GONE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.GONE);
        }else if(switchType == 2) {
            layout_switch_1.setVisibility(View.VISIBLE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.GONE);
        }else if(switchType == 3) {
            layout_switch_1.setVisibility(View.VISIBLE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.GONE);
            layout_subject_sort.setVisibility(View.VISIBLE);
        }else {
            layout_switch_1.setVisibility(View.VISIBLE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.GONE);
        }
        // type then sets the search label. 1, 2, 5 and 6 show the outer switch block, and 3 and 4
        // hide the second row again. All listed types hide the mark row, and other values leave it
        // as laid out.
        switch (type) {
            case 1:
                tvSearch.setText("搜索照片");
                layout_switch.setVisibility(View.VISIBLE);
                layout_mark.setVisibility(View.GONE);
                break;
            case 2:
                tvSearch.setText("搜索视频");
                layout_switch.setVisibility(View.VISIBLE);
                layout_mark.setVisibility(View.GONE);
                break;
            case 3:
                tvSearch.setText("搜索专辑");
                layout_switch_2.setVisibility(View.GONE);
                layout_mark.setVisibility(View.GONE);
                break;
            case 4:
                tvSearch.setText("搜索荣誉");
                layout_switch_2.setVisibility(View.GONE);
                layout_mark.setVisibility(View.GONE);
                break;
            case 5:
                tvSearch.setText("搜索外链");
                layout_switch.setVisibility(View.VISIBLE);
                layout_mark.setVisibility(View.GONE);
                break;
            case 6:
                tvSearch.setText("搜索文件");
                layout_switch.setVisibility(View.VISIBLE);
                layout_mark.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * File list menu with seven items sharing listener. It is shifted 40 px left and 40 px up from
     * the calculated point, so (680, 1400) becomes (640, 1360).
     */
    public void showMoreFileListMgrPop(Context context, View anchorView, OnClickListener listener){
        View layout;
        layout = LayoutInflater.from(context).inflate(R.layout.pop_file_more_menu, null);
        initPopuWindow(layout, false);
        layout.measure(0, 0);

        int[] location = calculatePopWindowPos(anchorView, layout);
        location[0] -= 20;
        popuWindow.showAtLocation(anchorView, Gravity.TOP|Gravity.START, location[0]-20, location[1]-40);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layout.findViewById(R.id.tvMarkAll).setOnClickListener(listener);
        layout.findViewById(R.id.tvMarkAllClear).setOnClickListener(listener);
        layout.findViewById(R.id.tvDownload).setOnClickListener(listener);
        layout.findViewById(R.id.tvMove).setOnClickListener(listener);
        layout.findViewById(R.id.tvModifyTimestamp).setOnClickListener(listener);
        layout.findViewById(R.id.tvDelete).setOnClickListener(listener);
        layout.findViewById(R.id.tvMarkMeClear).setOnClickListener(listener);

        TextView tvDownload = (TextView) layout.findViewById(R.id.tvDownload);
        tvDownload.setText("下载原图");


        TextView tvMove = (TextView) layout.findViewById(R.id.tvMove);
        tvMove.setText("移动文件");
        // Moving, timestamp change and delete are shown to teachers only.
        if(XwgUtils.isTeacher(context)) {
            tvMove.setVisibility(View.VISIBLE);
        }else {
            tvMove.setVisibility(View.GONE);
        }

        if(XwgUtils.isTeacher(context)) {
            layout.findViewById(R.id.tvMove).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.tvModifyTimestamp).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.tvDelete).setVisibility(View.VISIBLE);
        }else {
            layout.findViewById(R.id.tvMove).setVisibility(View.GONE);
            layout.findViewById(R.id.tvModifyTimestamp).setVisibility(View.GONE);
            layout.findViewById(R.id.tvDelete).setVisibility(View.GONE);
        }
    }


    /**
     * 显示联系人列表
     *
     * @param showParent
     */
    public void showContactListPop(final Context context, View showParent, final boolean isTeacher, final List<String> mlist) {
        // mlist is read without a null check, so callers must pass a list, even an empty one.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pop_contact_list, null);
        initPopuWindow(view, true);
        view.measure(0, 0);

        popuWindow.showAtLocation(showParent, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView contentTv = (TextView) view.findViewById(R.id.content);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        // Teachers and others get different title resources. The copied text below starts with a
        // matching prefix resource.
        if (isTeacher) {
            titleTv.setText(context.getString(R.string.str_xwg_190));
        } else {
            titleTv.setText(context.getString(R.string.str_xwg_191));
        }
        TextView mtv1 = (TextView) view.findViewById(R.id.tv_1);
        TextView mtv2 = (TextView) view.findViewById(R.id.tv_2);

        // Colors from index 2 to the character before the last. A 10-character string gets color
        // on characters 2 to 8. The formatted text needs at least three characters for setSpan to
        // accept the range.
        String mstr=String.format(context.getString(R.string.str_xwg_145_1),"" + mlist.size());
        int size=mlist.size();
        SpannableString msp = new SpannableString(mstr);
        msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)),2, mstr.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mtv1.setText(msp);
		MyRecyclerView lv = (MyRecyclerView) view.findViewById(R.id.listview);
		AnnounceReceiptNameDataAdapter mAdapter = new AnnounceReceiptNameDataAdapter(context,mlist);
		
		GridLayoutManager gm = new GridLayoutManager(context,4);
		lv.setLayoutManager(gm);
		lv.setAdapter(mAdapter);
        
       
         view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {

                 dismissPopuWindow();
             }
         });
         // The copied text is the prefix resource followed by the names joined with 、. For names
         // A, B and C it is the prefix plus A、B、C. An empty list copies nothing.
         mtv2.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {

                 dismissPopuWindow();
                 
                 StringBuilder sb=new StringBuilder();
                 if(isTeacher){
                	 sb.append(context.getString(R.string.str_xwg_192));
                 }else{
                 	sb.append(context.getString(R.string.str_xwg_193));     
                 }
                 
                 if(mlist!=null && mlist.size()>0){
                   for(int i=0;i<mlist.size();i++){
                   	String name=mlist.get(i);
                   	if(i<mlist.size() -1){
                   		sb.append(name+"、");
                   	}else{
                   		sb.append(name);
                   	}
                   }
                   String source_member_name=sb.toString();
                   
                   if(!StringUtil.isEmpty(source_member_name)){
                   	XwgUtils.copyContactUser(context,source_member_name,isTeacher);
                   }
                 }
                 
             }
           });
    }


    /**
     * 显示弹窗
     *
     * @param context
     * @param showParent 跟随评论View
     * @param pop 显示内容View
     */
    public void showPopwindow(final Context context, View showParent, View pop) {
        // -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT. The window therefore
        // spans the width, wraps its height and sits at the bottom, using the input-method
        // animation style.
        showPopwindow(context, showParent, pop, -1, -2, android.R.style.Animation_InputMethod, Gravity.BOTTOM);

    }

    /**
     * 设置弹窗属性，并显示
     *
     * @param context
     * @param showParent 跟随View
     * @param pop        显示内容View
     * @param width      popuWindow宽度
     * @param height     popuWindow高度
     * @param anm        popuWindow动画
     * @param pos_type   popuWindow显示位置（Gravity）
     */
    public void showPopwindow(final Context context, View showParent, View pop, int width, int height,
                              int anm, int pos_type) {
        // Uses the four-argument builder, which makes a window only when none is held. Callers are
        // expected to have cleared popuWindow first. context is cast to Activity, and its window
        // is dimmed to alpha 0.7 while the popup shows; the dismiss listener sets it back to 1.
        initPopuWindow(context, pop, width, height);
        popuWindow.setAnimationStyle(anm);
        // A null anchor falls back to pop itself.
        if (showParent == null) {
            showParent = pop;
        }
        popuWindow.showAtLocation(showParent, pos_type, 0, 0);
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(params);
    }


    /**
     * 初始化popuwindow各属性
     */
    private void initPopuWindow(final Context context, View appView, int width, int height) {
        // Unlike the other builders, this one does not dismiss an earlier window, and it takes the
        // width and height it is given. Focus and outside touch follow isOutsideTouchable. Its
        // dismiss listener restores the Activity window's alpha and clears popuWindow without
        // calling dismissPopuWindow, so context is left as it was.
        try {
            if (popuWindow == null) {
                popuWindow = new PopupWindow(appView, width, height);
                popuWindow.setFocusable(isOutsideTouchable);
                popuWindow.setOutsideTouchable(isOutsideTouchable);
                popuWindow.setWidth(width);
                popuWindow.setHeight(height);
                popuWindow.update();
                popuWindow.setBackgroundDrawable(new BitmapDrawable());

                popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                        params.alpha = 1f;
                        ((Activity) context).getWindow().setAttributes(params);
                        popuWindow = null;

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 消息提醒，提示操作取消、确认弹窗
     */
    public void showMsgOKCancelPop(final Context context, final View showParent, String msgcontent, String msgcancelBtn, String msgOKBtn, final OKListenter okListenter){
        // Short form that passes an empty remember text, which hides the tip line and pads the
        // content instead.
        showMsgOKCancelPop( context,  showParent,  msgcontent,  msgcancelBtn,  msgOKBtn,  okListenter,"");
    }
    
    /**
     * 消息提醒，提示操作取消、确认弹窗
     */
    public void showMsgOKCancelPop(final Context context, final View showParent, String msgcontent, String msgcancelBtn, String msgOKBtn, final OKListenter okListenter,String msgremember){
        // Centered confirm dialog. Empty button texts keep the layout's labels, and an empty
        // message keeps the layout's content. OK closes before calling okClick, while cancel and
        // close only close.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pop_msg_ok_cancel, null);
        initPopuWindow(view, true);
        view.measure(0, 0);

        popuWindow.showAtLocation(showParent, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView cancelDialog = (TextView) view.findViewById(R.id.dialog_cancel);
        if (!StringUtil.isEmpty(msgcancelBtn)) {
            cancelDialog.setText(msgcancelBtn);
        }
        cancelDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
            }
        });

        final TextView tvcontent = (TextView) view.findViewById(R.id.content);
        if (!StringUtil.isEmpty(msgcontent)) {
            tvcontent.setText(msgcontent);
            // The line count is known only after layout, so the check is posted. More than one
            // line aligns the text left, and a single line centers it.
            tvcontent.post(new Runnable() {
            	@Override
            	public void run() {
            		if(tvcontent.getLineCount()>1){
            			tvcontent.setGravity(Gravity.LEFT);
            		}else{
            			tvcontent.setGravity(Gravity.CENTER);
            		}
            	}
            });
        }
        
        TextView tipview = (TextView) view.findViewById(R.id.tip1);
        // With no remember text the tip is hidden, and the content gets 100 px of top padding in
        // its place.
        if (!StringUtil.isEmpty(msgremember)) {
        	tipview.setVisibility(View.VISIBLE);
            tipview.setText(msgremember);
        }else{
        	tipview.setVisibility(View.GONE);
        	tvcontent.setPadding(0, 100, 0, 0);
        }

        TextView tvOk = (TextView) view.findViewById(R.id.dialog_confirm);
        if (!StringUtil.isEmpty(msgOKBtn)) {
        	tvOk.setText(msgOKBtn);
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListenter != null) {
                    okListenter.okClick();
                }
            }
        });

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
            }
        });
    }
    
    /**
     * 显示更多菜单
     * @param context
     * @param showParent
     * @param click
     */
    public void showSquareMorePop(final Context context, final View showParent,View.OnClickListener click) {
        // Five items share click, and the popup is not closed here. It is placed 40 px left of the
        // right-aligned point.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pop_square_more, null);
        initPopuWindow(view, false);
        view.measure(0, 0);

        int[] pos = calculatePopWindowPos(showParent, view);
        int _padingxx = pos[0] - 40;
        popuWindow.showAtLocation(showParent, Gravity.TOP | Gravity.START, _padingxx, pos[1]);
        
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        view.findViewById(R.id.tvPublish).setOnClickListener(click);
        view.findViewById(R.id.tvShare).setOnClickListener(click);
        view.findViewById(R.id.tvFollow).setOnClickListener(click);
        view.findViewById(R.id.tvSearch).setOnClickListener(click);
        view.findViewById(R.id.tvTips).setOnClickListener(click);
    }
    
    
    /**
     * 顶部精选内容查看
     */
    public void showSquareLinkCodePop3(final Context context, final View showParent,final SquareInfo squareInfo,int tYpe) {
        // Read-only centered view of a featured item. Both buttons only close it.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pop_cloud_square_link_code_3, null);
        initPopuWindow(view, true);
        view.measure(0, 0);

        popuWindow.showAtLocation(showParent, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
            }
        });

        TextView tvOk = (TextView) view.findViewById(R.id.dialog_confirm);
        View nolayout=view.findViewById(R.id.ll_context2);
        View yeslayout=view.findViewById(R.id.ll_context);
        TextView title=(TextView)view.findViewById(R.id.title);
        TextView tfsize=(TextView)view.findViewById(R.id.tfsize);
        TextView title2=(TextView)view.findViewById(R.id.title2);
        TextView tfsize2=(TextView)view.findViewById(R.id.tfsize2);
        
        TextView dateline=(TextView)view.findViewById(R.id.dateline);
        ImageView linkCode=(ImageView)view.findViewById(R.id.link_code);
        TextView sendName=(TextView)view.findViewById(R.id.sender_name);
        TextView typetv=(TextView)view.findViewById(R.id.type);
        TextView fromtv=(TextView)view.findViewById(R.id.from_sender_name);
        TextView dateline2=(TextView)view.findViewById(R.id.dateline2);
        TextView tvtotal=(TextView)view.findViewById(R.id.total);
        
        // Confirm only closes, just as cancel does.
        tvOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        // The title goes into both title fields and the size into both size fields, the size only
        // when it is positive. Both date fields are hidden. A null squareInfo leaves the layout
        // untouched apart from the buttons.
        if (squareInfo != null) {
            if (!StringUtil.isEmpty(squareInfo.getTitle())) {
            	title.setText(squareInfo.getTitle());
            	title2.setText(squareInfo.getTitle());
            }
            if (squareInfo.getFilesize() > 0) {
                 String size = XwgUtils.getExpireStr(squareInfo.getFilesize());
                tfsize.setText(size);
                tfsize2.setText(size);
            }
            dateline.setVisibility(View.GONE);
            dateline2.setVisibility(View.GONE);
            if(!StringUtil.isEmpty(squareInfo.getRealname())){
            	sendName.setText(squareInfo.getRealname());
            }
            // Colors characters 2 to 5 of the str_space_605 text, since end index 6 is exclusive.
            // That text must be at least six characters long, or setSpan rejects the range.
            StringBuffer sb=new StringBuffer();
            sb.append(context.getString(R.string.str_space_605));
            SpannableString msp = new SpannableString(sb.toString());
            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)),2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromtv.setText(msp);
        }
    }
    
    
    /**
     * 广场内容操作弹窗
    */
    public void showSquarePop2(final int postion, final Context context, final View showParent, final SquareInfo info, final ISquareViewNew showViewNew) {
        // Action menu for a square post, placed 20 px left of the right-aligned point. Each item
        // closes the menu before reporting position and info.
        LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.pop_square_detail_2, null);
        initPopuWindow(view, false);
        view.measure(0, 0);

		// The calculated point is used with only the 20 px shift to the left.
		int[] pos = calculatePopWindowPos(showParent,view);
		int _padingxx = pos[0] - 20;
		popuWindow.showAtLocation(showParent, Gravity.TOP | Gravity.START,_padingxx, pos[1]);
		
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final TextView tvFollow=(TextView)view.findViewById(R.id.tvFollow);
        ((TextView) view.findViewById(R.id.tvRecommond)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
                        showViewNew.clickRecommand(postion, info);
                }
            }
        });
        
        LinearLayout layoutHidden=(LinearLayout)view.findViewById(R.id.layout_hidden);
        LinearLayout layoutDel=(LinearLayout)view.findViewById(R.id.layout_delete_comment);
        //判断是否本人：本人显示删除，并按状态显示撤回、修改或重新发布；非本人都不显示
        Clientuser cu=XwgUtils.getUserData();
        // Ownership test: the signed-in user's ccid must equal the post's, with getCcid() turned
        // into text by appending "". info is read here without a null check. Owners always see
        // delete. Status 0 offers resend, and any other status offers recall and update. Others
        // see none of delete, recall or resend.
        if(cu !=null && !StringUtil.isEmpty(cu.getCcid()) && !StringUtil.isEmpty(info.getCcid()+"") && cu.getCcid().equals(info.getCcid()+"")){
        	//本人
        	view.findViewById(R.id.layout_delete).setVisibility(View.VISIBLE);
        	
        	int status = info.getStatus();
        	if(status ==0){
        		
        		view.findViewById(R.id.layout_recall).setVisibility(View.GONE);
        		view.findViewById(R.id.layout_update).setVisibility(View.GONE);
        		view.findViewById(R.id.layout_resend).setVisibility(View.VISIBLE);
        		
        	}else{
        		view.findViewById(R.id.layout_recall).setVisibility(View.VISIBLE);
        		view.findViewById(R.id.layout_update).setVisibility(View.VISIBLE);
        		view.findViewById(R.id.layout_resend).setVisibility(View.GONE);
        	}
        	
        	
        }else{
        	view.findViewById(R.id.layout_delete).setVisibility(View.GONE);
        	view.findViewById(R.id.layout_recall).setVisibility(View.GONE);
        	view.findViewById(R.id.layout_resend).setVisibility(View.GONE);
        }
        
        // Hide closes the menu and asks first in a dialog built with setOutTouchDismiss(false).
        // clickHidden runs only on confirm.
        layoutHidden.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
                CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                builder.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						if(showViewNew !=null && info !=null){
                                showViewNew.clickHidden(postion, info);
                        }
                    }
                }).setContent("您确定屏蔽吗？").setOutTouchDismiss(false).create().show();
            }
        });
        
        ((TextView) view.findViewById(R.id.tvPublic)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
                        showViewNew.clickPublic(postion, info);
                }
            }
        });
        
        tvFollow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
                        showViewNew.clickFollow(postion, info);
                }
            }
        });
        
        
        // The praise label follows the liked flag when the menu opens. The callback gets the same
        // position and info either way.
        TextView tvPraise= (TextView)view.findViewById(R.id.tvPraise);
        if(info.getLiked() ==1){
        	 tvPraise.setText("取消赞");
        }else{
        	 tvPraise.setText("点赞");
        }
        tvPraise.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
                        showViewNew.clickPraise(postion, info);
                }
            }
        });
        
        view.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
                        showViewNew.clickComment(postion, info);
                }
            }
        });
        // Delete closes the menu and, only when both the callback and info exist, asks for
        // confirmation before clickDelete.
        view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
					
					CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                    builder.setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showViewNew.clickDelete(postion, info);

                        }
                    }).create().show();
            		
                    
                }
            }
        });
        
        
        
        // The save label and the confirmation text both follow the collected flag. The text is
        // read again at tap time.
        TextView tvSave=(TextView)view.findViewById(R.id.tvSave);
        if(info.getCollected() ==1){
        	tvSave.setText("取消收藏");
        }else{
        	tvSave.setText("收藏");
        }
        
        view.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
					
					String msg="";
					if(info !=null && info.getCollected() ==1){
                        	//收藏状态
                        msg="您确定取消收藏吗?";
                    }else{
                       	msg="您确定收藏吗?";
                    }
					
					CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                    builder.setContent(msg).setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showViewNew.clickSave(postion, info);

                        }
                    }).create().show();
            		
                    
                }
            }
        });
 
        
        view.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
                        showViewNew.clickShare(postion, info);
                }
            }
        });


        // Recall and resend each confirm in a dialog built with setOutTouchDismiss(false) before
        // calling back.
        view.findViewById(R.id.layout_recall).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopuWindow();
                CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                builder.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(showViewNew !=null && info !=null){
                                showViewNew.clickRecall(postion, info);
                        }
                    }
                }).setContent("您确定撤回吗？").setOutTouchDismiss(false).create().show();




            }
        });

        view.findViewById(R.id.layout_resend).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopuWindow();
                CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                builder.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(showViewNew !=null && info !=null){
                                showViewNew.clickResend(postion, info);
                        }
                    }
                }).setContent("您确定重新发布吗？").setOutTouchDismiss(false).create().show();

            }
        });
		// Deleting a comment reports straight away, with no dialog.
		layoutDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dismissPopuWindow();
				if(showViewNew !=null && info !=null){
                        showViewNew.clickDeleteComment(postion, info);
                }
            }
        });
    }

	////弹出发布内容的布局
	public void showSquarePop3(final int postion,final Context context, View parent, final SquareInfo info, final ISquareViewNew showViewNew) {
		// Shorter post menu with recommend, top, move up, move down, share and hide. Only hide
		// asks for confirmation.
		View view = LayoutInflater.from(context).inflate(R.layout.pop_square_detail_3, null);
		initPopuWindow(view, false);
		view.measure(0, 0);
		// The calculated point is used with only the 20 px shift to the left.
		int[] location = calculatePopWindowPos(parent, view);
		location[0] -= 20;
		popuWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, location[0], location[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//推荐
		view.findViewById(R.id.tvRecommond).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickRecommand(postion, info);
				}
			}
		});
		//置顶
		TextView tvTop = (TextView)view.findViewById(R.id.tvTop);
		// The top label reads the toped flag. A null info shows the plain top label.
		if(info != null && info.getToped() == 1){
			tvTop.setText("取消置顶");
		}else{
			tvTop.setText("置顶");
		}
		tvTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if (showViewNew != null && info != null) {
					showViewNew.clickTop(postion, info);
				}
			}
		});
		//上移
		view.findViewById(R.id.tvMove1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickMoveUp(postion, info);
				}
			}
		});
		//下移
		view.findViewById(R.id.tvMove2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickMoveDown(postion, info);
				}
			}
		});
		//分享
		view.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickShare(postion, info);
				}
			}
		});
		//屏蔽
		view.findViewById(R.id.tvHidden).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				// Hide goes through a confirmation dialog. The other items in this menu report at
				// once.
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				builder.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(showViewNew != null && info != null){
							showViewNew.clickHidden(postion, info);
						}
					}
				});
				builder.setContent("您确定屏蔽吗？");
				builder.setOutTouchDismiss(false);
				builder.create().show();
			}
		});
	}
	////弹出发布内容的布局
	public void showSquarePop(final int postion,final Context context, View parent, final SquareInfo info, final ISquareViewNew showViewNew, final int mscheme,final int forwardtype) {
		// Full post menu whose rows depend on ownership, forwarding type, admin rights and
		// mscheme, applied in that order.
		View view = LayoutInflater.from(context).inflate(R.layout.pop_square_detail_1, null);
		initPopuWindow(view, false);
		view.measure(0, 0);
		int[] location = calculatePopWindowPos(parent, view);
		location[0] -= 20;
		// Shown 500 px below the calculated point.
		popuWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, location[0], location[1]+500);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView tvFollow = (TextView)view.findViewById(R.id.tvFollow);
		//发布没有成功才显示
		//status  0：发布不成功   1:发布成功
		Clientuser info1 = XwgUtils.getUserData();

		// Same ownership rule as showSquarePop2. A null user or an empty user ccid hides delete,
		// recall and resend.
		if(info1 != null && !StringUtil.isEmpty(info1.getCcid()) && !StringUtil.isEmpty(info.getCcid()+""))
		{
			if(info1.getCcid().equals(info.getCcid()+""))
			{
				view.findViewById(R.id.layout_delete).setVisibility(View.VISIBLE);
				if(info.getStatus() == 0 ){
					view.findViewById(R.id.layout_recall).setVisibility(View.GONE);
					view.findViewById(R.id.layout_update).setVisibility(View.GONE);
					view.findViewById(R.id.layout_resend).setVisibility(View.VISIBLE);
				}else{
					view.findViewById(R.id.layout_recall).setVisibility(View.VISIBLE);
					view.findViewById(R.id.layout_update).setVisibility(View.VISIBLE);
					view.findViewById(R.id.layout_resend).setVisibility(View.GONE);
				}
			}else{
				view.findViewById(R.id.layout_delete).setVisibility(View.GONE);
				view.findViewById(R.id.layout_recall).setVisibility(View.GONE);
				view.findViewById(R.id.layout_resend).setVisibility(View.GONE);
			}
		}else{
			view.findViewById(R.id.layout_delete).setVisibility(View.GONE);
			view.findViewById(R.id.layout_recall).setVisibility(View.GONE);
			view.findViewById(R.id.layout_resend).setVisibility(View.GONE);
		}


		///置顶
		LinearLayout layoutTop = (LinearLayout)view.findViewById(R.id.layout_top);
		LinearLayout layoutHidden = (LinearLayout)view.findViewById(R.id.layout_hidden);
		//是否显示转发，转发广场   转发交流
		TextView tvForword = (TextView)view.findViewById(R.id.tvForword);
		// forwardtype 1 labels forwarding for the square and hides it for teachers. forwardtype 2
		// labels it for exchange and shows it along with the hide row, though the admin check
		// right after decides that row again. Other values leave forwarding as laid out.
		if(forwardtype == 1){
			tvForword.setText("转发广场");
			if(XwgUtils.isTeacher(context)){
				tvForword.setVisibility(View.GONE);
			}else {
				tvForword.setVisibility(View.VISIBLE);
			}
		}else if(forwardtype == 2){
			tvForword.setVisibility(View.VISIBLE);
			tvForword.setText("转发交流");
			layoutHidden.setVisibility(View.VISIBLE);
		}
		// admin greater than 0 shows top and hide, and otherwise both are hidden. mscheme below
		// can still change top: admin 1 with mscheme 2 ends with top hidden, while mscheme 1 shows
		// top even when admin is 0.
		if(XwgcApplication.getInstance().admin > 0){
				layoutTop.setVisibility(View.VISIBLE);
				layoutHidden.setVisibility(View.VISIBLE);
		}else{
			layoutTop.setVisibility(View.GONE);
			layoutHidden.setVisibility(View.GONE);
		}

		view.findViewById(R.id.layout_forword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickForword(postion, info);
				}
			}
		});

		TextView tvTop = (TextView)view.findViewById(R.id.tvTop);
		// The top label reads the toped flag when the menu opens.
		if(info != null && info.getToped() == 1){
			tvTop.setText("取消置顶");
		}else{
			tvTop.setText("置顶");
		}
		view.findViewById(R.id.tvTop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickTop(postion, info);
				}
			}
		});
		//修改
		view.findViewById(R.id.tvUpdate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickUpdate(postion, info);
				}
			}
		});
		//推荐
		view.findViewById(R.id.tvRecommond).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickRecommand(postion, info);
				}
			}
		});
		//关注
		tvFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickFollow(postion, info);
				}
			}
		});
		//点赞
		TextView tvPraise = (TextView)view.findViewById(R.id.tvPraise);
		//是否喜欢
		if(info.getLiked() == 1){
			tvPraise.setText("取消赞");
		}else{
			tvPraise.setText("点赞");
		}
		tvPraise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickPraise(postion, info);
				}
			}
		});
		//评论
		view.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickComment(postion, info);
				}
			}
		});
		//删除
		view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
			@Override	
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                            builder.setContent("您确定删除吗?");
                            builder.setIsCouple(true);
                            builder.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									showViewNew.clickDelete(postion, info);
								}
							});
  							builder.create().show();
				}
			}
		});
		//收藏
		TextView tvSave = (TextView)view.findViewById(R.id.tvSave);
		// The save label follows collected. info is read without a null check here.
		if(info.getCollected() == 1){
			tvSave.setText("取消收藏");
		}else{
			tvSave.setText("收藏");
		}
		view.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					String content = "您确定收藏吗?";
					if(info != null){
						if(info.getCollected() == 1){
							content = "您确定取消收藏吗?";
						}else {
							content = "您确定收藏吗?";
						}
					}

					CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
					builder.setContent(content);
					builder.setIsCouple(true);
					builder.setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							showViewNew.clickSave(postion, info);
						}
					});
					builder.create().show();
				}
			}
		});
		//分享
		view.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickShare(postion, info);
				}
			}
		});
		//撤回
		view.findViewById(R.id.layout_recall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				builder.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(showViewNew != null && info != null){
							showViewNew.clickRecall(postion, info);
						}
					}
				});
				builder.setContent("您确定撤回吗？");
				builder.setOutTouchDismiss(false);
				builder.create().show();
			}
		});
		//重新发布
		view.findViewById(R.id.layout_resend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				builder.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(showViewNew != null && info != null){
							showViewNew.clickResend(postion, info);
						}
					}
				});
				builder.setContent("您确定重新发布吗？");
				builder.setOutTouchDismiss(false);
				builder.create().show();
			}
		});
		//删除评论
		LinearLayout layoutDeleteComment = (LinearLayout)view.findViewById(R.id.layout_delete_comment);
		SharePrefrenceUtil.instance(context).getBoolean("ccSquare_auditor",new boolean[]{false});
		// Hide confirms in a dialog built with setOutTouchDismiss(false) before clickHidden.
		layoutHidden.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				builder.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(showViewNew != null && info != null){
							showViewNew.clickHidden(postion, info);
						}
					}
				});
				builder.setContent("您确定屏蔽吗？");
				builder.setOutTouchDismiss(false);
				builder.create().show();
			}
		});
		layoutDeleteComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickDeleteComment(postion, info);
				}
			}
		});
		// mscheme 1 shows top, and 2, 6, 7 and 10 hide it. Other values keep the admin decision.
		switch (mscheme) {
		case 1:
			layoutTop.setVisibility(View.VISIBLE);
			break;
		case 2:
			layoutTop.setVisibility(View.GONE);
			break;
		case 6:
			layoutTop.setVisibility(View.GONE);
			break;
		case 7:
			layoutTop.setVisibility(View.GONE);
			break;
		case 10:
			layoutTop.setVisibility(View.GONE);
			break;
		}

	}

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

		// Negative codes become 0 for type. The preset below reads dateType directly and acts only
		// on values above 0.
		this.type = dateType;
		if (dateType<0) {
			this.type = 0;
		}
		// 要显示的view
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_lockin_date_type, null);
		// 创建窗口
		initPopuWindow(contentView,true);
		contentView.measure(0, 0);
		popuWindow.showAtLocation(vi,
				 Gravity.CENTER,0,0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 获取控件本身
		TextView content = (TextView) contentView.findViewById(R.id.content);
		// Public field, so text can be written into it from outside while the picker is open. The
		// close button reads its text when submitting a specific date.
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
		// The close button is the submit action. It reads whichever type box is checked, builds
		// time and days, reports them with clickDateType and closes. With no type box checked,
		// type stays at the code this call started with, and days keeps whatever an earlier submit
		// left.
		contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				time = "";
				if (btn_1.isChecked()) {
					type = 1;
				}else if (btn_2.isChecked()) {
					type = 2;
				}else if (btn_3.isChecked()){
					type = 3;
					// Day labels and day numbers are appended in Monday-to-Sunday order no matter
					// the tap order. A comma is added only once something is present. With
					// Wednesday and Monday checked, days becomes "1,3" and the labels follow the
					// same order.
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
					// A weekly choice with no day checked opens a prompt screen and returns,
					// leaving the picker open.
					if (StringUtil.isEmpty(time)) {
						DialogNewActivity.actionStart(context, "请选择打卡日");
						return;
					}
				}else if (btn_4.isChecked()) {
					// For a specific date, time and days both take the date field's text. Empty
					// text, or text equal to the str_xwg_222 resource, counts as no date and keeps
					// the picker open.
					type = 4;
					time = tv_select_date.getText().toString();
					days = tv_select_date.getText().toString();
					if (StringUtil.isEmpty(time) || ( !StringUtil.isEmpty(time) && time.equals(context.getString(R.string.str_xwg_222)) )) {
						DialogNewActivity.actionStart(context, "请选择打卡日");
						return;
					}
				}
				// Reports, closes, then resets type so the next picker starts from 0.
				if (listener!=null) {
					listener.clickDateType(type,time,days);
				}
				dismissPopuWindow();
				type = 0;
			}
		});
		// Presets the boxes before any check listener is attached, so these calls do not trigger
		// the exclusivity rules. For the weekly type, each day box is checked when selectDays
		// contains that day's resource text.
		if (dateType>0) {
			btn_1.setChecked(false);
			if (dateType==1) {
				btn_1.setChecked(true);
			}else if (dateType==2) {
				btn_2.setChecked(true);
			}else if (dateType==3) {
				btn_3.setChecked(true);
				if (!StringUtil.isEmpty(selectDays)) {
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
		final CheckBox firClick = btn_1;
		final CheckBox secClick = btn_2;
		final CheckBox thiClick = btn_3;
		final CheckBox fouClick = btn_4;
		// Checking any type box unchecks the other three, so at most one type is set. Unchecking
		// one is allowed and can leave none checked.
		firClick.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					secClick.setChecked(false);
					thiClick.setChecked(false);
					fouClick.setChecked(false);
				}
			}
		});
		secClick.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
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
		// Unchecking the weekly box clears every day box, so no old days remain after a switch to
		// another type.
		thiClick.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {// 选中了 每周：取消其他类型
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
		// Checking a day selects the weekly type and clears the others. Unchecking a day changes
		// nothing else.
		day1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(true);
					fouClick.setChecked(false);
				}
			}
		});
		day2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {// 选中星期
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(true);
					fouClick.setChecked(false);
				}
			}
		});
		day3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {// 选中星期
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(true);
					fouClick.setChecked(false);
				}
			}
		});
		day4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {// 选中星期
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(true);
					fouClick.setChecked(false);
				}
			}
		});
		day5.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {// 选中星期
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(true);
					fouClick.setChecked(false);
				}
			}
		});
		day6.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {// 选中星期
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(true);
					fouClick.setChecked(false);
				}
			}
		});
		day7.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {// 选中星期
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(true);
					fouClick.setChecked(false);
				}
			}
		});
		fouClick.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					firClick.setChecked(false);
					secClick.setChecked(false);
					thiClick.setChecked(false);
				}
			}
		});
		// The date field opens the calendar only while the specific-date box is checked.
		contentView.findViewById(R.id.tv_select_date).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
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
		// Back and close only close. Each capture or pick item closes first and then calls its
		// ClockInListener method.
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
		contentView.measure(0, 0);
		// 计算弹出的坐标
		int[] p =  calculatePopWindowPos(vi, contentView);
		p[0]= p[0]-20;
		popuWindow.showAtLocation(vi,
				Gravity.START | Gravity.TOP,p[0],p[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// detailType decides tv2, tv3 and tv6. 1 shows tv2 only, 2 shows tv6 only, and 3 shows tv2
		// and tv6. tv3 is hidden in all three cases, and other values leave the layout as
		// inflated.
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
		// tv1 to tv5 close and report position and info at once. info is passed as given, null or
		// not.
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
		// tv6 asks for confirmation in a dialog built with setOutTouchDismiss(false) before
		// clicktv6.
		contentView.findViewById(R.id.tv6).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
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
		// The second item reports through clicktv8, not clicktv2.
		contentView.findViewById(R.id.tv2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (showViewNew!=null) {
					showViewNew.clicktv8(position,info);
				}
			}
		});
	}

	//打卡详情
	public void showLockinPop2(Context context, View anchor,
							   final LockInBean info, final ILockinViewNew showViewNew){
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_lockin_detail_2, null);
		initPopuWindow(contentView, false);

		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int[] location = calculatePopWindowPos(anchor, contentView);
		location[0] -= 20;

		// 显示窗口
		popuWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START,
				location[0], location[1]); // 设置layout在PopupWindow中显示的位置
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Both items report position 0, since no position is passed in. tv1 goes to clicktv7 and
		// tv2 to clicktv3.
		contentView.findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null) {
					showViewNew.clicktv7(0, info);
				}
			}
		});
		contentView.findViewById(R.id.tv2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null) {
					showViewNew.clicktv3(0, info);
				}
			}
		});
	}

	//通讯录列表
	public void showLockinContactListPop(final Context context, View anchor, final boolean isSubmit, final List<String> list){
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_contact_list, null);
		initPopuWindow(contentView, true);

		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		// 显示窗口
		popuWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView content = (TextView) contentView.findViewById(R.id.content);
		TextView title = (TextView) contentView.findViewById(R.id.title);
		// The title resource depends on isSubmit, and the copied text below uses the same one as
		// its prefix.
		if (isSubmit) {
			title.setText(context.getString(R.string.str_xwg_301));
		}else {
			title.setText(context.getString(R.string.str_xwg_302));
		}
		TextView tv_1 = (TextView) contentView.findViewById(R.id.tv_1);
		TextView tv_2 = (TextView) contentView.findViewById(R.id.tv_2);

		// list must be non-null here. The count is colored from index 2 to the character before
		// the last, as in showContactListPop.
		String tvContent = String.format(context.getString(R.string.str_xwg_145_1), list.size() + "");

		SpannableString sp = new SpannableString(tvContent);
		sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)),
				2, tvContent.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv_1.setText(sp);

		MyRecyclerView mRecyclerView = contentView.findViewById(R.id.listview);

		AnnounceReceiptNameDataAdapter mPatriarchConstAdapter;
		mPatriarchConstAdapter = new AnnounceReceiptNameDataAdapter(context, list);
		mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
		mRecyclerView.setAdapter(mPatriarchConstAdapter);


		contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});

		tv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				// The copied text is the same title shown at the top of the popup, followed by the
				// names in list order, separated by 、.
				StringBuilder stringBuilder = new StringBuilder();

				if (isSubmit) {
					stringBuilder.append(context.getString(R.string.str_xwg_301));
				}else {
					stringBuilder.append(context.getString(R.string.str_xwg_302));
				}
				// Nothing is copied for a null or empty list.
				if (list != null && list.size() > 0) {

					for (int i = 0; i < list.size(); i++) {
						String name =  list.get(i);
						if (i < list.size() - 1) {
							stringBuilder.append(name + "、");
						} else
							stringBuilder.append(name);
					}

					String info = stringBuilder.toString();

					if (!StringUtil.isEmpty(info)) {
						//copy name
						XwgUtils.copyLockinContactUser(context, info, isSubmit);

					}
				}
			}
		});

	}

	//广场/交流菜单
	public void showSquarePop4(final int postion, final Context context, View anchor,
							   final SquareInfo info, final ISquareViewNew showViewNew, int type, int isHot){
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_square_detail_4, null);
		initPopuWindow(contentView, true);

		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int[] location = calculatePopWindowPos(anchor, contentView);
		location[0] -= 20;

		// Full-screen sheet placed at (0, 0) relative to the anchor's window.
		popuWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Shows the post title when present. Tapping the center area or cancel only closes the
		// sheet.
		TextView title = contentView.findViewById(R.id.title);
		if (info != null && !StringUtil.isEmpty(info.getTitle())) {
			title.setText(info.getTitle());
		}

		//整个区域
		contentView.findViewById(R.id.layout_center).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});

		//点取消
		contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});

		TextView tvFollow = contentView.findViewById(R.id.tvFollow);

		Clientuser clientuser = XwgUtils.getUserData();

		// Ownership uses the same ccid comparison as the other square menus. info is read without
		// a null check, so callers must pass one.
		boolean isMine = false;
		if (clientuser!= null && !StringUtil.isEmpty(clientuser.getCcid()) && !StringUtil.isEmpty(info.getCcid()+"")) {
			if (clientuser.getCcid().equals(info.getCcid()+"")) {
				isMine = true;
			}
		}

		if (isMine) {
			contentView.findViewById(R.id.layout_delete).setVisibility(View.VISIBLE);
			if (info.getStatus() == 0) {
				//草稿
				contentView.findViewById(R.id.layout_recall).setVisibility(View.GONE);
				contentView.findViewById(R.id.layout_update).setVisibility(View.GONE);
				contentView.findViewById(R.id.layout_resend).setVisibility(View.VISIBLE);
			}else {
				//自己的帖子，可以撤回
				contentView.findViewById(R.id.layout_recall).setVisibility(View.VISIBLE);
				contentView.findViewById(R.id.layout_update).setVisibility(View.VISIBLE);
				contentView.findViewById(R.id.layout_resend).setVisibility(View.GONE);
			}
		}else {
			contentView.findViewById(R.id.layout_delete).setVisibility(View.GONE);
			contentView.findViewById(R.id.layout_recall).setVisibility(View.GONE);
			contentView.findViewById(R.id.layout_resend).setVisibility(View.GONE);
		}

		LinearLayout layoutTop = contentView.findViewById(R.id.layout_top);
		LinearLayout layoutHidden = contentView.findViewById(R.id.layout_hidden);

		TextView tvForword = contentView.findViewById(R.id.tvForword);

		// isHot 1 labels forwarding for the square and hides it for teachers. isHot 2 labels it
		// for exchange and shows it. Other values leave the row as laid out.
		if (isHot == 1) {
			tvForword.setText("转发广场");
			if (XwgUtils.isTeacher(context)) {
				contentView.findViewById(R.id.layout_forword).setVisibility(View.GONE);
			}else {
				contentView.findViewById(R.id.layout_forword).setVisibility(View.VISIBLE);
			}

		}else if (isHot == 2) {
			tvForword.setText("转发交流");
			contentView.findViewById(R.id.layout_forword).setVisibility(View.VISIBLE);

		}

		contentView.findViewById(R.id.layout_forword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					showViewNew.clickForword(postion, info);
				}
			}
		});

		TextView tvTop = contentView.findViewById(R.id.tvTop);
		if (info!= null && info.getToped() == 1) {
			tvTop.setText("取消置顶");
		}else {
			tvTop.setText("置顶");
		}

		contentView.findViewById(R.id.layout_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					showViewNew.clickTop(postion, info);
				}
			}
		});

		contentView.findViewById(R.id.layout_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					showViewNew.clickUpdate(postion, info);
				}
			}
		});

		TextView tvRecommend = contentView.findViewById(R.id.tvRecommond);
		tvRecommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					showViewNew.clickRecommand(postion, info);
				}
			}
		});

		tvFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				if (showViewNew != null && info!= null) {
					showViewNew.clickFollow(postion, info);
				}
			}
		});

		// The praise label follows liked. Like the save label below, it reads info without a null
		// check.
		TextView tvPraise = contentView.findViewById(R.id.tvPraise);
		if (info.getLiked() == 1) {
			tvPraise.setText("取消赞");
		}else {
			tvPraise.setText("点赞");
		}

		contentView.findViewById(R.id.layout_praise).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				if (showViewNew != null && info!= null) {
					showViewNew.clickPraise(postion, info);
				}
			}
		});

		contentView.findViewById(R.id.layout_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					showViewNew.clickComment(postion, info);
				}
			}
		});

		// Delete closes the sheet, then confirms in a dialog before clickDelete, and only when
		// both the callback and info exist.
		contentView.findViewById(R.id.layout_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					new CommonDialogNew2.Builder(context)
							.setContent("您确定删除吗?")
							.setIsCouple(true)
							.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showViewNew.clickDelete(postion, info);
								}
							})
							.create()
							.show();
				}
			}
		});

		// The save label and its confirmation text both follow collected. The text is read again
		// at tap time.
		TextView tvSave = contentView.findViewById(R.id.tvSave);
		if (info.getCollected() == 1) {
			tvSave.setText("取消收藏");
		}else {
			tvSave.setText("收藏");
		}

		contentView.findViewById(R.id.layout_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					String tips = "";
					if (info != null && info.getCollected() == 1) {
						tips = "您确定取消收藏吗?";
					}else {
						tips = "您确定收藏吗?";
					}
					new CommonDialogNew2.Builder(context)
							.setContent(tips)
							.setIsCouple(true)
							.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showViewNew.clickSave(postion, info);
								}
							})
							.create()
							.show();
				}
			}
		});

		contentView.findViewById(R.id.layout_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					showViewNew.clickShare(postion, info);
				}
			}
		});


		// Recall and resend each confirm in a dialog built with setOutTouchDismiss(false).
		contentView.findViewById(R.id.layout_recall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				new CommonDialogNew2.Builder(context)
						.setOnConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (showViewNew != null && info!= null) {
									showViewNew.clickRecall(postion, info);
								}
							}
						})
						.setContent("您确定撤回吗？")
						.setOutTouchDismiss(false)
						.create()
						.show();
			}
		});

		contentView.findViewById(R.id.layout_resend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				new CommonDialogNew2.Builder(context)
						.setOnConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (showViewNew != null && info!= null) {
									showViewNew.clickResend(postion, info);
								}
							}
						})
						.setContent("您确定重新发布吗？")
						.setOutTouchDismiss(false)
						.create()
						.show();
			}
		});

		LinearLayout layoutDeleteComment = contentView.findViewById(R.id.layout_delete_comment);
		// the result is not used
		SharePrefrenceUtil.instance(context).getBoolean("ccSquare_auditor", new boolean[]{false});

		// Hide confirms before calling clickHidden.
		layoutHidden.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				String content = "您确定屏蔽吗？";
				new CommonDialogNew2.Builder(context)
						.setOnConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (showViewNew != null && info!= null) {
									showViewNew.clickHidden(postion, info);
								}
							}
						})
						.setContent(content)
						.setOutTouchDismiss(false)
						.create()
						.show();
			}
		});

		layoutDeleteComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				if (showViewNew != null && info!= null) {
					showViewNew.clickDeleteComment(postion, info);
				}
			}
		});

		// type 2, 6, 7 and 10 hide top. Other values outside the admin case keep the layout's
		// visibility for top and hide.
		switch (type) {
			case 2:
			case 6:
			case 7:
			case 10:
				layoutTop.setVisibility(View.GONE);
				break;
			case 1:
				// top and hidden are only for admins
				if (XwgcApplication.getInstance().admin > 0) {
					layoutTop.setVisibility(View.VISIBLE);
					layoutHidden.setVisibility(View.VISIBLE);
				}else {
					layoutTop.setVisibility(View.GONE);
					layoutHidden.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}

	}

	//广场/交流菜单2
	public void showSquarePop5(int postion, final Context context, View anchor,
							   final SquareInfo info, final ISquareViewNew showViewNew, int dialogType, int dialogSubType){
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_square_detail_5, null);
		initPopuWindow(contentView, true);

		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int[] location = calculatePopWindowPos(anchor, contentView);
		location[0] -= 20;

		popuWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		TextView title = contentView.findViewById(R.id.title);
		if (info != null && !StringUtil.isEmpty(info.getTitle())) {
			title.setText(info.getTitle());
		}

		//整个区域
		contentView.findViewById(R.id.layout_center).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});

		//点取消
		contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});

		// Menu items come from SquaremenuRecylerAdapter in a five-column grid with
		// SpaceItem2Decoration(50, 30). The adapter receives the post, the callbacks, the position
		// and both type codes, so this method wires no item handlers.
		RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
		recyclerView.addItemDecoration(new SpaceItem2Decoration(50, 30));

		SquaremenuRecylerAdapter adapter = new SquaremenuRecylerAdapter(context,
				dialogType, dialogSubType, info, showViewNew, postion);
		recyclerView.setAdapter(adapter);

	}

	//广告菜单
	public void showAdvert1(Context context, View anchor, final View.OnClickListener clickListener){
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_advert_1, null);
		initPopuWindow(contentView, false);

		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int[] location = calculatePopWindowPos(anchor, contentView);
		location[0] -= 20;

		// 显示窗口
		popuWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START,
				location[0], location[1]); // 设置layout在PopupWindow中显示的位置
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Both items share clickListener, and the popup is not closed here.
		contentView.findViewById(R.id.tvAdvert).setOnClickListener(clickListener);
		contentView.findViewById(R.id.tvComplain).setOnClickListener(clickListener);
	}


	//修改昵称
	public void showWebchatBindUsernameEditPop(Context context, View anchor, WebChatUserBean user,
											   String token, WebChatBindListener listener){
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_webchatbind_username_edit, null);
		initPopuWindow(contentView, true);

		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);


		popuWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		TextView content = (TextView) contentView.findViewById(R.id.content);

		LinearLayout layoutUsername1 = contentView.findViewById(R.id.layout_username1);
		TextView tvUsername1 = contentView.findViewById(R.id.tv_username1);

		// The current name row shows only when user has a non-empty name.
		if (user!= null && !StringUtil.isEmpty(user.getUsername())) {
			layoutUsername1.setVisibility(View.VISIBLE);
			tvUsername1.setText(user.getUsername());
		}else {
			layoutUsername1.setVisibility(View.GONE);
			tvUsername1.setText("");
		}

		contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});

		contentView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});

		EditText etUsername2 = contentView.findViewById(R.id.et_username2);

		// OK checks the input before closing. Empty trimmed input shows a toast and keeps the
		// dialog open. Otherwise the new name is written into user in place, the dialog closes,
		// and listener gets that same user object and the token. With a null user the listener
		// still runs, receiving null.
		contentView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String username2 = etUsername2.getText().toString().trim();
				if (StringUtil.isEmpty(username2)) {
					Utils.showToast(context, "请输入新昵称");
					return;
				}

				if (user != null ) {
					user.setUsername(username2);
				}

				dismissPopuWindow();

				if (listener!= null ) {
					listener.modifyUserName(user, token);
				}
			}
		});

	}

    //显示停用账户的popview
    public void showDeactivateAccountBankPop(Context context, View view, String accBalance) {
        View popubWindow = LayoutInflater.from(context).inflate(R.layout.pop_deactivate_account_bank, null);
        initPopuWindow(popubWindow, true);
        popubWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView contentTx = popubWindow.findViewById(R.id.content);

        TextView titleTx = popubWindow.findViewById(R.id.title);

        TextView nameTv = popubWindow.findViewById(R.id.tv_2);
        TextView accTv = popubWindow.findViewById(R.id.tv_3);
        TextView accBalanceTv = popubWindow.findViewById(R.id.tv_4);

        // The name and account come from the locally stored binding. No binding, or an empty name,
        // shows neither. The account line also needs BankUtil to return a bean with a virtual
        // account number.
        BankCardResultBean bankBind = DataBaseUtil.getBankBindData();
        if (bankBind != null && !StringUtil.isEmpty(bankBind.getName())) {
            nameTv.setText("户名：" + bankBind.getName());
            BankBean bankBean = BankUtil.getBankBean(bankBind);
            if (bankBean != null && !StringUtil.isEmpty(bankBean.getVirtualAcNo())) {
                accTv.setText("账号：" + bankBean.getVirtualAcNo());
            }
        }


        // The balance is shown, with its unit text, only when given.
        if (!StringUtil.isEmpty(accBalance)) {
            accBalanceTv.setText("余额：" + accBalance + "元");
        }
        // Close is the only button wired here.
        popubWindow.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }

        });
    }

    //initBankMessageOKView 消息提示 但是需要中间显示确定按钮,不区分左中右
    public void initBankMessageOKView(Context context, View view, String btnMessage, String content) {
        // Builds its window by hand instead of through initPopuWindow. Any earlier popup is closed
        // first, then a full-screen, focusable window is made. A null view returns after creation,
        // so popuWindow holds a window that was never shown.
        try
        {

            this.context = context;
            dismissPopuWindow();
            View popubWindow = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok_bank_message, null);
            popuWindow = new PopupWindow(popubWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            popuWindow.update();

            popuWindow.setBackgroundDrawable(new BitmapDrawable());

            if (view == null) return;

            popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            TextView titleTx = (TextView) popubWindow.findViewById(R.id.popubwindow_ok_title_tv);
            TextView msgTx = (TextView) popubWindow.findViewById(R.id.popubwindow_ok_content_tv);
            TextView okBtn = (TextView) popubWindow.findViewById(R.id.popubwindow_ok_ok_tv);
            // The title row shows btnMessage when present and is hidden otherwise. The content is
            // formatted into the str_xwg_479 resource.
            if (!StringUtil.isEmpty(btnMessage)) {
                titleTx.setText(btnMessage);
                titleTx.setVisibility(View.VISIBLE);
            } else titleTx.setVisibility(View.GONE);

            msgTx.setText(String.format(context.getString(R.string.str_xwg_479), content));
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                }
            });

            // The dismiss listener is set after the window is shown. Closes that do not come
            // through the OK button then also clear the field through dismissPopuWindow.
            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissPopuWindow();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //initBankMessageOKView 消息提示 但是需要中间显示确定按钮,不区分左中右
    public void initBankMessageOKView2(Context context, View view, String btnMessage, String content) {
        // Same as initBankMessageOKView, except that the message resource is str_xwg_486.
        try
        {

            this.context = context;
            dismissPopuWindow();
            View popubWindow = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok_bank_message, null);
            popuWindow = new PopupWindow(popubWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            popuWindow.update();

            popuWindow.setBackgroundDrawable(new BitmapDrawable());

            if (view == null) return;

            popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            TextView titleTx = popubWindow.findViewById(R.id.popubwindow_ok_title_tv);
            TextView msgTx = popubWindow.findViewById(R.id.popubwindow_ok_content_tv);
            TextView okBtn = popubWindow.findViewById(R.id.popubwindow_ok_ok_tv);
            if (!StringUtil.isEmpty(btnMessage)) {
                titleTx.setText(btnMessage);
                titleTx.setVisibility(View.VISIBLE);
            } else titleTx.setVisibility(View.GONE);

            msgTx.setText(String.format(context.getString(R.string.str_xwg_486), content));
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                }
            });

            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissPopuWindow();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
//initBankMessageOKCancelView 消息提示 但是需要中间显示确定 取消按钮
    public void initBankMessageOKCancelView(Context c, View view, OKListenter listenter, String titleShow, String price, String okBTN, String cancelBTN) {
        // Two-button bank prompt built through initPopuWindow. The content is str_xwg_479
        // formatted with price followed by the str_xwg_481 text. okBTN and cancelBTN become the
        // button labels as given. Each button closes first and then calls okClick or cancelClick.
        this.context = c;

        View popubWindow = LayoutInflater.from(c).inflate(R.layout.popubwindow_left_right_bank_message, null);
        initPopuWindow(popubWindow, true);

        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView contentTx = (TextView) popubWindow.findViewById(R.id.content);

        TextView titleTx = (TextView) popubWindow.findViewById(R.id.title);
        // The title row shows titleShow when present and is hidden otherwise.
        if (!TextUtils.isEmpty(titleShow)) {
            titleTx.setText(titleShow);
            titleTx.setVisibility(View.VISIBLE);
        } else
            titleTx.setVisibility(View.GONE);
        contentTx.setText(String.format(c.getString(R.string.str_xwg_479), price + c.getString(R.string.str_xwg_481)));

        Button okBtn = (Button) popubWindow.findViewById(R.id.btnOK);
        Button cancelBtn = (Button) popubWindow.findViewById(R.id.btnCancel);

        okBtn.setText(okBTN);
        cancelBtn.setText(cancelBTN);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopuWindow();
                if (listenter != null) listenter.cancelClick();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopuWindow();
                if (listenter != null) listenter.okClick();
            }
        });

    }
    //提现显示提示信息
    public void initBankWithdrawalsMessageOKView(Context context, View view, String content) {
        // Message dialog whose content can link to the withdrawal screen. It is built by hand like
        // initBankMessageOKView, with the title row hidden.
        try
        {

            this.context = context;
            dismissPopuWindow();
            View popubWindow = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok_bank_message, null);
            popuWindow = new PopupWindow(popubWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            popuWindow.update();

            popuWindow.setBackgroundDrawable(new BitmapDrawable());

            if (view == null) return;

            popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            TextView titleTx = popubWindow.findViewById(R.id.popubwindow_ok_title_tv);
            TextView msgTx = popubWindow.findViewById(R.id.popubwindow_ok_content_tv);
            TextView okBtn = popubWindow.findViewById(R.id.popubwindow_ok_ok_tv);
            titleTx.setVisibility(View.GONE);

            // The text starting at the first match of the str_xwg_500 resource becomes a colored
            // link that closes the dialog and opens WithdrawalsNewActivity. If that text is
            // absent, indexOf gives -1, setSpan throws, and the catch below shows content as plain
            // text.
            try {
                if (!StringUtil.isEmpty(content)) {
                    SpannableString ss = new SpannableString(content);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            dismissPopuWindow();
                            context.startActivity(new Intent(context, WithdrawalsNewActivity.class));
                        }
                    };
                    int motiIndex = content.indexOf(context.getString(R.string.str_xwg_500));
                    // the link covers two characters from the match
                    int motiIndexEnd = motiIndex + 2;

                    ss.setSpan(clickableSpan, motiIndex, motiIndexEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#259fde")), motiIndex, motiIndexEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    msgTx.setText(ss);
                    // LinkMovementMethod lets the ClickableSpan receive taps. A highlight color of
                    // 0 removes the tap highlight.
                    msgTx.setMovementMethod(LinkMovementMethod.getInstance());
                    msgTx.setHighlightColor(0);
                } else
                    msgTx.setText(content);
            } catch (Exception e) {
                e.printStackTrace();
                msgTx.setText(content);
            }

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                }
            });

            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissPopuWindow();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //绑定银行列表
    public void initBankListView(Context context, View view, List<BankCardBean> cards) {
        // Bank list dialog built by hand: any earlier popup is closed, a full-screen window is
        // made, and a null view returns before showing.
        try
        {

            this.context = context;
            dismissPopuWindow();
            View popubWindow = LayoutInflater.from(context).inflate(R.layout.popubwindow_bank_list, null);
            popuWindow = new PopupWindow(popubWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            popuWindow.update();

            popuWindow.setBackgroundDrawable(new BitmapDrawable());

            if (view == null) return;

            popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            TextView contentTx = popubWindow.findViewById(R.id.tv_bank);
            // Bank names go one per line in card order. A null card, or one without a name, adds
            // an empty line but keeps its separator, so cards A, null and C give A, a blank line,
            // then C. A null or empty list leaves the layout's text.
            if (cards != null && cards.size() > 0) {
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < cards.size(); i++) {
                    BankCardBean bean = cards.get(i);
                    if (bean != null && !StringUtil.isEmpty(bean.getBankName())) {
                        sb.append(bean.getBankName());
                    }
                    if (i < cards.size() - 1) {
                        sb.append("\n");
                    }
                }
                contentTx.setText(sb.toString());
            }

            popubWindow.findViewById(R.id.popubwindow_ok_ok_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                }
            });

            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissPopuWindow();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
