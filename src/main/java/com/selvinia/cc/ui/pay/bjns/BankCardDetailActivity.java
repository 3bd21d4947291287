/*
 * Shows one bound card's name, masked number, single-payment limit and daily limit, and lets the
 * user unbind that card. initData takes the card from the "bank_info" extra and first fills the
 * limits from the locally stored bank list. It then fetches that list from the server, saves it,
 * and overwrites the limits with the server values. In both cases a limit entry is matched by
 * comparing its bank id with the card's bank code. Unbinding asks for confirmation and sends a
 * request built from the stored bound card. On success it clears the local bind data and notifies
 * BillManagerSubject, so registered observers such as the card list refresh.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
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
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class BankCardDetailActivity extends BaseActivity implements BillDataObserver{
	/**
	 * Card passed from the list screen; when the extra is missing it is null, and initData then
	 * leaves the fields empty and adds no unbind action.
	 */
	private BankCardResultBean resultBean;
	private BankBean bankBean;
	private TextView  card_type,card_number,pay_single_limmit,pay_day_limit;
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(BankCardDetailActivity.this).inflate(R.layout.activity_bank_card_detail, null);
	}

	@Override
	protected void findViews() {
		card_type = (TextView) findViewById(R.id.card_type);
		card_number = (TextView) findViewById(R.id.card_number);
		pay_single_limmit = (TextView) findViewById(R.id.pay_single_limmit);
		pay_day_limit = (TextView) findViewById(R.id.pay_day_limit);
	}

	@Override
	protected void setListener() {
		BillManagerSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void initData() {
		changeCenterContent("银行卡详情");
		resultBean = (BankCardResultBean) getIntent().getSerializableExtra("bank_info");
		if(resultBean != null){
			// The unbind action is offered only when a card was passed in.
			changeRightMark("解绑银行卡");
			bankBean = BankUtil.getBankBean(resultBean);
			card_type.setText(resultBean.getBank_name());
			card_number.setText(resultBean.getBankcard_no_secret());
			// Local limits are shown first so the fields are filled before the network reply
			// arrives; getBankCardList overwrites them on success.
			getLocalData();
			getBankCardList();
		}
	}
	private void getBankCardList(){
		String userUUID = XwgUtils.getUserUUID(getApplicationContext());
		QGHttpRequest.getInstance().getBankCardList(BankCardDetailActivity.this,userUUID,new QGHttpHandler<PlainResultBean>(BankCardDetailActivity.this,true) {
			@Override
			public void onGetDataSuccess(PlainResultBean data) {
				// A non-zero code with a message is posted to baseHandler; a non-zero code with an
				// empty msg falls through to the Plain checks.
				if (data.code != 0 && !StringUtil.isEmpty(data.msg)) {
					baseHandler.obtainMessage(100014, data.msg).sendToTarget();
				}else if(data.Plain.RespCode.equals("00")){
					if(!StringUtil.isEmpty(data.Plain.List)){
						List<BankCardBean> bankCards = new Gson().fromJson(data.Plain.List, new TypeToken<List<BankCardBean>>() {}.getType());
						if(bankCards != null && bankCards.size() > 0 ){
							// The whole list is saved before matching, so getLocalData finds it on
							// a later visit even when this card has no match.
							DataBaseUtil.saveBankCardList(bankCards);
							for(BankCardBean bankCard :bankCards){
								// The first entry whose bank id equals the card's bank code
								// supplies both limits; with no match the fields keep whatever
								// getLocalData set.
								if(bankCard != null && !StringUtil.isEmpty(bankCard.getBankId()) && bankCard.getBankId().equals(resultBean.getBank_code())){
									pay_day_limit.setText(bankCard.getBankDayLimit());
									pay_single_limmit.setText(bankCard.getBankLimit());
									break;
								}
							}
						}
					}
				}else {
					if(!StringUtil.isEmpty(data.Plain.Message)){
					}
				}
			}
			@Override
			public void onFailed(String errorMessage) {
				if(!StringUtil.isEmpty(errorMessage) && errorMessage.contains("服务器遇到了一个错误")){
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
			@Override
			public void onGetDataSuccess(String data) {
				super.onGetDataSuccess(data);
			}
		});
	}
	
	/**
	 * Reads the list saved by an earlier getBankCardList and fills the limits with the same
	 * matching rule; an empty store leaves the fields unchanged.
	 */
	private void getLocalData(){
		List<BankCardBean> list = DataBaseUtil.getBankCardList();
		if(list != null && list.size() > 0 ){
			for(BankCardBean bankCard:list){
				if(bankCard != null && !StringUtil.isEmpty(bankCard.getBankId()) && bankCard.getBankId().equals(resultBean.getBank_code())){
					pay_day_limit.setText(bankCard.getBankDayLimit());
					pay_single_limmit.setText(bankCard.getBankLimit());
					break;
				}
			}
		}
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		showBankUnBindDialog();
	}
	private void showBankUnBindDialog(){
		PopupWindowUtil.getInstance().initCancelOkView(BankCardDetailActivity.this, layout_center, new OKListenter() {
			
			@Override
			public void okClick() {
				unbindBankCard();
			}
			
			@Override
			public void cancelClick() {
				
			}
			
			@Override
			public void okClick(String pwd) {
				
			}
		},"", "解绑后如果需要再次绑卡，仍然需要绑定同一个开户人持有的银行卡。您如果需要更换开户人，请选择销户后重新开户。确定要解绑吗?");
	}
	private void unbindBankCard(){
		// Unbinding uses the stored bound card rather than resultBean; if no row is stored,
		// nothing is sent and no message is shown.
		BankCardResultBean bankCard = DataBaseUtil.getBankBindDataVerifyStatus();
		if(bankCard != null){
			// Disabled to stop repeated submits; the success, failure, network-failure and timeout
			// callbacks enable it again.
			right_mark.setEnabled(false);
			BankBean bankBean = BankUtil.getBankBean(bankCard);
			// Sets the transaction code and the in/out value that the unbind request carries on
			// the bean built by BankUtil.
			bankBean.setTranAbbr("SIMPDELBOUNDCARD");
			bankBean.setBankInOut("11");
			String userUUID = XwgUtils.getUserUUID(BankCardDetailActivity.this);
			
			QGHttpRequest.getInstance().unbindBankCard(BankCardDetailActivity.this,userUUID,bankBean, new QGHttpHandler<PlainResultBean>(BankCardDetailActivity.this,true) {
				@Override
				public void onGetDataSuccess(PlainResultBean data) {
					right_mark.setEnabled(true);
					if (data.code != 0 && !StringUtil.isEmpty(data.msg)) {
						DialogNewActivity.actionStart(getApplicationContext(), data.msg);
					}else if(data.Plain.RespCode.equals("00") || (data.Plain.RespCode.equals("01") && !StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.contains("XEM0020"))){
						Utils.showToast(BankCardDetailActivity.this, "解绑银行卡成功");
						// Local bind data is cleared before observers are notified, so screens
						// that redraw from the database, such as the card list, show the empty
						// state.
						DataBaseUtil.delteBankBindData();
						BillManagerSubject.getInstance().unBankSuccess();
						finish();
					}else {
						if(!StringUtil.isEmpty(data.Plain.Message)){
							// Prefers the bank's own message; the generic failure text is used
							// only when Plain.Message is empty.
							baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();
						}else {
							baseHandler.obtainMessage(100014, "解绑银行卡失败").sendToTarget();
						}
					}
				}
				
				@Override
				public void onFailed(String errorMessage) {
					// After re-enabling the button, failures fall back to the base handler's own
					// handling of the message.
					right_mark.setEnabled(true);
					super.onFailed(errorMessage);
				}
				
				@Override
				public void onNetWorkFailure() {
					right_mark.setEnabled(true);
					Utils.showToast(BankCardDetailActivity.this, getResources().getString(R.string.str_network_failed));
				}
				
				@Override
				public void onNetWorkTimeOut() {
					right_mark.setEnabled(true);
					Utils.showToast(BankCardDetailActivity.this, "网络连接超时，请重试");
				}
				@Override
				public void onGetDataSuccess(String data) {
					super.onGetDataSuccess(data);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void unBankSuccess() {
		finish();
	}

	@Override
	public void bindBankSuccess() {
		
	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean billBank) {
	}
	/**
	 * The remaining observer events need no action on this screen.
	 */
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
