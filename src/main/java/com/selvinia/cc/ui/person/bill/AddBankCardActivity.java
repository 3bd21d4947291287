/*
 * Form screen that takes a card number and a mobile number, checks them locally, and asks the
 * server to start a quick-pay binding through QGHttpRequest.setCustomBind. A successful reply
 * carrying a url opens that url in CCBrowserActivity, where the binding goes on. The screen
 * registers with BillManagerSubject in setListener and unregisters in onDestroy. It closes itself
 * only when bindBankSuccess is called through that observer link; the other observer callbacks are
 * empty.
 */
package com.selvinia.cc.ui.person.bill;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener,BillDataObserver  {

	/**手机号**/
	EditText mobile;
	/**银行卡号**/
	EditText number;
	@Override
	protected View getCenterView() {
		return  LayoutInflater.from(this).inflate(R.layout.activity_add_bank_card, null);
	}

	@Override
	protected void findViews() {
		mobile=(EditText) findViewById(R.id.mobile);
		number=(EditText) findViewById(R.id.number);
	}

	@Override
	protected void setListener() {
		// Registered here and removed in onDestroy, so the subject refers to this activity only
		// while it exists.
		BillManagerSubject.getInstance().registerDataSubject(this);
		findViewById(R.id.next).setOnClickListener(this);
		// Reads number, so findViews must already have run; the card number field gets the first
		// focus.
		number.requestFocus();
		findViewById(R.id.bank_person).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}
	@Override
	protected void initData() {
		changeLeftContent(getString(R.string.add_bank_card));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next:
			setCustomBind();
			break;
		case R.id.bank_person:
			// The bank_person row only moves input focus to the mobile field.
			mobile.setFocusable(true);
			mobile.requestFocus();
			break;
		default:
			break;
		}
	}
	/**开通快捷**/
	private void setCustomBind() {
		// Both inputs are trimmed, and the checks form an else-if chain, so only the first problem
		// is shown. With both fields blank, only the card-number prompt appears. With a card
		// number but no mobile, the mobile prompt appears. A mobile that fails StringUtil.isMobile
		// gets the format prompt.
		String strMobile = mobile.getText().toString().trim();
		final String strCardNumber = number.getText().toString().trim();
		if (StringUtil.isEmpty(strCardNumber)) {
			Utils.showToast(getApplicationContext(), "请输入卡号");
		}else 	if (StringUtil.isEmpty(strMobile)) {
			Utils.showToast(getApplicationContext(), "请输入手机号");
		}else if(!StringUtil.isMobile(strMobile)){
			Utils.showToast(getApplicationContext(), "请输入正确的手机号");
		}else{
			// The request sends the user's CC id from XwgUtils together with the mobile and card
			// number.
			QGHttpRequest.getInstance().setCustomBind(getApplicationContext(),XwgUtils.getUserCCID(getApplicationContext()), strMobile, strCardNumber,
					new QGHttpHandler<StatusBean>(this, true) {

						@Override
						public void onNetWorkTimeOut() {
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}

						@Override
						public void onNetWorkFailure() {
							Utils.showToast(getApplicationContext(),
									getResources().getString(R.string.str_network_failed));
						}
						@Override
						public void onGetDataSuccess(final StatusBean data) {
							// Posted to layout_center so the toast or activity start runs on the
							// UI thread.
							layout_center.post(new Runnable() {
								@Override
								public void run() {
									if (data != null) {
										if (data.status == 1) {
											// Status 1 with a non-empty url continues in the
											// browser screen. Status 1 with an empty url does
											// nothing, and a null reply is ignored.
											if(!StringUtil.isEmpty(data.url)){
												startActivity(new Intent(AddBankCardActivity.this,com.selvinia.cc.ui.other.CCBrowserActivity.class).putExtra("url", data.url));
											}
										}else{
											Utils.showToast(getApplicationContext(), data.errmsg);
										}
									}
								}
							});
						}

					});
		}

	}

	@Override
	public void bindBankSuccess() {
		finish();
	}

	@Override
	public void unBankSuccess() {
		
	}

	@Override
	public void orderPay(String orderNo, int payProvider) {	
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

	@Override
	public void bankBillDeletaSuccess(com.selvinia.cc.bean.sql.BillBankBean bean) {
	}
}
