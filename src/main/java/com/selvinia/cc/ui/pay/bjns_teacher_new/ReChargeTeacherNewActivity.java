/*
 * Runs the teacher account top-up screen. On each resume it reads the locally stored bound card to
 * pick the layout, display name, balance and payment limits, then refreshes that card data from
 * the server. Pressing confirm checks the school and graduation flags and queries signing status.
 * If the card still needs signing, the user confirms a phone number, receives an SMS code and
 * signs in a child screen before the top-up request is sent. Most requests read and change the
 * shared bankBean field, so each one sets the transaction fields it needs before sending.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardDetaiResultBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.ThirdSignSendSmsPlainBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with BillManagerSubject while alive, so bank events raised elsewhere reach it. Only
 * bindBankSuccess acts; the other observer callbacks are empty.
 */
public class ReChargeTeacherNewActivity extends BaseActivity implements View.OnClickListener,BillDataObserver {
	private TextView tips, bankNo,pay_total;
	private ImageView bank_icon;
	private EditText account;
	private Button btn_sure;
	private TextView bankCardNo,paylimmit;
	private BankBean bankBean;
	private TextView tv_account_name, tv_bank_card;
	private LinearLayout layout_recharge_no, layout_limit, layout_recharge;

	/**
	 * Holds the bound-card record that initBankData loaded through its verify-status lookup.
	 * getLocalData and getBankCardList match card limits against its bank code.
	 */
	private BankCardResultBean resultBean;
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_recharge_2,
				null);
	}

	@Override
	protected void findViews() {
		layout_recharge_no = (LinearLayout) findViewById(R.id.layout_recharge_no);
		layout_recharge = (LinearLayout) findViewById(R.id.layout_recharge);
		bank_icon = (ImageView) findViewById(R.id.bank_icon);
		tips = (TextView) findViewById(R.id.tips);
		bankNo = (TextView) findViewById(R.id.bankNo);
		bankCardNo = (TextView) findViewById(R.id.bankCardNo);
		account = (EditText) findViewById(R.id.account);
		paylimmit = (TextView) findViewById(R.id.paylimmit);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		tv_account_name = (TextView) findViewById(R.id.tv_account_name);
		tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
		pay_total = (TextView)findViewById(R.id.pay_total);
		layout_limit = (LinearLayout)findViewById(R.id.layout_limit);
	}

	@Override
	protected void setListener() {
		// The two confirm/cancel pairs belong to the two alternate layouts, the recharge form and
		// the no-card prompt. Only one of these is visible at a time.
		findViewById(R.id.btn_sure).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_sure2).setOnClickListener(this);
		findViewById(R.id.btn_cancel2).setOnClickListener(this);
		// Paired with the unregister call in onDestroy. Without that call the singleton subject
		// would keep a reference to the finished activity.
		BillManagerSubject.getInstance().registerDataSubject(this);

	}

	@Override
	protected void initData() {
		changeCenterContent("账户充值");
	}

	@Override
	protected void onResume() {
		// Bank data is reloaded on every resume, not only once in initData. Returning from the
		// bind-card or signing screens therefore shows the updated card, balance and limits.
		super.onResume();
		initBankData();
		getBankCardBindList();
	}

	/**
	 * Fills the screen from local data in a fixed order. First the layout and name, then the
	 * balance request, then the masked card number, bank name, local limits and school status.
	 */
	private void initBankData() {

		initBankBindData();
		balanceInquiry();
		resultBean = DataBaseUtil
				.getBankBindDataVerifyStatus();
		// When no verified record exists, the tips view keeps its layout default and bankBean
		// keeps the value balanceInquiry just set.
		if (resultBean != null) {
			bankBean = BankUtil.getBankBean(resultBean);
			tips.setVisibility(View.GONE);
			if (bankBean != null) {
				bankCardNo.setText(resultBean.getBankcard_no_secret());
				bankNo.setText(resultBean.getBank_name());
				getLocalData();
				// The school status defaults to 1 when the preference is missing. Only 0 blocks
				// recharging in onClick, so an absent value never blocks.
				XwgcApplication.getInstance().bank_status = SharePrefrenceUtil
								.instance(getApplicationContext()).getInt(
										"bank_id_status", 1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Confirm passes two local gates, the school status and the graduation flag, before any
		// network call. Signing status is checked next, and the top-up request goes out only
		// through checkSignStatus or a completed signing.
		if (v.getId() == R.id.btn_sure) {
			if (XwgcApplication.getInstance().bank_status == 0) {
				// The keyboard is hidden first so the message sent through baseHandler is not
				// covered by the soft input.
				hideSoftInput();
				baseHandler
						.obtainMessage(100014,
								"您所在的学校商户号已经停用，暂时无法充值")
						.sendToTarget();
				return;
			}
			if (XwgUtils.getIsByStudent(getApplicationContext())) {
				hideSoftInput();
				baseHandler
				.obtainMessage(100014,
						"您已经毕业，暂时无法充值")
				.sendToTarget();
				return ;
			}
			checkSignStatus();
		} else if (v.getId() == R.id.btn_cancel || v.getId() == R.id.btn_cancel2) {
			finish();
		} else if (v.getId() == R.id.btn_sure2) {
			// 绑定银行卡
			this.startActivity(new Intent(this,
					BindBankCardTeacherNewActivity.class).putExtra("from",
					"bank_bind_card"));
		}
	}

	// 账户充值
	private void rechargeAccount() {
		// Validates the entered amount, rebuilds bankBean from the verified binding and sends the
		// top-up request. On success it stores the new order number in the local record and closes
		// the screen. Signing or identity problems reported by the bank lead to the matching
		// dialog instead.
		final String userUUID = XwgUtils.getUserUUID(getApplicationContext());
		final String strAmount = account.getText().toString().trim();
		if (StringUtil.isEmpty(strAmount)) {
			XwgUtils.showDialog(ReChargeTeacherNewActivity.this, layout_center,
					"请输入充值金额");
			return;
		}
		// The amount is checked in order: non-empty, accepted by isNormalAmount, greater than
		// zero, and at most 15 characters long. For example, "0.00" passes the format check but
		// fails the zero check.
		if (!XwgUtils.isNormalAmount(strAmount)) {
			XwgUtils.showDialog(ReChargeTeacherNewActivity.this, layout_center,
					"请输入正确的充值金额");
			return;
		}
		if (Double.parseDouble(strAmount) <= 0) {
			XwgUtils.showDialog(ReChargeTeacherNewActivity.this, layout_center,
					"请输入正确的充值金额");
			return;
		}
		if (Utils.getStrlength(strAmount) > 15) {
			XwgUtils.showDialog(ReChargeTeacherNewActivity.this, layout_center,
					"充值金额不能超过15位");
			return;
		}

		// This local record, not the resultBean field, is the one the callbacks later update and
		// save. It is read fresh from the database on each attempt.
		final BankCardResultBean resultBean = DataBaseUtil
				.getBankBindData();
		if (resultBean != null
				&& resultBean.getVerify_status().equals("3")) {
			bankBean = BankUtil.getBankBean(resultBean);
		}

		// If no verified binding exists, bankBean may still hold the object set earlier by
		// balanceInquiry or initBankData. A null bankBean means nothing is sent and the screen
		// shows no message.
		if (bankBean != null) {
			bankBean.setTranAbbr("WEECH");
			bankBean.setAmount("" + strAmount);
			// Every attempt gets a new merchant order number built from the user's id. That number
			// is what gets appended to the saved lists afterwards.
			String ssn = XwgUtils.getTermSsn(XwgUtils
					.getUserCCID(getApplicationContext()));
			bankBean.setMerOrderNo(ssn);
			bankBean.setBankInOut("11");
			// The button stays disabled while the request is in flight so a second tap cannot
			// submit another order. Every callback below enables it again.
			btn_sure.setEnabled(false);
			QGHttpRequest.getInstance().reChargetBankAccountTeacher(this, userUUID,
					bankBean, new QGHttpHandler<PlainResultBean>(this,true) {

						@Override
						public void onGetDataSuccess(PlainResultBean bean) {
							btn_sure.setEnabled(true);
							// A non-zero code with a message reports the app server's own error.
							// Only otherwise is the bank's Plain payload inspected.
							if (bean.code != 0
									&& !StringUtil.isEmpty(bean.msg)) {
								baseHandler.obtainMessage(100014,
										bean.msg).sendToTarget();
							} else {
								if (bean.Plain.RespCode.equals("00")) {
									//账户余额充值请求到银行成功
									try {
										// The saved order numbers are a JSON string list. For
										// example, "[\"A1\"]" plus the new number "B2" is saved
										// back as "[\"A1\",\"B2\"]". The half-year list is updated
										// the same way.
										List<String> weech_noStrings = new ArrayList<>();
										//记录充值流水号到上次充值流水号里
										if(resultBean != null&&!StringUtil.isEmpty(resultBean
												.getWeech_noss())){
													weech_noStrings= new Gson()
													.fromJson(
															resultBean
																	.getWeech_noss(),
															new TypeToken<List<String>>() {
															}.getType());
												}
										if(resultBean != null && bankBean != null){
											weech_noStrings
													.add(bankBean.getMerOrderNo());
											resultBean.setWeech_noss(new Gson().toJson(weech_noStrings));
											
											List<String> half_year_weech_noStrings = new ArrayList<>();
											if(!StringUtil.isEmpty(resultBean
													.getHalf_year_weech_noss())){
												half_year_weech_noStrings=new Gson()
														.fromJson(
																resultBean
																		.getHalf_year_weech_noss(),
																new TypeToken<List<String>>() {
																}.getType());
											}
											half_year_weech_noStrings.add(bankBean.getMerOrderNo());
											resultBean.setHalf_year_weech_noss(new Gson().toJson(half_year_weech_noStrings));
										}
										DataBaseUtil.saveorUpdateBankData(resultBean);
									} catch (Exception e) {
										e.printStackTrace();
									}finally{
										// In the finally block the toast, the rechargeSuccess
										// broadcast and finish always run after a "00" response,
										// even if updating the stored order lists threw.
										baseHandler.post(new Runnable() {

											@Override
											public void run() {
												String msg = String.format(getString(R.string.str_xwg_493), 
														strAmount);
												Utils.showToast(getApplicationContext(), msg);
											}
										});
										// Other screens registered with BillManagerSubject hear
										// about the top-up. This activity's own rechargeSuccess
										// does nothing.
										BillManagerSubject.getInstance().rechargeSuccess();
										ReChargeTeacherNewActivity.this.finish();
									}
									
								} else if (!StringUtil
										.isEmpty(bean.Plain.Message)) {
									// MsgCode "Q001" sends the user into the signing flow through
									// showOkDialog. ANA9001, 709 and 809 open the identity update
									// dialog, 909 opens the customer-information dialog, and
									// Cusv.E0431 shows a fixed resource message.
									if (!StringUtil
											.isEmpty(bean.Plain.MsgCode)
											&& bean.Plain.MsgCode
													.equals("Q001")) {
										showOkDialog();
									} else {
										if(!StringUtil
												.isEmpty(bean.Plain.MsgCode)
												&& bean.Plain.MsgCode
														.equals("ANA9001")){
											
											showUpdateIDCardMessage("ANA9001");
										}else if(!StringUtil
												.isEmpty(bean.Plain.MsgCode)
												&& bean.Plain.MsgCode
														.equals("709")){
											showUpdateIDCardMessage("709");
										}else if(!StringUtil
												.isEmpty(bean.Plain.MsgCode)
												&& bean.Plain.MsgCode
														.equals("809")){
											showUpdateIDCardMessage("809");
										}else if(!StringUtil
												.isEmpty(bean.Plain.MsgCode)
												&& bean.Plain.MsgCode
														.equals("909")){
											showUpdateBanKUserMessage();
										}else if(!StringUtil
												.isEmpty(bean.Plain.MsgCode)
												&& bean.Plain.MsgCode
														.equals("Cusv.E0431")){
											baseHandler
											.obtainMessage(
													100014,
													getString(R.string.str_xjf_bns_e431_msg))
											.sendToTarget();
										
									 }else{
										// getBjnsBankMessage may map the bank's message to other
										// text. When it returns empty, the raw bank message is
										// used in the same formatted string.
										String tag=  XwgUtils.getBjnsBankMessage(bean.Plain.Message);
										if(!StringUtil.isEmpty(tag)){
											String msg = String.format(getString(R.string.str_xwg_494),
													tag);
											baseHandler
											.obtainMessage(
													100014,
													msg)
											.sendToTarget();
										}else{
											String msg = String.format(getString(R.string.str_xwg_494),
													bean.Plain.Message);
											baseHandler
											.obtainMessage(
													100014,
													msg)
											.sendToTarget();
										}
										//充值失败也修改流水，防止多次重复请求
										//修改流水号
										try {
											// This block uses the local resultBean without a null
											// check, unlike the success path above.
											List<String> weech_noStrings = new ArrayList<>();
											if (!StringUtil
													.isEmpty(resultBean
															.getWeech_noss())) {
												weech_noStrings = new Gson()
														.fromJson(
																resultBean
																		.getWeech_noss(),
																new TypeToken<List<String>>() {
																}.getType());
												
											}
											weech_noStrings
													.add(bankBean.getMerOrderNo());
											resultBean.setWeech_noss(new Gson().toJson(weech_noStrings));
											
											List<String> half_year_weech_noStrings = new ArrayList<>();
											if(!StringUtil.isEmpty(resultBean
													.getHalf_year_weech_noss())){
												half_year_weech_noStrings=new Gson()
														.fromJson(
																resultBean
																		.getHalf_year_weech_noss(),
																new TypeToken<List<String>>() {
																}.getType());
											}
											half_year_weech_noStrings.add(bankBean.getMerOrderNo());
											resultBean.setHalf_year_weech_noss(new Gson().toJson(half_year_weech_noStrings));
											
											DataBaseUtil.saveorUpdateBankData(resultBean);
										} catch (Exception e) {
											e.printStackTrace();
										}
										
									 }
									

								}
							} else {
								
								// This branch is reached when the response code is not "00" and
								// the bank gave no message text.
								baseHandler.obtainMessage(100014,
										"充值失败").sendToTarget();
							}
						}
						}

						@Override
						public void onFailed(String error) {
							btn_sure.setEnabled(true);
							// Only errors whose text contains the server-error phrase get a
							// dialog. Any other failure just re-enables the button.
							if(!StringUtil.isEmpty(error)&& error.contains("服务器遇到了一个错误")){
								baseHandler.obtainMessage(100014,
										"银行服务暂时不可用").sendToTarget();
							}
						}

						@Override
						public void onNetWorkFailure() {
							btn_sure.setEnabled(true);
							Utils.showToast(
									getApplicationContext(),
									getResources().getString(
											R.string.str_network_failed));
						}

						@Override
						public void onNetWorkTimeOut() {
							btn_sure.setEnabled(true);
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}

						@Override
						public void onGetDataSuccess(String response) {
							// Runs when the raw response arrives. It re-enables the button here as
							// well as in the typed callback.
							super.onGetDataSuccess(response);
							btn_sure.setEnabled(true);
						}
					});
		}
	}

	/**
	 * Shows a popup prefilled with the card's phone number. Confirming with input stores that
	 * number in bankBean and starts the signing SMS request, so the SMS goes to the number the
	 * user entered.
	 */
	private void showOkDialog() {
		try {
			// Any exception while building the popup, such as a null bankBean, is caught and
			// printed. In that case no dialog appears.
			String phone = bankBean.getMobilePhone();
			String content = getString(R.string.str_xwg_91);
			PopupWindowUtil.getInstance().initBjnsMobilekView(
					ReChargeTeacherNewActivity.this, layout_center,
					phone,"",content, new OKListenter() {
						@Override
						public void okClick() {
							
						}

						@Override
						public void okClick(String input) {
							if(bankBean!=null){
								bankBean.setMobilePhone(input);
								thirdSignSendsms();
							}
							
						}

						@Override
						public void cancelClick() {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 第三方支付签约短信发送
	private void thirdSignSendsms() {

		// Sends the request that delivers a signing SMS. The customer fields are copied out of
		// bankBean into the request fields, with a start date of today and a default expiry date.
		String userUUID = XwgUtils.getUserUUID(
				getApplicationContext());

		if (bankBean != null) {

			bankBean.setTranAbbr("SFQYFDX");
			bankBean.setBankInOut("11");
			bankBean.setChannelType("3");// 渠道类型
			bankBean.setCustId("0");
			bankBean.setAccType("0");// 账户类型
			bankBean.setPan(bankBean.getBankCardNo());// 卡(账号)
			bankBean.setCustName(bankBean.getAccountName());
			bankBean.setIdType("1");
			bankBean.setIdNo(bankBean.getCertNo());
			bankBean.setPhoneNo(bankBean.getMobilePhone());
			bankBean.setStartDate(DateUtil.getDateNowYMD17());
			bankBean.setSacExpDate(Constants.SAC_EXPDATE_DEFAULT);
			btn_sure.setEnabled(false);
			QGHttpRequest.getInstance().thirdSignSendsmsTeacher(this, userUUID,
					bankBean,
					new QGHttpHandler<ThirdSignSendSmsPlainBean>(this,true) {

						@Override
						public void onGetDataSuccess(
								ThirdSignSendSmsPlainBean bean) {
							btn_sure.setEnabled(true);
							if (bean.code != 0
									&& !StringUtil.isEmpty(bean.msg)) {
								baseHandler.obtainMessage(
										100014, bean.msg)
										.sendToTarget();
							} else {
								if (!StringUtil
										.isEmpty(bean.Plain.RespCode)
										&& bean.Plain.RespCode
												.equals("00")) {

									// On a "00" reply the card info and SMS result are passed to
									// the code-entry screen. Request code 1001 is what
									// onActivityResult checks before retrying the top-up.
									startActivityForResult(
											new Intent(
													ReChargeTeacherNewActivity.this,
													ThirdSignCodeTeacherActivity.class)
													.putExtra("bank_info",
															bankBean)
													.putExtra("sms_result",
															bean), 1001);

								} else if (!StringUtil
										.isEmpty(bean.Plain.Message)) {
									if (!StringUtil
											.isEmpty(bean.Plain.MsgCode)
											&& bean.Plain.MsgCode
													.equals("ANA9001")) {

										showUpdateIDCardMessage("ANA9001");
									} else if (!StringUtil
											.isEmpty(bean.Plain.MsgCode)
											&& bean.Plain.MsgCode
													.equals("709")) {
										showUpdateIDCardMessage("709");
									} else if (!StringUtil
											.isEmpty(bean.Plain.MsgCode)
											&& bean.Plain.MsgCode
													.equals("809")) {
										showUpdateIDCardMessage("809");
									} else if (!StringUtil
											.isEmpty(bean.Plain.MsgCode)
											&& bean.Plain.MsgCode
													.equals("909")) {
										showUpdateBanKUserMessage();
									} else if (!StringUtil
											.isEmpty(bean.Plain.MsgCode)
											&& bean.Plain.MsgCode
													.equals("Cusv.E0431")) {
										baseHandler
												.obtainMessage(
														100014,
														getString(R.string.str_xjf_bns_e431_msg))
												.sendToTarget();
									} else {
										// The mapped text is shown as is here, while
										// rechargeAccount wraps it in a formatted resource string.
										String tag = XwgUtils
												.getBjnsBankMessage(bean.Plain.Message);
										if (!StringUtil.isEmpty(tag)) {
											baseHandler
													.obtainMessage(
															100014,
															tag)
													.sendToTarget();
										} else {
											baseHandler
													.obtainMessage(
															100014,
															bean.Plain.Message)
													.sendToTarget();
										}
									}

								} else {
									// Reached when the response code is not "00" and there is no
									// bank message, so a fixed failure text is shown.
									baseHandler.obtainMessage(
											100014, "签约发送短信失败")
											.sendToTarget();
								}
							}
						}

						@Override
						public void onFailed(String error) {
							btn_sure.setEnabled(true);
							if (!StringUtil.isEmpty(error)
									&& error.contains("服务器遇到了一个错误")) {
								baseHandler.obtainMessage(100014,
										"银行服务暂时不可用").sendToTarget();
							}
						}

						@Override
						public void onNetWorkFailure() {
							btn_sure.setEnabled(true);
							Utils.showToast(
									getApplicationContext(),
									getResources().getString(
											R.string.str_network_failed));

						}

						@Override
						public void onNetWorkTimeOut() {
							btn_sure.setEnabled(true);
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}

						@Override
						public void onGetDataSuccess(String response) {
							btn_sure.setEnabled(true);
							super.onGetDataSuccess(response);
						}
					});
		}
	}

	/**
	 * 第三方签约
	 */
	private void thirdSign(String orderId, String msgdate, String smsKey) {
		// Sends the signing request using the SMS order id, message date and key. It reuses the
		// customer fields already set on bankBean and sets operflag "1".
		String userUUID = XwgUtils.getUserUUID(
				getApplicationContext());
		if (bankBean != null) {
			bankBean.setTranAbbr("SFQY");
			bankBean.setChannelType("3");// 渠道类型
			bankBean.setTransNo(orderId);
			bankBean.setMsgdate(msgdate);
			bankBean.setAccType("0");// 账户类型
			// setAcNo and setVirtualAcNo are set to their own current values, so these two lines
			// do not change bankBean.
			bankBean.setAcNo(bankBean.getAcNo());
			bankBean.setVirtualAcNo(bankBean.getVirtualAcNo());
			bankBean.setCustId("0");
			bankBean.setOperflag("1");
			bankBean.setPan(bankBean.getBankCardNo());// 卡(账号)

			bankBean.setCustName(bankBean.getAccountName());
			bankBean.setIdType("1");
			bankBean.setIdNo(bankBean.getCertNo());
			bankBean.setPhoneNo(bankBean.getMobilePhone());
			bankBean.setSmsKey(smsKey);
			bankBean.setStartDate(DateUtil.getDateNowYMD17());
			bankBean.setSacExpDate(Constants.SAC_EXPDATE_DEFAULT);
			bankBean.setBankInOut("11");
			// Unlike the other requests, this one does not disable the confirm button, and its
			// callbacks do not touch the button either.
			QGHttpRequest.getInstance().thirdSignTeacher(this, userUUID, bankBean,
					new QGHttpHandler<PlainResultBean>(this,true) {

						@Override
						public void onGetDataSuccess(PlainResultBean bean) {

							if (bean.code != 0
									&& !StringUtil.isEmpty(bean.msg)) {
								baseHandler.obtainMessage(100014,
										bean.msg).sendToTarget();
							} else {
								// A "00" reply goes straight into rechargeAccount. The top-up then
								// starts with the amount still in the input field.
								if (bean.Plain.RespCode.equals("00")) {
									// 签约成功继续充值
									rechargeAccount();
								} else if (!StringUtil
										.isEmpty(bean.Plain.Message)) {
									if (!StringUtil
											.isEmpty(bean.Plain.MsgCode)
											&& bean.Plain.MsgCode
													.equals("ANA9001")) {

										showUpdateIDCardMessage("ANA9001");
									} else if (!StringUtil
											.isEmpty(bean.Plain.MsgCode)
											&& bean.Plain.MsgCode
													.equals("709")) {
										showUpdateIDCardMessage("709");
									} else if (!StringUtil
											.isEmpty(bean.Plain.MsgCode)
											&& bean.Plain.MsgCode
													.equals("809")) {
										showUpdateIDCardMessage("809");
									} else if (!StringUtil
											.isEmpty(bean.Plain.MsgCode)
											&& bean.Plain.MsgCode
													.equals("909")) {
										showUpdateBanKUserMessage();
									} else if (!StringUtil
											.isEmpty(bean.Plain.MsgCode)
											&& bean.Plain.MsgCode
													.equals("Cusv.E0431")) {
										baseHandler
												.obtainMessage(
														100014,
														getString(R.string.str_xjf_bns_e431_msg))
												.sendToTarget();
									} else {
										String tag = XwgUtils
												.getBjnsBankMessage(bean.Plain.Message);
										if (!StringUtil.isEmpty(tag)) {
											baseHandler
													.obtainMessage(
															100014,
															tag).sendToTarget();
										} else {
											baseHandler
													.obtainMessage(
															100014,
															bean.Plain.Message)
													.sendToTarget();
										}
									}

								} else {
									baseHandler.obtainMessage(
											100014, "充值失败")
											.sendToTarget();
								}
							}
						}

						@Override
						public void onFailed(String error) {
							if(!StringUtil.isEmpty(error)&& error.contains("服务器遇到了一个错误")){
								baseHandler.obtainMessage(100014,
										"银行服务暂时不可用").sendToTarget();
							}

						}

						@Override
						public void onNetWorkFailure() {
							Utils.showToast(
									getApplicationContext(),
									getResources().getString(
											R.string.str_network_failed));

						}

						@Override
						public void onNetWorkTimeOut() {

							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}

						@Override
						public void onGetDataSuccess(String response) {

							super.onGetDataSuccess(response);
						}
					});
		}
	}

	/**
	 * Only a RESULT_OK return from request 1001, the SMS code screen, continues the top-up. A
	 * cancelled or failed return leaves the form as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1001) {
				// 签约成功继续充值
				rechargeAccount();
			}
		}
	};

	/**
	 * Downloads the card list from the bank side and saves it locally. It then shows the daily and
	 * per-payment limits of the card whose bank id matches the bound card's bank code.
	 */
	private void getBankCardList() {
		String userUUID = XwgUtils.getUserUUID(
				getApplicationContext());
		QGHttpRequest.getInstance().getBankCardListTeacher(this, userUUID,
				new QGHttpHandler<PlainResultBean>(this,false) {

					@Override
					public void onGetDataSuccess(PlainResultBean bean) {

						if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
							baseHandler.obtainMessage(100014,
									bean.msg).sendToTarget();
						} else {
							if (bean.Plain.RespCode.equals("00")) {
								if (!StringUtil.isEmpty(bean.Plain.List)) {
									// Plain.List is itself a JSON string, so it is parsed a second
									// time into BankCardBean objects.
									List<BankCardBean> list = new Gson()
											.fromJson(
													bean.Plain.List,
													new TypeToken<List<BankCardBean>>() {
													}.getType());

									if (list != null && list.size() > 0) {
										DataBaseUtil.saveBankCardList(list);// 保存本地

										for (BankCardBean card : list) {
											if (card != null
													&& !StringUtil
															.isEmpty(card
																	.getBankId())&&card.getBankId().equals(resultBean.getBank_code())) {
												// The two formatted limit texts are joined with any
												// ".00" removed. For example, a day limit of 5000.00
												// is displayed as 5000.
												String paylimmets = String.format(getApplicationContext().getString(R.string.str_bjns_pay_limmet_5),
														card.getBankDayLimit());
												String paylimmets2 = String.format(getApplicationContext().getString(R.string.str_bjns_pay_limmet_4),card.getBankLimit());
												getString(R.string.str_empty);
												paylimmit.setText(paylimmets.replace(".00", "")
														+ paylimmets2.replace(".00", ""));
												break;
											}
										}
									}
								}
							}
						}

					}

					@Override
					public void onFailed(String error) {
						if(!StringUtil.isEmpty(error)&& error.contains("服务器遇到了一个错误")){
							baseHandler.obtainMessage(100014,
									"银行服务暂时不可用").sendToTarget();
						}

					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(), getResources()
								.getString(R.string.str_network_failed));

					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");

					}

					@Override
					public void onGetDataSuccess(String response) {

						super.onGetDataSuccess(response);
					}

				});
	}
	//本地显示额度
	private void getLocalData() {
		// Fills the limit text from the card list cached by getBankCardList, with no network call.
		// The first card whose bank id equals the bound card's bank code is used.
		List<BankCardBean> cards = DataBaseUtil.getBankCardList();// 本地
		if (cards != null && cards.size() > 0) {
			for (BankCardBean card : cards) {
				if (card != null
						&& !StringUtil
								.isEmpty(card
										.getBankId())&&card.getBankId().equals(resultBean.getBank_code())) {
					String paylimmets = String.format(getApplicationContext().getString(R.string.str_bjns_pay_limmet_5),
							card.getBankDayLimit());
					String paylimmets2 = String.format(getApplicationContext().getString(R.string.str_bjns_pay_limmet_4),card.getBankLimit());
					getString(R.string.str_empty);
					paylimmit.setText(paylimmets.replace(".00", "")
							+ paylimmets2.replace(".00", ""));
					break;
				}
			}
		}
	}
	/**
	 * 签约状态查询
	 */
	private void checkSignStatus() {
		// Queries whether the card is signed before topping up. Only a "00" reply with ResStatus
		// "2" opens the signing dialog. Every other reply, including server errors and onFailed,
		// goes on to rechargeAccount; network failures and timeouts only show a toast.
		String userUUID = XwgUtils.getUserUUID(
				getApplicationContext());
		final BankCardResultBean resultBean = DataBaseUtil
				.getBankBindData();
		// Only a record with verify status "3" replaces bankBean. Otherwise the query uses
		// whatever bankBean already holds.
		if (resultBean != null
				&& resultBean.getVerify_status().equals("3")) {
			bankBean = BankUtil.getBankBean(resultBean);
		}
		if (bankBean != null) {
			bankBean.setTranAbbr("WEEQYCX");
			bankBean.setBankInOut("11");
			bankBean.setChannelType("3");
			// These two setters write back the values they read, so they leave bankBean unchanged.
			bankBean.setAcNo(bankBean.getAcNo());
			bankBean.setVirtualAcNo(bankBean.getVirtualAcNo());
			bankBean.setAccType("0");// 账户类型
			bankBean.setPan(bankBean.getBankCardNo());
			btn_sure.setEnabled(false);
			QGHttpRequest.getInstance().checkSignStatusTeacher(this, userUUID, bankBean,
					new QGHttpHandler<PlainResultBean>(this,true) {

						@Override
						public void onGetDataSuccess(PlainResultBean bean) {
							btn_sure.setEnabled(true);
							if (bean.code != 0
									&& !StringUtil.isEmpty(bean.msg)) {
								rechargeAccount();
							} else {
								if (!StringUtil.isEmpty(bean.Plain.RespCode)&& bean.Plain.RespCode.equals("00")) {
									if(!StringUtil.isEmpty(bean.Plain.getResStatus())){
										if (bean.Plain.getResStatus().equals("2")) {
											showOkDialog();
										} else if (bean.Plain.getResStatus().equals("0") || bean.Plain.getResStatus().equals("1")) {
											rechargeAccount();
										} else {
											rechargeAccount();
										}
									}else{
										rechargeAccount();
									}
									
								} else if (!StringUtil.isEmpty(bean.Plain.Message)) {
									rechargeAccount();
								} else {
									rechargeAccount();
								}
							}
						}

						@Override
						public void onFailed(String error) {
							btn_sure.setEnabled(true);
							rechargeAccount();
						}

						@Override
						public void onNetWorkFailure() {
							btn_sure.setEnabled(true);
							Utils.showToast(
									getApplicationContext(),
									getResources().getString(
											R.string.str_network_failed));
						}

						@Override
						public void onNetWorkTimeOut() {
							btn_sure.setEnabled(true);
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}

						@Override
						public void onGetDataSuccess(String response) {
							btn_sure.setEnabled(true);
							super.onGetDataSuccess(response);
						}
					});
		}
	}
	/***
	 * 修改信息
	 */
	public void showUpdateIDCardMessage(String MsgCode) {
		// Picks the dialog text for ANA9001, 709 or 809; an empty or other code gets a generic
		// text. Confirming opens the identity update screen with the same code, so that screen
		// knows which case applies.
		String msg = "";
		if (!StringUtil.isEmpty(MsgCode)) {
			if (MsgCode.equals("ANA9001")) {
				msg = "客户信息不完整或证件有效期已超期，是否更新身份证信息？";
			} else if (MsgCode.equals("709")) {
				msg = "客户证件有效期已超期，是否更新身份证信息？";
			} else if (MsgCode.equals("809")) {
				msg = "您的身份证件已过期或信息不完整，为避免影响您使用，请立即更新。";
			} else {
				msg = "证件有效期已超期，是否更新身份证信息？";
			}
		} else {
			msg = "证件有效期已超期，是否更新身份证信息？";
		}
		PopupWindowUtil.getInstance().initCancelOkCenterView(
				ReChargeTeacherNewActivity.this, layout_center,
				new OKListenter() {
					@Override
					public void okClick() {
						UpdateIDCardTeacherActivity.actionStart(
								ReChargeTeacherNewActivity.this, MsgCode);
					}

					@Override
					public void okClick(String input) {

					}

					@Override
					public void cancelClick() {

					}
				}, "", msg, "确定");
	}
	/**
	 * 修改信息
	 */
	public void showUpdateBanKUserMessage() {
		// Shows a confirm dialog for incomplete customer details. Confirming opens the
		// customer-information screen, and cancelling does nothing.
		PopupWindowUtil.getInstance().initCancelOkCenterView(
				ReChargeTeacherNewActivity.this, layout_center,
				new OKListenter() {

					@Override
					public void okClick() {
						BankKHXXBLTeacherActivity
								.actionStart(ReChargeTeacherNewActivity.this);
					}

					@Override
					public void okClick(String input) {

					}

					@Override
					public void cancelClick() {

					}
				}, "", "客户信息不完整，是否确定补录信息？", "确定");
	}

	/**
	 * Sets the visible layout from the stored binding. Verify status "3" shows the recharge form;
	 * anything else, including no record, shows the no-card layout with its prompt.
	 */
	private void initBankBindData() {
		try {
			BankCardResultBean resultBean = DataBaseUtil
					.getBankBindData();
			if (resultBean != null
					&& !StringUtil.isEmpty(resultBean.getName())) {
				tv_account_name.setText(resultBean.getName());
				tv_account_name.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_account_name).setVisibility(
						View.VISIBLE);
			} else {
				tv_account_name.setText("");
				tv_account_name.setVisibility(View.GONE);
				findViewById(R.id.layout_account_name)
						.setVisibility(View.GONE);
			}

			// Sits in the same try block as the name update, so an exception here (for example a
			// null verify status) leaves the layouts as they were.
			if (resultBean != null
					&& resultBean.getVerify_status().equals("3")) {
				tv_bank_card.setText("");
				layout_recharge.setVisibility(View.VISIBLE);
				layout_recharge_no.setVisibility(View.GONE);
			} else {
				tv_bank_card.setText(getString(R.string.str_xwg_460));
				layout_recharge.setVisibility(View.GONE);
				layout_recharge_no.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	};

	/**
	 * 云账户余额查询
	 */
	private void balanceInquiry() {

		// Asks for the cloud account balance whenever any local binding exists, verified or not.
		// This replaces bankBean with a fresh copy built from that record.
		final BankCardResultBean resultBean = DataBaseUtil
				.getBankBindData();
		if (resultBean != null) {
			bankBean = BankUtil.getBankBean(resultBean);
			bankBean.setTranAbbr("WEQUBAL");
			bankBean.setBankInOut("11");
			String userUUID = XwgUtils.getUserUUID(
					getApplicationContext());
			QGHttpRequest.getInstance().balanceInquiryTeacher(this, userUUID, bankBean,
					new QGHttpHandler<PlainResultBean>(this,false) {

						@Override
						public void onGetDataSuccess(PlainResultBean bean) {

							if (bean.code != 0
									&& !StringUtil.isEmpty(bean.msg)) {
								baseHandler.obtainMessage(100014,
										bean.msg).sendToTarget();
							} else if (bean.Plain != null) {
								if (bean.Plain.RespCode.equals("00")) {
									// The available balance is shown with a unit string from
									// resources appended after it.
									pay_total.setText(bean.Plain.getAcFreeBal()
											+ getResources().getString(R.string.str_xwg_449));
								} else if (!StringUtil
										.isEmpty(bean.Plain.Message)) {
									baseHandler.obtainMessage(
											100014,
											bean.Plain.Message).sendToTarget();
								}
							}
						}

						@Override
						public void onFailed(String error) {
							if(!StringUtil.isEmpty(error)&& error.contains("服务器遇到了一个错误")){
								baseHandler.obtainMessage(100014,
										"银行服务暂时不可用").sendToTarget();
							}

						}

						@Override
						public void onNetWorkFailure() {
							Utils.showToast(getApplicationContext(), getResources()
									.getString(R.string.str_network_failed));

						}

						@Override
						public void onNetWorkTimeOut() {
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}
	
						@Override
						public void onGetDataSuccess(String response) {
							
							super.onGetDataSuccess(response);
						}
					});
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}
	@Override
	public void bindBankSuccess() {
		// Fires when a card is bound elsewhere, so this screen reloads its binding while it is
		// still open.
		getBankCardBindList();
	}
	@Override
	public void bankBillDeletaSuccess(BillBankBean billBankBean) {
	}

	@Override
	public void orderPay(String weech_no, int pay_state) {
	}
	@Override
	public void unBankSuccess() {
	}

	@Override
	public void rechargeSuccess() {
	}

	@Override
	public void withDrawalsSuccess() {
	}

	@Override
	public void xiaoHuSuccess() {
	}
	/**
	 * 加载银行卡列表
	 */
	private void getBankCardBindList() {
		// Loads the bound cards from the server and replaces the local binding records with them.
		// When an entry carries account numbers or a tag number, it then refreshes the layout and
		// looks up the card details. With an empty list or an error code, the app-wide cus_id is
		// cleared.
		String cusId = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
		XwgcApplication.getInstance().cus_id = cusId;
		String userUUID = XwgUtils.getUserUUID(
				getApplicationContext());
		String type = XwgcApplication.getInstance().bank_id;
		QGHttpRequest.getInstance().getBankCardBindList(
				this,userUUID,type,
				new QGHttpHandler<BankCardListResultBean>(
						this) {

					@Override
					public void onGetDataSuccess(
							BankCardListResultBean bean) {
						if (bean.code == 0 && bean.data != null
								&& bean.data.list != null
								&& bean.data.list.size() > 0) {
							// Local binding data is deleted only after a non-empty list arrives,
							// so a failed or empty response keeps the old records.
							DataBaseUtil.delteBankBindData();// 删除本地绑定银行卡信息
							boolean isBackSignRefresh = false;
							for (BankCardResultBean data : bean.data.list) {
								if (data != null
										&& data.property != null) {
									// The list fields and property object are stored as JSON
									// strings because the local record keeps them as text. The
									// string setters are what the rest of this class reads back.
									data.setPropertys(new Gson()
											.toJson(data.property));
									if (!StringUtil.isEmpty(data.property
											.getAcNo())
											|| !StringUtil
													.isEmpty(data.property
															.getVirtualAcNo())) {
										isBackSignRefresh = true;
									}
								}
								data.setWeech_noss(new Gson()
										.toJson(data
												.getWeech_nos()));
								data.setWeewdh_noss(new Gson()
										.toJson(data
												.getWeewdh_nos()));
								data.setHalf_year_weech_noss(new Gson().toJson(data.getHalf_year_weech_nos()));
								data.setHalf_year_weewdh_noss(new Gson().toJson(data.getHalf_year_weewdh_nos()));
								
								data.setBc_id(data._id);
								// Entries with a tag number are saved through the tag-number path
								// and always trigger the refresh. Others are saved by record.
								if (!StringUtil.isEmpty(data.getTagNumber())) {
									DataBaseUtil
											.saveorUpdateBankDataByTabNumber(data);
									DebugUtils.error("bank saveorUpdateBankDataByTabNumber:" + data._id);
									isBackSignRefresh = true;
								} else {
									DataBaseUtil.saveorUpdateBankData(data);
									DebugUtils.error("bank saveorUpdateBankData:" + data._id);
								}
								// These app-wide fields are overwritten for each entry, so after
								// the loop they hold the values of the last entry in the list.
								XwgcApplication.getInstance().cus_id = data._id;
								XwgcApplication.getInstance().half_year_weech_nos_time = data.getHalf_year_weech_nos_time();
								XwgcApplication.getInstance().half_year_weewdh_nos_time = data.getHalf_year_weewdh_nos_time();
								XwgcApplication.getInstance().weech_nos_time = data.getWeech_nos_time();
								XwgcApplication.getInstance().weewdh_nos_time = data.weewdh_nos_time;
								SharePrefrenceUtil
										.instance(getApplicationContext())
										.saveString("cus_id", data.get_id());
							}
							// The layout and card detail lookup are refreshed only when some entry
							// had an account number, a virtual account number or a tag number.
							// Otherwise cus_id is cleared even though records were saved.
							if (isBackSignRefresh) {
								initBankBindData();
								bankBindCardSelect();
							}else{
								XwgcApplication.getInstance().cus_id = "";
							}
						}else{
							XwgcApplication.getInstance().cus_id = "";
						}
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(),
								getResources().getString(
										R.string.str_network_failed));

					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");

					}
				});

	}
	/**
	 * 绑定卡查询
	 */
	private void bankBindCardSelect() {
		// Looks up the bound card's details for a verified binding. A fresh BankBean is used here,
		// so the shared bankBean field is left untouched.
		final BankCardResultBean resultBean = DataBaseUtil
				.getBankBindData();
		if (resultBean != null
				&& resultBean.getVerify_status().equals("3")) {
			BankBean bean = BankUtil.getBankBean(resultBean);
			bean.setTranAbbr("BDKCX");
			bean.setBankInOut("11");
			String userUUID = XwgUtils.getUserUUID(
					getApplicationContext());
			QGHttpRequest.getInstance().bankBindCardSelectTeacher(this, userUUID, bean,
					new QGHttpHandler<BankCardDetaiResultBean>(this) {

						@Override
						public void onGetDataSuccess(BankCardDetaiResultBean bean) {
							if (bean != null && bean.Plain != null
									&& !StringUtil.isEmpty(bean.Plain.getBankNO())&&bean.Plain.getBankNO().length()>4) {
								// Shows the last four characters of the card number in a formatted
								// string. For example, "1234567890" gives "7890"; numbers of four
								// characters or fewer are skipped.
								String tag = String.format(getString(R.string.str_xwg_446), bean.Plain.getBankNO().substring(bean.Plain.getBankNO().length() - 4,bean.Plain.getBankNO().length()));
								tv_bank_card.setText(tag);
							} 
							// An empty user name hides the name row, even if initBankBindData
							// showed it from local data.
							if(bean != null && bean.Plain != null
									&& !StringUtil.isEmpty(bean.Plain.getUserName())){
								tv_account_name.setText(bean.Plain.getUserName());
								tv_account_name.setVisibility(View.VISIBLE);
								findViewById(R.id.layout_account_name).setVisibility(
										View.VISIBLE);
							}else{
								tv_account_name.setText("");
								tv_account_name.setVisibility(View.GONE);
								findViewById(R.id.layout_account_name)
										.setVisibility(View.GONE);
							}
						}

						// Network failure and timeout are silent here, unlike the other requests
						// on this screen.
						@Override
						public void onNetWorkFailure() {

						}

						@Override
						public void onNetWorkTimeOut() {

						}
					});
		}

	}
}
