/*
 * Screen where the user types the SMS verification code that finishes opening a bank electronic
 * account for the card carried in the starting intent. initData reads the card, starts
 * TimerService with a 60-second count and registers a receiver that redraws the resend button on
 * each tick. Tapping the button restarts the countdown and requests an SMS, whose task id is
 * stored on bankBean. The confirm mark reads the code and posts the account-open request built
 * from bankBean. On success it saves the card, tells BillManagerSubject's observers and closes.
 * The activity is a BillDataObserver from setListener until onDestroy.
 */
package com.selvinia.cc.ui.pay.ms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.MEAccountOpenBean;
import com.selvinia.cc.bean.MEAccountOpenQueryBean;
import com.selvinia.cc.bean.MEAccountOpenResult;
import com.selvinia.cc.bean.MELEGenerateRandBean;
import com.selvinia.cc.bean.MELEGenerateRandResult;
import com.selvinia.cc.bean.MELEGetPhoneCodeBean;
import com.selvinia.cc.bean.MsBankResult;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.TimerService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

public class MsOpenAccountCodeActivity extends BaseActivity implements BillDataObserver {

	/**
	 * Code input, phone label, the colour-highlighted hint, and the resend button that shows the
	 * countdown.
	 */
	EditText  etCode;
	TextView tvPhone, tvSendCodeDesc;
	Button btnRefresh;

	/**
	 * Text last written to the resend button, built from the refreshCode template.
	 */
	String strRefreshCode = "";
	String refreshCode = "";

	TimerBroadcastReceiver timerReceiver;
	private BankBean bankBean;

	String strPhone;
	/**
	 * Starts as the intent's "code" extra and is replaced by the trimmed input in openBankAccount,
	 * which msOpenAccount sends as MessageCode.
	 */
	String strCode = "";
	private String tag;

