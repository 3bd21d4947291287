/*
 * Shows a teacher's electronic bank account screen: the account holder's name from the locally
 * stored card record, a balance fetched over the network into pay_total, and entry points for card
 * management, recharge, withdrawal, orders and account cancellation. Recharge and withdrawal open
 * only when XwgUtils.checkBJBindCard passes. The activity is registered with the
 * BillManagerSubject singleton from setListener until onDestroy. A card-bind event refetches and
 * stores the card list and then refreshes the name and balance, while unbind, recharge and
 * withdrawal events only query the balance again. Cancellation first checks the displayed balance,
 * then tries the stored cards in order, moving to the next card when the bank answers MsgCode
 * C010.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ms.banner.BannerNew;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class PayAccountTeacherActivity extends BaseActivity implements View.OnClickListener, BillDataObserver {

	RelativeLayout pay_time_layout, pay_number_layout, pay_type_layout, layout_withdraw, layout_recharge;
	RelativeLayout layout_bank, layout_bank_unbind, layout_select_order;
	RelativeLayout layout_xihu;
	Button btn_pay;
	TextView time, pay_total, tips;
	TextView pay_time, pay_number, pay_type;
	TextView status;
	View line;
	TextView bank_type, bank_no, bank_bind_desc, bank_desc;
	private DisplayImageOptions options_ad;
	private BannerNew banner;
	TextView tv_account_name;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_pay_account, null);
	}

	@Override
	protected void findViews() {
		pay_time_layout = (RelativeLayout) findViewById(R.id.pay_time_layout);
		pay_number_layout = (RelativeLayout) findViewById(R.id.pay_number_layout);
		pay_type_layout = (RelativeLayout) findViewById(R.id.pay_type_layout);
		layout_withdraw = (RelativeLayout) findViewById(R.id.layout_withdraw);
		layout_recharge = (RelativeLayout) findViewById(R.id.layout_recharge);
		layout_bank = (RelativeLayout) findViewById(R.id.layout_bank);
		layout_bank_unbind = (RelativeLayout) findViewById(R.id.layout_bank_unbind);
		layout_select_order = (RelativeLayout) findViewById(R.id.layout_select_order);
		layout_xihu = (RelativeLayout) findViewById(R.id.layout_xihu);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		time = (TextView) findViewById(R.id.time);
		pay_total = (TextView) findViewById(R.id.pay_total);
		tips = (TextView) findViewById(R.id.tips);
		pay_time = (TextView) findViewById(R.id.pay_time);
		pay_number = (TextView) findViewById(R.id.pay_number);
		pay_type = (TextView) findViewById(R.id.pay_type);
		status = (TextView) findViewById(R.id.status);
		line = findViewById(R.id.line);
		bank_type = (TextView) findViewById(R.id.bank_type);
		bank_no = (TextView) findViewById(R.id.bank_no);
		bank_bind_desc = (TextView) findViewById(R.id.bank_bind_desc);
		bank_desc = (TextView) findViewById(R.id.bank_desc);
		// The label text is replaced here, in findViews, so it holds the change-card string
		// whatever the layout sets.
		bank_desc.setText(getString(R.string.str_bns_bank_change_card));
		// The row is forced visible because its click is the only way into the cancellation flow
		// (xiaoAccountDialog).
		layout_xihu.setVisibility(View.VISIBLE);
		banner = (BannerNew) findViewById(R.id.banner);
		tv_account_name = (TextView) findViewById(R.id.tv_account_name);
	}

	@Override
	protected void setListener() {
		layout_bank.setOnClickListener(this);
		layout_recharge.setOnClickListener(this);
		layout_withdraw.setOnClickListener(this);
		layout_select_order.setOnClickListener(this);
		layout_bank_unbind.setOnClickListener(this);
		layout_xihu.setOnClickListener(this);
		// Registration happens here and the matching unregister happens in onDestroy, so bill
		// events reach this screen only while it exists.
		BillManagerSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}

	/**
	 * Posting through btn_pay delays building the popup to a later pass of the UI thread's queue.
	 * OK opens BindBankCardTeacherActivity with extra from=bank_bind_card, and cancel does
	 * nothing.
	 */
	protected void showBindBankDesc() {
		btn_pay.post(new Runnable() {

			@Override
			public void run() {
				PopupWindowUtil.getInstance().initCancelOkView(PayAccountTeacherActivity.this, layout_center, new OKListenter() {

					@Override
					public void okClick() {
						startActivity(new Intent(PayAccountTeacherActivity.this, BindBankCardTeacherActivity.class).putExtra("from", "bank_bind_card"));
					}

					@Override
					public void okClick(String content) {

					}

					@Override
					public void cancelClick() {
					}
				}, "", getString(R.string.str_bind_bank_desc), getString(R.string.str_bind_bank_soon));
			}
		});
	}

	@Override
	protected void initData() {
		// The name is read from the local database without waiting, while the balance arrives
		// later through the network callback.
		changeCenterContent("账户管理");
		initBankBindData();
		balanceInquiry();
		XwgUtils.initBannarView(this, banner, "homepage-3", 7);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_bank) {
			startActivity(new Intent(PayAccountTeacherActivity.this, BankCardTeacherActivity.class));
		} else if (v.getId() == R.id.layout_recharge) {
			// Without a bound card the screen does not navigate; it posts the recharge prompt
			// string to baseHandler with code 100019.
			if (XwgUtils.checkBJBindCard()) {
				startActivity(new Intent(PayAccountTeacherActivity.this, ReChargeTeacherActivity.class));
			} else {
				baseHandler.obtainMessage(100019, getString(R.string.bjxjf_open_bank_recharge)).sendToTarget();
			}
		} else if (v.getId() == R.id.layout_withdraw) {
			if (XwgUtils.checkBJBindCard()) {
				startActivity(new Intent(PayAccountTeacherActivity.this, WithdrawalsTeacherActivity.class));
			} else {
				baseHandler.obtainMessage(100019, getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
			}
		} else if (v.getId() == R.id.layout_bank_unbind) {
			// unbinding has no action here
		} else if (v.getId() == R.id.layout_select_order) {
			startActivity(new Intent(PayAccountTeacherActivity.this, OrderListTeacherActivity.class));
		} else if (v.getId() == R.id.layout_xihu) {
			xiaoAccountDialog();
		}
	}

	/**
	 * Fills the "开户人：" label from the first stored card record. When there is no record or the
	 * name is empty, it clears the text and hides the label, so no stale name stays after the card
	 * is removed.
	 */
	private void initBankBindData() {
		BankCardResultBean bankCardData = DataBaseUtil.getBankBindData();
		 if (bankCardData != null && !StringUtil.isEmpty(bankCardData.getName())) {
				tv_account_name.setText("开户人："+bankCardData.getName());
				 tv_account_name.setVisibility(View.VISIBLE);
			 }else {
				 tv_account_name.setText("");
				 tv_account_name.setVisibility(View.GONE);
			 }
	}

	/**
	 * With no stored card nothing is sent, and pay_total keeps whatever text it already had.
	 * Otherwise the request bean is built from the stored card, with a fixed TranAbbr and
	 * BankInOut.
	 */
	private void balanceInquiry() {
		BankCardResultBean bankCard = DataBaseUtil.getBankBindData();
		if (bankCard != null) {
			BankBean bean = BankUtil.getBankBean(bankCard);
			bean.setTranAbbr("WEQUBAL");
			bean.setBankInOut("11");
			String uuid = XwgUtils.getUserUUID(getApplicationContext());
			QGHttpRequest.getInstance().balanceInquiryTeacher(this , uuid, bean, new QGHttpHandler<PlainResultBean>(this, false) {

				@Override
				public void onGetDataSuccess(PlainResultBean result) {
					// A non-zero code stops here only if it carries a message. With an empty msg
					// it falls through to reading Plain, when there is one.
					if (result.code != 0 && !StringUtil.isEmpty(result.msg)) {
						baseHandler.obtainMessage(100014, result.msg).sendToTarget();
						return;
					}
					// A response with no Plain leaves the balance unchanged and shows nothing.
					if (result.Plain == null) {
						return;
					}
					if (result.Plain.RespCode.equals("00")) {
						// pay_total holds the raw AcFreeBal text, and xiaoAccountDialog later
						// parses that text as a number.
						pay_total.setText(result.Plain.getAcFreeBal());
					} else {
						// For any other RespCode the bank's message is shown only when it is
						// non-empty, so a failure with no message stays silent.
						if (!StringUtil.isEmpty(result.Plain.Message)) {
							baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
						}
					}
				}

				@Override
				public void onNetWorkFailure() {
					Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
				}

				@Override
				public void onFailed(String message) {
					// Only failures whose message contains the server-error phrase are turned into
					// the fixed "bank service unavailable" notice; other failure messages are
					// dropped.
					if (!StringUtil.isEmpty(message) && message.contains("服务器遇到了一个错误")) {
						baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
					}
				}

				@Override
				public void onGetDataSuccess(String result) {
					super.onGetDataSuccess(result);
				}

				@Override
				public void onNetWorkTimeOut() {
					Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
				}
			});

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void bindBankSuccess() {
		// The list refresh ends by calling initBankBindData and balanceInquiry, so this covers the
		// name, the stored cards and the balance.
		getBankCardBindList();
	}
	@Override
	public void unBankSuccess() {
		// Unbind, recharge and withdrawal change only the balance as far as this screen shows, so
		// each one queries it again.
		balanceInquiry();
	}
	@Override
	public void rechargeSuccess() {
		balanceInquiry();

	}
	@Override
	public void withDrawalsSuccess() {
		balanceInquiry();

	}
	/**
	 * Fetches the bound-card list for the UUID and the application's bank_id. It stores only the
	 * cards whose property has a non-empty AcNo.
	 */
	private void getBankCardBindList() {
		String uuid = XwgUtils.getUserUUID(getApplicationContext());
		String uid = XwgcApplication.getInstance().bank_id;
		QGHttpRequest.getInstance().getBankCardBindList(this, uuid, uid, new QGHttpHandler<BankCardListResultBean>(this) {

			@Override
			public void onGetDataSuccess(BankCardListResultBean result) {

				// A non-zero code skips storing entirely, but the refresh at the end still runs.
				if (result.code != 0) {
				} else if (result.data != null && result.data.list != null) {
					if (result != null && result.data != null && result.data.list != null && result.data.list.size() > 0) {

						for (BankCardResultBean one : result.data.list) {
							if (one != null) {
								if (one.getVerify_status().equals("3")) {
								}
							}

							if (one != null && one.property != null && !StringUtil.isEmpty(one.property.getAcNo())) {
								// The nested objects are turned into JSON strings on the bean
								// before saveorUpdateBankData, so the record carries them as text.
								one.setPropertys(new Gson().toJson(one.property));
								one.setWeech_noss(new Gson().toJson(one.getWeech_nos()));
								one.setWeewdh_noss(new Gson().toJson(one.getWeewdh_nos()));
								one.setHalf_year_weech_noss(new Gson().toJson(one.getHalf_year_weech_nos()));
								one.setHalf_year_weewdh_noss(new Gson().toJson(one.getHalf_year_weewdh_nos()));
								// The same cus_id goes to both the application singleton and
								// SharedPreferences. When several cards qualify, the last one in
								// the list wins.
								XwgcApplication.getInstance().cus_id = one.get_id();
								SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", one.get_id());
								DataBaseUtil.saveorUpdateBankData(one);

							}
						}
					}
				}
				// Runs for every successful response, so the label and balance reflect whatever
				// is now stored.
				initBankBindData();
				balanceInquiry();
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
			public void onFailed(String message) {
                if (!StringUtil.isEmpty(message) && message.contains("服务器遇到了一个错误")) {
                    baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                }
			}
		});
	}

	/**
	 * Index into DataBaseUtil.getBankBindDataList for the card xiaoAccount sends. It is reset to 0
	 * each time the dialog opens and advanced on each C010 retry.
	 */
	int position = 0;

	private void xiaoAccountDialog() {
		position = 0;
		// The decision rests on the displayed text. For example, "12.50" parses above 0 and shows
		// the withdraw-first prompt, while "", "0.00" or text that fails to parse falls through to
		// the cancel confirmation.
		String totalPay = pay_total.getText().toString().trim();
		if (!StringUtil.isEmpty(totalPay)) {
			try {
				if (Double.parseDouble(totalPay) > 0) {
					PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {

						@Override
						public void okClick() {
							if (XwgUtils.checkBJBindCard()) {
								startActivity(new Intent(PayAccountTeacherActivity.this, WithdrawalsTeacherActivity.class));
							} else {
								// This path posts code 100015, while onClick's withdrawal branch
								// posts 100019 with the same string.
								baseHandler.obtainMessage(100015, getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
							}
						}

						@Override
						public void okClick(String content) {

						}

						@Override
						public void cancelClick() {

						}
					}, "", "您的账户还有余额，请先提现后，再注销电子账户");
					return;
				}
			} catch (Exception e) {
			}
		}
		// Reached when the text is empty, not above 0, or throws while parsing.
		PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {

			@Override
			public void okClick() {
				xiaoAccount();
			}

			@Override
			public void okClick(String content) {

			}

			@Override
			public void cancelClick() {

			}
		}, "", "确定注销电子账户?");
	}

	/**
	 * Sends the cancellation for the card at position, reloading the stored list on every call. It
	 * stops without a request when position is out of range or that entry is null.
	 */
	private void xiaoAccount() {
		final List<BankCardResultBean> resultBean = DataBaseUtil.getBankBindDataList();
		if (resultBean != null && resultBean.size() > 0 && resultBean.size() > position) {
			BankCardResultBean bankCard = resultBean.get(position);
			if (bankCard == null) {
				return;
			}
			BankBean bean = BankUtil.getBankBean(bankCard);
			bean.setMoneyCode("01");
			bean.setBank_name(bankCard.getBank_name());
			bean.setBankCardNo(bean.getBankCardNo());
			bean.setBankNo(bean.getBankNo());
			bean.setTranAbbr("XIHU");
			bean.setBankInOut("11");

			String uuid = XwgUtils.getUserUUID(this);
			// The true flag here differs from balanceInquiry's false; each call passes its own
			// value to QGHttpHandler.
			QGHttpRequest.getInstance().xiaoAccountTeacher(this, uuid, bean, new QGHttpHandler<PlainResultBean>(this, true) {

				@Override
				public void onGetDataSuccess(PlainResultBean result) {
					if (result.code != 0 && !StringUtil.isEmpty(result.msg)) {
						baseHandler.obtainMessage(100014, result.msg).sendToTarget();
						return;
					}
					// Because && binds tighter than ||, this passes for RespCode "00" alone, or
					// for "01" when MsgCode contains XEM0020.
					if (result.Plain.RespCode.equals("00") || result.Plain.RespCode.equals("01") && !StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.contains("XEM0020")) {
						Utils.showToast(PayAccountTeacherActivity.this, "注销电子账户成功");
						// Local traces of the account are cleared: the mobile_bank_card pref, the
						// stored card data, and cus_id in both prefs and the application
						// singleton. Observers are then told through xiaoHuSuccess before the
						// screen closes.
						SharePrefrenceUtil.instance(PayAccountTeacherActivity.this).saveString("mobile_bank_card", "");
						DataBaseUtil.delteBankBindData();
						SharePrefrenceUtil.instance(PayAccountTeacherActivity.this).saveString("cus_id", "");
						XwgcApplication.getInstance().cus_id = "";
						BillManagerSubject.getInstance().xiaoHuSuccess();
						finish();
						return;
					} else {
						if (!StringUtil.isEmpty(result.Plain.Message)) {
							// A C010 answer with more than one stored card retries with the next
							// card. With 3 cards, positions 0, 1 and 2 are tried; if index 2 also
							// gives C010, position becomes 3, which is not below 3, so the message
							// is shown.
							if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("C010")) {
								if (resultBean.size() > 1) {
									position++;
									if (position < resultBean.size()) {
										xiaoAccount();
									} else {
										baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
									}
								} else {
									baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
								}
							} else {
								baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
							}
						} else {
							// A failure that carries no message still produces a generic failure
							// toast.
							Utils.showToast(PayAccountTeacherActivity.this, "注销电子账户失败");
						}
					}
				}

				@Override
				public void onNetWorkFailure() {
					Utils.showToast(PayAccountTeacherActivity.this, getResources().getString(R.string.str_network_failed));
				}

				@Override
				public void onNetWorkTimeOut() {
					Utils.showToast(PayAccountTeacherActivity.this, "网络连接超时，请重试");
				}

				@Override
				public void onGetDataSuccess(String result) {
					super.onGetDataSuccess(result);
				}
			});
		}
	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean billData) {

	}

	@Override
	public void orderPay(String suerId, int selectPosition) {

	}

	/**
	 * This screen broadcasts xiaoHuSuccess itself just before finishing, and does nothing on
	 * receiving it.
	 */
	@Override
	public void xiaoHuSuccess() {

	}
}
