/*
 * Account management screen for the bound electronic bank account. On start it loads the stored
 * bound card into bankBean and queries the server for the available balance, which is shown and
 * kept in total_Balance. Clicks lead to card details, recharge, withdrawal, the transaction record
 * list and account closing. Recharge and withdrawal are gated on XwgUtils.checkBJBindCard, and
 * closing requires a known balance that is not above zero. As a BillDataObserver registered in
 * setListener and removed in onDestroy, it re-queries the balance after a recharge or withdrawal,
 * reloads and stores the bound card after a new binding, and closes after an unbind. Leaving
 * through back returns the balance to the caller.
 */
package com.selvinia.cc.ui.pay.ms;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.EProtocolAcNoBean;
import com.selvinia.cc.bean.MEAccountAssetsQueryResult;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.pay.bjns.OpenBankNewActivity;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

public class MsPayAccountActivity extends BaseActivity implements
		View.OnClickListener, BillDataObserver {

	RelativeLayout pay_time_layout, pay_number_layout,
			pay_type_layout, layout_bank_unbind,
			layout_withdraw, layout_recharge, layout_bank,
			layout_select_order;
	TextView pay_time, pay_number, pay_type,tips, bank_no, bank_type, bank_bind_desc,
			status, pay_total, time;
	Button btn_pay;
	View line;
	/**
	 * Available balance as the server's text, null until a query succeeds. Both the close-account
	 * check and the back result read it.
	 */
	private String total_Balance;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_ms_pay_account, null);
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

	}

	@Override
	protected void setListener() {
		layout_bank.setOnClickListener(this);
		layout_recharge.setOnClickListener(this);
		layout_withdraw.setOnClickListener(this);
		layout_select_order.setOnClickListener(this);
		layout_bank_unbind.setOnClickListener(this);
		findViewById(R.id.layout_close_account).setOnClickListener(this);
		BillManagerSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}
	/**
	 * Built from the locally stored bound card in balanceInquiry. It stays null when no such
	 * record exists, and is then passed as null to MsBankCardActivity.
	 */
	BankBean bankBean;
	/**
	 * Deferred with post so the popup is created once the view hierarchy is attached, which
	 * anchoring it to layout_center requires.
	 */
	protected void showBindBankDesc() {
		btn_pay.post(new Runnable() {
			@Override
			public void run() {
				PopupWindowUtil.getInstance().initCancelOkView(
						MsPayAccountActivity.this, layout_center,
						new OKListenter() {
							@Override
							public void okClick() {
								// Only the OK action does something: it opens OpenBankNewActivity.
								// Cancel and the text-input variant are ignored.
								Intent intent = new Intent(MsPayAccountActivity.this,OpenBankNewActivity.class);
								startActivity(intent);
							}

							@Override
							public void cancelClick() {

							}

							@Override
							public void okClick(String inputString) {

							}
						}, "", getString(R.string.str_bind_bank_desc),
						getString(R.string.str_bind_bank_soon));
			}
		});

	}

	@Override
	protected void initData() {
		changeLeftContent("账户管理");
		// initBankBindData has an empty body, so balanceInquiry is what loads bankBean and the
		// balance.
		initBankBindData();
		balanceInquiry();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    public void onClick(View v) {
		if (v.getId() == R.id.layout_bank) {
			// Hands over the current bankBean and balance text, either of which may still be null
			// before balanceInquiry has finished.
			MsBankCardActivity.actionStart(this,bankBean,total_Balance);
		}else if (v.getId() == R.id.layout_recharge) {
			// Recharge and withdrawal both need XwgUtils.checkBJBindCard to pass. Otherwise
			// message 100015 carries the open-bank prompt to the base handler.
			if (XwgUtils.checkBJBindCard()) {
				Intent reCharge=new Intent(this, MsReChargeActivity .class);
				startActivity(reCharge);
			}else {
				baseHandler.obtainMessage(100015,getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
			}

		}else if (v.getId() == R.id.layout_withdraw) {
			if (XwgUtils.checkBJBindCard()) {
				Intent withDraw = new Intent(this, MsWithdrawalsActivity.class);
				startActivity(withDraw);
			}else {
				baseHandler.obtainMessage(100015,getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
			}

		}else if (v.getId() == R.id.layout_bank_unbind) {
		}else if (v.getId() == R.id.layout_select_order) {
			Intent queryList = new Intent(this, MsOrderListActivity.class);
			startActivity(queryList);
		}else if (v.getId() == R.id.layout_close_account) {
			// Closing is refused silently until both the bank record and a balance are known.
			if (bankBean==null||StringUtil.isEmpty(total_Balance)) {
				return;
			}
			// Any positive balance blocks closing with a request to withdraw first. For example,
			// "12.50" stops here, while "0.00" goes on to MsPreCloseAccountActivity.
			if(Double.parseDouble(total_Balance) > 0){
				baseHandler.obtainMessage(100014,"您的账户尚有余额，请先提现后再进行注销电子账户操作。").sendToTarget();
				return;
			}
			MsPreCloseAccountActivity.actionStart(this,bankBean);
		}
	}



	/**
	 * Reads the bound card from the local database and asks the server for its available balance.
	 * With no stored card no request is made and bankBean keeps its old value.
	 */
	private void balanceInquiry() {
		BankCardResultBean	resultBean = DataBaseUtil.getBankBindData();
		if (null != resultBean) {
			bankBean = BankUtil.getBankBean(resultBean);

			String sch_ids = XwgcApplication.getInstance().sch_id;
			Gson gsons = new Gson();
			// 账户余额查询
			EProtocolAcNoBean div_cc = new EProtocolAcNoBean();
			div_cc.EProtocolAcNo = bankBean.EProtocolAcNo;

			String object_cc = gsons.toJson(div_cc);
			QGHttpRequest.getInstance().msMEAccountQuery(this, sch_ids,
					object_cc,
					new QGHttpHandler<MEAccountAssetsQueryResult>(this,true) {
						@Override
						public void onGetDataSuccess(
								MEAccountAssetsQueryResult result) {
							// DS00000 marks success; the balance is both kept for the
							// close-account check and shown in pay_total.
							if (null != result && result.code.equals("DS00000")) {
								total_Balance = result.AvailableBalance;
								pay_total.setText(total_Balance);
							} else if (null != result
									&& result.code.equals("511")) {
								// 511 gets a fixed service-unavailable text, and other failures
								// get the server's own message when there is one.
								baseHandler.obtainMessage(100014, "服务不可用")
										.sendToTarget();
							} else if (null != result
									&& !StringUtil.isEmpty(result.message)) {
								baseHandler.obtainMessage(100014, result.message)
										.sendToTarget();
							}
						}

						@Override
						public void onFailed(String error) {
							// Only an error text containing that server-error phrase is reported,
							// as a bank-service-unavailable message; other failures show nothing.
							if (!StringUtil.isEmpty(error)
									&& error.contains("服务器遇到了一个错误")) {
								baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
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
						public void onGetDataSuccess(String json) {
							// The raw JSON overload adds nothing beyond the base handler.
							super.onGetDataSuccess(json);

						}
					});

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean billBankBean) {

	}

	@Override
	public void bindBankSuccess() {
		// After a new binding, the card list is fetched again so the local record is updated from
		// the server.
		getBankCardBindList();
	}

	@Override
	public void orderPay(String sn, int operationChannel) {

	}

	@Override
	public void unBankSuccess() {
		// An unbind closes this screen.
		this.finish();
	}

	@Override
	public void rechargeSuccess() {
		// A recharge or withdrawal changes the balance, so it is queried again.
		balanceInquiry();
	}

	@Override
	public void withDrawalsSuccess() {
		balanceInquiry();
	}

	@Override
	public void xiaoHuSuccess() {

	}

	private void initBankBindData() {
	}

	/**
	 * Fetches the user's bound cards for the current bank_id. It stores the first card the server
	 * marks with verify status "3" that also has a non-empty account number.
	 */
	private void getBankCardBindList() {
		String userUUID = XwgUtils.getUserUUID(getApplicationContext());
		String bank_id = XwgcApplication.getInstance().bank_id;
		QGHttpRequest.getInstance().getBankCardBindList(this, userUUID,
				bank_id, new QGHttpHandler<BankCardListResultBean>(this) {
					@Override
					public void onGetDataSuccess(
							BankCardListResultBean resultBean) {
						if (resultBean.code == 0 && null != resultBean.data
								&& null != resultBean.data.list
								&& resultBean.data.list.size() > 0) {
							for (BankCardResultBean bean : resultBean.data.list) {
								if (null != bean
										&& bean.getVerify_status().equals("3")) {
									// 审核通过
									if (null != bean.property
											&& !StringUtil
													.isEmpty(bean.property
															.getAcNo())) {
										// The nested property and the two number lists are written
										// into the bean's string fields as JSON before the save.
										bean.setPropertys(new Gson()
												.toJson(bean.property));
										bean.setWeech_noss(new Gson()
												.toJson(bean.getWeech_nos()));
										bean.setWeewdh_noss(new Gson()
												.toJson(bean.getWeewdh_nos()));
										DataBaseUtil
												.saveorUpdateBankData(bean);
										// The card's id becomes cus_id both on the application
										// object and in shared preferences.
										XwgcApplication.getInstance().cus_id = bean
												.get_id();
										SharePrefrenceUtil
												.instance(
														getApplicationContext())
												.saveString("cus_id",
														bean.get_id());
										// Stops at the first matching card, so later verified
										// cards are not stored.
										break;
									}
								}
							}
						}
						// Runs whether or not a matching card was found.
						initBankBindData();
					}

					@Override
					public void onFailed(String error) {
						if (!StringUtil.isEmpty(error)
								&& error.contains("服务器遇到了一个错误")) {
							baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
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
				});
	}

	@Override
	public void onBackPressed() {
		// backPage must come first: super.onBackPressed finishes the activity, and a result set
		// after that does not reach the caller.
		backPage();
		super.onBackPressed();
	}

	@Override
	protected void back() {
		// Sets the result before the base class handles the back action.
		backPage();
		super.back();
	}

	/**
	 * Returns the last known balance text to the caller under "balance", with RESULT_OK, on both
	 * back paths.
	 */
	private void backPage(){
		// The balance may be null if the query never succeeded.
		setResult(RESULT_OK,new Intent().putExtra("balance", total_Balance));
	}

}
