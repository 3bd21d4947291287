/*
 * Lets a signed-in user move the account to a new phone number by proving ownership of both the
 * old and the new number with SMS codes. The old number is prefilled from the stored user. Each
 * "get code" label runs its own one-second countdown on a Timer thread, and the shared handler
 * turns the timer ticks into label updates on the main thread. The confirm button validates all
 * four fields and sends them in one request, and on success the user is logged out and sent to log
 * in again before the screen closes.
 */
package com.selvinia.cc.ui.person;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.SmsAuthorityBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;

/**
 * 修改手机号新界面
 */
public class ChangePhoneNumberNewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 启动修改手机号界面
	 *
	 * @param activity Activity
	 */
	public static void actionStart(Activity activity) {
		// The caller receives request code 10005 in its onActivityResult when this screen
		// finishes.
		Intent intent = new Intent(activity, ChangePhoneNumberNewActivity.class);
		activity.startActivityForResult(intent, 10005);
	}

	private EditText reg_mobile;//原手机号
	private TextView get_sms_code;//原手机号验证码
	private EditText reg_code;//原手机号验证码文本
	private EditText reg_mobile2;//新手机号
	private TextView get_sms_code2;//新手机号验证码
	private EditText reg_code2;//新手机号验证码文本
	private TextView modify_btn;

	/**
	 * This countdown drives get_sms_code; timer2, timerTask2 and smsCountdown2 below do the same
	 * for get_sms_code2, so both countdowns can run at the same time.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left on the first label; the timer thread writes it and the handler reads it on the
	 * main thread.
	 */
	int smsCountdown = 60;
	private String mobile,mobile2,code,code2;

	private Timer timer2;
	private TimerTask timerTask2;
	int smsCountdown2 = 60;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_change_phone_number_new, null);
	}

	@Override
	public void findViews() {
		changeLeftContent(getString(R.string.str_back));
		changeCenterContent(getString(R.string.str_space_225));
		reg_mobile = findViewById(R.id.reg_mobile);
		get_sms_code = findViewById(R.id.get_sms_code);
		reg_code = findViewById(R.id.reg_code);
		reg_mobile2 = findViewById(R.id.reg_mobile2);
		get_sms_code2 = findViewById(R.id.get_sms_code2);
		reg_code2 = findViewById(R.id.reg_code2);
		modify_btn = findViewById(R.id.modify_btn);
	}

	@Override
	public void setListener() {
		get_sms_code.setOnClickListener(this);
		get_sms_code2.setOnClickListener(this);
		modify_btn.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideSoftInput();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.modify_btn){//确定
			modifyPhoneRequest();
		}else if(v.getId() == R.id.get_sms_code){//原手机号验证码
			// The number is checked before anything else, and the label is disabled before the
			// countdown starts so a second tap cannot start another timer while one runs. The
			// countdown starts whatever the server later answers.
			mobile = reg_mobile.getText().toString();
			if (StringUtil.isEmpty(mobile)){
				DialogNewActivity.actionStart(getApplicationContext(), "请输入手机号码");
				return;
			}else if(!StringUtil.isMobile(mobile)){
				DialogNewActivity.actionStart(getApplicationContext(), "请输入正确的手机号");
				return;
			}
			get_sms_code.setEnabled(false);
			// Reset before each start, because the previous run left the count at 0.
			smsCountdown = 60;
			startTimerTask();
			getValidateCode(mobile, XwgUtils.getUserUUID(getApplicationContext()));
		}else if(v.getId() == R.id.get_sms_code2){//新手机号码验证码
			mobile2 = reg_mobile2.getText().toString();
			if (StringUtil.isEmpty(mobile2)){
				DialogNewActivity.actionStart(getApplicationContext(), "请输入新换手机号码");
				return;
			}else if(!StringUtil.isMobile(mobile2)){
				DialogNewActivity.actionStart(getApplicationContext(), "请输入正确的手机号");
				return;
			}
			get_sms_code2.setEnabled(false);
			smsCountdown2 = 60;
			startTimerTask2();
			getValidateCode(mobile2, XwgUtils.getUserUUID(getApplicationContext()));
		}
	}

	/**
	 * 启动定时器
	 */
	private void startTimerTask() {
		// A new Timer is built each time because a cancelled Timer cannot schedule tasks again.
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer thread, so it only posts message codes. The first tick fires
				// at once (delay 0). Starting from 60, the ticks show 59s, 58s and so on down to
				// 0s. At 0 the timer stops and code 0 resets the label, about 59 seconds after the
				// tap.
				smsCountdown--;
				handler.sendEmptyMessage(1);
				if (smsCountdown <= 0) {
					System.out.println("end");
					stopTimerTask();
				}
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * 关闭定时器
	 */
	private void stopTimerTask() {
		// Called from the task itself. Code 0 is sent after the last code 1, and messages are
		// handled in order, so the label ends on the retry text.
		timerTask.cancel();
		timer.cancel();
		handler.sendEmptyMessage(0);
	}

	/**
	 * 启动定时器
	 */
	private void startTimerTask2() {
		// Same as startTimerTask but for the new number: it posts 3 on each tick and 2 at the end.
		timer2 = new Timer();
		timerTask2 = new TimerTask() {

			@Override
			public void run() {
				smsCountdown2--;
				handler.sendEmptyMessage(3);
				if (smsCountdown2 <= 0) {
					System.out.println("end");
					stopTimerTask2();
				}
			}
		};
		timer2.schedule(timerTask2, 0, 1000);
	}

	/**
	 * 关闭定时器
	 */
	private void stopTimerTask2() {
		timerTask2.cancel();
		timer2.cancel();
		handler.sendEmptyMessage(2);
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * views. Codes 0 and 1 belong to the old-number label and codes 2 and 3 to the new-number
	 * label; even codes end a countdown and odd codes show the seconds left.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					get_sms_code.setText("重新获取");
					get_sms_code.setEnabled(true);
					break;
				case 1:
					get_sms_code.setText(smsCountdown + "s");
					break;
				case 2:
					get_sms_code2.setText("重新获取");
					get_sms_code2.setEnabled(true);
					break;
				case 3:
					get_sms_code2.setText(smsCountdown2 + "s");
					break;
			}
		}
	};

	/**
	 * 修改手机号
	 */
	private void modifyPhoneRequest() {
		try {
			// All four fields are trimmed and checked in screen order; the first failing check
			// shows its message and stops the submit.
			mobile = reg_mobile.getText().toString().trim();
			code = reg_code.getText().toString().trim();
			mobile2 = reg_mobile2.getText().toString().trim();
			code2 = reg_code2.getText().toString().trim();
			if (StringUtil.isEmpty(mobile)) {
				DialogNewActivity.actionStart(this, "请输入手机号");
				return;
			}else if (!StringUtil.isMobile(mobile)) {
				DialogNewActivity.actionStart(this, "请输入正确的手机号");
				return;
			}else if (StringUtil.isEmpty(code)) {
				DialogNewActivity.actionStart(this, "请输入验证码");
				return;
			}else if (StringUtil.isEmpty(mobile2)) {
				DialogNewActivity.actionStart(this, "请输入新换手机号");
				return;
			}else if (!StringUtil.isMobile(mobile2)) {
				DialogNewActivity.actionStart(this, "请输入正确的手机号");
				return;
			}else if (StringUtil.isEmpty(code2)) {
				DialogNewActivity.actionStart(this, "请输入验证码");
				return;
			}
			// Disabled while the request is in flight so repeated taps do not send it twice; each
			// callback below enables it again.
			modify_btn.setEnabled(false);
			// The new number and its code are passed before the old number and its code.
			QGHttpRequest.getInstance().confirmValidateCode2(this,mobile2,code2,mobile,code, XwgUtils.getUserUUID(getApplicationContext()),new QGHttpHandler<SmsAuthorityBean>(this, true) {
				@Override
				public void onGetDataSuccess(SmsAuthorityBean smsAuthorityBean) {
					// Enabled again first, so the button works whatever status comes back,
					// including a null body.
					modify_btn.setEnabled(true);
					if (smsAuthorityBean != null) {
						switch (smsAuthorityBean.status) {
							case -200:
								DialogNewActivity.actionStart(getApplicationContext(), "参数不正确");
								break;
							case -100://用户不存在
								DialogNewActivity.actionStart(getApplicationContext(), "用户不存在");
								break;
							case -2://验证码不正确
								DialogNewActivity.actionStart(getApplicationContext(), "验证码不正确");
								break;
							case -1:
								DialogNewActivity.actionStart(getApplicationContext(), "修改失败");
								break;
							case 1://修改成功
								Utils.showToast(getApplicationContext(), "修改成功");
								// Logs the user out, then starts a fresh login, and only then
								// closes this screen.
								XwgUtils.existLogin(getApplicationContext());//退出登录
								XwgUtils.exist2login(getApplicationContext());//重新登录
								finish();
								break;
							default:
								// An unknown status shows the server's message when it has one,
								// otherwise a generic failure asking the user to contact support.
								if (!StringUtil.isEmpty(smsAuthorityBean.message)) {
									DialogNewActivity.actionStart(getApplicationContext(), smsAuthorityBean.message);
								} else {
									DialogNewActivity.actionStart(getApplicationContext(), "修改失败,请联系客服。");
								}
								break;
						}
					}
				}

				@Override
				public void onNetWorkFailure() {
					modify_btn.setEnabled(true);
					Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
				}

				@Override
				public void onNetWorkTimeOut() {
					modify_btn.setEnabled(true);
					Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void gotoLoginPage() {
		finish();
	}

	@Override
	protected void initData() {
		// Prefills the old-number field; with no stored user or no stored mobile the field stays
		// empty for the user to type.
		Clientuser clientuser = XwgUtils.getUserData();
		if (clientuser != null && !StringUtil.isEmpty(clientuser.getMobile())) {
			reg_mobile.setText(clientuser.getMobile());
		}
	}

	/**
	 * 获取验证码访问
	 *
	 * @param mobile
	 * @param uuid
	 */
	private void getValidateCode(String mobile, String uuid) {
		// Shared by both code buttons. The outcome is only reported by a toast, and the countdown
		// keeps running even when sending fails. Status -3 means the number is the one already in
		// use, and -2 means the daily send limit is reached.
		QGHttpRequest.getInstance().getValidateCode(getApplicationContext(), mobile, uuid, new QGHttpHandler<SmsAuthorityBean>(this, true) {

			@Override
			public void onGetDataSuccess(SmsAuthorityBean smsAuthorityBean) {
				if (smsAuthorityBean != null) {
					switch (smsAuthorityBean.status) {

						case -4:
							Utils.showToast(getApplicationContext(), "此号码已是示例应用用户");
							break;
						case -3:
							Utils.showToast(getApplicationContext(), "您正在使用当前的号码");
							break;
						case -2://当天验证码达到发送上限
							Utils.showToast(getApplicationContext(), "验证码次数已达发送上限，本日内无法再发送");
							break;
						case -1://用户不存在
							Utils.showToast(getApplicationContext(), "用户不存在");
							break;
						case -200:
							Utils.showToast(getApplicationContext(), "你输入的是一个无效的手机号码");
							break;
						case 1:// 发送成功
							Utils.showToast(getApplicationContext(), "发送成功，您将在60秒内获得短信通知");
							break;
						default:
							Utils.showToast(getApplicationContext(), "获取失败");
							break;
					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
	}

	/**
	 * 修改手机号后更新本地数据库
	 */
	private void updateDatabase() {
		ContentValues contactInfovalues = new ContentValues();
		String[] params = new String[2];
		String where1 = "ccid=?";
		params[0] = where1;
		String ccid = XwgUtils.getUserCCID(getApplicationContext());
		params[1] = ccid;

		contactInfovalues.put("mobile", mobile);
		LitePal.updateAll(Contactinfo.class, contactInfovalues, params);

		List<Clientuser> tempUsers = LitePal.findAll(Clientuser.class);
		if (tempUsers != null && tempUsers.size() > 0) {
			Clientuser clientUser = tempUsers.get(0);
			if (clientUser != null) {
				clientUser.setMobile(mobile);
				clientUser.updateAll("ccid=?", ccid);
			}
		}
	}
}
