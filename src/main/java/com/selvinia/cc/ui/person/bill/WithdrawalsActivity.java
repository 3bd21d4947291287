/*
 * Withdraws from the account to the stored bank card. initData loads the stored card result,
 * converts it to a BankBean and fills the card number and bank name. On confirm, the amount is
 * checked, then the bean goes through requestBankUnbind with code "WEEWDH", the amount and a fresh
 * merchant order number. When the parsed response reports success, that order number joins the
 * same weech_noss list the recharge screen appends to, and the card result is saved. Refresh-end
 * is then sent so the account page re-queries its balance, and this screen closes.
 */
package com.selvinia.cc.ui.person.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardResultBean;
import com.selvinia.cc.bean.BankResponeBean;
import com.selvinia.cc.bean.CodeBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.manager.PageNotifier;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.BankMsgUtil;
import com.selvinia.cc.util.DataStore;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * 提现
 */
public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener {

    private EditText amountInput;
    private TextView bankNoText, bankCardNoText, tipsText;
    private ImageView bankIcon;
    /**
     * Filled only by initData when a card result is stored. Without a bean, a valid amount leads
     * to no request at all.
     */
    private BankCardResultBean bankCardResult;
	private BankBean bankBean;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_withdrawals, null);
	}
	
	@Override
	protected void findViews() {
		bankIcon = (ImageView) findViewById(R.id.bank_icon);
		tipsText = (TextView) findViewById(R.id.tips);
		bankNoText = (TextView) findViewById(R.id.bankNo);
		bankCardNoText = (TextView) findViewById(R.id.bankCardNo);
    	amountInput = (EditText) findViewById(R.id.account);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.btn_sure).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		changeLeftContent("提现");
		bankCardResult = DataStore.findBankCardResult();
		if (null != bankCardResult) {
			bankBean = BankMsgUtil.toBankBean(bankCardResult);
    		// The tips view is hidden as soon as a card result is found, regardless of the
    		// conversion result.
    		tipsText.setVisibility(View.GONE);
    		if (null != bankBean) {
    			bankCardNoText.setText(bankBean.getBankCardNo());
				String bankName = XwgUtils.getBankName(this, bankBean.getBankNo());
				bankNoText.setText(bankName);
    		} 
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_sure:
				// The confirm button runs the withdrawal checks and submission in initViews.
				initViews();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 提现
	 */
	private void initViews() {
		
		final String uuid = XwgUtils.getUuid(getApplicationContext());
		
		String rechargeMoney = amountInput.getText().toString().trim();
		if (StringUtil.isEmpty(rechargeMoney)) {
			AppUtils.showToast(getApplicationContext(), "请输入提现金额");
			return;
		} else {
			// The numeric check returns early, so parseDouble below only sees input that isNumeric
			// accepted.
			if (!StringUtil.isNumeric(rechargeMoney)) {
				AppUtils.showToast(getApplicationContext(), "请输入正确的数据");
				return;
			}
			double recharge = Double.parseDouble(rechargeMoney);
			// Negated comparison: zero, negatives and NaN all fail. A value parsing to 0.0, for
			// example, shows the must-be-greater-than-zero toast.
			if (!(recharge > 0)) {
				AppUtils.showToast(getApplicationContext(), "提现金额必须大于0");
				return;
			} else {
				if (null != bankBean) {
		    		bankBean.setTranAbbr("WEEWDH");
		    		// Sent as the double's text. For example, "20" is sent as "20.0" and "0.5"
		    		// stays "0.5".
		    		bankBean.setAmount(recharge + "");
		    		// The order number from buildAppKey is regenerated on every submit and saved
		    		// locally only after a successful response.
		    		String merOrderNo = XwgUtils.buildAppKey(XwgUtils.getCcid(getApplicationContext()));
		    		bankBean.setMerOrderNo(merOrderNo);
		    		bankBean.setBankInOut("0");
		    		XwgApiClient.getInstance().requestBankUnbind(WithdrawalsActivity.this, uuid, bankBean, new QGHttpHandler<CodeBean>(this, true) {
		    			
						@Override
						public void onGetDataSuccess(CodeBean result) {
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
							super.onGetDataSuccess(response);
							LogUtils.logWarningWithTag("==bank 提现==", response);
							try {
								BankResponeBean bankResponeBean = BankMsgUtil.parseResponse(response);
								if (bankResponeBean.isSuccress()) {
									AppUtils.showToast(getApplicationContext(), "提现成功");
									Gson gson = new Gson();
									// This is the same order-number list the recharge screen
									// writes to. If the stored string is null or empty, fromJson
									// gives null, add throws, and the catch shows the failure
									// toast.
									List<String> bankOrderno = gson.fromJson(bankCardResult.getWeech_noss(), new TypeToken<List<String>>(){}.getType());
									bankOrderno.add(bankBean.getMerOrderNo());
									bankCardResult.setWeech_noss(gson.toJson(bankOrderno));
									DataStore.saveBankCardResult(bankCardResult);
									// Refresh-end reaches the registered account page, which
									// repeats its balance query.
									PageNotifier.getInstance().notifyRefreshEnd();
									finish();
								} else {
									if (!StringUtil.isEmpty(bankResponeBean.getMessage())) {
										AppUtils.showToast(getApplicationContext(), bankResponeBean.getMessage());
									} else {
										AppUtils.showToast(getApplicationContext(), "提现失败");
									}
								}
							} catch (Exception e) {
								AppUtils.showToast(getApplicationContext(), "提现失败");
							}
						}
		    		});
				}
			}
		}
	}
}
