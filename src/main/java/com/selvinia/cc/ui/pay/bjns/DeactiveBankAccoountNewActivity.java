/*
 * Shows the user's bound bank card and electronic account, and lets the user unbind the card or
 * close the account. Each resume starts a balance query, fills the card views from the local bind
 * record in DataBaseUtil, and reloads the bind list from the server. That reload rewrites the
 * local records and may then run a card-detail query that fills the masked card number, the holder
 * name and bankNo. Unbinding starts from the title bar's right mark and closing from btn_xihu,
 * each behind a confirm popup. The activity is registered with BillManagerSubject from setListener
 * until onDestroy, and it finishes itself when an unbind succeeds.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardDetaiResultBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * 解绑银行卡、注销电子账户
 * */
public class DeactiveBankAccoountNewActivity extends BaseActivity implements BillDataObserver, View.OnClickListener {

	/**
	 * btn_cancel just finishes the screen; btn_xihu starts the account-closing checks in onClick.
	 */
	private Button btn_cancel;
	private Button btn_xihu;
	
	/**
	 * Filled only from a BankCardBean whose bank id equals the bank code of the resultBean field.
	 */
	private TextView pay_day_limit;
	private TextView pay_single_limmit;
	
	/**
	 * Shows the free balance with the str_xwg_449 string appended; xiaoAccountDialog reads this
	 * text back.
	 */
	private TextView pay_total;
	
