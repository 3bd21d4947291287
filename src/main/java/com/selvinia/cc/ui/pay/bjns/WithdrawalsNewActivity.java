/*
 * Runs a withdrawal screen built on the locally stored bank-card record. It queries the available
 * balance and the bound-card details from the server, and it submits a withdrawal built from that
 * record. initData and onResume both start the balance query. onResume also reloads the bound-card
 * list, which rewrites the local card rows and then refreshes the name and card views. The
 * bankBean field is shared: balanceInquiry replaces it with a bean made from the stored card, and
 * withDrawals overwrites that bean's transaction fields before sending it. After a success or a 02
 * reply, the request's order number is appended to two JSON lists on the stored card and saved.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardDetaiResultBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现
 */
public class WithdrawalsNewActivity extends BaseActivity implements View.OnClickListener {
	private ImageView bank_icon;
	private TextView tips, bankNo, bankCardNo, tv_account_name, tv_bank_card, pay_total,tv_withdrawal;
	private EditText account;
	private Button btn_sure;

	/**
	 * Request bean made from a stored card. It is set by balanceInquiry and by initData, then
	 * mutated by withDrawals; if it is still null when the user confirms, no request is sent.
	 */
	private BankBean bankBean;
	/**
	 * Card record from getBankBindDataVerifyStatus in initData. The withdrawal callback falls back
	 * to getBankBindData when it is null, so the toast and the order lists can still use a record.
	 */
	private BankCardResultBean resultBean;
	/**
	 * Balance text from the last query answered with RespCode 00. The withdraw-all link copies it
	 * into the amount field; it stays null until such a reply arrives.
	 */
	private String  AcFreeBal;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_withdrawals_2, null);
	}

	@Override
	protected void findViews() {
		bank_icon = (ImageView) findViewById(R.id.bank_icon);
		tips = (TextView) findViewById(R.id.tips);
		bankNo = (TextView) findViewById(R.id.bankNo);
		bankCardNo = (TextView) findViewById(R.id.bankCardNo);
		account = (EditText) findViewById(R.id.account);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		tv_account_name = (TextView)findViewById(R.id.tv_account_name);
		tv_bank_card = (TextView)findViewById(R.id.tv_bank_card);
		pay_total = (TextView)findViewById(R.id.pay_total);
		tv_withdrawal =(TextView)findViewById(R.id.tv_withdrawal);

	}

	@Override
	protected void setListener() {
		// The confirm button is looked up again here although btn_sure already holds it; the
		// cancel button has no field and is wired only here.
		findViewById(R.id.btn_sure).setOnClickListener(this);
		tv_withdrawal.setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		initWithdrawalView();
		changeCenterContent("提现");

		// Fills the name row and card label from local data before any reply arrives; the server
		// lookups below may overwrite both.
		initBankBindData();
		balanceInquiry();
		bankBindCardSelect();

		// When this lookup returns a record, the bean built from it replaces the one
		// balanceInquiry assigned a line earlier, so a withdrawal uses this record. The tips view
		// is hidden even if that bean is null.
		resultBean = DataBaseUtil.getBankBindDataVerifyStatus();
		if (resultBean != null) {
			bankBean = BankUtil.getBankBean(resultBean);
			tips.setVisibility(View.GONE);
			if (bankBean != null) {
				bankCardNo.setText(resultBean.getBankcard_no_secret());
				bankNo.setText(resultBean.getBank_name());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume re-queries the balance, which reassigns bankBean from getBankBindData, and
		// reloads the bound-card list from the server.
		balanceInquiry();
		initBankBindData();
		getBankCardBindList();
	}

	/**
	 * 事件处理
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_sure) {
			withDrawals();
		}else if(v.getId() == R.id.tv_withdrawal){
			// The amount is filled only when a balance is known and is not written as 0.00, 0.0 or
			// 0; the text is copied exactly as the server sent it.
			if(!StringUtil.isEmpty(AcFreeBal)&&!AcFreeBal.equals("0.00")&&!AcFreeBal.equals("0.0")&&!AcFreeBal.equals("0")) {
				account.setText(AcFreeBal);
			}
		}else if(v.getId()==R.id.btn_cancel){
			finish();
		}
	}




	private void initWithdrawalView() {
		String text = getResources().getString(R.string.str_xwg_453);
		SpannableString content = new SpannableString(text);
		UnderlineSpan underlineSpan = new UnderlineSpan();
		int start = 0;
		int end = text.length();
		// The span covers the whole string: for a 12-character text it underlines characters 0
		// through 11.
		content.setSpan(underlineSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		tv_withdrawal.setText(content);
	}

	/**
	 * 取款（取现）
	 */
	private void withDrawals() {
		String userUUID = XwgUtils.getUserUUID(getApplicationContext());
		// Checks run in this order: the text is not empty, isNormalAmount accepts it, the value is
		// above zero, and Utils.getStrlength gives at most 15. A request is sent only after all
		// four pass and bankBean is set.
		String amountText = account.getText().toString().trim();
		
		if (!StringUtil.isEmpty(amountText)) {
			if (XwgUtils.isNormalAmount(amountText)) {
								
				double amount = Double.parseDouble(amountText);
				// Parsing relies on isNormalAmount having accepted the text; a value such as 0
				// then stops here with a dialog.
				if(amount<=0){
					XwgUtils.showDialog(this, layout_center,"请输入正确的提现金额");
					return;
				}
				if(Utils.getStrlength(amountText)>15){
					XwgUtils.showDialog(this, layout_center,"提现金额不能超过15位");
					return;
				}else if (bankBean != null) {
					
					// The shared bean is reused for this request. Its transaction name, amount and
					// a new order number from getTermSsn replace whatever balanceInquiry set, and
					// the order number stays on the bean so the callback can record it.
					bankBean.setTranAbbr("WEEWDH");
					bankBean.setAmount(amountText + "");
					String ccuid = XwgUtils.getUserCCID(getApplicationContext());
					String temno = XwgUtils.getTermSsn(ccuid);
					bankBean.setMerOrderNo(temno);

					bankBean.setBankInOut("11");
					// Disabled for the length of the call; each callback overridden below
					// re-enables it, which prevents a second submit while one is pending.
					btn_sure.setEnabled(false);
					QGHttpRequest.getInstance().withDrawals(WithdrawalsNewActivity.this, userUUID, bankBean,
							new QGHttpHandler<PlainResultBean>(this, true) {
								@Override
								public void onGetDataSuccess(PlainResultBean t) {
									btn_sure.setEnabled(true);
									// A non-zero code with a message is shown as it is. Otherwise
									// Plain.RespCode decides: 00 is success and anything else is
									// an error. A non-zero code with an empty msg falls through to
									// these Plain checks.
									if(t.code!=0&&!StringUtil.isEmpty(t.msg)){
										baseHandler.obtainMessage(100014, t.msg).sendToTarget();
									}else{
										if (t.Plain.RespCode.equals("00")) {
											if(resultBean==null){
												resultBean=DataBaseUtil.getBankBindData();
											}
											String cardNo="";
											// Keeps the last four characters of the stored number,
											// e.g. 123456789 gives 6789. A missing number or one
											// shorter than four leaves cardNo empty in the toast.
											if(resultBean!=null&&!StringUtil.isEmpty(resultBean.getBankcard_no())&&resultBean.getBankcard_no().length()>=4){
												cardNo=resultBean.getBankcard_no().substring(resultBean.getBankcard_no().length()-4,resultBean.getBankcard_no().length());
											}
											String tip=String.format(getString(R.string.str_xwg_495), amountText,cardNo);
											Utils.showToast(getApplicationContext(), tip);
											// Decodes the stored JSON list of order numbers, or
											// starts an empty one, appends this order and writes
											// it back as JSON. The half-year list below is updated
											// the same way, and only then is the record saved.
											List<String> strs=new ArrayList<String>();
											if(resultBean!=null&&!StringUtil.isEmpty(resultBean.getWeewdh_noss())){
												Gson gson = new Gson();
												strs=gson.fromJson(resultBean.getWeewdh_noss(), new TypeToken<List<String>>() {
												}.getType());
											} 
											strs.add(bankBean.getMerOrderNo());
											Gson gson = new Gson();
									        if(resultBean!=null){
									        	resultBean.setWeewdh_noss(gson.toJson(strs));
									        }
									        
									        List<String> half_year_weewdh_noss=new ArrayList<String>();
									        if(resultBean!=null){
										        if(!StringUtil.isEmpty(resultBean.getHalf_year_weewdh_noss())){
										        	gson = new Gson();
										        	half_year_weewdh_noss=gson.fromJson(resultBean.getHalf_year_weewdh_noss(), new TypeToken<List<String>>() {
													}.getType());
												}
										        half_year_weewdh_noss.add(bankBean.getMerOrderNo());
										        gson = new Gson();
												resultBean.setHalf_year_weewdh_noss(gson.toJson(half_year_weewdh_noss));
												DataBaseUtil.saveorUpdateBankData(resultBean);
									        }
									        // Notifies BillManagerSubject's observers of the
									        // withdrawal, then closes the screen.
									        BillManagerSubject.getInstance().withDrawalsSuccess();
											finish();
										}else{
											// An empty bank message gives a generic failure text
											// and returns before any MsgCode handling or the 02
											// bookkeeping.
											if(StringUtil.isEmpty(t.Plain.Message)){
												baseHandler.obtainMessage(100014, "提现失败").sendToTarget();
												return;
											}
											// Codes ANA9001, 709 and 809 open the ID-card prompt
											// with the code passed through. 909 opens the
											// customer-information prompt, and Cusv.E0431 shows a
											// fixed string resource. Any other code shows the bank
											// message, mapped through getBjnsBankMessage when that
											// returns text.
											if(!StringUtil.isEmpty(t.Plain.MsgCode)&&t.Plain.MsgCode.equals("ANA9001")){
												showUpdateIDCardMessage("ANA9001");
											}else if(!StringUtil.isEmpty(t.Plain.MsgCode)&&t.Plain.MsgCode.equals("709")){
												showUpdateIDCardMessage("709");
											}else if(!StringUtil.isEmpty(t.Plain.MsgCode)&&t.Plain.MsgCode.equals("809")){
												showUpdateIDCardMessage("809");
											}else if(!StringUtil.isEmpty(t.Plain.MsgCode)&&t.Plain.MsgCode.equals("909")){
												showUpdateBanKUserMessage();
											}else if(!StringUtil.isEmpty(t.Plain.MsgCode)&&t.Plain.MsgCode.equals("Cusv.E0431")) {
												baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_e431_msg)).sendToTarget();
											} else{
												String msg = XwgUtils.getBjnsBankMessage(t.Plain.Message);
												if(!StringUtil.isEmpty(msg)){
													baseHandler.obtainMessage(100014, msg).sendToTarget();
												}else{
													baseHandler.obtainMessage(100014, t.Plain.Message).sendToTarget();
												}

												// Reached only when no special MsgCode matched. For
												// RespCode 02 the order number is recorded in both
												// lists and saved, as on success, but the screen
												// stays open. Any exception in this block, such as
												// from decoding stored JSON, is printed and ignored.
												try{
													if(t.Plain.RespCode.equals("02")){
														List<String> strs=new ArrayList<String>();
														if(!StringUtil.isEmpty(resultBean.getWeewdh_noss())){
														Gson	gson = new Gson();
															strs=gson.fromJson(resultBean.getWeewdh_noss(), new TypeToken<List<String>>() {
															}.getType());
														}

														strs.add(bankBean.getMerOrderNo());
														Gson gson = new Gson();
														resultBean.setWeewdh_noss(gson.toJson(strs));

														List<String> half_year_weewdh_noss=new ArrayList<String>();

														if(!StringUtil.isEmpty(resultBean.getHalf_year_weewdh_noss())){
															gson = new Gson();
															half_year_weewdh_noss=gson.fromJson(resultBean.getHalf_year_weewdh_noss(), new TypeToken<List<String>>() {
															}.getType());
														}
														half_year_weewdh_noss.add(bankBean.getMerOrderNo());
														gson = new Gson();
														resultBean.setHalf_year_weewdh_noss(gson.toJson(half_year_weewdh_noss));
														DataBaseUtil.saveorUpdateBankData(resultBean);
													}
												}catch(Exception e){
													e.printStackTrace();
												}
											}
										}
									}
								}
								@Override
								public void onFailed(String msg) {
									btn_sure.setEnabled(true);
									// Only a failure message that contains the server-error phrase
									// is turned into a bank-unavailable message; other failure
									// texts are not shown by this handler.
									if(!StringUtil.isEmpty(msg)){
										if(msg.contains("服务器遇到了一个错误")){
											baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
										}
									}
								}
								
								@Override
								public void onNetWorkFailure() {
									btn_sure.setEnabled(true);
									Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
								}

								@Override
								public void onNetWorkTimeOut() {
									btn_sure.setEnabled(true);
									Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
								}

								@Override
								public void onGetDataSuccess(String json) {
									// Raw JSON callback: defers to the base handler, re-enables
									// the button and logs the response.
									super.onGetDataSuccess(json);
									btn_sure.setEnabled(true);
									DebugUtils.error("==bank 提现==" ,json);
								}
							});
				}
				
			}else {
				// The button is not disabled on this path, so this call only keeps it enabled
				// while the error message is shown.
				btn_sure.setEnabled(true);
				baseHandler.obtainMessage(100014, "请输入正确的提现金额")
						.sendToTarget();
			}
		} else {
			btn_sure.setEnabled(true);
			baseHandler.obtainMessage(100014, "请输入提现金额")
					.sendToTarget();
		}
	
	}

	/**
	 * Picks the prompt text by code and falls back to the generic expired-ID text for a null,
	 * empty or unknown code. OK opens UpdateIDCardActivity with the same code; cancel and the
	 * tagged OK do nothing.
	 */
	public void showUpdateIDCardMessage(final String msgcode){
		String message="证件有效期已超期，是否更新身份证信息？";
		if(!StringUtil.isEmpty(msgcode)){
			if(msgcode.equals("ANA9001")){
				message="客户信息不完整或证件有效期已超期，是否更新身份证信息？";
			}else if(msgcode.equals("709")){
				message="客户证件有效期已超期，是否更新身份证信息？";
			}else if(msgcode.equals("809")){
				message="您的身份证件已过期或信息不完整，为避免影响您使用，请立即更新。";
			}
		}
		PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {

			@Override
			public void okClick(String tag) {

			}

			@Override
			public void okClick() {
				UpdateIDCardActivity.actionStart(WithdrawalsNewActivity.this,msgcode);
			}

			@Override
			public void cancelClick() {

			}
		},"",message,"确定");

	}
	
	/**
	 * Same two-button popup with fixed text; OK opens BankKHXXBLActivity and the other callbacks
	 * do nothing.
	 */
	public void showUpdateBanKUserMessage(){
		PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {

			@Override
			public void okClick(String tag) {

			}

			@Override
			public void okClick() {
				BankKHXXBLActivity.actionStart(WithdrawalsNewActivity.this);
			}

			@Override
			public void cancelClick() {

			}
		},"","客户信息不完整，是否确定补录信息？","确定");

	}
	
	
	/**
	 * 银行服务绑定状态
	 */
	private void initBankBindData() {
		try {
			// The local name shadows the resultBean field, so this refresh never changes the
			// record a withdrawal uses.
			BankCardResultBean resultBean = DataBaseUtil.getBankBindData();
			// The name row appears only when the stored card has a non-empty name; otherwise both
			// the row and the text are hidden.
			if (resultBean != null && !StringUtil.isEmpty(resultBean.getName())) {
				tv_account_name.setText(resultBean.getName());
				tv_account_name.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
			} else {
				tv_account_name.setText("");
				tv_account_name.setVisibility(View.GONE);
				findViewById(R.id.layout_account_name).setVisibility(View.GONE);
			}
			// Verify status 3 clears the card label, while any other status or no card shows a
			// fixed string resource. An exception in these steps is printed and leaves the views
			// as they were at that point.
			if (resultBean != null && resultBean.getVerify_status().equals("3")) {
				tv_bank_card.setText("");
			} else {
				tv_bank_card.setText(getString(R.string.str_xwg_460));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 余额查询
	 */
	private void balanceInquiry() {
		BankCardResultBean resultBean = DataBaseUtil.getBankBindData();
		if (resultBean != null) {
			// Every call replaces the shared bankBean with a new bean from the stored card, marked
			// with transaction WEQUBAL.
			bankBean = BankUtil.getBankBean(resultBean);
			bankBean.setTranAbbr("WEQUBAL");
			bankBean.setBankInOut("11");
			String userUUID = XwgUtils.getUserUUID(getApplicationContext());
			QGHttpRequest.getInstance().balanceInquiry(WithdrawalsNewActivity.this, userUUID, bankBean,
					new QGHttpHandler<PlainResultBean>(this, false) {
						@Override
						public void onGetDataSuccess(PlainResultBean t) {
							if(t.code!=0&&!StringUtil.isEmpty(t.msg)){
								baseHandler.obtainMessage(100014, t.msg).sendToTarget();
							}else if(t.Plain != null){
								// Only RespCode 00 stores the balance for the withdraw-all link
								// and shows it with a suffix from resources. Other codes show
								// Plain.Message when present, and a code-0 reply with no Plain
								// changes nothing.
								if (t.Plain.RespCode.equals("00")) {
											AcFreeBal=t.Plain.getAcFreeBal();
									pay_total.setText(t.Plain.getAcFreeBal() + getString(R.string.str_xwg_449));
								} else {
									if(!StringUtil.isEmpty(t.Plain.Message)){
										baseHandler.obtainMessage(100014, t.Plain.Message).sendToTarget();
									}
								}
							}
							

						}

						@Override
						public void onFailed(String msg) {
							if(!StringUtil.isEmpty(msg)){
								if(msg.contains("服务器遇到了一个错误")){
									baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
								}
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
						public void onGetDataSuccess(String json) {
							super.onGetDataSuccess(json);
						}
					});
		}
	}

	/**
	 * 银行卡绑定账户查询(BDKCX)
	 */
	private void bankBindCardSelect() {
		BankCardResultBean resultBean = DataBaseUtil.getBankBindData();
		// Runs only for a stored card with verify status 3. It uses a local bean, so the shared
		// bankBean is untouched.
		if (resultBean != null && "3".equals(resultBean.getVerify_status())) {
			BankBean bankBean = BankUtil.getBankBean(resultBean);
			bankBean.setTranAbbr("BDKCX");
			bankBean.setBankInOut("11");
			String userUUID = XwgUtils.getUserUUID(getApplicationContext());
			QGHttpRequest.getInstance().bankBindCardSelect(WithdrawalsNewActivity.this, userUUID, bankBean,
					new QGHttpHandler<BankCardDetaiResultBean>(this) {
						@Override
						public void onGetDataSuccess(BankCardDetaiResultBean t) {
							// Needs more than four characters, so a four-digit number leaves the
							// label unchanged, e.g. 12345 is formatted with 2345.
							if (t != null && t.Plain != null && !StringUtil.isEmpty(t.Plain.getBankNO())&&t.Plain.getBankNO().length()>4) {
								String cardno=String.format(getString(R.string.str_xwg_446), t.Plain.getBankNO().substring(t.Plain.getBankNO().length()-4,t.Plain.getBankNO().length()));
								tv_bank_card.setText(cardno);
							}
							// Overrides what initBankBindData showed: a reply without a user name
							// hides the row even when the stored card has one.
							if (t != null && t.Plain != null && !StringUtil.isEmpty(t.Plain.getUserName())) {
								tv_account_name.setText(t.Plain.getUserName());
								tv_account_name.setVisibility(View.VISIBLE);
								findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
							} else {
								tv_account_name.setText("");
								tv_account_name.setVisibility(View.GONE);
								findViewById(R.id.layout_account_name).setVisibility(View.GONE);
							}
						}

						// Network failure and timeout are silent for this lookup.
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
	 * 获取绑定的卡列表
	 */
	private void getBankCardBindList() {
		// Seeds the global cus_id from preferences before the request; a reply with cards then
		// replaces it.
		String cus_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
		XwgcApplication.getInstance().cus_id = cus_id;
		String userUUID = XwgUtils.getUserUUID(getApplicationContext());
		String cmb_id = XwgcApplication.getInstance().bank_id;
		QGHttpRequest.getInstance().getBankCardBindList(this, userUUID, cmb_id,
				new QGHttpHandler<BankCardListResultBean>(this) {
					@Override
					public void onGetDataSuccess(BankCardListResultBean t) {
						boolean isVerified = false;
						// A non-empty list wipes every stored card row before saving each received
						// card. An empty list or a non-zero code leaves the rows alone and clears
						// the global cus_id.
						if (t.code == 0 && t.data != null && t.data.list != null && t.data.list.size() > 0) {
							DataBaseUtil.delteBankBindData();
							for (BankCardResultBean resultBean : t.data.list) {
								if (resultBean != null && resultBean.property != null) {
									Gson gson = new Gson();
									resultBean.setPropertys(gson.toJson(resultBean.property));
									// A card counts as verified when its property has an account
									// number or a virtual account number; a tag number below also
									// counts.
									if (!StringUtil.isEmpty(resultBean.property.getAcNo())
											|| !StringUtil.isEmpty(resultBean.property.getVirtualAcNo())) {
										isVerified = true;
									}

								}
								// Each list field is copied into its string counterpart as JSON
								// before saving; withDrawals later decodes and extends these
								// strings.
								Gson gson = new Gson();
								resultBean.setWeech_noss(gson.toJson(resultBean.getWeech_nos()));
								gson = new Gson();
								resultBean.setWeewdh_noss(gson.toJson(resultBean.getWeewdh_nos()));
								gson = new Gson();
								resultBean.setHalf_year_weech_noss(gson.toJson(resultBean.getHalf_year_weech_nos()));
								gson = new Gson();
								resultBean.setHalf_year_weewdh_noss(gson.toJson(resultBean.getHalf_year_weewdh_nos()));
								resultBean.setBc_id(resultBean._id);
								// Cards with a tag number are saved through
								// saveorUpdateBankDataByTabNumber, and all others through
								// saveorUpdateBankData.
								if (!StringUtil.isEmpty(resultBean.getTagNumber())) {
									DataBaseUtil.saveorUpdateBankDataByTabNumber(resultBean);
									DebugUtils.error("bank saveorUpdateBankDataByTabNumber:" + new Gson().toJson(resultBean));
									isVerified = true;
								} else {
									DataBaseUtil.saveorUpdateBankData(resultBean);
									DebugUtils.error("bank saveorUpdateBankData:" + new Gson().toJson(resultBean));
								}

								// These global fields and the saved cus_id preference are
								// overwritten for each card, so after the loop they hold the last
								// card's values.
								XwgcApplication.getInstance().cus_id = resultBean._id;
								XwgcApplication.getInstance().half_year_weech_nos_time = resultBean.getHalf_year_weech_nos_time();
								XwgcApplication.getInstance().half_year_weewdh_nos_time = resultBean
										.getHalf_year_weewdh_nos_time();
								XwgcApplication.getInstance().weech_nos_time = resultBean.getWeech_nos_time();
								XwgcApplication.getInstance().weewdh_nos_time = resultBean.weewdh_nos_time;

								SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id",
										resultBean.get_id());
							}

							// Only when some card qualified are the local views and the bound-card
							// lookup refreshed from the new rows. Otherwise cus_id is cleared,
							// though the rows stay saved.
							if (isVerified) {
								initBankBindData();
								bankBindCardSelect();// 绑定数据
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

}
