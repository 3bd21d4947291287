/*
 * Shows one bound bank card passed in the "bank_info" extra and lets the user unbind it. The
 * unbind button calls QGHttpRequest.setCustomRemoveBind with the card's protocol id. On success
 * the screen shows a toast, calls BillManagerSubject's unBankSuccess, deletes the card through
 * DBHelper, and finishes. BankCardActivity implements unBankSuccess by refetching its card list.
 */
package com.selvinia.cc.ui.person.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;

public class BankDetailActivity extends BaseActivity{

	/**解绑**/
	Button tie_card;
	/**银行**/
	TextView bank;
	/**银行卡号**/
	TextView card_number;

	/**
	 * Set in initData from the intent extra; setCustomRemoveBind reads its protocol id.
	 */
	CardBean card;
	@Override
	protected View getCenterView() {
		return  LayoutInflater.from(this).inflate(R.layout.activity_bank_detail, null);
	}

	@Override
	protected void findViews() {
		tie_card=(Button) findViewById(R.id.tie_card);
		bank=(TextView) findViewById(R.id.bank);
		card_number=(TextView) findViewById(R.id.card_number);
	}

	@Override
	protected void setListener() {
		tie_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setCustomRemoveBind();
			}
		});
	}

	protected void setCustomRemoveBind() {
		// The unbind request is keyed by the card's protocol id, not by its card number.
		QGHttpRequest.getInstance().setCustomRemoveBind(getApplicationContext(),XwgUtils.getUserCCID(getApplicationContext()),card.getProtocolid(),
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
						layout_center.post(new Runnable() {
							@Override
							public void run() {
								if (data != null) {
									// Only status 1 counts as success. Any other status shows
									// errmsg and keeps the screen open, and a null reply does
									// nothing.
									if (data.status == 1) {
										Utils.showToast(getApplicationContext(), "解绑成功");
										BillManagerSubject.getInstance().unBankSuccess();
										DBHelper.deleteCard(card);
										finish();
									}else{
										Utils.showToast(getApplicationContext(), data.errmsg);
									}
								}
							}
						});
					}

				});

	}

	@Override
	protected void initData() {
		changeLeftContent(getString(R.string.str_bank_detail));
		card = (CardBean) getIntent().getSerializableExtra("bank_info");
		// Without the extra, the labels keep their layout text.
		if(card!=null){
			bank.setText(card.getBankname());
			// Masks the number and appends the stored customcardno; for example, a value of 1234
			// shows as **** **** **** 1234.
			card_number.setText("**** **** **** "+card.getCustomcardno());
		}
	}
}
