/*
 * Shows on/off switches for receiving new messages, sound and vibration for the current user.
 * initData reads an int code stored per ccid under "settype" and turns it into three flags. Each
 * click flips one flag, plays a sound or vibration preview, turns the flags back into a code with
 * getSetType and saves it at once. The codes run from -1 to 3, as listed in the switch comment
 * below.
 */
package com.selvinia.cc.ui.person;

import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.GestureListener;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

/**
 * 新消息通知
 */
public class NewMsgNotice extends BaseActivity implements View.OnClickListener {
	LinearLayout llVoiceAndShake;
	ImageView ivReceiver, ivVoice, ivShake;
	/**
	 * These flags are the state the switches show; setType is always derived from them.
	 */
	boolean isReceive, isVoice, isShake;
	GestureDetector mGDetector;
	int setType = 1;

	@Override
	protected View getCenterView() {
		View v = LayoutInflater.from(NewMsgNotice.this).inflate(
				R.layout.newmsgnotice, null);
		return v;
	}

	@Override
	protected void findViews() {
		llVoiceAndShake = (LinearLayout) findViewById(R.id.newmsgnotice_voiceandshake_ll);
		ivReceiver = (ImageView) findViewById(R.id.newmsgnotice_receive_newmsg_iv);
		ivVoice = (ImageView) findViewById(R.id.newmsgnotice_voice_iv);
		ivShake = (ImageView) findViewById(R.id.newmsgnotice_shake_iv);
	}

	@Override
	protected void setListener() {
		ivReceiver.setOnClickListener(this);
		ivVoice.setOnClickListener(this);
		ivShake.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		changeCenterContent(getResources().getString(R.string.str_newmessagenotification));
		mGDetector = new GestureDetector(NewMsgNotice.this,
				new GestureListener(NewMsgNotice.this));
		// A stored code outside -1..3 matches no case, so all flags keep their false defaults and
		// every switch shows off.
		setType = SharePrefrenceUtil.instance(getApplicationContext())
				.getInt("settype",
						XwgUtils.getUserCCID(NewMsgNotice.this));
		DebugUtils.error("init settype>>" + setType);
		switch (setType) {
		// 消息通知设置(-1:不接受消息,no | 0:接受消息响声不震动,voice | 1:接受消息,都不 | 2:接受消息震动,shake | 3:接受消息响声和震动,both)
		case -1:
			isReceive = false;
			isShake = false;
			isVoice = false;
			break;
		case 0:
			isReceive = true;
			isShake = false;
			isVoice = true;
			break;
		case 1:
			isReceive = true;
			isShake = false;
			isVoice = false;
			break;
		case 2:
			isReceive = true;
			isShake = true;
			isVoice = false;
			break;
		case 3:
			isReceive = true;
			isShake = true;
			isVoice = true;
			break;
		}
		if (isReceive) {
			llVoiceAndShake.setVisibility(View.VISIBLE);
			ivReceiver.setImageResource(R.drawable.on);
		} else {
			// INVISIBLE hides the sound and vibration row but keeps its space in the layout.
			llVoiceAndShake.setVisibility(View.INVISIBLE);
			ivReceiver.setImageResource(R.drawable.off);
		}

		if (isVoice) {
			ivVoice.setImageResource(R.drawable.on);
		} else {
			ivVoice.setImageResource(R.drawable.off);
		}

		if (isShake) {
			ivShake.setImageResource(R.drawable.on);
		} else {
			ivShake.setImageResource(R.drawable.off);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGDetector.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.newmsgnotice_receive_newmsg_iv) {
			// Turning receiving off keeps isVoice and isShake, so the saved code is -1, and
			// turning it back on restores the previous sound and vibration choice.
			if (isReceive) {
				llVoiceAndShake.setVisibility(View.INVISIBLE);
				ivReceiver.setImageResource(R.drawable.off);
				isReceive = false;
			} else {
				llVoiceAndShake.setVisibility(View.VISIBLE);
				ivReceiver.setImageResource(R.drawable.on);
				isReceive = true;
			}
		} else if (v.getId() == R.id.newmsgnotice_voice_iv) {
			if (isVoice) {
				ivVoice.setImageResource(R.drawable.off);
				isVoice = false;
				Utils.playVoice(getApplicationContext(), false);
			} else {
				// playVoice gets the new state, and vibration is previewed only when it is being
				// turned on.
				Utils.playVoice(getApplicationContext(), true);
				ivVoice.setImageResource(R.drawable.on);
				isVoice = true;
			}
		} else if (v.getId() == R.id.newmsgnotice_shake_iv) {
			if (isShake) {
				ivShake.setImageResource(R.drawable.off);
				isShake = false;
			} else {
				Utils.playVibrator(getApplicationContext());
				ivShake.setImageResource(R.drawable.on);
				isShake = true;
			}
		}

		// Saved on every click, so the screen needs no separate save action.
		setType = getSetType(isReceive, isShake, isVoice);
		DebugUtils.error("====settype===" + setType);
		String ccid = XwgUtils.getUserCCID(getApplicationContext());
		SharePrefrenceUtil.instance(getApplicationContext()).saveInt(
				"settype", ccid, setType);
	}

	/**
	 * 计算消息类型 (-1:不接受消息,no | 0:接受消息响声不震动,voice | 1:接受消息,都不 | 2:接受消息震动,shake |
	 * 3:接受消息响声和震动,both)
	 */
	public int getSetType(boolean receiver, boolean shake, boolean voice) {
		// Receiving off always gives -1. Otherwise the code comes from the two flags: (receive,
		// shake, no voice) gives 2, and voice with shake gives 3. Every branch overwrites the
		// initial 1.
		int type = 1;// 默认为1
		if (!receiver) {// 不接收
			type = -1;
		} else { // 接受消息前提下
			if (shake && voice) {
				type = 3;
			} else if (shake && !voice) {
				type = 2;
			} else if (!shake && voice) {
				type = 0;
			} else {
				type = 1;
			}
		}
		return type;
	}

}