	/**
	 * Inflated with a null parent, so the root attributes of the layout XML get no parent to
	 * resolve layout params against.
	 */
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_deactive_bank_accoount_2, null);
	}
	
	
	private TextView card_type;
	private TextView card_number;
	
	/**
	 * Binds every view field; the methods below use these fields without null checks, so this must
	 * have run before onResume and the network callbacks.
	 */
	@Override
	protected void findViews() {
		card_type = (TextView) findViewById(R.id.card_type);
		card_number = (TextView) findViewById(R.id.card_number);
		pay_single_limmit = (TextView) findViewById(R.id.pay_single_limmit);
		pay_day_limit = (TextView) findViewById(R.id.pay_day_limit);
		tv_account_name = (TextView) findViewById(R.id.tv_account_name);
		tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
		pay_total = (TextView) findViewById(R.id.pay_total);	
		tv_bank_type = (TextView) findViewById(R.id.tv_bank_type);
		tv_bank_card_2 = (TextView) findViewById(R.id.tv_bank_card_2);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_xihu = (Button) findViewById(R.id.btn_xihu);
	}
	
	/**
	 * Registration with the singleton subject is undone in onDestroy; without that, the subject
	 * would keep a reference to a destroyed activity.
	 */
	@Override
	protected void setListener() {
		btn_cancel.setOnClickListener(this);
		btn_xihu.setOnClickListener(this);
		BillManagerSubject.getInstance().registerDataSubject(this);
		
	}

	@Override
	protected void initData() {
	}
	
	/**
	 * Runs on every return to the screen, so the views also refresh after binding or withdrawal
	 * screens close. The local fill comes before the server reload, and getBankCardBindList may
	 * fill the views again once its response arrives.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		balanceInquiry();
		initBankBindData();
		
		getBankCardBindList();
	}
	
	/**
	 * 获取卡限额等
	 * */
	private void getBankCardList(){
		// Requests card limits. On RespCode "00", the JSON string in Plain.List is parsed into
		// BankCardBean objects, stored through DataBaseUtil and matched against the bound bank
		// code.
		final String cellPhone = XwgUtils.getUserUUID(getApplicationContext());
		QGHttpRequest.getInstance().getBankCardList(this, cellPhone, new QGHttpHandler<PlainResultBean>(this, true) {

			@Override
			public void onGetDataSuccess(PlainResultBean data) {
				// A non-zero code with a message takes precedence; a non-zero code with an empty
				// msg falls through to the Plain checks.
				if(data.code != 0 && !StringUtil.isEmpty(data.msg)){
					baseHandler.obtainMessage(100014, data.msg).sendToTarget();
					
				}else{
					if(data.Plain.RespCode.equals("00") && !StringUtil.isEmpty(data.Plain.List)){
						Gson gson = new Gson();
						// The anonymous TypeToken subclass keeps the generic type, so Gson builds
						// BankCardBean elements instead of generic maps.
						List<BankCardBean> list = gson.fromJson(data.Plain.List,new TypeToken<List<BankCardBean>>(){}.getType());
						if(list != null && list.size() > 0){
							DataBaseUtil.saveBankCardList(list);
							
							// The break makes the first matching card win; cards that are null or
							// have an empty bank id are skipped.
							for(BankCardBean bankCard:list){
								if(bankCard != null && !StringUtil.isEmpty(bankCard.getBankId()) && 
										bankCard.getBankId().equals(resultBean.getBank_code())){
									pay_day_limit.setText(bankCard.getBankDayLimit());
									pay_single_limmit.setText(bankCard.getBankLimit());
									break;
								}
							}
						}
					}else{
						
						if(!StringUtil.isEmpty(data.Plain.Message)){
						}
					}
				}
			}

			@Override
			public void onFailed(String error) {
				// Only failures whose text contains that server-error phrase are shown, as a fixed
				// message; all other failures stay silent.
				if(!StringUtil.isEmpty(error) && error.contains("服务器遇到了一个错误")){
					baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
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
	 * Same bank-code match as getBankCardList, but over the card list already stored in the
	 * database, with no request.
	 */
	private void getLocalData(){
		List<BankCardBean> list = DataBaseUtil.getBankCardList();
		if(list != null && list.size() > 0){
			for(BankCardBean bankCard:list){
				if(bankCard != null && !StringUtil.isEmpty(bankCard.getBankId()) && 
						bankCard.getBankId().equals(resultBean.getBank_code())){
					pay_day_limit.setText(bankCard.getBankDayLimit());
					pay_single_limmit.setText(bankCard.getBankLimit());
					break;
				}
			}
		}
	}
	
	/**
	 * The title bar's right mark starts the unbind flow, always behind a confirmation popup.
	 */
	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		showBankUnBindDialog();
	}
	
	/**
	 * 提示解绑
	 * */
	private void showBankUnBindDialog(){
		// Only the no-argument okClick acts; the content variant and cancel just close the popup.
		PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {
			
			@Override
			public void okClick(String content) {
			}
			
			@Override
			public void okClick() {
				unbindBankCard();
			}
			
			@Override
			public void cancelClick() {
			}
		}, "", "解绑后如果需要再次绑卡，仍然需要绑定同一个开户人持有的银行卡。您如果需要更换开户人，请选择销户后重新开户。确定要解绑吗?");
		
	}
	
	
	/**
	 * 解绑银行卡
	 * */
	private void unbindBankCard(){
		// Needs the record from getBankBindDataVerifyStatus; when it is null, nothing is sent and
		// no message is shown.
		BankCardResultBean resultBean = DataBaseUtil.getBankBindDataVerifyStatus();
		if(resultBean != null){
			// Disabled so the unbind request cannot be sent twice; the success, failure,
			// network-failure and timeout callbacks enable it again.
			right_mark.setEnabled(false);
			
			// The request is built from the bound record, tagged with a transaction code and the
			// in/out flag "11", the same flag used by all four bank requests in this activity.
			BankBean bankBean = BankUtil.getBankBean(resultBean);
			bankBean.setTranAbbr("SIMPDELBOUNDCARD");
			bankBean.setBankInOut("11");
			
			final String cellPhone = XwgUtils.getUserUUID(this);
			
			QGHttpRequest.getInstance().unbindBankCard(this, cellPhone, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
				
				@Override
				public void onGetDataSuccess(PlainResultBean data) {
					
					// Re-enabled first, so every branch below, including finish, leaves the right
					// mark usable again.
					right_mark.setEnabled(true);
					
					// Server-level errors open DialogNewActivity here, whereas the other requests
					// post them to baseHandler with what 100014.
					if(data.code != 0 && !StringUtil.isEmpty(data.msg)){
						DialogNewActivity.actionStart(getApplicationContext(), data.msg);
						
					}else{
						// RespCode "00", or "01" with a MsgCode containing "XEM0020", counts as
						// success. The local bind data is then deleted, the event is passed to
						// BillManagerSubject and the screen closes.
						if(data.Plain.RespCode.equals("00") || 
								(data.Plain.RespCode.equals("01") && !StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.contains("XEM0020"))){
							Utils.showToast(DeactiveBankAccoountNewActivity.this, "解绑银行卡成功");
							DataBaseUtil.delteBankBindData();
							BillManagerSubject.getInstance().unBankSuccess();
							
							finish();
							
						}else if(!StringUtil.isEmpty(data.Plain.Message)){
							baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();
						}else{
							baseHandler.obtainMessage(100014, "解绑银行卡失败").sendToTarget();
						}
					}
				}

				@Override
				public void onFailed(String error) {
					right_mark.setEnabled(true);
					// Error reporting is left to the default handling in QGHttpHandler.
					super.onFailed(error);
				}

				@Override
				public void onNetWorkFailure() {
					right_mark.setEnabled(true);
					Utils.showToast(DeactiveBankAccoountNewActivity.this, getResources().getString(R.string.str_network_failed));
				}

				@Override
				public void onNetWorkTimeOut() {
					right_mark.setEnabled(true);
					Utils.showToast(DeactiveBankAccoountNewActivity.this, "网络连接超时，请重试");
				}
			});
		}
	}


	/**
	 * Pairs with the registration in setListener.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}

	/**
	 * A bind done elsewhere reloads the list, which can refresh this screen's card views.
	 */
	@Override
	public void bindBankSuccess() {
		getBankCardBindList();
	}

	/**
	 * Events this screen does not react to.
	 */
	@Override
	public void bankBillDeletaSuccess(BillBankBean billbank) {
	}

	@Override
	public void rechargeSuccess() {
	}
	
	@Override
	public void orderPay(String message,int code) {
		
	}
	
	@Override
	public void withDrawalsSuccess() {
	}
	
	@Override
	public void xiaoHuSuccess() {
	}
	
	/**
	 * An unbind reported through the subject closes this screen as well.
	 */
	@Override
	public void unBankSuccess() {
		finish();
	}

	/**
	 * Read by the bank-code matching in getBankCardList and getLocalData; several methods declare
	 * a local with the same name, and inside them it hides this field.
	 */
	private BankCardResultBean resultBean;
	
	/**
	 * tv_bank_card shows either the str_xwg_460 text or, after bankBindCardSelect, the masked card
	 * number.
	 */
	private TextView tv_account_name,tv_bank_card,tv_bank_type,tv_bank_card_2;
	
	/**
	 * 获取本地信息
	 * */
	private void initBankBindData() {
		// Any exception here, for example from calling equals on a null verify status, is printed
		// and the rest of the view update is skipped.
		try{
			BankCardResultBean resultBean = DataBaseUtil.getBankBindData();
			BankCardResultBean resultBean1 = DataBaseUtil.getBankBindDataVerifyStatus();
			boolean isVerify = false;
			if (resultBean1 != null) {
				if (resultBean1.getVerify_status().equals("3")) {
					isVerify = true;
				}
			}
			// The name and its container row are shown or hidden together, so no empty label row
			// remains.
			if (resultBean != null && !StringUtil.isEmpty(resultBean.getName())) {
				tv_account_name.setText(resultBean.getName());
				tv_account_name.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
			} else {
				tv_account_name.setText("");
				tv_account_name.setVisibility(View.GONE);
				findViewById(R.id.layout_account_name).setVisibility(View.GONE);
			}
			
			// With verify status "3", the card text is cleared and left for bankBindCardSelect to
			// fill; any other status, or no record, shows str_xwg_460.
			if (resultBean != null && resultBean.getVerify_status().equals("3")) {
				tv_bank_card.setText("");
			} else {
				tv_bank_card.setText(getString(R.string.str_xwg_460));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Raw balance string from the last successful query; it stays null until then, and onClick
	 * treats null like a zero balance.
	 */
	private String AcFreeBal;
	/**
	 * 余额查询
	 * */
	private void balanceInquiry(){
		
		// Without a local bind record, no request is sent and pay_total keeps its layout text.
		final BankCardResultBean bean = DataBaseUtil.getBankBindData();
		if(bean != null){
			// Stored in the bankBean field; the other requests build their own local beans.
			bankBean = BankUtil.getBankBean(bean);
			bankBean.setTranAbbr("WEQUBAL");
			bankBean.setBankInOut("11");
			
			final String cellPhone = XwgUtils.getUserUUID(getApplicationContext());
			
			QGHttpRequest.getInstance().balanceInquiry(this, cellPhone, bankBean, new QGHttpHandler<PlainResultBean>(this, false) {
				
				@Override
				public void onGetDataSuccess(PlainResultBean data) {
					if(data.code != 0 && !StringUtil.isEmpty(data.msg)){
						baseHandler.obtainMessage(100014, data.msg).sendToTarget();
						
					}else if(data.Plain != null){
						// Unlike the other handlers, this one checks that Plain is non-null before
						// reading RespCode.
						if(data.Plain.RespCode.equals("00")){
							AcFreeBal = data.Plain.getAcFreeBal();
							// The field keeps the bare number for the zero check in onClick; the
							// view shows it with the suffix string.
							pay_total.setText(data.Plain.getAcFreeBal() + getString(R.string.str_xwg_449));
							
						}else if(!StringUtil.isEmpty(data.Plain.Message)){
							baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();
						}
					}
				}

				@Override
				public void onFailed(String error) {
					if(!StringUtil.isEmpty(error) && error.contains("服务器遇到了一个错误")){
						baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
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
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			finish();
		} else if (id == R.id.btn_xihu) {
			// "0", "0.0", "0.00", empty and null count as zero. For example, "12.50" shows the
			// str_xwg_499 popup and stops, while "0.00" goes on to the closing checks.
			if(!StringUtil.isEmpty(AcFreeBal) && !AcFreeBal.equals("0.00") && !AcFreeBal.equals("0.0") && !AcFreeBal.equals("0")){
				PopupWindowUtil2.getInstance().initBankWithdrawalsMessageOKView(this, layout_center, getString(R.string.str_xwg_499));
			}else{
				// With a card bound by checkBJBindCard, the closing confirmation is shown;
				// otherwise the user is asked to bind a card first.
				if (XwgUtils.checkBJBindCard()) {
					// 注销电子账户
					xiaoAccountDialog();
				} else {
					bindCardDialog();
				}
			}
			
		} else if (id == R.id.btn_bind_bank) {
			// Opens card binding with the same "from" extra that bindCardDialog uses.
			startActivity(new Intent(this, BindBankCardNewActivity.class).putExtra("from", "bank_bind_card"));
		}
	}

	/**
	 * 注销电子账户弹框
	 * */
	private void xiaoAccountDialog(){
		// This local hides the field and re-reads the balance from the text shown on screen.
		String AcFreeBal = pay_total.getText().toString().trim();
		if(!StringUtil.isEmpty(AcFreeBal) && !AcFreeBal.equals("0.00") && !AcFreeBal.equals("0.0") && !AcFreeBal.equals("0")){
			try{
				// A value that parses and is positive, such as "0.5", shows the withdraw-first
				// popup and returns. A parse exception is swallowed and leads to the plain
				// confirmation below.
				double money = Double.parseDouble(AcFreeBal);
				if(money > 0){
					PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {
						
						@Override
						public void okClick(String content) {
						}
						
						@Override
						public void okClick() {
							// Withdrawal opens only with a bound card; otherwise a message with
							// what 100015 and the bjxjf_open_bank_withdrawal text goes to
							// baseHandler.
							if (XwgUtils.checkBJBindCard()) {
								startActivity(new Intent(DeactiveBankAccoountNewActivity.this,WithdrawalsNewActivity.class));
							} else {
								baseHandler.obtainMessage(100015, getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
							}
						}
						
						@Override
						public void cancelClick() {
						}
					}, "", "您的账户还有余额，请先提现后，再注销电子账户");
					return;
				}
			}catch(Exception e){
			}
		}
		
		// Confirming here is the only path that calls xiaoAccount.
		PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {
			@Override
			public void okClick() {
				// 调用注销账户接口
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
	 * 注销电子账户
	 * */
	private void xiaoAccount() {
		// Closes the account using the first stored bind record; an empty list or a null first
		// entry sends nothing.
		List<BankCardResultBean> resultBeans = DataBaseUtil.getBankBindDataList();
		if (resultBeans != null && resultBeans.size() > 0) {
			BankCardResultBean resultBean = resultBeans.get(0);
			if (resultBean == null) {
				return;
			}

			BankBean bankBean = BankUtil.getBankBean(resultBean);
			// Sets the money code "01" and the bank name from the stored record.
			bankBean.setMoneyCode("01");
			bankBean.setBank_name(resultBean.getBank_name());
			bankBean.setBankCardNo(bankBean.getBankCardNo());
			bankBean.setBankNo(bankBean.getBankNo());
			// When the built bean has no bank number, the bankNo field is used; it is filled only
			// after bankBindCardSelect succeeds, and stays null otherwise.
			if(StringUtil.isEmpty(bankBean.getBankNo())){
				bankBean.setBankNo(bankNo);
			}
			bankBean.setTranAbbr("XIHU");
			bankBean.setBankInOut("11");

			final String cellPhone = XwgUtils.getUserUUID(this);
			
			QGHttpRequest.getInstance().xiaoAccount(this, cellPhone, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
				
				@Override
				public void onGetDataSuccess(PlainResultBean data) {

					if(data.code != 0 && !StringUtil.isEmpty(data.msg)){
						baseHandler.obtainMessage(100014, data.msg).sendToTarget();
						
					}else{
						// Same success rule as unbinding: "00", or "01" with a MsgCode containing
						// "XEM0020".
						if (data.Plain.RespCode.equals("00") || 
								(data.Plain.RespCode.equals("01") && !StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.contains("XEM0020"))) {
							// 注销电子账户成功
							Utils.showToast(DeactiveBankAccoountNewActivity.this, "注销电子账户成功");
							// Clears the stored mobile_bank_card and cus_id preferences, the local
							// bind data and the application's cus_id before passing the event to
							// the subject and finishing.
							SharePrefrenceUtil.instance(DeactiveBankAccoountNewActivity.this).saveString("mobile_bank_card","");
							DataBaseUtil.delteBankBindData();
							SharePrefrenceUtil.instance(DeactiveBankAccoountNewActivity.this).saveString("cus_id", "");
							XwgcApplication.getInstance().cus_id = "";
							BillManagerSubject.getInstance().xiaoHuSuccess();
							finish();

						} else if(!StringUtil.isEmpty(data.Plain.Message)){
							if(!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("C010")){
								baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();
							}else{
								baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();
							}
							
						}else{
							// A failure with no message gets a fixed toast.
							Utils.showToast(DeactiveBankAccoountNewActivity.this, "注销电子账户失败");
						}
					}
				}

				@Override
				public void onNetWorkFailure() {
					Utils.showToast(DeactiveBankAccoountNewActivity.this, getResources().getString(R.string.str_network_failed));
				}

				@Override
				public void onNetWorkTimeOut() {
					Utils.showToast(DeactiveBankAccoountNewActivity.this, "网络连接超时，请重试");
				}
			});

		}
	}
	
	/**
	 * Centred confirmation with the str_xwg_501 text and two button labels; OK opens card binding.
	 */
	private void bindCardDialog(){
		PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {

			@Override
			public void okClick() {
				startActivity(new Intent(DeactiveBankAccoountNewActivity.this,BindBankCardNewActivity.class).putExtra("from", "bank_bind_card"));
			}
			
			@Override
			public void okClick(String content) {
			}
			
			@Override
			public void cancelClick() {
			}
		}, "", getString(R.string.str_xwg_501),getString(R.string.str_xwg_492),getString(R.string.str_xwg_491));
	}	
	
	
	/**
	 * Request bean from the last balanceInquiry.
	 */
	private BankBean bankBean;
	/**
	 * 获取绑卡卡列表
	 * */
	private void getBankCardBindList() {
		// The stored cus_id is copied into the application first, so the two match even if the
		// request fails.
		String cus_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
		XwgcApplication.getInstance().cus_id = cus_id;
		
		final String cellPhone = XwgUtils.getUserUUID(getApplicationContext());
		final String bank = XwgcApplication.getInstance().bank_id;
		QGHttpRequest.getInstance().getBankCardBindList(this, cellPhone, bank, new QGHttpHandler<BankCardListResultBean>(this) {

			@Override
			public void onGetDataSuccess(BankCardListResultBean data) {
				// Local bind data is deleted and rebuilt only for code 0 with a non-empty list;
				// any other response clears the application's cus_id and leaves the database as it
				// was.
				if (data.code == 0 && data.data != null) {
					if (data.data.list != null && data.data.list.size() > 0) {
						DataBaseUtil.delteBankBindData();
						boolean update = false;
						for (BankCardResultBean abankcard : data.data.list) {
							// property is stored as a JSON string; a non-empty account number or
							// virtual account number marks the list as worth refreshing.
							if (abankcard != null && abankcard.property != null) {
								abankcard.setPropertys(new Gson().toJson(abankcard.property));
								if (!StringUtil.isEmpty(abankcard.property.getAcNo()) || !StringUtil.isEmpty(abankcard.property.getVirtualAcNo())) {
									update = true;
								}
							}
							// The list fields are flattened to JSON strings in their string fields
							// so they can be stored, and the server _id is kept as bc_id.
							abankcard.setWeech_noss(new Gson().toJson(abankcard.getWeech_nos()));
							abankcard.setWeewdh_noss(new Gson().toJson(abankcard.getWeewdh_nos()));
							abankcard.setHalf_year_weech_noss(new Gson().toJson(abankcard.getHalf_year_weech_nos()));
							abankcard.setHalf_year_weewdh_noss(new Gson().toJson(abankcard.getHalf_year_weewdh_nos()));
							abankcard.setBc_id(abankcard._id);

							// A record with a tag number is saved or updated by that tag and also
							// forces the refresh; the others use the general save.
							if (!StringUtil.isEmpty(abankcard.getTagNumber())) {
								DataBaseUtil.saveorUpdateBankDataByTabNumber(abankcard);
								DebugUtils.error("bank saveorUpdateBankDataByTabNumber:" + new Gson().toJson(abankcard));
								update = true;
							} else {
								DataBaseUtil.saveorUpdateBankData(abankcard);
								DebugUtils.error("bank saveorUpdateBankData:" + new Gson().toJson(abankcard));
							}
							// These values are overwritten on every pass, so the last card wins.
							// For example, with cards A then B, both cus_id stores end up holding
							// B's _id.
							XwgcApplication.getInstance().cus_id = abankcard._id;

							XwgcApplication.getInstance().half_year_weech_nos_time = abankcard.getHalf_year_weech_nos_time();
							XwgcApplication.getInstance().half_year_weewdh_nos_time = abankcard.getHalf_year_weewdh_nos_time();
							XwgcApplication.getInstance().weech_nos_time = abankcard.getWeech_nos_time();
							XwgcApplication.getInstance().weewdh_nos_time = abankcard.weewdh_nos_time;
							SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", abankcard.get_id());
						}
						// The refresh re-reads the rebuilt records and queries card details.
						// Without it, the application's cus_id is cleared while the preference
						// keeps the last _id.
						if (update) {
							initBankBindData();
							bankBindCardSelect();
						} else {
							XwgcApplication.getInstance().cus_id = "";
						}
					} else {
						XwgcApplication.getInstance().cus_id = "";
					}

				} else {
					XwgcApplication.getInstance().cus_id = "";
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
	 * 绑卡查询
	 * 
	 * */
	private void bankBindCardSelect() {
		// Runs only when the local bind record has verify status "3", sending the BDKCX query.
		BankCardResultBean resultBean = DataBaseUtil.getBankBindData();
		if (resultBean != null && resultBean.getVerify_status().equals("3")) {
			BankBean bankBean = BankUtil.getBankBean(resultBean);
			bankBean.setTranAbbr("BDKCX");
			bankBean.setBankInOut("11");

			final String cellPhone = XwgUtils.getUserUUID(getApplicationContext());
			QGHttpRequest.getInstance().bankBindCardSelect(this, cellPhone, bankBean, new QGHttpHandler<BankCardDetaiResultBean>(this) {

				@Override
				public void onGetDataSuccess(BankCardDetaiResultBean data) {
					// The card number must be longer than 4 characters. The format shows only its
					// last four, so "12345678" gives "5678". The bank code is kept in bankNo for
					// xiaoAccount.
					if(data != null && data.Plain != null && !StringUtil.isEmpty(data.Plain.getBankNO()) && data.Plain.getBankNO().length() > 4){
						// 只显示卡号后4位
						String bankCardText = String.format(getString(R.string.str_xwg_446),data.Plain.getBankNO().substring(data.Plain.getBankNO().length() - 4, data.Plain.getBankNO().length()));
						tv_bank_card.setText(bankCardText);
						
						bankNo = data.Plain.getBankCode();
					}
					
					// A name from the server shows the row; an empty one hides the row, overriding
					// what initBankBindData set.
					if(data != null && data.Plain != null && !StringUtil.isEmpty(data.Plain.getUserName())){
						tv_account_name.setText(data.Plain.getUserName());
						tv_account_name.setVisibility(View.VISIBLE);
						findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
					}else{
						tv_account_name.setText("");
						tv_account_name.setVisibility(View.GONE);
						findViewById(R.id.layout_account_name).setVisibility(View.GONE);
					}
				}

				// Network problems here are ignored; the views keep what initBankBindData showed.
				@Override
				public void onNetWorkFailure() {
				}

				@Override
				public void onNetWorkTimeOut() {
				}
			});
		}
	}

	/**
	 * Bank code from the card-detail query; xiaoAccount uses it only when its built bean has no
	 * bank number.
	 */
	private String bankNo;
}
