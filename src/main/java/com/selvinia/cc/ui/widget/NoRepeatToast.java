/*
 * Shows styled, centered toasts through one shared instance. It re-shows the same text and
 * restarts its timer rather than stacking a copy, and cancels the current toast for new text.
 * While one is visible, a handler re-posts a show task every MIN_TIME ms until a cancel task
 * posted showTime ms later clears the queue. Calls from other threads are re-posted to the main
 * looper, and each public entry point sets the style fields before calling show.
 */
package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;

/**
 * 避免Toast信息显示的时间与间隔过长
 *
 */
public class NoRepeatToast {

	/**
	 * Durations in milliseconds; only an exact match with LENGTH_LONG_TIME selects
	 * Toast.LENGTH_LONG.
	 */
	private final int LENGTH_LONG_TIME = 3500;
	private final int LENGTH_SHORT_TIME = 2000;
	
	/**
	 * Interval between repeated show calls; any showTime below it turns off all scheduling.
	 */
	private final int MIN_TIME = 1000;
	private final int TEXT_SIZE_DEFAULT = 14;
	private final int PADDING_DEFAULT = 12;
	
	private static NoRepeatToast instance;
	
	private Context mContext;
	private Toast currentToast;
	private String currentContent;
	private WeakRefHandler mHandler;
	private Runnable showTask;
	private Runnable cancelTask;
	private int textSize = TEXT_SIZE_DEFAULT;
	private int shapePadding = PADDING_DEFAULT;
	
	private int showTime = LENGTH_SHORT_TIME;

	private NoRepeatToast() {
	}

	public static NoRepeatToast getInstance() {
		if (instance == null) {
			synchronized (NoRepeatToast.class) {
				if (instance == null) {
					instance = new NoRepeatToast();
				}
			}
		}
		return instance;
	}

	/**
	 * 将context转换为application类型
	 * @param context
	 * @param content
	 */
	private void show(Context context, String content) {
		mContext = context.getApplicationContext();
		if (TextUtils.isEmpty(content))
			return;

		if (currentToast != null) {
			// Same text re-shows the existing toast and moves the cancel deadline to showTime from
			// now.
			if (TextUtils.equals(content, currentContent)) {
				currentToast.show();
				keepSameShowAndResetSchedule(showTime);
				return;
			}
			else {
				
				//不同内容时，立即取消当前的toast，需要显示新提示
				currentToast.cancel();
				// Drops the old show loop and cancel deadline so they do not act on the toast
				// built next.
				stopAllTask();
			}
		}
		
		// 切割出子线程中创建toast
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// The toast is created on the main thread, so the calling thread is not blocked.
			final Context appContext = mContext;
			final String text = content;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Runs show again on the main thread, where the empty and duplicate checks are
					// repeated.
					show(appContext, text);
				}
			});
		}else{
			currentToast = createCustomToast(mContext, content);
			currentToast.show();
			currentContent = content;
			
			// startShedule must run first because it creates mHandler, which stopSchedule posts
			// to. With showTime 2000, the toast is shown at 0 and 1000 ms, and the cancel task at
			// 2000 ms removes the pending show.
			startShedule(mContext);
			stopSchedule(showTime);
		}
	}

	public void cancle() {
		if (currentToast != null) {
			currentToast.cancel();
			// Clearing the toast makes the next call build a new one even for the same text.
			currentToast = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}


	private Toast createCustomToast(Context mContext, String content) {
		
		Toast toast = Toast.makeText(mContext, content, Toast.LENGTH_SHORT); 
		// Any other showTime, such as one from showSpecialType, gets LENGTH_SHORT; the repeat and
		// cancel tasks govern how long it stays.
		if(showTime == LENGTH_LONG_TIME){
			 toast = Toast.makeText(mContext, content, Toast.LENGTH_LONG); 
		}

		// 构造TextView
		TextView textview = new TextView(mContext);
		textview.setBackgroundResource(R.drawable.shape_toast_bg);
		textview.setText(content);
		textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		float paddingValue = Utils.getTypeVauleByUnit(mContext, TypedValue.COMPLEX_UNIT_DIP, shapePadding);
		int value = new Float(paddingValue).intValue();
		textview.setPadding(value, value, value, value);
		textview.setTextColor(Color.WHITE);
		
		toast.setView(textview);
		toast.setGravity(Gravity.CENTER, 0, -100);

		return toast;
	}
	

	private void initDefaultConfig(){
		// showShortTime overrides this after the call, so only showLongTime keeps the long time.
		showTime = LENGTH_LONG_TIME;
		textSize = TEXT_SIZE_DEFAULT;
		shapePadding = PADDING_DEFAULT;
	}

	/**
	 * 显示3500显示时间
	 * @param context
	 * @param content
	 */
	public void showLongTime(Context context, String content) {
		initDefaultConfig();
		show(context, content);
	}

	/**
	 * 显示2000显示时间
	 * @param context
	 * @param content
	 */
	public void showShortTime(Context context, String content) {
		initDefaultConfig();
		showTime = LENGTH_SHORT_TIME;
		show(context, content);
	}
	
	/**
	 * 指定toast提示所需配置参数
	 * @param context
	 * @param content
	 * @param showTime
	 * @param textSize
	 * @param shapePadding
	 */
	public void showSpecialType(Context context,String content,int showTime,int textSize,int shapePadding){
		// These values stay in effect for later calls until initDefaultConfig resets them.
		this.textSize= textSize;
		this.shapePadding = shapePadding;
		this.showTime = showTime;
		
		show(context, content);
	}

	/**
	 * 保持显示的刷新请求显示
	 * @return
	 */
	private Runnable initShowTask(){
		return new Runnable() {
			
			@Override
			public void run() {
				if(currentToast != null){
					currentToast.show();
					// The task reschedules itself; the loop ends when the cancel task empties the
					// handler's queue.
					mHandler.postDelayed(showTask, MIN_TIME);
				}
			}
		};
	}
	
	private Runnable initCancelTask(){
		return new Runnable() {
			
			@Override
			public void run() {
				if(currentToast != null){
					currentToast.cancel();
				}
				// currentToast stays set, so the same text later re-shows this toast instead of
				// creating one.
				mHandler.removeCallbacksAndMessages(null);
			}
		};
	}

	private void startShedule(Context context) {
		if(showTime <  MIN_TIME){
			return;
		}
		if(mHandler == null){
			initHandler(context);
		}
		
		showTask = initShowTask();
		mHandler.post(showTask);
	}
	
	private void stopSchedule(int time) {
		if(showTime <  MIN_TIME){
			return;
		}
		cancelTask = initCancelTask();
		mHandler.postDelayed(cancelTask, time);
	}
	
	private void keepSameShowAndResetSchedule(int time) {
		if(showTime <  MIN_TIME){
			return;
		}
		if(mHandler == null){
			initHandler(mContext);
		}
		// The old cancel task must go before the new one is posted, or it would end the extended
		// display early.
		mHandler.removeCallbacksAndMessages(null);
		
		showTask = initShowTask();
		cancelTask = initCancelTask();
		mHandler.post(showTask);
		mHandler.postDelayed(cancelTask, time);
	}
	
	private void stopAllTask(){
		// mHandler is null before any scheduling and after cancle.
		if(showTime <  MIN_TIME || mHandler == null){
			return;
		}
		mHandler.removeCallbacksAndMessages(null);
	}

	private void initHandler(Context context){
		if (mHandler == null) {
			mHandler = new WeakRefHandler(context) {
				@Override
				public void handleMessage(Message msg) {
				}
			};
		}
	}
}