	/**
	 * Puts only "bank_info" in the intent, so "from" and "code" are read as null when started this
	 * way.
	 */
	public static void actionStart(Context context,BankBean bankBean) {
		context.startActivity(new Intent(context, MsOpenAccountCodeActivity.class).putExtra("bank_info", bankBean));
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_ms_open_account_code, null);
	}

	@Override
	protected void findViews() {
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		etCode = (EditText) findViewById(R.id.etCode);
		tvSendCodeDesc = (TextView) findViewById(R.id.tvSendCodeDesc);

		SpannableString ss = new SpannableString(getString(R.string.str_send_code_desc));
		// Colours characters 7 to 9 (end index 10 is exclusive) of the hint; the resource string
		// must be at least 10 characters long or setSpan throws.
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.code_green)), 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvSendCodeDesc.setText(ss);

	}

	@SuppressWarnings("static-access")
	@Override
	protected void initData() {
		tag = getIntent().getStringExtra("from");
		bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
		strCode = (String) getIntent().getSerializableExtra("code");
		// With no card there is nothing to send, so the screen closes before any view or timer
		// work.
		if (bankBean == null){
			finish();
			return;
		}
		// Concatenating with "" turns a null mobile number into the text "null" instead of
		// throwing.
		strPhone = bankBean.getMobilePhone() + "";

		startTimerService();
		changeCenterContent(getString(R.string.str_fill_code));
		tvPhone.setText(getString(R.string.findpswd_86) + "  " + strPhone);
		refreshCode = getResources().getString(R.string.str_get_code);
		// Shows the full 60 straight away, before the first timer broadcast arrives.
		refreshBtnView(60);

		changeRightMark("确定");
	}

	// Shows the countdown on the button, or re-enables it once the countdown is over
	private void refreshBtnView(int refresh) {
		if (refresh > 0){
			strRefreshCode = String.format(refreshCode, refresh);
		}else{
			strRefreshCode = String.format(refreshCode, "");
			strRefreshCode = strRefreshCode.replace("()", "");
			btnRefresh.setBackgroundResource(R.drawable.shape_blue);
			btnRefresh.setEnabled(true);
			btnRefresh.setTextColor(getResources().getColor(R.color.white));
		}
		btnRefresh.setText(strRefreshCode);
	}

	/**
	 * Signature fits an XML android:onClick handler. The button stays disabled until the countdown
	 * ends, and by then stopTimerService has already unregistered the old receiver, so
	 * startTimerService can register a fresh one.
	 */
	public void refreshCodeonClick(View v){
		getYLoc(btnRefresh);
		startTimerService();
		btnRefresh.setBackgroundResource(R.drawable.login_btn_1);
		btnRefresh.setEnabled(false);
		msSendSms();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown and drops the observer registration made in setListener, so no
		// broadcast or bill event reaches a destroyed activity.
		super.onDestroy();
		stopTimerService();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}

	private void stopTimerService(){
		stopService(new Intent(MsOpenAccountCodeActivity.this, TimerService.class));
		unRegisterBroadcast();
	}

	private void startTimerService(){
		startService(new Intent(this, TimerService.class).putExtra("timer_count", 60));
		registerBroadcast();
	}

	private void registerBroadcast(){
		timerReceiver = new TimerBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("xwgcc.timer.count");
		registerReceiver(timerReceiver, intentFilter);
	}

	private void unRegisterBroadcast(){
		// unregisterReceiver throws if the receiver is not registered. That happens in onDestroy
		// after the countdown already stopped it, because timerReceiver is never cleared.
		try{
			if (timerReceiver != null)
				unregisterReceiver(timerReceiver);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	protected void setListener() {
		BillManagerSubject.getInstance().registerDataSubject(this);
	}


	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
			openBankAccount();
	}

	private void openBankAccount(){
		strCode = etCode.getText().toString().trim();
		// An empty or blank code shows a dialog asking for the code and nothing is sent.
		if (StringUtil.isEmpty(strCode)){
			XwgUtils.showDialog(this, layout_center, "请输入验证码");
			return;
		}

		// Marks bankBean with the registration transaction and the typed code before msOpenAccount
		// reads its fields.
		bankBean.setTranAbbr("OUTERBANKREGISTNEW");
		bankBean.setMsgValidate(strCode);
		String code = XwgUtils.getUserUUID(getApplicationContext());
		String cus_id = XwgcApplication.getInstance().cus_id;

		msOpenAccount();
	}

	//风险验证
	public void checkBankData(){
		bankBean.setTranAbbr("CARDVALIDATENEW");
		String code = XwgUtils.getUserUUID(getApplicationContext());
		String cus_id = XwgcApplication.getInstance().cus_id;
		QGHttpRequest.getInstance().checkBankData(this,code,bankBean,  new QGHttpHandler<PlainResultBean>(MsOpenAccountCodeActivity.this,true) {

			@Override
			public void onGetDataSuccess(PlainResultBean bean) {
				// A nonzero code with a message shows that message. Success is code 0 with
				// RespCode "00", or a Plain part with RespCode "00". It stores the new id in the
				// application and under "cus_id" in shared preferences, so later requests read it.
				// Any other reply shows Plain.Message or a default failure text.
				if (bean.code!=0&&!StringUtil.isEmpty(bean.msg)) {
					baseHandler.obtainMessage(100014,bean.msg).sendToTarget();
				}else if((bean.code==0&&!StringUtil.isEmpty(bean.getRespCode())&&bean.getRespCode().equals("00"))||
						(bean.getPlain()!=null&&bean.getPlain().RespCode.equals("00"))){
					XwgcApplication.getInstance().cus_id = bean.getCusSettingNewId();
					SharePrefrenceUtil.instance(getApplicationContext()).saveString(
							"cus_id", bean.getCusSettingNewId());
				}else{
					if(!StringUtil.isEmpty(bean.Plain.Message)){
						baseHandler.obtainMessage(100014,bean.Plain.Message).sendToTarget();
					}else {
						baseHandler.obtainMessage(100014, "验证五要素失败").sendToTarget();
					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}

			@Override
			public void onFailed( String msg) {
				// Only a server-error text is turned into "bank service temporarily unavailable";
				// other failure messages show nothing from here.
				if (!StringUtil.isEmpty(msg)&&msg.contains("服务器遇到了一个错误")) {
					baseHandler.obtainMessage(100014,"银行服务暂时不可用").sendToTarget();
				}
			}

			@Override
			public void onGetDataSuccess(String result) {
				super.onGetDataSuccess(result);
			}

		});
	}

	private void msSendSms(){
		String ccId = XwgUtils.getUserCCID(getApplicationContext());
		Contactinfo cc = XwgUtils.getUserInfo(getApplicationContext(), ccId);
		if (cc != null){
			cc.getName();
			cc.getMobile();
		}
		// Stays empty when there is no card, and the request is still sent with the empty number.
		String mobile = "";
		if (bankBean != null){
			mobile = bankBean.getMobilePhone();
		}

		String cusid = XwgcApplication.getInstance().sch_id;
		MELEGetPhoneCodeBean plainBean = new MELEGetPhoneCodeBean();
		plainBean.MobilePhone = mobile;
		plainBean.TemplateId = "C01";
		Gson gson = new Gson();
		String st = gson.toJson(plainBean);
		QGHttpRequest.getInstance().msSendSms(getApplicationContext(), cusid, st, new QGHttpHandler<MsBankResult>(this){

			@Override
			public void onGetDataSuccess(MsBankResult result) {
				// "DS00000" keeps the returned MessageTaskId on bankBean. msOpenAccount sends it,
				// so the SMS must succeed before confirming. "511" shows "service unavailable",
				// any other reply shows its message, and a null reply shows a generic SMS failure
				// text.
				if (result != null && result.code.equals("DS00000")) {
					bankBean.MessageTaskId = result.MessageTaskId;
				}else if (result != null && result.code.equals("511")) {
					baseHandler.obtainMessage(100014, "服务不可用").sendToTarget();
				}else if (result != null && !StringUtil.isEmpty(result.message)) {
					baseHandler.obtainMessage(100014, result.message).sendToTarget();
				}else {
					baseHandler.obtainMessage(100014, "发送短信验证码失败").sendToTarget();
				}

			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
	}

	/**
	 * Sends the channel serial number as a JSON query. The success reply is not acted on; only
	 * network failure and timeout show a toast.
	 */
	private void msMEAccountOpenQuery(String serialNo){
		String cus_id = XwgcApplication.getInstance().cus_id;
		String cusid = XwgcApplication.getInstance().sch_id;
		MEAccountOpenQueryBean plainBean = new MEAccountOpenQueryBean();
		plainBean.OriginateChannelSerialNo = serialNo;
		Gson gson = new Gson();
		String st = gson.toJson(plainBean);
		QGHttpRequest.getInstance().msMEAccountOpenQuery(getApplicationContext(), cusid, st,cus_id, new QGHttpHandler<MEAccountOpenResult>(this){
			@Override
			public void onGetDataSuccess(MEAccountOpenResult result) {

			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
	}

	/**
	 * Sends an empty request bean as JSON. Success does nothing further, "511" or a reply message
	 * is shown, and a null reply or one without a message shows nothing.
	 */
	private void msMELEGenerateRand(){
		String cus_id = XwgcApplication.getInstance().cus_id;
		String cusid = XwgcApplication.getInstance().sch_id;
		MELEGenerateRandBean plainBean = new MELEGenerateRandBean();
		Gson gson = new Gson();
		String st = gson.toJson(plainBean);
		QGHttpRequest.getInstance().msMELEGenerateRand(getApplicationContext(), cusid, st, new QGHttpHandler<MELEGenerateRandResult>(this){
			@Override
			public void onGetDataSuccess(MELEGenerateRandResult result) {
				if (result != null && result.code.equals("DS00000")) {

				}else if (result != null && result.code.equals("511")) {
					baseHandler.obtainMessage(100014, "服务不可用").sendToTarget();
				}else if (result != null && !StringUtil.isEmpty(result.message)) {
					baseHandler.obtainMessage(100014, result.message).sendToTarget();
				}
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
	}

	private void msOpenAccount(){
		if (bankBean == null){
			return;
		}
		String bankName = bankBean.getBank_name();
		// The request is keyed by the application's bank_id and also carries the card's bank name.
		String cus_id = XwgcApplication.getInstance().bank_id;
		MEAccountOpenBean plainBean = new MEAccountOpenBean();
		plainBean.CifName = bankBean.getAccountName();
		plainBean.IdNo = bankBean.getCertNo();
		plainBean.MobilePhone = bankBean.getMobilePhone();
		plainBean.TAcNo = bankBean.getBankCardNo();
		plainBean.MessageTaskId = bankBean.MessageTaskId;
		plainBean.MessageCode = strCode;
		plainBean.Occupation = "27";
		// The same encrypted password data fills both the password and its confirmation, so the
		// two always match.
		plainBean.PwdResult = bankBean.strEncryptData; //密文
		plainBean.PwdResultConfirm = bankBean.strEncryptData;//密文
		plainBean.IdPNo = bankBean.IdPNo;
		plainBean.DistrictCode = "140424";
		plainBean.Street = "北京路";
		plainBean.Company = "希望";
		// The random value and its journal number are read from bankBean, so whatever set them
		// earlier must have run first.
		plainBean.RandJnlNo = bankBean.randJnlNo;
		plainBean.Random = bankBean.random;
		plainBean.IsSignFund = "1";
		plainBean.IsAgreeProtocol = "0";
		Gson gson = new Gson();
		String st = gson.toJson(plainBean);
		QGHttpRequest.getInstance().msCreateCard(getApplicationContext(), cus_id, st,bankName, new QGHttpHandler<MEAccountOpenResult>(this){
			@Override
			public void onGetDataSuccess(MEAccountOpenResult result) {
				// On success the three returned account numbers are copied onto bankBean before it
				// is converted and saved. bindBankSuccess then notifies the registered observers,
				// including this activity, before the screen closes.
				if (result != null && result.code.equals("DS00000")) {
					bankBean.EAcNo = result.EAcNo;
					bankBean.EAccountOpenJnlNo = result.EAccountOpenJnlNo;
					bankBean.EProtocolAcNo = result.EProtocolAcNo;
					DataBaseUtil.saveorUpdateBankData(BankUtil.getBankCardResultBean(bankBean));
					BillManagerSubject.getInstance().bindBankSuccess();
					Utils.showToast(MsOpenAccountCodeActivity.this, "开户成功");
					finish();
				}else if (result != null && result.code.equals("511")) {
					baseHandler.obtainMessage(100014, "服务不可用").sendToTarget();
				}else if (result != null && !StringUtil.isEmpty(result.message)) {
					// "DS00004" errors are mapped by which field name the message mentions,
					// checked in order: IdNo, then CifName, then MessageCode. A message naming
					// both IdNo and MessageCode therefore gets the ID-number prompt. A null reply
					// or one with no message shows nothing.
					if (result.code.equals("DS00004")){
						if (result.message.contains("IdNo")){
							baseHandler.obtainMessage(100014, "请输入正确的身份证号" ).sendToTarget();
						}else if (result.message.contains("CifName")){
							baseHandler.obtainMessage(100014, "请输入正确的姓名" ).sendToTarget();
						}else if (result.message.contains("MessageCode")){
							baseHandler.obtainMessage(100014, "请输入正确的验证码" ).sendToTarget();
						}else{
							baseHandler.obtainMessage(100014, result.message).sendToTarget();
						}
					}else{
						baseHandler.obtainMessage(100014, result.message).sendToTarget();
					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
	}

	/**
	 * Each tick carries the seconds left in "timer_count"; a missing extra reads as 0 and ends the
	 * countdown.
	 */
	public class TimerBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			int refresh = intent.getIntExtra("timer_count", 0);
			if (refresh > 0){
				refreshBtnView(refresh);
			}else{
				// At zero the button is re-enabled and the service is stopped. The receiver
				// unregisters itself from inside its own onReceive.
				refreshBtnView(0);
				stopTimerService();
			}
		}
	}

	/**
	 * Every BillDataObserver callback here is empty, so bill events, including the bindBankSuccess
	 * this screen sends, change nothing on it.
	 */
	@Override
	public void rechargeSuccess() {

	}

	@Override
	public void xiaoHuSuccess() {

	}

	@Override
	public void unBankSuccess() {

	}

	@Override
	public void withDrawalsSuccess() {

	}

	@Override
	public void bindBankSuccess() {

	}

	@Override
	public void orderPay(String code, int type) {

	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean bankBillBean) {

	}

}
