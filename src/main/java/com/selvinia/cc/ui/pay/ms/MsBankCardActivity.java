/*
 * Shows the user's verified bank card, or an add-card row when there is none. On each resume, and
 * on bind or unbind notices from the shared bill subject, it asks the server for the bind list. It
 * stores at most one qualifying card in the local database and then rebuilds the view from that
 * database. The adapter gets the amount passed in the launch intent. The activity registers with
 * the subject in setListener and unregisters in onDestroy.
 */
package com.selvinia.cc.ui.pay.ms;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.MsBankAdapter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MsBankCardActivity extends BaseActivity implements View.OnClickListener,BillDataObserver {
	
	
	/**
	 * The extra keys "bank_info" and "amount" must match the keys read back in initData.
	 */
	public static void actionStart(Activity act,BankBean bankBean,String amount) {
		act.startActivity(new Intent(act, MsBankCardActivity.class).putExtra("bank_info", bankBean).putExtra("amount", amount));
	}

	private BankBean bankBean;

	private RelativeLayout add_bank_layout;//添加银行卡
	private ListView listview_bank;
	private MsBankAdapter adapter;
	
	private String amount;
	
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_ms_bank_card, null);
	}

	@Override
	protected void findViews() {
		add_bank_layout = (RelativeLayout) findViewById(R.id.add_bank_layout);
		listview_bank = (ListView) findViewById(R.id.listview_bank);
	}
	

	@Override
	protected void setListener() {
		// Registration routes bindBankSuccess and unBankSuccess to this activity; onDestroy
		// removes it, so the subject does not keep a destroyed activity.
		BillManagerSubject.getInstance().registerDataSubject(this);
		add_bank_layout.setOnClickListener(this);
	}

	
	@Override
	protected void initData() {
		changeLeftContent(this.getString(R.string.str_my_bank));
		bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
		amount = getIntent().getStringExtra("amount");
		// The adapter must exist before initBankCardData runs, since both view-building paths call
		// setDataList on it.
		adapter = new MsBankAdapter(this,layout_center,amount);
		listview_bank.setAdapter(adapter);
		// Draws whatever card is already stored, so the screen has content before the server
		// request from onResume answers.
		initBankCardData();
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
	public void bindBankSuccess() {
		// A new binding changes the server list, so the card is fetched again and the stored copy
		// replaced.
		getBankCardBindList();
	}

	@Override
	public void unBankSuccess() {
		getBankCardBindList();
	}

	/**
	 * 点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_bank_layout: {		//添加银行卡
			break;
		}

		default:
			break;
		}
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}
	
	/**
	 * 获取银行卡绑定列表
	 */
	private void getBankCardBindList() {
		// The stored bind data is cleared only by a response with code 0. Any response rebuilds the
		// view from the database; the failure callbacks just show a toast and keep the stored card.
		String token = XwgUtils.getUserUUID(getApplicationContext());
		// The request sends the application-level bank_id as the customer id, together with the
		// user token.
		String cus_id = XwgcApplication.getInstance().bank_id;

		QGHttpRequest.getInstance().getBankCardBindList(this, token, cus_id, new QGHttpHandler<BankCardListResultBean>(this) {
			@Override
			public void onFailed(String error) {
				if (!StringUtil.isEmpty(error)) {
					// A toast appears only when the error text contains this server-error phrase;
					// other failure messages show nothing.
					if (error.contains("服务器遇到了一个错误")) {
						Utils.showToast(getApplicationContext(), "银行服务暂时不可用");
					}
				}
			}

			@Override
			public void onGetDataSuccess(BankCardListResultBean bankCardListResultBean) {
				if (0 == bankCardListResultBean.code) {
					// Stored bind data is deleted before the loop, so a card no longer returned by
					// the server also disappears locally.
					DataBaseUtil.delteBankBindData();
					if (null != bankCardListResultBean.data
							&& null != bankCardListResultBean.data.list
							&& bankCardListResultBean.data.list.size() > 0) {
						// 只保存第一张已认证的银行卡
						for (BankCardResultBean cardBean : bankCardListResultBean.data.list) {
							if (null != cardBean) {
								// A card qualifies only with a non-null property, a non-empty
								// EAcNo and verify status "3". Failing cards hit continue; null
								// entries are skipped without breaking.
								if (null != cardBean.property && !StringUtil.isEmpty(cardBean.property.getEAcNo()) && cardBean.getVerify_status().equals("3")) {
									// The nested objects are turned into JSON strings so they fit
									// the stored bean's text fields.
									cardBean.setPropertys(new Gson().toJson(cardBean.property));
									cardBean.setWeech_noss(new Gson().toJson(cardBean.getWeech_nos()));
									cardBean.setWeewdh_noss(new Gson().toJson(cardBean.getWeewdh_nos()));
									DataBaseUtil.saveorUpdateBankData(cardBean);
								} else {
									continue;
								}
								// The saved card's id becomes cus_id both in memory and in shared
								// preferences. The break then stops the loop: for a list of
								// [unverified, verified A, verified B], only A is stored.
								XwgcApplication.getInstance().cus_id = cardBean.get_id();
								SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", cardBean.get_id());
								break;
							}
						}
					}
				}
				// This runs for any response code, so a code-0 response with no qualifying card
				// leaves the database empty and shows the add-card layout.
				initBankCardData();// 获取银行卡列表成功后，刷新界面
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), MsBankCardActivity.this.getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
	}
	/**
	 * 刷新银行卡列表
	 */
	private void initBankCardData() {
		// Reads the single stored card; it is shown only if its verify status is "3", otherwise
		// the add-card view appears.
		BankCardResultBean bindcardObj = DataBaseUtil.getBankBindDataVerifyStatus();// 获取最新绑定成功银行卡对象数据;

		if (null != bindcardObj
				&& bindcardObj.getVerify_status().equals("3")) {
			List<BankCardResultBean> dataList = new ArrayList<BankCardResultBean>();
			dataList.add(bindcardObj);

			if (dataList.size() > 0) {
				adapter.setDataList(dataList);
				adapter.notifyDataSetChanged();

				add_bank_layout.setVisibility(View.GONE);
				listview_bank.setVisibility(View.VISIBLE);
			}
		} else {
			initNoBankCardData();
		}
	}

	/**
	 * 初始化无银行卡视图（显示添加银行卡）
	 */
	private void initNoBankCardData() {
		// Passing an empty list clears any card row left from an earlier refresh before the list
		// is hidden.
		List<BankCardResultBean> dataList = new ArrayList<BankCardResultBean>();
		adapter.setDataList(dataList);
		adapter.notifyDataSetChanged();

		add_bank_layout.setVisibility(View.VISIBLE);
		listview_bank.setVisibility(View.GONE);
	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean billBankBean) {
		
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume fetches again, so returning from another screen shows the current server
		// state.
		getBankCardBindList();
	}

	@Override
	public void orderPay(String payType, int amountPay) {
		
	}


}
