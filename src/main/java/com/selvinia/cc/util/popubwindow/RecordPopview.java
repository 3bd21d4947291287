package com.selvinia.cc.util.popubwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.listener.RecordAudioListener;

public class RecordPopview {
	private Context context;
	private PopupWindow pop_Group;

	private RelativeLayout rl_Bg;

	private ImageView img_Status;

	private TextView text_Duration;

	private TextView text_Prompt;
	
	private long startTime = 0L;
	
	private Handler stepTimeHandler;
	private Runnable mTicker;
	RecordAudioListener listener;
	
	/**
	 * The popup is shown and the timer starts as soon as this is constructed. The context must be
	 * an Activity, because it is cast to one for the decor view.
	 */
	public RecordPopview(Context context) {
		this.context = context;
		showPopview();
	}

	@SuppressWarnings("deprecation")
	private void showPopview() {
		final View view = LayoutInflater.from(context).inflate(
				R.layout.popview_record, null);
		pop_Group = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop_Group.setBackgroundDrawable(new BitmapDrawable());
		pop_Group.setOutsideTouchable(false);
		pop_Group.setContentView(view);
		// 设置layout在PopupWindow中显示的位置
		pop_Group.showAtLocation(((Activity) context).getWindow()
				.getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 刷新状态
		pop_Group.update();
		pop_Group.setBackgroundDrawable(new BitmapDrawable());
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// Back dismisses the popup but returns false, so the key event still goes on to other
		// handlers.
		view.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					pop_Group.dismiss();
				}
				return false;
			}
		});

		rl_Bg = (RelativeLayout) view
				.findViewById(R.id.popview_recore_RL_recordbg);
		text_Duration = (TextView) view
				.findViewById(R.id.popview_recore_TextView_recordduration);
		text_Prompt = (TextView) view
				.findViewById(R.id.popview_recore_TextView_recordprompt);
		img_Status = (ImageView) view
				.findViewById(R.id.popview_recore_ImageView_recordstatus);

		stepTimeHandler = new Handler();
		// The elapsed time is measured on the wall clock from the moment the popup is created.
		startTime = System.currentTimeMillis();
		mTicker = new Runnable() {
			public void run() {
				long millis = System.currentTimeMillis() - startTime;
				String textTime=showTimeCount(millis);
				text_Duration
						.setText(textTime);
				long now = SystemClock.uptimeMillis();
				// Schedules the next tick on the next whole second of the uptime clock, e.g. now
				// 12345 gives next 13000.
				long next = now + (1000 - now % 1000);
				// At one minute the ticker stops rescheduling itself and reports 60 to the
				// listener. If no listener is set, the timer just stops at "01:00".
				if(textTime.equals("01:00")){
					if (listener!=null) {
						listener.audioMax(60);
					}
				}else {
					stepTimeHandler.postAtTime(mTicker, next);
				}
				
			}
		};
		// The first run is immediate, so "00:00" shows before the first scheduled tick.
		mTicker.run();
	}

	public void showPromptFirst() {
		rl_Bg.setBackgroundResource(R.drawable.record_normal_bg);
		img_Status.setBackgroundResource(R.drawable.record_process);
		text_Prompt.setText(context.getResources().getString(
				R.string.str_record_prompt_first));
	}

	public void showPromptSecond() {
		rl_Bg.setBackgroundResource(R.drawable.record_cancel_bg);
		img_Status.setBackgroundResource(R.drawable.record_cancel);
		text_Prompt.setText(context.getResources().getString(
				R.string.str_record_prompt_second));
	}

	public void dismiss() {
		if (pop_Group != null) {
			pop_Group.dismiss();
		}
		if (stepTimeHandler != null) {
			stepTimeHandler.removeCallbacks(mTicker);
		}
		
		startTime=0;
	}
	/**
	 * Formats milliseconds as mm:ss, e.g. 75000 gives "01:15". An hour or more always gives
	 * "00:00".
	 */
	private String showTimeCount(long time) {
		if (time >= 60 * 60 * 1000) {
			return "00:00";
		} else {
			long minute = time / (60 * 1000);
			// Prefixes "0" and keeps the last two characters, so 5 becomes "05" and 12 becomes
			// "12".
			String strMinute = "0" + minute;
			strMinute = strMinute.substring(strMinute.length() - 2,
					strMinute.length());
			time = time - minute * (60 * 1000);
			long second = time / 1000;
			String strsecond = "0" + second;
			strsecond = strsecond.substring(strsecond.length() - 2,
					strsecond.length());
			return strMinute + ":" + strsecond;
		}
	}
	public void setRecordAudio(RecordAudioListener listener){
		this.listener=listener;
	}

}
