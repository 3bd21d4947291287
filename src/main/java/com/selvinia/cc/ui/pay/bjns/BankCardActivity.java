/*
 * Shows the user's bound bank card, or an add-card entry when no verified card is stored, and
 * keeps that view in step with the server and with bind and unbind events. On start it first draws
 * whatever card the local database holds. It then asks the server for the bind list, replaces the
 * stored bind rows on a usable reply, and redraws from the database, so the list is fed from local
 * storage rather than straight from the response. The activity registers with BillManagerSubject
 * in setListener and unregisters in onDestroy, and each bind or unbind notification triggers the
 * same server refresh.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BankAdapter;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BankCardActivity extends BaseActivity implements View.OnClickListener,BillDataObserver{
	/**
	 * Add-card entry; it is visible only when no verified card is stored, and it swaps visibility
	 * with the list.
	 */
	RelativeLayout add_bank_layout;
	ListView listview_bank;
	BankAdapter adapter;
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(BankCardActivity.this).inflate(R.layout.activity_bank_card, null);
	}

	@Override
	protected void findViews() {
		add_bank_layout = (RelativeLayout) findViewById(R.id.add_bank_layout);
		listview_bank = (ListView) findViewById(R.id.listview_bank);
		// The adapter here gets at most one card, because initBankCardData passes either a
		// one-item list or an empty list.
		adapter = new BankAdapter(BankCardActivity.this,layout_center,false);
		listview_bank.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		// This registration must stay paired with the unregister call in onDestroy, so that bind
		// and unbind callbacks stop once the activity is gone.
		BillManagerSubject.getInstance().registerDataSubject(this);
		add_bank_layout.setOnClickListener(this);
		listview_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items are BankCardResultBean objects, passed on as a serializable extra under
				// "bank_info", the key BankCardDetailActivity reads.
				BankCardResultBean bankCard = (BankCardResultBean) parent.getAdapter().getItem(position);
				startActivity(new Intent(BankCardActivity.this,BankCardDetailActivity.class).putExtra("bank_info", bankCard));
			}
		});
	}

	@Override
	protected void initData() {
		// Local data is drawn before the network call so a stored card shows at once;
		// getBankCardBindList then refreshes storage and redraws.
		changeCenterContent(getString(R.string.str_my_bank));
		initBankCardData();
		getBankCardBindList();
		
		// Caches the bank status flag, defaulting to 1 when it was never saved;
		// showBankChangeDialog treats 0 as blocked.
		XwgcApplication.getInstance().bank_status  = SharePrefrenceUtil.instance(getApplicationContext()).getInt("bank_id_status", 1);
	}
	@Override
	public void bindBankSuccess() {
		getBankCardBindList();
	}


	@Override
	public void unBankSuccess() {
		getBankCardBindList();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_bank_layout:
				// The "from" value separates this first-bind entry from the change-card path in
				// showBankChangeDialog, which passes "bank_change_card".
				startActivity(new Intent(BankCardActivity.this,BindBankCardActivity.class).putExtra("from", "bank_bind_card"));
				break;
	
			default:
				break;
			}
		}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}
	
	private void getBankCardBindList(){
		String userUUID = XwgUtils.getUserUUID(getApplicationContext());
		// bank_id is read from the application object; this class never sets it.
		String bank_id = XwgcApplication.getInstance().bank_id;
		QGHttpRequest.getInstance().getBankCardBindList(BankCardActivity.this,userUUID,bank_id, new QGHttpHandler<BankCardListResultBean>(BankCardActivity.this,true) {

			@Override
			public void onGetDataSuccess(BankCardListResultBean data) {
				// Stored bind rows are wiped only when code is 0 and the list is non-empty; an
				// empty or failed reply keeps the old rows, and initBankCardData still redraws
				// from them.
				if (data.code == 0) {
					if(data.data != null && data.data.list !=null && data.data.list.size() > 0 ){
						DataBaseUtil.delteBankBindData();
						for(BankCardResultBean bankCard:data.data.list){
							if(bankCard != null ){
								if(bankCard.getVerify_status().equals("3")){
								}
							}
							// Only cards whose property holds a non-empty account number are
							// stored; the property and the two number lists are flattened to JSON
							// strings on the bean before saving.
							if(bankCard != null && bankCard.property != null && !StringUtil.isEmpty(bankCard.property.getAcNo())){
								bankCard.setPropertys(new Gson().toJson(bankCard.property));
								bankCard.setWeech_noss(new Gson().toJson(bankCard.getWeech_nos()));
								bankCard.setWeewdh_noss(new Gson().toJson(bankCard.getWeewdh_nos()));
								// If several cards qualify, each one overwrites cus_id in memory
								// and in preferences, so the last one in the list wins.
								XwgcApplication.getInstance().cus_id = bankCard.get_id();
								SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bankCard.get_id());
								DataBaseUtil.saveorUpdateBankData(bankCard);
							}
						}
					}
				} 
				initBankCardData();
			}
			
			@Override
			public void onFailed(String errorMessage) {
				// A dialog opens only when the message contains the fixed server-error text; other
				// failure messages show nothing.
				if(!StringUtil.isEmpty(errorMessage) && errorMessage.contains("服务器遇到了一个错误")){
					DialogNewActivity.actionStart(getApplicationContext(), "银行服务暂时不可用");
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
	 * 初始化银行卡数据
	 */
	private void initBankCardData() {
		// A stored card counts as bound only with verify status "3"; any other status, or no
		// stored row, falls back to the empty state.
		BankCardResultBean bankCard = DataBaseUtil.getBankBindDataVerifyStatus();
		if(bankCard != null && bankCard.getVerify_status().equals("3")){
			List<BankCardResultBean> bankCardLists = new ArrayList<BankCardResultBean>();
			bankCardLists.add(bankCard);
			if(bankCardLists != null && bankCardLists.size() > 0 ) {
				adapter.setDataList(bankCardLists);
				adapter.notifyDataSetChanged();
				add_bank_layout.setVisibility(View.GONE);
				listview_bank.setVisibility(View.VISIBLE);
			}else {
				initNoBankCardData();
			}
		}else {
			initNoBankCardData();
		}
	}
	/**
	 * Clears the adapter and swaps visibility so only the add-card entry shows.
	 */
	private void initNoBankCardData(){
		List<BankCardResultBean> bankCardLists = new ArrayList<BankCardResultBean>();
		adapter.setDataList(bankCardLists);
		adapter.notifyDataSetChanged();
		add_bank_layout.setVisibility(View.VISIBLE);
		listview_bank.setVisibility(View.GONE);
	}
	/**
	 * This screen ignores the other BillDataObserver events; only bind and unbind trigger a
	 * refresh.
	 */
	@Override
	public void bankBillDeletaSuccess(BillBankBean billBank) {
	}
	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		showBankChangeDialog();
	}
	private void showBankChangeDialog(){
		PopupWindowUtil.getInstance().initCancelOkView(BankCardActivity.this, layout_center, new OKListenter() {
			
			@Override
			public void okClick() {
				// Status 0 blocks changing the card and posts a message to baseHandler instead;
				// any other value, including the default 1 from initData, opens the bind screen in
				// change mode.
				if(XwgcApplication.getInstance().bank_status != 0){
					startActivity(new Intent(BankCardActivity.this,BindBankCardActivity.class).putExtra("from", "bank_change_card"));
				}else {
					baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法绑卡").sendToTarget();
				}
			}
			
			@Override
			public void cancelClick() {
				
			}
			
			@Override
			public void okClick(String pwd) {
				
			}
		},"", "确定更换银行卡吗?");
	}

	@Override
	public void withDrawalsSuccess() {
		
	}
	@Override
	public void rechargeSuccess() {
		
	}
	@Override
	public void orderPay(String code,int billType) {
		
	}
	@Override
	public void xiaoHuSuccess() {
		
	}
	
}
