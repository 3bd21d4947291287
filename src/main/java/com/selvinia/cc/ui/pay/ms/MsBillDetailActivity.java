/*
 * Shows one school bill and pays it from the user's bound electronic bank account. initData loads
 * the bound bank record and the bill passed in the Intent, draws it at once with showViewData,
 * then asks the server for a fresh copy (getBillDetail) and for the account balance
 * (balanceInquiry, which fills balance). The pay button opens a confirmation; if the balance is
 * known and below the bill amount, a second dialog offers to take the money from the bound card
 * (isPayBankCard), and either path starts the password screen. A request 10002 result carries the
 * random values and encrypted password that msMEPaySign uses to sign the account, unless it is
 * already signed, before msPay submits the payment. Results go to BillManagerSubject.orderPay,
 * with 1 for success and 2 for failure.
 */
package com.selvinia.cc.ui.pay.ms;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BillBankOrderBean;
import com.selvinia.cc.bean.BillListDetailBean;
import com.selvinia.cc.bean.EProtocolAcNoBean;
import com.selvinia.cc.bean.MEAccountAssetsQueryResult;
import com.selvinia.cc.bean.MELEGenerateRandResult;
import com.selvinia.cc.bean.MEPaySignBean;
import com.selvinia.cc.bean.MEPayStatusQueryBean;
import com.selvinia.cc.bean.MEPayWaitProcessBean;
import com.selvinia.cc.bean.MsBankResult;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.RefundBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.BillListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.pay.bjns.OpenBankNewActivity;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * As a BillListener, this screen closes itself on both paySuccess and payFailed.
 */
public class MsBillDetailActivity extends BaseActivity implements  BillListener{

	Button btn_pay;
	TextView time;// 创建时间
	TextView pay_total;
	TextView bill_details;
	TextView bill_school;
	TextView bill_student;
	TextView student_number;
	TextView tips;
	TextView pay_time;
	TextView pay_number;
	TextView pay_type;
	TextView status;
	TextView pay_end_time;
	TextView bill_number;
	View line;
	View end_line;
	TextView bill_xjf_month;
	TextView bill_subject;
	LinearLayout layout_refund;
	LinearLayout layout_refund_content;

	RelativeLayout pay_time_layout;
	RelativeLayout pay_number_layout;
	RelativeLayout pay_type_layout;
	RelativeLayout pay_end_time_layout;
	BillBankBean bill ;
	
	boolean is_be_paid =false;

	/**
	 * Available balance string from the account query, compared after multiplying by 100 and
	 * rounding. It stays null until balanceInquiry gets a DS00000 reply, and while null
	 * showOkDialog skips the balance check.
	 */
	private String balance ;


	/**
	 * Reset to false each time the pay confirmation opens, and set true only when the user accepts
	 * the card payment dialog. msPay then adds TransInAmount to the request.
	 */
	private boolean isPayBankCard;


	/**
	 * These three values come from the 10002 activity result and are sent both to msMEPaySign and
	 * msPay, so they must be set before either runs.
	 */
	private String strEncryptData;
	private String randJnlNo;
	private String random;

	/**
	 * Built in initData from the stored bank binding; it stays null when no binding exists, and
	 * msPay then reports no account instead of paying.
	 */
	private BankBean bankBean;


	@Override
	protected View getCenterView() {
		// Inflated with no parent; the base class places the returned view.
		return LayoutInflater.from(this).inflate(R.layout.activity_ms_bill_detail, null);
	}

	@Override
	protected void findViews() {
		pay_time_layout = (RelativeLayout) findViewById(R.id.pay_time_layout);
		pay_number_layout = (RelativeLayout) findViewById(R.id.pay_number_layout);
		pay_type_layout = (RelativeLayout) findViewById(R.id.pay_type_layout);
		pay_end_time_layout = (RelativeLayout) findViewById(R.id.pay_end_time_layout);

		btn_pay = (Button) findViewById(R.id.btn_pay);

		time =  (TextView) findViewById(R.id.time);// 创建时间
		pay_total = (TextView) findViewById(R.id.pay_total);
		bill_details = (TextView) findViewById(R.id.bill_details);
		bill_school = (TextView) findViewById(R.id.bill_school);
		bill_student = (TextView) findViewById(R.id.bill_student);
		student_number = (TextView) findViewById(R.id.student_number);
		tips = (TextView) findViewById(R.id.tips);
		pay_time = (TextView) findViewById(R.id.pay_time);
		pay_number = (TextView) findViewById(R.id.pay_number);
		pay_type =(TextView) findViewById(R.id.pay_type);
		status = (TextView) findViewById(R.id.status);
		pay_end_time = (TextView) findViewById(R.id.pay_end_time);
		bill_number = (TextView) findViewById(R.id.bill_number);
		line =findViewById(R.id.line);
		end_line = findViewById(R.id.end_line);
		bill_xjf_month= (TextView) findViewById(R.id.bill_xjf_month);
		bill_subject=(TextView) findViewById(R.id.bill_subject);
		layout_refund = (LinearLayout) findViewById(R.id.layout_refund);
		layout_refund_content = (LinearLayout) findViewById(R.id.layout_refund_content);

	}
	
