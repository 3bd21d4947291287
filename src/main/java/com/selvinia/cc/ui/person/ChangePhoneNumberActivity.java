/*
 * Binds a new phone number to the current user through a two-step SMS check. Tapping the code
 * button validates the number locally and requests a code. On success, a Timer ticks once per
 * second into a handler that runs a 60-second countdown on the button and keeps the number field
 * locked. The save mark sends the number and code for confirmation. On success it writes the new
 * mobile into the local LitePal tables and closes the screen.
 */
package com.selvinia.cc.ui.person;

import android.content.ContentValues;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.SmsAuthorityBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;

/**
 * 绑定新手机号
 */
public class ChangePhoneNumberActivity extends BaseActivity {
	private EditText et_phone_number;
	private EditText et_validate_code;
	private Button bt_get_validate_code;
	private Timer timer;
	/**
	 * Ticks elapsed in the current countdown; the button shows 60 minus this value.
	 */
	private int second;
	/**
	 * Read once in initData and passed to both the send and confirm requests.
	 */
	private String uuid;
	private TextView tip;
	/**
	 * Set true only when the server reports status 1 for the code request.
	 */
	private boolean isGetValidateCode = false;
	
	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_change_mobile, null);
		return view;
	}

	@Override
	protected void findViews() {
		et_phone_number = (EditText) findViewById(R.id.change_mobile_number);
		et_validate_code = (EditText) findViewById(R.id.change_validate_code);
		bt_get_validate_code = (Button) findViewById(R.id.get_validate_code);
		tip = (TextView)findViewById(R.id.change_tip);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		changeCenterContent("修改手机");
		right_mark.setVisibility(View.VISIBLE);
		right_mark.setText("保存");

		uuid = XwgUtils.getUserUUID(getApplicationContext());
		// The button is made unclickable as soon as a request is sent. It becomes clickable again
		// only when a failure response calls enableView or the countdown reaches 60, so repeated
		// taps cannot send duplicate requests.
		bt_get_validate_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting here makes each new countdown start again from 59.
				second = 0;
				String phoneNumber = et_phone_number.getText().toString();
				if (TextUtils.isEmpty(phoneNumber)) {
					Utils.showToast(getApplicationContext(), "请输入手机号");
				} else {
					if (StringUtil.isMobile(phoneNumber)) {
						getValidateCode(phoneNumber, uuid);
						bt_get_validate_code.setClickable(false);
					} else {
						Utils.showToast(getApplicationContext(), "手机号码格式不正确");
						et_phone_number.setText("");
					}
				}
			}
		});
	}

	private void getValidateCode(String mobile, String uuid) {
		QGHttpRequest.getInstance().getValidateCode(getApplicationContext(), 
				mobile, uuid, new QGHttpHandler<SmsAuthorityBean>(this, true) {

					@Override
					public void onGetDataSuccess(SmsAuthorityBean bean) {
						// A null bean shows no message and leaves the button unclickable.
						if (bean != null) {
							switch (bean.status) {
							case 1:
								Utils.showToast(getApplicationContext(), "发送成功，您将在60秒内获得短信通知");
								String phoneNumber = et_phone_number.getText()
										.toString();
								tip.setText("已经发送到您的手机" + phoneNumber + "一条验证信息");
								isGetValidateCode = true;
								// Only status 1 starts the countdown; every other outcome,
								// including network failure and timeout, unlocks the controls at
								// once.
								startWaitTask();
								break;
							case -1:
								Utils.showToast(getApplicationContext(), "用户不存在");
								enableView();
								break;
							case -2:
								Utils.showToast(getApplicationContext(),
										"验证码次数已达发送上限，本日内无法再发送");
								enableView();
								break;
							case -3:
								Utils.showToast(getApplicationContext(), "您正在使用当前的号码");
								enableView();
								break;
							case -4:
								Utils.showToast(getApplicationContext(), "此号码已是蓝鲸用户");
								enableView();
								break;
							case -200:
								Utils.showToast(getApplicationContext(),
										"你输入的是一个无效的手机号码");
								enableView();
								break;
							default:
								Utils.showToast(getApplicationContext(), "获取失败");
								enableView();
								break;
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
						enableView();
					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						enableView();
					}
				});
	}

	/**
	 * Undoes the locked look set by startWaitTask, except the button text, which the handler sets
	 * itself when the countdown ends.
	 */
	private void enableView() {
		bt_get_validate_code.setClickable(true);
		bt_get_validate_code.setBackgroundResource(R.drawable.shape_blue);
		et_phone_number.setEnabled(true);
		bt_get_validate_code.setTextColor(getResources().getColor(
				R.color.white));
	}

	/**
	 * 将新手机号和验证码发送给服务器确认
	 * 
	 * @param phone
	 * @param validCode
	 * @param uuid
	 */
	private void confirmValidateCode(final String phone, String validCode,
			String uuid) {
		QGHttpRequest.getInstance().confirmValidateCode(this, phone, validCode, uuid, 
				new QGHttpHandler<SmsAuthorityBean>(this, true) {

					@Override
					public void onGetDataSuccess(SmsAuthorityBean bean) {
						if (bean != null) {
							switch (bean.status) {
							case 1:
								Utils.showToast(getApplicationContext(), "修改成功");
								// The database update runs before finish because it reads the new
								// number from et_phone_number.
								updateDatabase();
								finish();
								break;
							case -1:
								Utils.showToast(getApplicationContext(), "修改失败");
								break;
							case -2:
								Utils.showToast(getApplicationContext(), "验证码不正确");
								break;
							case -100:
								Utils.showToast(getApplicationContext(), "用户不存在");
								break;
							case -200:
								Utils.showToast(getApplicationContext(), "参数不正确");
								break;
							default:
								Utils.showToast(getApplicationContext(),
										"修改失败,请联系客服");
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
	 * Writes the new number into every Contactinfo row whose ccid is the current user's. It then
	 * sets the mobile on the first stored Clientuser and uses that model to update the Clientuser
	 * rows matching the same ccid. Nothing is written if no Clientuser exists.
	 */
	private void updateDatabase() {
		ContentValues values = new ContentValues();
		String ccid = XwgUtils.getUserCCID(getApplicationContext());
		String whereClause = "ccid=?";
		// LitePal conditions: where clause followed by its arguments
		String[] conditions = { whereClause, ccid };
		String phone = et_phone_number.getText().toString();
		values.put("mobile", phone);
		LitePal.updateAll(Contactinfo.class, values, conditions);
		
		List<Clientuser> clientusers = LitePal.findAll(Clientuser.class);
		if (clientusers != null && clientusers.size() > 0) {
			Clientuser user = clientusers.get(0);
			if (user != null) {
				user.setMobile(phone);
				user.updateAll("ccid=?", ccid);
			}
		}
		
	}

	/**
	 * TimerTask.run executes on the Timer's background thread, so each tick is posted here to
	 * change the button on the handler's thread. Example: the first tick makes second 1 and shows
	 * (59). The sixtieth tick shows (0), then cancels the timer, unlocks the controls and replaces
	 * the text.
	 */
	private WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			second++;
			bt_get_validate_code.setText("重新获取(" + (60 - second) + ")");
			if (second == 60) {
				timer.cancel();
				enableView();
				bt_get_validate_code.setText("重新获取");
			}
		}
	};

	// 锁定输入并开始60秒倒计时
	private void startWaitTask() {
		et_phone_number.setEnabled(false);
		bt_get_validate_code.setClickable(false);
		// Uses a plain colour here, while enableView restores the drawable background.
		bt_get_validate_code.setBackgroundColor(getResources().getColor(
				R.color.darkGray));
		bt_get_validate_code.setTextColor(getResources()
				.getColor(R.color.black));
		// A fresh Timer is made on each successful send; the handler cancels only the most recent
		// one.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		};
		// Zero delay and a 1000 ms period: the first tick fires immediately, and the sixtieth
		// arrives about 59 seconds later.
		timer.schedule(task, 0, 1000);
	}

	@Override
	protected void rightMarkClick() {
		// The permission check runs before any input is read, so a user without permission sees
		// only the refusal message.
		if(!XwgUtils.initBiye(getApplicationContext())) {
			baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
			return;
		}
		
		String code = et_validate_code.getText().toString();
		if (TextUtils.isEmpty(code)) {
			Utils.showToast(getApplicationContext(), "验证码不能为空");
		} else {
			if (StringUtil.isValidateCode(code)) {
				Utils.showToast(getApplicationContext(), "验证码格式不正确");
			} else {
				// The number is read from the field at save time; the field stays disabled during
				// the countdown, so it still holds the number the code was sent to.
				String phone = et_phone_number.getText().toString();
				confirmValidateCode(phone, code, uuid);
			}
		}
	}

}
