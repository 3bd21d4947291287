/*
 * Shows the account page for the stored bank card: links to the card, recharge, withdrawal and
 * order-list screens, plus the card's available balance. initData runs initPrefs, which turns the
 * stored card result into a BankBean, tags it with transaction code "WEQUBAL" and sends it through
 * requestBankPay. The raw response is parsed into a BankBalanceBean, and its free balance is
 * written to payTotalText. The page is handed to PageNotifier in setListener and unregistered in
 * onDestroy. While registered, either refresh event runs the balance query again and the load-end
 * event closes the page.
 */
package com.selvinia.cc.ui.person.bill;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBalanceBean;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardResultBean;
import com.selvinia.cc.bean.CodeBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.callback.OnDialogListener;
import com.selvinia.cc.ui.manager.PageListener;
import com.selvinia.cc.ui.manager.PageNotifier;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.BankMsgUtil;
import com.selvinia.cc.util.DataStore;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowHelper;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 支付账户（对接银行接口）
 */
public class PayAccountActivity extends BaseActivity implements View.OnClickListener, PageListener {
	
	/**
	 * Views bound in findViews. Of the text views, only payTotalText is written in this class, by
	 * the balance query.
	 */
	RelativeLayout bankLayout, rechargeLayout, withdrawLayout, selectOrderLayout, bankUnbindLayout;
	TextView payTotalText, timeText, tipsText, payTimeText, payNumberText, payTypeText, statusText;
	Button payButton;
	RelativeLayout payTimeLayout, payNumberLayout, payTypeLayout;
	View line;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_pay_account, null);
	}

	@Override
	protected void findViews() {
		payTimeLayout = (RelativeLayout) findViewById(R.id.pay_time_layout);
		payNumberLayout = (RelativeLayout) findViewById(R.id.pay_number_layout);
		payTypeLayout = (RelativeLayout) findViewById(R.id.pay_type_layout);
		
		withdrawLayout = (RelativeLayout) findViewById(R.id.layout_withdraw);
		rechargeLayout = (RelativeLayout) findViewById(R.id.layout_recharge);
		bankLayout = (RelativeLayout) findViewById(R.id.layout_bank);
		bankUnbindLayout = (RelativeLayout) findViewById(R.id.layout_bank_unbind);
		selectOrderLayout = (RelativeLayout) findViewById(R.id.layout_select_order);
		payButton = (Button) findViewById(R.id.btn_pay);
		timeText = (TextView) findViewById(R.id.time);
		payTotalText = (TextView) findViewById(R.id.pay_total);
		tipsText = (TextView) findViewById(R.id.tips);
		payTimeText = (TextView) findViewById(R.id.pay_time);
		payNumberText = (TextView) findViewById(R.id.pay_number);
		payTypeText = (TextView) findViewById(R.id.pay_type);
		statusText = (TextView) findViewById(R.id.status);
		line = findViewById(R.id.line);
	}

	@Override
	protected void setListener() {
		bankLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		withdrawLayout.setOnClickListener(this);
		selectOrderLayout.setOnClickListener(this);
		bankUnbindLayout.setOnClickListener(this);
		// Hands this page to PageNotifier so the refresh and load callbacks below can reach it.
		// The matching unregister in onDestroy ends that link when the activity goes away.
		PageNotifier.getInstance().dispatch(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PageNotifier.getInstance().unregister(this);
	}

	protected void initViews() {
		// Posting to the button defers the dialog to the UI thread's queue until the view is
		// attached. The popup is shown over layout_center, which needs a window to be present.
		payButton.post(new Runnable() {

			@Override
			public void run() {
				PopupWindowHelper.getInstance().showConfirmDialogWithButtons(PayAccountActivity.this,
						layout_center, new OnDialogListener() {


							@Override
							public void onOk() {
								// Only OK does anything: it opens OpenBankActivity. Cancel and
								// text input are ignored.
								startActivity(new Intent(PayAccountActivity.this, OpenBankActivity.class));
							}

							@Override
							public void onCancel() {
								
							}

							@Override
							public void onInputConfirmed(String str) {
								
							}
						}, "绑定银行卡", getString(R.string.str_bind_bank_desc),getString(R.string.str_bind_bank_soon));
			}
		});
	}

	@Override
	protected void initData() {
		changeLeftContent("账户管理");
		initPrefs();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layout_bank:
				startActivity(new Intent(PayAccountActivity.this, BankCardActivity.class));
				break;
			case R.id.layout_recharge:
				startActivity(new Intent(PayAccountActivity.this,
						ReChargeActivity.class));
				break;
			case R.id.layout_withdraw:
				startActivity(new Intent(PayAccountActivity.this,
						WithdrawalsActivity.class));
				break;
			case R.id.layout_select_order:
				startActivity(new Intent(PayAccountActivity.this,
						OrderListActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * 查询余额
	 */
	private void initPrefs() {
		// With no stored card result, no request is sent and payTotalText keeps whatever the
		// layout gave it.
		BankCardResultBean bankCardResult = DataStore.findBankCardResult();
		if (bankCardResult != null) {
			BankBean bankBean = BankMsgUtil.toBankBean(bankCardResult);
			// The query code and the in/out flag are set on the bean converted from the stored
			// result, just before it is sent.
			bankBean.setTranAbbr("WEQUBAL");
			bankBean.setBankInOut("0");
			String uuid = XwgUtils.getUuid(getApplicationContext());
			XwgApiClient.getInstance().requestBankPay(PayAccountActivity.this, uuid, bankBean, new QGHttpHandler<CodeBean>(this, false) {
				
				@Override
				public void onGetDataSuccess(CodeBean result) {
					// The balance is read in onGetDataSuccess(String) below. This only surfaces a message
					// for a nonzero code, and stays silent when the message is empty.
					if (result.code != 0) {
						if (!StringUtil.isEmpty(result.msg)) {
							AppUtils.showToast(getApplicationContext(), result.msg);
						}
					}
				}
				
				@Override
				public void onNetWorkFailure() {
					AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
				}
				
				@Override
				public void onNetWorkTimeOut()  {
					AppUtils.showToast(getApplicationContext(), "网络连接超时，请重试");
				}
				
				@Override
				public void onGetDataSuccess(String response) {
					// Calls the base handler with the raw string first, then parses the balance
					// here.
					super.onGetDataSuccess(response);
					LogUtils.logWarningWithTag("==bank 余额查询==", response);
					try {
						// Any exception in this block lands in the generic failure toast below.
						// That covers a malformed response, or a null bean reaching isSuccress.
						BankBalanceBean bankBalanceBean = BankMsgUtil.parseBalanceResponse(response);
						if (bankBalanceBean.isSuccress()) {
							// The free balance string is shown exactly as returned, with no
							// formatting.
							payTotalText.setText(bankBalanceBean.getAcFreeBal());
						} else {
							if (!StringUtil.isEmpty(bankBalanceBean.getMessage())) {
								AppUtils.showToast(getApplicationContext(), bankBalanceBean.getMessage());
							} else {
								AppUtils.showToast(getApplicationContext(), "查询余额失败");
							}
						}
					} catch (Exception e) {
						AppUtils.showToast(getApplicationContext(), "查询余额失败");
					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onLoadStart() {
		
	}

	@Override
	public void onLoadEnd() {
		// A load-end event from the notifier closes this page.
		this.finish();
	}

	@Override
	public void onPageChanged(int position) {
		
	}

	@Override
	public void onRefreshStart() {
		// Both refresh events repeat the query. Recharge sends refresh-start and withdrawal sends
		// refresh-end, so either one finishing updates the shown balance.
		initPrefs();
	}

	@Override
	public void onRefreshEnd() {
		initPrefs();
	}
	
}