	@Override
	protected void setListener() {
		btn_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click only opens the confirmation; the balance check and payment start from
				// its OK button.
				showOkDialog();


			}
		});

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	protected void showBindBankDesc() {
		// Posting onto the button's queue shows the popup after the current UI work, anchored on
		// layout_center; OK opens OpenBankNewActivity and cancel does nothing.
		btn_pay.post(new Runnable() {
			@Override
			public void run() {
				PopupWindowUtil.getInstance().initCancelOkView(MsBillDetailActivity.this, layout_center, new OKListenter() {
					@Override
					public void okClick() {
						startActivity(new Intent(MsBillDetailActivity.this,OpenBankNewActivity.class));
					}

					@Override
					public void cancelClick() {

					}

					@Override
					public void okClick(String result) {

					}
				},"",getString(R.string.str_bind_bank_desc),getString(R.string.str_bind_bank_soon));
			}
		});

	}

	private void showPay(final List<CardBean> respList) {
		btn_pay.post(new Runnable() {
			
			@Override
			public void run() {
				
			}
		});
		
	}
	
	@Override
	protected void initData() {
		changeLeftContent(getString(R.string.str_bill_deta));
		// Kept in the resultBean field so the pay dialogs can test whether an account is bound.
		resultBean= DataBaseUtil.getBankBindData();
		if (resultBean!=null){
			bankBean=BankUtil.getBankBean(resultBean);
		}
		is_be_paid = this.getIntent().getBooleanExtra("be_paid",false);

		// When no bill is passed, nothing is drawn and no request is sent.
		bill = (BillBankBean)this.getIntent().getSerializableExtra("bill");
		if (bill != null){
			// These visibility settings are only a starting state; showViewData resets them from
			// the bill status.
			pay_time_layout.setVisibility(View.VISIBLE);
			pay_number_layout.setVisibility(View.VISIBLE);
			pay_type_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
			findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			tips.setVisibility(View.GONE);
			// The cached bill is drawn first, then the refreshed one redraws the screen. The
			// balance request runs alongside, so a tap before it returns pays without a balance
			// check.
			showViewData();
			getBillDetail();
			balanceInquiry();
		}

	}

	@Override
	public void paySuccess() {
		finish();
	}


	/**
	 * Fills every field from bill, and is called again after the server refresh, so each branch
	 * sets visibility both ways instead of assuming the layout's defaults.
	 */
	protected void showViewData() {

		// The refund list is drawn first; the status switch below uses showRefundStatusView to
		// pick the paid label.
		showRefundView();

		// 1:已支付;0:待支付;-1:支付失败;-2正在支付
		boolean type = false;

		if(bill.getBill_item() != null && !StringUtil.isEmpty(bill.getBill_item().getSubject())){
			bill_subject.setText(bill.getBill_item().getSubject());
		}

		// The student name comes from the current user's contact record, not from the bill.
		Contactinfo userInfo = XwgUtils.getUserInfo(getApplicationContext(),
				XwgUtils.getUserCCID(getApplicationContext()));
		if (userInfo != null) {
			bill_student.setText(userInfo.getName());// 学生姓名
		}
		if (bill.getBill_item() != null){
			if (bill.getBill_item().pay_setting != null && !StringUtil.isEmpty(bill.getBill_item().pay_setting.getName())){
				bill_school.setText(bill.getBill_item().pay_setting.getName());
			}
		}
		bill_number.setText(bill.getBill_id());
		// Line items are summarised from childs; the month row appears only when
		// getBillSubjectMonth returns a non-empty string.
		if (bill.childs != null
				&& bill.childs.size()>0) {
			findViewById(R.id.layout_bill_details).setVisibility(View.VISIBLE);
			bill_details.setText(XwgUtils.getBillSubject(bill.childs));
			String billSubjectMonth = XwgUtils.getBillSubjectMonth(bill.childs);
			if (!StringUtil.isEmpty(billSubjectMonth)){
				findViewById(R.id.layout_xjf_month).setVisibility(View.VISIBLE);
				findViewById(R.id.xjf_month_line).setVisibility(View.VISIBLE);
				bill_xjf_month.setText(billSubjectMonth);
			} else {
				findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
				findViewById(R.id.xjf_month_line).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
			findViewById(R.id.layout_bill_details).setVisibility(View.GONE);
		}
		pay_total.setText(XwgUtils.getBillPay(bill.getAmount()));// 总金额

		// Statuses 1 and 99 both count as paid, and a refund label such as partial refund replaces
		// the plain paid text. Status -2 leaves btn_pay as it was, and unknown codes only hide the
		// status row.
		switch (bill.getStatus()) {
		case 1:// 已支付
		case 99:
			if (!showRefundStatusView()) {
				pay_type.setText("已付款");
			}
			type = true;
			pay_type_layout.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			break;
		case 0:// 未支付
			btn_pay.setVisibility(View.VISIBLE);
			pay_type_layout.setVisibility(View.GONE);
			type = false;
			break;
		case -1:// 已失败
			pay_type.setText("付款失败");
			btn_pay.setVisibility(View.VISIBLE);
			pay_type_layout.setVisibility(View.VISIBLE);
			pay_type.setTextColor(getResources().getColor(R.color.bill_pink));
			type = false;
			break;
		case -2:// 正在交易
			pay_type.setText("付款中");
			pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
			pay_type_layout.setVisibility(View.VISIBLE);
			type = true;
			break;

		default:
			pay_type_layout.setVisibility(View.GONE);
			break;
		}

		// Paid or in-progress bills show when and under which order they were paid; other bills
		// show the payment deadline instead.
		if (type) {
			pay_time_layout.setVisibility(View.VISIBLE);
			pay_number_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
			findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
			pay_end_time_layout.setVisibility(View.GONE);
			end_line.setVisibility(View.GONE);
			// Bill times are in seconds and are multiplied by 1000 for DateUtil; 0 is used when
			// there is no bill item.
			long pay_satrt = bill.getBill_item() != null ? bill.getBill_item().getPay_start()*1000L : 0;
			// order_lists is the JSON form that getBillDetail writes before saving, so a bill read
			// back from the database gets its order_list rebuilt here.
			if(!StringUtil.isEmpty(bill.getOrder_lists())){
				Gson gson = new Gson();
				java.lang.reflect.Type baseResponseType = new TypeToken<List<BillBankOrderBean>>() {}.getType();
				List<BillBankOrderBean> datas = gson.fromJson(bill.getOrder_lists(), baseResponseType);
				bill.order_list = datas;
			}
			if(bill.order_list!=null&&bill.order_list.size()>0){
				// 优先取状态为 "1" 的订单，否则取第一条
				BillBankOrderBean orderBean = bill.order_list.get(0);
				for (BillBankOrderBean bean : bill.order_list) {
					if(bean.getStatus().equals("1")){
						orderBean = bean;
						break;
					}
				}
				// Uses paid_at when it is positive, else pay_at. For example, paid_at 0 and pay_at
				// 100 give 100 * 1000 = 100000 ms.
				long paid_time = 0;
				if(orderBean !=null){
					paid_time = orderBean.getPaid_at()>0?orderBean.getPaid_at():orderBean.getPay_at();
					pay_number.setText(orderBean.getPay_id());
				}
				long time_time = paid_time*1000L;
				pay_time.setText(DateUtil.getDateStringHms(time_time));
			}else if(bill.getBill_item() != null){
				long time_time = pay_satrt;
				pay_time.setText(DateUtil.getDateStringHms(time_time));
			}
		} else {
			pay_time_layout.setVisibility(View.GONE);
			pay_number_layout.setVisibility(View.GONE);
			findViewById(R.id.pay_line).setVisibility(View.GONE);
			findViewById(R.id.pay_time_line).setVisibility(View.GONE);
			pay_end_time_layout.setVisibility(View.VISIBLE);
			end_line.setVisibility(View.VISIBLE);
			if(bill.getBill_item() != null){
				// The deadline comes from pay_end, in seconds, and is shown without seconds.
				long pay_end = bill.getBill_item().getPay_end()*1000L;
				pay_end_time.setText(DateUtil.getDateStringHm(pay_end));
			}
		}

		if(bill.getBill_item() != null){
			// Creation time of the bill item, shown in the top time field.
			long time_s = bill.getBill_item().getCreated_at()*1000L;
			time.setText(DateUtil.getDateStringHm(time_s));
		}
	}

	@Override
	public void payFailed() {
		finish();
	}

	/**
	 * 获取账单详情
	 */
	private void getBillDetail() {
		String user_uuid = XwgUtils
				.getUserUUID(getApplicationContext());
		// The bill is fetched by its order id. On success the server copy replaces bill, its lists
		// are turned into JSON string fields, the screen is redrawn and the bill is saved to the
		// database, in that order.
		QGHttpRequest.getInstance().getBillDetail(this, user_uuid, bill.getOrder_id(),
				new QGHttpHandler<BillListDetailBean>(this,true) {

					@Override
					public void onGetDataSuccess(BillListDetailBean result) {
						if (result != null && result.code == 0
								&& result.item != null) {
							bill = result.item;

							// The list and the item are written into their string forms because
							// the saved copy is later read back through those fields.
							if(bill.order_list!=null&&bill.order_list.size()>0){
								Gson son = new Gson();
								bill.setOrder_lists(son.toJson(bill.order_list));
							}

							if (bill.getBill_item() != null){
								Gson son = new Gson();
								bill.setBill_items(son.toJson(bill.getBill_item()));
							}

							showViewData();
							DBHelper.saveOrUpdateBill(bill);
						} else {
							// Posts the server message, or a fixed fallback text, to baseHandler
							// under 100014, and the cached bill stays on screen.
							if (!StringUtil.isEmpty(result.msg)){
								baseHandler.obtainMessage(
										100014,result.msg).sendToTarget();
							} else {
								baseHandler.obtainMessage(
										100014,"获取账单详情失败").sendToTarget();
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

				});

	}

	/**
	 * 账单扣款
	 */
	private void orderPayData() {
		// Needs a non-empty cus_id and a bound bank record, and posts 100014 otherwise. The
		// request carries a BankBean filled with the time, terminal serial, amount and fixed
		// transaction fields.
		final String order_id = bill.getOrder_id();
		final String cus_id = XwgcApplication.getInstance().cus_id;
		if(StringUtil.isEmpty(cus_id)){
			baseHandler.obtainMessage(100014, getResources().getString(R.string.bjxjf_no_account)).sendToTarget();
			return;
		}
		if (resultBean != null) {
			BankBean bankBean = BankUtil.getBankBean(resultBean);
			bankBean.setMercDtTm(DateUtil.getPayDate());
			bankBean.setTermSsn(XwgUtils.getTermSsn(XwgUtils.getUserCCID(getApplicationContext())));
			// The amount is converted with the same getBillPay helper that formats the displayed
			// total.
			bankBean.setTranAmt(XwgUtils.getBillPay(bill.getAmount()));
			bankBean.setTermCode("00000000");
			bankBean.setTranAbbr("TRDPAY");
			bankBean.setBankInOut("11");
			String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
			String os_version = Utils.getOsVersion();
			String currentVersion = Utils.getVersionCode(this);
			String bus_no = bill.getBill_item().getBus_no();
			QGHttpRequest.getInstance().orderPayBill(this, user_uuid, bus_no,bankBean, order_id,cus_id,os_version, currentVersion,
					new QGHttpHandler<PlainResultBean>(this, true) {
						@Override
						public void onGetDataSuccess(PlainResultBean result) {

							// A non-zero code with a message is a failure (2). A non-zero code
							// with an empty message falls through to the Plain.RespCode check,
							// where "00" counts as success (1) and closes the screen.
							if (result.code != 0 && !StringUtil.isEmpty(result.msg)) {
								baseHandler.obtainMessage(
										100014,result.msg).sendToTarget();
								BillManagerSubject.getInstance().orderPay(order_id, 2);
							} else if (result.Plain.RespCode.equals("00")) {
								Utils.showToast(
										getApplicationContext(),
										"支付成功");
								BillManagerSubject.getInstance().orderPay(order_id, 1);
								finish();
							} else {

								if (!StringUtil.isEmpty(result.Plain.Message)) {
									baseHandler.obtainMessage(
											100014,result.Plain.Message).sendToTarget();
									// 1是成功，2是失败
									BillManagerSubject.getInstance().orderPay(order_id, 2);
								} else {
									baseHandler.obtainMessage(
											100014,"支付失败").sendToTarget();
									BillManagerSubject.getInstance().orderPay(order_id, 2);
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
						public void onFailed(String msg) {
							// Only failure messages containing the server-error text are shown, as
							// a bank-unavailable notice; other failures show nothing.
							if (!StringUtil.isEmpty(msg)&&msg.contains("服务器遇到了一个错误")){
								baseHandler.obtainMessage(
										100014, "银行服务暂时不可用").sendToTarget();
							}

						}

						@Override
						public void onGetDataSuccess(String result) {
							super.onGetDataSuccess(result);
						}
					});
		}else{
			baseHandler.obtainMessage(100014, getResources().getString(R.string.bjxjf_no_account)).sendToTarget();
		}
	}

	/**
	 * 显示弹窗
	 */
	private void showOkDialog(){
		// Cleared here so a card choice from an earlier attempt does not carry over.
		isPayBankCard = false;
		PopupWindowUtil.getInstance().initCancelOkCenterView(
				this,
				layout_center, new OKListenter() {
					@Override
					public void okClick() {
						try {
							// The balance is turned into the bill's units by ×100 and rounding.
							// For example, "12.34" gives 1234, and against an amount of 1500 the
							// card payment dialog opens. A balance that fails to parse is caught
							// below, and then no dialog or password screen appears.
							if (bill!=null&&!StringUtil.isEmpty(balance)&&Math.round(Double.parseDouble(balance)*100) < bill.getAmount() ) {
								showBankCardPayDialog();
							} else {
								// With enough balance, or no balance known, the password screen
								// starts directly if an account is bound.
								if (MsBillDetailActivity.this.resultBean !=null){
									BankBean bankBean = BankUtil.getBankBean(MsBillDetailActivity.this.resultBean);
									PopupWindowUtil.getInstance().dismissPopuWindow();
									MsPasswordActivity.actionStart(MsBillDetailActivity.this);
								} else {
									baseHandler.obtainMessage(
											100014,getResources().getString(R.string.msxjf_no_account)).sendToTarget();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void cancelClick() {

					}

					@Override
					public void okClick(String result) {

					}

				}, "", "是否确定支付此账单?","确定");
	}

	/**
	 * One-button notice whose OK closes the popup and opens OpenBankNewActivity.
	 */
	public void showDialog(Context context,View parentView,String message){
		PopupWindowUtil.getInstance().initOkView(context, parentView, "", message, new OKListenter() {
			@Override
			public void okClick() {
				PopupWindowUtil.getInstance().dismissPopuWindow();
				startActivity(new Intent(MsBillDetailActivity.this,OpenBankNewActivity.class));
			}

			@Override
			public void cancelClick() {

			}

			@Override
			public void okClick(String result) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 10002 is handled; the extra is read under the key
		// "radom".
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 10002:
					if (data!=null){
						MELEGenerateRandResult result = (MELEGenerateRandResult) data.getSerializableExtra("radom");
						if (result!=null){
							this.random =result.Random;
							this.randJnlNo = result.RandJnlNo;
							this.strEncryptData = result.strEncryptData;
							// Signing runs first, and msMEPaySign calls msPay itself when signing
							// succeeds or is already recorded.
							msMEPaySign();
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 电子账户支付
	 */
	private void msPay() {
		final String order_id = bill.getOrder_id();
		final String cus_id = XwgcApplication.getInstance().cus_id;
		if(bankBean != null){
			String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
			String os_version = Utils.getOsVersion();
			String currentVersion = Utils.getVersionCode(this);
			// The business number comes from the bill item, so the bill must carry one.
			String bus_no = bill.getBill_item().getBus_no();
			MEPayWaitProcessBean mePayWaitProcessBean = new MEPayWaitProcessBean();
			mePayWaitProcessBean.RandJnlNo = randJnlNo;
			mePayWaitProcessBean.Random = random;
			// TransInAmount is set to the whole bill amount only for the card path; otherwise it
			// is left unset.
			if (isPayBankCard){
				mePayWaitProcessBean.TransInAmount = XwgUtils.getBillPay(bill.getAmount());
			}
			mePayWaitProcessBean.PwdResult = strEncryptData;
			Gson gson = new Gson();
			String body = gson.toJson(mePayWaitProcessBean);
			QGHttpRequest.getInstance().msOrderPayBill(this, user_uuid, bus_no,bankBean, order_id,cus_id,os_version, currentVersion,body,
					new QGHttpHandler<MsBankResult>(this, true) {
						@Override
						public void onGetDataSuccess(MsBankResult result) {
							// DS00000 means paid: success is reported, and the screen closes.
							if (result!=null&&result.code.equals("DS00000")) {
								Utils.showToast(
										getApplicationContext(),
										"支付成功");
								BillManagerSubject.getInstance().orderPay(order_id, 1);
								finish();
							} else {
								// Code 511 shows service unavailable and reports no result, so the
								// bill state is left as it was.
								if (result!=null&&result.code.equals("511")){
									baseHandler.obtainMessage(
											100014,"服务不可用").sendToTarget();
								} else if (result!=null&&!StringUtil.isEmpty(result.message)){
									// 这些返回码表示结果未定，需查询支付状态
									if (result.code.equals("DS03H02")||result.code.equals("DS03D02")||result.code.equals("DS03H01")||result.code.equals("DS03L01")){
										// The four codes are sent to a status query only when
										// message is non-empty. If message is empty, a non-empty
										// msg is shown and reported as failure (2) instead.
										msMEPayStatusQuery(result.ChannelJnlNo,order_id);
									} else {
										baseHandler.obtainMessage(
												100014,
												result.message).sendToTarget();
										BillManagerSubject.getInstance()
												.orderPay(order_id, 2);
									}
								} else if (result!=null&&!StringUtil.isEmpty(result.msg)){
									baseHandler.obtainMessage(100014,result.msg).sendToTarget();
									BillManagerSubject.getInstance().orderPay(order_id,2);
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
						public void onFailed(String msg) {
							if (!StringUtil.isEmpty(msg)&&msg.contains("服务器遇到了一个错误")){
								baseHandler.obtainMessage(
										100014, "银行服务暂时不可用").sendToTarget();
							}
						}

						@Override
						public void onGetDataSuccess(String result) {
							super.onGetDataSuccess(result);
						}
					});
		}else{
			baseHandler.obtainMessage(100014, getResources().getString(R.string.bjxjf_no_account)).sendToTarget();
		}
	}

	/**
	 * 签约
	 */
	private void msMEPaySign() {
		// "pay_sign" holds the last account number signed successfully. A match skips signing and
		// goes straight to msPay.
		String pay_sign = SharePrefrenceUtil.instance(getApplicationContext()).getString("pay_sign");
		if (!StringUtil.isEmpty(pay_sign)&&pay_sign.equals(bankBean.EProtocolAcNo)){
			msPay();
			return;
		}
		String sch_id = XwgcApplication.getInstance().sch_id;
		MEPaySignBean mePaySignBean = new MEPaySignBean();
		mePaySignBean.EProtocolAcNo = bankBean.EProtocolAcNo;//电子账户号
		// The settlement numbers come from the application's bankinout value.
		mePaySignBean.SttlNoStrs = XwgcApplication.getInstance().bankinout;
		mePaySignBean.RandJnlNo = randJnlNo;
		mePaySignBean.Random = random;
		mePaySignBean.PwdResult = strEncryptData;
		Gson gson = new Gson();
		String body = gson.toJson(mePaySignBean);

		QGHttpRequest.getInstance().msMEPaySign(this, sch_id,body,
				new QGHttpHandler<MsBankResult>(this) {
					@Override
					public void onGetDataSuccess(MsBankResult result) {
						if (result!=null&&result.code.equals("DS00000")){
							// The account number is saved only after DS00000, so a failed signing
							// is tried again on the next payment.
							SharePrefrenceUtil.instance(getApplicationContext()).saveString("pay_sign",bankBean.EProtocolAcNo);
							msPay();
						} else {
							// On a signing failure the message is shown, but no failure result is
							// reported to BillManagerSubject and the screen stays open.
							if (result!=null&&result.code.equals("511")){
								baseHandler.obtainMessage(100014,"服务不可用").sendToTarget();
							} else if (result!=null&&!StringUtil.isEmpty(result.message)){
								baseHandler.obtainMessage(100014,result.message).sendToTarget();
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
				});
	}


	/**
	 * 签约验证
	 */
	private void msMEPaySignQry() {
		// Checks the account's signing. DS00000 goes on to msPay. A failure with a message shows
		// it and closes the screen, while code 511 keeps it open.
		String sch_id = XwgcApplication.getInstance().sch_id;
		MEPaySignBean mePaySignBean = new MEPaySignBean();
		mePaySignBean.EProtocolAcNo = bankBean.EProtocolAcNo;//电子账户号
		Gson gson = new Gson();
		String body = gson.toJson(mePaySignBean);

		QGHttpRequest.getInstance().msMEPaySignQry(this, sch_id,body,
				new QGHttpHandler<MsBankResult>(this) {
					@Override
					public void onGetDataSuccess(MsBankResult result) {
						if (result!=null&&result.code.equals("DS00000")){
							msPay();
						} else {
							if (result!=null&&result.code.equals("511")){
								baseHandler.obtainMessage(100014,"服务不可用").sendToTarget();
							} else if (result!=null&&!StringUtil.isEmpty(result.message)){
								baseHandler.obtainMessage(100014,result.message).sendToTarget();
								finish();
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
				});
	}

	/**
	 * 支付结果查询
	 */
	private void msMEPayStatusQuery(String originChannelJnlNo ,final String order_id) {
		// Runs one status query for the channel serial returned by msPay, with no retry. DS00000
		// reports success and closes the screen; a message or msg reports failure (2).
		String sch_id = XwgcApplication.getInstance().sch_id;
		MEPayStatusQueryBean mePayStatusQueryBean = new MEPayStatusQueryBean();
		mePayStatusQueryBean.OrgChannelJnlNo = originChannelJnlNo;//原商户渠道流水
		mePayStatusQueryBean.SttlNo = XwgcApplication.getInstance().bankinout;
		Gson gson = new Gson();
		String body = gson.toJson(mePayStatusQueryBean);

		QGHttpRequest.getInstance().msMEPayStatusQuery(this, sch_id,body,
				new QGHttpHandler<MsBankResult>(this) {
					@Override
					public void onGetDataSuccess(MsBankResult result) {
						if (result!=null&&result.code.equals("DS00000")){
							Utils.showToast(
									getApplicationContext(),
									"支付成功");
							BillManagerSubject.getInstance().orderPay(order_id, 1);
							finish();
						} else {
							if (result!=null&&result.code.equals("511")){
								baseHandler.obtainMessage(100014,"服务不可用").sendToTarget();
							} else if (result!=null&&!StringUtil.isEmpty(result.message)){
								baseHandler.obtainMessage(100014,result.message).sendToTarget();
								BillManagerSubject.getInstance().orderPay(order_id, 2);
							} else if (result!=null&&!StringUtil.isEmpty(result.msg)){
								baseHandler.obtainMessage(100014,result.msg).sendToTarget();
								BillManagerSubject.getInstance().orderPay(order_id, 2);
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
				});
	}


	/**
	 * 查询电子户余额
	 */
	private void balanceInquiry() {
		// Reads the bank binding again into locals rather than using the fields; without a binding
		// no request is sent and balance stays null.
		BankCardResultBean resultBean= DataBaseUtil.getBankBindData();
		if (resultBean!=null){
			BankBean bankBean=BankUtil.getBankBean(resultBean);
			String sch_id = XwgcApplication.getInstance().sch_id;
			EProtocolAcNoBean eProtocolAcNoBean = new EProtocolAcNoBean();
			eProtocolAcNoBean.EProtocolAcNo = bankBean.EProtocolAcNo;
			Gson gson = new Gson();
			String json = gson.toJson(eProtocolAcNoBean);
			QGHttpRequest.getInstance().msMEAccountQuery(
					this,sch_id,json,new QGHttpHandler<MEAccountAssetsQueryResult>(this,false) {
						@Override
						public void onGetDataSuccess(MEAccountAssetsQueryResult result) {
							if (result!=null&&result.code.equals("DS00000")){
								// Only a DS00000 reply updates balance; after any other reply the
								// previous value, possibly null, is kept.
								balance = result.AvailableBalance;
							} else {
								if (result!=null&&result.code.equals("511")){
									baseHandler.obtainMessage(100014,"服务不可用").sendToTarget();
								} else if (result!=null&&!StringUtil.isEmpty(result.message)){
									baseHandler.obtainMessage(100014,result.message).sendToTarget();
								}
							}
						}

						@Override
						public void onFailed(String msg) {
							if (!StringUtil.isEmpty(msg)&&msg.contains("服务器遇到了一个错误")){
								baseHandler.obtainMessage(
										100014, "银行服务暂时不可用").sendToTarget();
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
						public void onGetDataSuccess(String result) {
							super.onGetDataSuccess(result);
						}
					});
		}
	}

	/**
	 * 显示退款详情
	 */
	private void showRefundView() {
		// Refund rows are drawn only for refund status 11 or 12 with a non-empty list and a
		// positive refund total. With status 11 or 12 but no rows or total, layout_refund keeps
		// its current visibility.
		if(bill.getRefunds_status() == 11 || bill.getRefunds_status() == 12) {
			if(bill.refunds != null && bill.refunds.size() > 0 && bill.getRefunds_amount() > 0) {
				layout_refund.setVisibility(View.VISIBLE);
				// Clearing first stops rows from doubling when showViewData runs again after the
				// server refresh.
				layout_refund_content.removeAllViews();
				for (RefundBean bean : bill.refunds) {
					// Each refund adds a row with the amount on the left and the time on the
					// right, then a one-dp divider. A null entry still adds an empty row and a
					// divider.
					RelativeLayout relativeLayout = new RelativeLayout(this);
					if(bean != null) {

						TextView tv_refund_amount = new TextView(this);
						String strRefundAmount = getString(R.string.str_refund_amount_1);
						String amount = XwgUtils.getBillPay(bean.amount) + "元";
						tv_refund_amount.setTextColor(getResources().getColor(R.color.DarkText));
						tv_refund_amount.setGravity(Gravity.CENTER_VERTICAL);
						tv_refund_amount.setText(strRefundAmount + amount);
						tv_refund_amount.setTextSize(15);
						RelativeLayout.LayoutParams layoutParams_refund_amount = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams_refund_amount.addRule(RelativeLayout.CENTER_VERTICAL);
						relativeLayout.addView(tv_refund_amount,layoutParams_refund_amount);

						TextView tv_refund_time = new TextView(this);
						// refunded_at is in seconds and is converted to milliseconds for DateUtil.
						tv_refund_time.setText("" + DateUtil.getDateStringHm(bean.refunded_at * 1000L));
						tv_refund_time.setTextSize(15);
						tv_refund_time.setTextColor(getResources().getColor(R.color.darkGray));
						RelativeLayout.LayoutParams layoutParams_refund_time = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams_refund_time.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						layoutParams_refund_time.addRule(RelativeLayout.CENTER_VERTICAL);
						relativeLayout.addView(tv_refund_time,layoutParams_refund_time);

					}
					LinearLayout.LayoutParams poll_layout_params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.poll_height));
					poll_layout_params.gravity = Gravity.CENTER_VERTICAL;
					layout_refund_content.addView(relativeLayout, poll_layout_params);

					View line_dividing_row = new View(this);
					line_dividing_row.setBackgroundColor(getResources().getColor(R.color.login_title_bg));
					int padding = (int) getResources().getDimension(R.dimen.mywebview_parentview_padding_right);
					line_dividing_row.setPadding(padding, 0, padding, 0);
					LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.one_dp));
					layout_refund_content.addView(line_dividing_row, line_params);
				}
			}
		}else{
			layout_refund.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示退款后状态
	 */
	private boolean showRefundStatusView() {

		// Returns true only when a label was set: status 11 gives partial refund and 12 gives
		// fully refunded, both requiring a positive refund total. Otherwise the caller writes the
		// plain paid text.
		if (bill!=null&&bill.getRefunds_amount() > 0) {
			if(bill.getRefunds_status() == 11) {
				pay_type.setText("部分退款");
				return true;
			}else if(bill.getRefunds_status() == 12) {
				pay_type.setText("已退款");
				return true;
			}
		}
		return false;
	}

	/**
	 * 显示扣款弹窗 （银行卡+电子账户）
	 */
	private void showBankCardPayDialog(){
		PopupWindowUtil.getInstance().initCancelOkCenterView(MsBillDetailActivity.this, layout_center, new OKListenter() {
			@Override
			public void okClick() {
				// Set before the password screen starts so msPay, running later from the activity
				// result, sends the card amount.
				isPayBankCard = true;
				if (MsBillDetailActivity.this.resultBean != null) {
					BankBean bankBean = BankUtil.getBankBean(MsBillDetailActivity.this.resultBean);
					PopupWindowUtil.getInstance().dismissPopuWindow();
					MsPasswordActivity.actionStart(MsBillDetailActivity.this);
				} else {
					baseHandler.obtainMessage(100014,getResources().getString(R.string.msxjf_no_account)).sendToTarget();
				}
			}

			@Override
			public void cancelClick() {
				// Cancelling clears the card choice and pays nothing.
				isPayBankCard = false;
			}

			@Override
			public void okClick(String result) {

			}

		}, "","电子账户余额不足，确定从绑定卡直接支付","确定");
	}

	/**
	 * Bound bank record loaded in initData; null means no account is bound, and both pay dialogs
	 * then post the no-account message instead of starting the password screen.
	 */
	private BankCardResultBean resultBean;

	private void queryOrder(String orderid) {
	}

}
