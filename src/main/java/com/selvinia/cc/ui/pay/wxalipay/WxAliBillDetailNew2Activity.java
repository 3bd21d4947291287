/*
 * Shows one fee bill passed in through the intent, and lets the user pay it when it is unpaid and
 * inside its payment window. initData renders the bill from the intent with showViewData, then
 * asks getDateLine for server time, which sets effective_date_status and renders again. onResume
 * and network-change callbacks reload the bill through getBillDetail; that saves it to the
 * database and, for status -1 or -2, calls refreshOrder before rendering. The pay button goes
 * through showOkDialog (time-window check), tjOrderPay/createCard (customer id) and
 * tjOrderPayRequest, whose order reaches wxPay through mHandler message 3. The fields bill,
 * refresh_order_status, pay_status, effective_date_status and the countdown tcount from
 * PayTimeManagerSubject together decide the button state.
 */
package com.selvinia.cc.ui.pay.wxalipay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.altalin.jxpaylib.api.IJXAPI;
import com.altalin.jxpaylib.api.JXApiFactory;
import com.altalin.jxpaylib.api.JXApiImpl;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillBankOrderBean;
import com.selvinia.cc.bean.BillListDetailBean;
import com.selvinia.cc.bean.PayConfirmResult;
import com.selvinia.cc.bean.PayResult;
import com.selvinia.cc.bean.RefundBean;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.TJPayResultBean;
import com.selvinia.cc.bean.TjBankCardBean;
import com.selvinia.cc.bean.WXPayResResultBean;
import com.selvinia.cc.bean.WXPayResultBean;
import com.selvinia.cc.bean.WxOrderNewBean;
import com.selvinia.cc.bean.ZfbOrder;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.BillListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.observer.NetworkDataObserver;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.ui.observer.PayTimeDataObserver;
import com.selvinia.cc.ui.observer.PayTimeManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.pay.bjns.OpenBankNewActivity;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * 账单详情
 */

public class WxAliBillDetailNew2Activity extends BaseActivity implements BillListener, JXApiImpl.HandleBack,NetworkDataObserver,PayTimeDataObserver{

	RelativeLayout pay_time_layout,pay_number_layout,pay_type_layout,pay_end_time_layout;
	Button btn_pay, btn_cancel;
	TextView time,pay_total,bill_details,bill_school,bill_student,status
	,student_number,tips,pay_time,pay_number,pay_type,pay_end_time,bill_number,bill_xjf_month,bill_subject;
	View line,end_line;
	
	LinearLayout layout_refund,layout_refund_content;

	/**
	 * Bill being shown; replaced by the server copy in getBillDetail and read by most methods,
	 * with showViewData assuming both it and its bill item are non-null.
	 */
	BillBankBean bill;
	boolean is_be_paid = false; //是否已经支付过
	boolean is_pay_tj = false; //是否点击支付，并启动新迹支付
	boolean is_pay_success_tj = false; //是否新迹支付成功回调
	/**
	 * Set only in showTJPayFailedView; showViewData reads it for status -1 to show the failed
	 * label once the order has been refreshed.
	 */
	boolean is_refresh_order_pay_failed = false; //点击支付后，跳转到支付页面且没有支付成功
	LoadingDialog dialog= new LoadingDialog(this);

	private BankCardResultBean resultBean;
	/**
	 * Inflated with a null parent, so the layout params of the root of activity_bill_detail_2 are
	 * not applied until the view is added to a parent.
	 */
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_bill_detail_2,
				null);
	}

	/**
	 * Every view assigned here is later dereferenced without null checks, so each id must exist in
	 * the inflated layout.
	 */
	@Override
	protected void findViews() {
		pay_time_layout = (RelativeLayout) findViewById(R.id.pay_time_layout);
		pay_number_layout = (RelativeLayout) findViewById(R.id.pay_number_layout);
		pay_type_layout = (RelativeLayout) findViewById(R.id.pay_type_layout);
		pay_end_time_layout = (RelativeLayout) findViewById(R.id.pay_end_time_layout);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		
		time = (TextView) findViewById(R.id.time);
		pay_total = (TextView) findViewById(R.id.pay_total);
		bill_details = (TextView) findViewById(R.id.bill_details);
		bill_school = (TextView) findViewById(R.id.bill_school);
		bill_student = (TextView) findViewById(R.id.bill_student);
		student_number = (TextView) findViewById(R.id.student_number);
		tips = (TextView) findViewById(R.id.tips);
		pay_time = (TextView) findViewById(R.id.pay_time);
		pay_number = (TextView) findViewById(R.id.pay_number);
		pay_type = (TextView) findViewById(R.id.pay_type);
		status = (TextView) findViewById(R.id.status);
		pay_end_time = (TextView) findViewById(R.id.pay_end_time);
		bill_number = (TextView) findViewById(R.id.bill_number);
		line = findViewById(R.id.line);
		end_line = findViewById(R.id.end_line);
		bill_xjf_month = (TextView) findViewById(R.id.bill_xjf_month);
		bill_subject = (TextView) findViewById(R.id.bill_subject);

		layout_refund = (LinearLayout) findViewById(R.id.layout_refund);
		layout_refund_content = (LinearLayout) findViewById(R.id.layout_refund_content);
	}

	@Override
	protected void setListener() {
		NetworkManageSubject.getInstance().registerDataSubject(this);
		PayTimeManagerSubject.getInstance().registerDataSubject(this);
		// The pay button does not pay directly; showOkDialog first checks the payment window and
		// asks for confirmation.
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOkDialog();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NetworkManageSubject.getInstance().unregisterDataSubject(this);
		PayTimeManagerSubject.getInstance().unregisterDataSubject(this);
	}
	protected void showBindBankDesc(){
		// Posting to btn_pay delays the popup until the view hierarchy is attached, since the
		// popup is anchored on layout_center; OK opens the bank opening screen.
		btn_pay.post(new Runnable() {
			@Override
			public void run() {
				PopupWindowUtil.getInstance().initCancelOkView(WxAliBillDetailNew2Activity.this, layout_center, new OKListenter() {
					@Override
					public void okClick() {
						startActivity(new Intent(WxAliBillDetailNew2Activity.this,OpenBankNewActivity.class));
					}
					@Override
					public void okClick(String editText) {
					}
					@Override
					public void cancelClick() {
					}
				},"",getString(R.string.str_bind_bank_desc),getString(R.string.str_bind_bank_soon));
			}
		});
	}
	private void showPay(List<CardBean> bean){
		btn_pay.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	@Override
	protected void initData() {
		changeLeftContent(getString(R.string.str_bill_deta));
		mIwxapi = WXAPIFactory.createWXAPI(this, null);
		mIwxapi.registerApp("YOUR_WECHAT_APP_ID");
		refreshCode = getResources().getString(R.string.str_pay_tj_xjf);
		api = JXApiFactory.createJXAPI(this, this);

		resultBean = DataBaseUtil.getBankBindDataVerifyStatus();

		is_be_paid = getIntent().getBooleanExtra("be_paid",false);
		bill = (BillBankBean) getIntent().getSerializableExtra("bill");
		// Without a "bill" extra nothing is rendered, getDateLine is not called and getBillDetail
		// returns early on resume.
		if (bill!=null) {
			pay_time_layout.setVisibility(View.VISIBLE);
			pay_number_layout.setVisibility(View.VISIBLE);
			pay_type_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
			findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			tips.setVisibility(View.GONE);
			// The first render runs with refresh_order_status and effective_date_status still 0,
			// so an unpaid bill (status 0) takes the else branch and shows a grey, disabled pay
			// button until a server reply arrives.
			showViewData();
			
			getDateLine();

		}
	}
	@Override
	public void paySuccess() {
		finish();
	}


	protected void showViewData() {
		// Re-renders the whole screen from bill, so it is called again after every change to bill
		// or to the status fields; it also closes the loading dialog opened by getBillDetail.
		dialog.dismissDialog();
		boolean show_pay_content = true;
		// showRefundView clears the refund list before filling it, so repeated renders do not
		// duplicate rows.
		showRefundView();
		
		if (!StringUtil.isEmpty(bill.getBill_item().getSubject())) {
			bill_subject.setText(bill.getBill_item().getSubject());
		}
		// The student name comes from the stored contact of the current user, not from the bill.
		Contactinfo info = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
		
		if (info!=null) {
			bill_student.setText(info.getName());
		}
		if (bill.getBill_item() != null && bill.getBill_item().pay_setting != null) {
			if (!StringUtil.isEmpty(bill.getBill_item().pay_setting.getName())) {
				bill_school.setText(bill.getBill_item().pay_setting.getName());
			}
		}
		bill_number.setText(bill.getBill_id());
		// The item breakdown and the month row appear only when the bill has child items; the
		// month row also needs a non-empty month text.
		if (bill.childs !=null && bill.childs.size()>0) {
			findViewById(R.id.layout_bill_details).setVisibility(View.VISIBLE);
			bill_details.setText(XwgUtils.getBillSubject(bill.childs));
			String sub_month = XwgUtils.getBillSubjectMonth(bill.childs);

			if (!StringUtil.isEmpty(sub_month)) {
				findViewById(R.id.layout_xjf_month).setVisibility(View.VISIBLE);
				findViewById(R.id.xjf_month_line).setVisibility(View.VISIBLE);
				bill_xjf_month.setText(sub_month);
			}else {
				findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
				findViewById(R.id.xjf_month_line).setVisibility(View.GONE);
			}
		}else {
			findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
			findViewById(R.id.layout_bill_details).setVisibility(View.GONE);
			findViewById(R.id.xjf_month_line).setVisibility(View.GONE);
			findViewById(R.id.detail_line).setVisibility(View.GONE);
		}
		
		// The amount is formatted by XwgUtils.getBillPay and prefixed with the currency string.
		pay_total.setText(this.getString(R.string.str_rmb) + XwgUtils.getBillPay(bill.getAmount()));
		// show_pay_content chooses between the paid-time and payment-number rows (true for 1, 45,
		// -2 and 99) and the deadline row (false otherwise).
		switch (bill.getStatus()) {
		case 1://已支付
			show_pay_content = true;
			// A partial or full refund replaces the "paid" label; the plain label is set only when
			// showRefundStatusView returns false.
			if (!showRefundStatusView()) {
				pay_type.setText("已付款");
			}
			pay_type_layout.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			break;
		case 0://未支付
			show_pay_content = false;
			btn_cancel.setVisibility(View.VISIBLE);
			// refresh_order_status becomes 1 only once getBillDetail or refreshOrder has a server
			// reply; before that the pay button stays disabled, after it showTips applies the date
			// window and paying flag.
			if (refresh_order_status == 1) {
				btn_pay.setVisibility(View.VISIBLE);
				btn_pay.setEnabled(true);
				showTips();
				btn_pay.setBackgroundResource(R.drawable.selector_btn_bill_blue);
			}else {
				btn_pay.setVisibility(View.VISIBLE);
				btn_pay.setEnabled(false);
				btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			}
			pay_type_layout.setVisibility(View.GONE);
			break;
		case -1://刷新订单时失败 -2 支付中 99现金支付     -3 已删除
			show_pay_content = false;
			btn_cancel.setVisibility(View.VISIBLE);
			// Same gating as status 0; the failed label appears only after a payment attempt was
			// marked failed by showTJPayFailedView.
			if (refresh_order_status == 1) {
				btn_pay.setEnabled(true);
				showTips();
				btn_pay.setBackgroundResource(R.drawable.selector_btn_bill_blue);
				if (is_refresh_order_pay_failed) {
					pay_type.setText("付款失败");
					pay_type_layout.setVisibility(View.VISIBLE);
				}
			}else {
				btn_pay.setVisibility(View.VISIBLE);
				btn_pay.setEnabled(false);
				btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			}
			pay_type.setTextColor(getResources().getColor(R.color.bill_pink));
			break;
		case 45:
			show_pay_content = true;
			pay_type_layout.setVisibility(View.VISIBLE);
			pay_type.setText("退款处理中");
			pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
			btn_pay.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			break;
		// The deletion is reported to BillManagerSubject so other screens can drop the bill; the
		// rest of this method still runs before the activity closes.
		case -3:
			show_pay_content = false;
			Utils.showToast(getApplicationContext(), "此账单已删除");
			BillManagerSubject.getInstance().bankBillDeletaSuccess(bill);
			finish();
			break;
		case -2:	
			show_pay_content = true;
			pay_type_layout.setVisibility(View.VISIBLE);
			pay_type.setText("付款中");
			pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
			btn_pay.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			break;
		case 99:
			show_pay_content = true;
			if (!showRefundStatusView()) {
				pay_type.setText("现金支付");
			}
			pay_type_layout.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			break;

		default:
			show_pay_content = false;
			pay_type_layout.setVisibility(View.GONE);
			break;
		}
		
		if (show_pay_content) {
			pay_time_layout.setVisibility(View.VISIBLE);
			pay_number_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
			findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
			
			pay_end_time_layout.setVisibility(View.GONE);
			end_line.setVisibility(View.GONE);
			// Server timestamps are in seconds; the 1000L literal makes the millisecond product
			// long arithmetic.
			long date_long = bill.getBill_item().getPay_start() * 1000L;
			// order_lists is the JSON string stored by getBillDetail; parsing it restores
			// order_list for a bill read from the intent or database.
			if (!StringUtil.isEmpty(bill.getOrder_lists())){
				Gson gson = new Gson();
				List<BillBankOrderBean> list = gson.fromJson(bill.getOrder_lists(),new TypeToken<List<BillBankOrderBean>>() {}.getType());
				bill.order_list = list;
			}
			// Picks the first order with status "1", otherwise the first order; for orders with
			// statuses ["0", "1"] the second one is shown.
			if (bill.order_list != null && bill.order_list.size() > 0) {
				BillBankOrderBean order = null;
				order = bill.order_list.get(0);
				for (BillBankOrderBean bankOrderBean : bill.order_list) {
					if (bankOrderBean.getStatus().equals("1")) {
						order = bankOrderBean;
						break;
					}
				}
				long pay_date_long = 0;
				if (order != null) {
					// paid_at wins when positive; with paid_at 0 and pay_at 1000 the shown time
					// comes from 1000 * 1000 ms.
					if (order.getPaid_at() > 0) {
						pay_date_long = order.getPaid_at();
					}else {
						pay_date_long = order.getPay_at();
					}
					pay_number.setText(order.getPay_id());
				}
				pay_time.setText(DateUtil.getDateStringHm(pay_date_long*1000));
			}else {
				pay_time.setText(DateUtil.getDateStringHm(date_long));
			}
		}else {
			pay_time_layout.setVisibility(View.GONE);
			pay_number_layout.setVisibility(View.GONE);
			findViewById(R.id.pay_line).setVisibility(View.GONE);
			findViewById(R.id.pay_time_line).setVisibility(View.GONE);
			
			pay_end_time_layout.setVisibility(View.VISIBLE);
			end_line.setVisibility(View.VISIBLE);
			// Unpaid or failed bills show the payment deadline instead of payment details.
			long date_long = bill.getBill_item().getPay_end() * 1000L;
			pay_end_time.setText(DateUtil.getDateStringHm(date_long));
		}
		
		long date_long = bill.getBill_item().getCreated_at() * 1000L;
		time.setText(DateUtil.getDateStringHm(date_long));
	}


	@Override
	public void payFailed() {
		finish();
	}

	private void getBillDetail() {
		// Resetting this counter lets the delayed check in onResume reload again later.
		refresh_order_time_count = 0;
		if (bill == null) {
			return;
		}
		String uuid = XwgUtils.getUserUUID(getApplicationContext());
		dialog.loading();
		// The pay button stays disabled until the reply decides the bill's state.
		btn_pay.setEnabled(false);
		QGHttpRequest.getInstance().getBillDetail(this, uuid, bill.getOrder_id(), new QGHttpHandler<BillListDetailBean>(this) {
			@Override
			public void onGetDataSuccess(BillListDetailBean baseResult) {
				// Set before the code check, so any reply, even an error one, marks the order as
				// refreshed and clears the paying flag read by showTips.
				refresh_order_status = 1;
				pay_status = 0;
				if (baseResult != null && baseResult.code == 0 && baseResult.item != null) {
					bill = baseResult.item;
					// order_list and bill item are stored back as JSON strings because
					// showViewData and the database copy read those string fields.
					if (bill.order_list != null && bill.order_list.size() > 0) {
						Gson gson = new Gson();
						bill.setOrder_lists(gson.toJson(bill.order_list));
					}
					if (bill.getBill_item() != null) {
						Gson gson = new Gson();
						bill.setBill_items(gson.toJson(bill.getBill_item()));
					}
					DBHelper.saveOrUpdateBill(bill);
					// Paid or cash bills are rendered and reported to BillManagerSubject with
					// state 1 so other screens update.
					if (bill.status == 1 || bill.status==99) {
						dialog.dismissDialog();
						showViewData();
						BillManagerSubject.getInstance().orderPay(bill.getOrder_id(),1);
					}else if (bill.status == -1 || bill.status==-2) {
						refreshOrder();
						
					}else if (bill.status == 0) {
						btn_pay.setEnabled(true);
						btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
						showViewData();
					}else if (bill!=null && bill.status == -3) {
						Utils.showToast(getApplicationContext(), "此账单已删除");
						BillManagerSubject.getInstance().bankBillDeletaSuccess(bill);
						finish();
					}else {
						showViewData();
					}
				} else if (baseResult != null && !StringUtil.isEmpty(baseResult.msg)) {
					setPayEnableFalse();
					dialog.dismissDialog();
					baseHandler.obtainMessage(100014, baseResult.msg).sendToTarget();
				}else {
					setPayEnableFalse();
					dialog.dismissDialog();
					baseHandler.obtainMessage(100014, "获取账单详情失败").sendToTarget();
				}
			}

			@Override
			public void onNetWorkFailure() {
				// Renders the cached bill first and disables the button after, so the button ends
				// disabled whatever showViewData chose.
				showViewData();
				setPayEnableFalse();
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onNetWorkTimeOut() {
				showViewData();
				setPayEnableFalse();
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
	}
	
	
	
	private    void showOkDialog(){
		// Server time from getDateLine is preferred; when it never arrived the device date from
		// DateUtil.getDateNowYMD22 is used.
		try {
			if(StringUtil.isEmpty(now)){
				now=DateUtil.getDateNowYMD22();
			}
			if(!StringUtil.isEmpty(now)){
				// The window is checked only when pay_end is positive; a start of 0 or end of 0
				// skips that side. With pay_start 100 and pay_end 200 seconds, a now of 250000 ms
				// is past 200000 and shows the end-limit message.
				if (bill!=null && bill.getBill_item()!=null && bill.getBill_item().getPay_end()>0) {
					long now_time = DateUtil.getTimedate22(now);
					long end_time = bill.getBill_item().getPay_end()*1000L;
					long startTime = bill.getBill_item().getPay_start()*1000L;
					String sd = DateUtil.getDateStringYMD(startTime);
					String ed = DateUtil.getDateStringYMD(end_time);

					if (now_time<startTime && startTime>0) {
						String error_msg = String.format(getApplicationContext().getString(R.string.pay_end_time_limit_start),sd,ed);
						baseHandler.obtainMessage(100014,error_msg).sendToTarget();
						return;
					}else if ( now_time > end_time && end_time > 0) {
						String error_msg = String.format(getApplicationContext().getString(R.string.pay_end_time_limit),sd,ed);
						baseHandler.obtainMessage(100014,error_msg).sendToTarget();
						return;
					}
				}
			}
			// Only a confirmed OK starts the payment; cancel leaves the screen unchanged.
			PopupWindowUtil.getInstance().initCancelOkCenterView(WxAliBillDetailNew2Activity.this, layout_center, new OKListenter() {
				@Override
				public void okClick() {
					tjOrderPay();
				}
				@Override
				public void okClick(String editText) {
				}
				@Override
				public void cancelClick() {
				}
			},"","是否确定支付此账单?","确定");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void tjOrderPay(){
		// A customer id cached in the application singleton is reused; without it createCard
		// obtains one and then continues the same request.
		String cc = XwgcApplication.getInstance().cus_id;
		if (StringUtil.isEmpty(cc)) {
			createCard();
			return;
		}
		tjOrderPayRequest(cc);
	}

	private void tjOrderPayRequest(String cus_id){
		String uuid = XwgUtils.getUserUUID(this);
		String bill_id = bill.getOrder_id();
		String os_version = Utils.getOsVersion();
		String app_version = Utils.getVersionCode(this);
		String bus_no = bill.getBill_item().getBus_no();
		// pay_status 1 keeps showTips from re-enabling the button while the order is being
		// created.
		btn_pay.setEnabled(false);
		pay_status = 1;
		QGHttpRequest.getInstance().wxPayCreateOrder2(this, uuid, bill_id,cus_id,bus_no, os_version, app_version, new QGHttpHandler<WXPayResultBean>(this,true) {
			@Override
			public void onGetDataSuccess(WXPayResultBean baseResult) {
				if (baseResult != null) {
					// A returned order goes to mHandler message 3 and then wxPay; a reply without
					// data re-enables the button, shows the message and reports state 2 to
					// BillManagerSubject.
					if (baseResult.data != null) {
						Message.obtain(mHandler, 3, baseResult.data).sendToTarget();
					}else {
						btn_pay.setEnabled(true);
						if (!StringUtil.isEmpty(baseResult.msg)){
							baseHandler.obtainMessage(100014, baseResult.msg).sendToTarget();
						}else {
							baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
						}
						BillManagerSubject.getInstance().orderPay(bill_id,2);
					}
				} else {
					btn_pay.setEnabled(true);
					baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
					BillManagerSubject.getInstance().orderPay(bill_id,2);
				}
			}

			// Network errors only re-enable the button; pay_status stays 1 until the next
			// getBillDetail reply resets it.
			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
				btn_pay.setEnabled(true);
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
				btn_pay.setEnabled(true);
			}
		});
	}

	private void createCard() {
		String uuid = XwgUtils.getUserUUID(getApplicationContext());
		String bank_id = XwgcApplication.getInstance().bank_id;
		// Name and mobile are sent as empty strings when no contact record exists.
		String name = "";
		String mobile = "";
		Contactinfo info = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
		if (info!=null) {
			name = info.getName();
			mobile = info.getMobile();
		}

		QGHttpRequest.getInstance().createCard(this, uuid, bank_id,name,mobile, new QGHttpHandler<TjBankCardBean>(this) {
			@Override
			public void onGetDataSuccess(TjBankCardBean baseResult) {
				// The new id is cached in memory and in shared preferences under "cus_id" so later
				// payments skip this request, then the payment request continues with it.
				if (baseResult != null && !StringUtil.isEmpty(baseResult.cus_id)) {
					String cus_id = baseResult.cus_id;
					XwgcApplication.getInstance().cus_id = cus_id;
					SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", cus_id);
					tjOrderPayRequest(cus_id);
				} else {
					baseHandler.obtainMessage(100014, getResources().getString(R.string.str_tj_create_card_error)).sendToTarget();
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


	/***************************** 新迹支付相关代码 start *****************************************/


	private int refresh_order_status;//刷新订单状态
	private int pay_status;//支付状态，1为正在支付
	/**
	 * Countdown seconds for this bill's order from refreshTimeView; while above 0, reloads and
	 * button updates are suppressed.
	 */
	private int refresh_order_time_count;//刷新订单时间计数，为0时才在onResume中刷新账单详情
	/**
	 * Format string with one placeholder, filled with tcount by refreshBtnView.
	 */
	private IJXAPI api;
	private String refreshCode = "";
	private String strRefreshCode="";
	private int tcount=0;
	/**
	 * 0 before the server time is known, 1 inside the payment date window, 2 outside it; set by
	 * initDataLine and read by showTips.
	 */
	private int effective_date_status;
	/**
	 * Server time string from getDateLine, parsed by showOkDialog.
	 */
	private String now;
	
	


	/**
	 * 刷新订单
	 */
	private void refreshOrder() {
		// Set before the request so the next render treats the order as refreshed whatever the
		// reply is.
		refresh_order_status = 1;
		QGHttpRequest.getInstance().refreshOrderWx(this, XwgUtils.getUserUUID(getApplicationContext()), bill.getOrder_id(), new QGHttpHandler<WXPayResResultBean>(this,true) {
			@Override
			public void onGetDataSuccess(WXPayResResultBean baseResult) {
				try {
					// A failing or empty response forces the bill to -1, or to -2 if handling
					// throws. A non-empty res keeps the bill's status and re-renders it.
					if (baseResult == null || baseResult.code != 0 || baseResult.res == null || baseResult.res.length <= 0) {
						bill.setStatus(-1);
						btn_pay.setEnabled(false);
						showViewData();
					} else {
						showViewData();
					}
				} catch (Exception e) {
					// An exception while rendering marks the bill as paying (-2) and renders again
					// with the button disabled.
					bill.setStatus(-2);
					btn_pay.setEnabled(false);
					showViewData();
				}
			}

			@Override
			public void onNetWorkFailure() {
				dialog.dismissDialog();
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
				setPayEnableFalse();
			}

			@Override
			public void onNetWorkTimeOut() {
				dialog.dismissDialog();
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
				setPayEnableFalse();
			}

			@Override
			public void onFailed(String msg) {
				// Server error messages are shown and the pay button greyed out.
				super.onFailed(msg);
				baseHandler.obtainMessage(100014, msg).sendToTarget();
				setPayEnableFalse();
			}
		});
	}
	
	private void startTjPay(TJPayResultBean baseResult){
		try {
			// Marks the payment as started and greys the button so it cannot be pressed twice
			// while the JX payment runs.
			is_pay_tj = true;
			refresh_order_time_count = 0;
			btn_pay.setEnabled(false);
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			int ordertype = Constants.ORDER_TYPE;
			// orderType arrives as a string; a non-numeric value throws, is caught below and shows
			// the failure message.
			if (!StringUtil.isEmpty(baseResult.tjns.orderType)) {
				ordertype = Integer.parseInt(baseResult.tjns.orderType);
			}
			String url = baseResult.tjns.url;
			String trape_id = baseResult.tjns.payOrderNo;
			api.sendReq(ordertype, trape_id, url);
		} catch (Exception e) {
			e.printStackTrace();
			baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
		}
	}
	
	private void showTJPayFailedView(){
		// If the success callback already arrived only an error text is shown; otherwise the bill
		// is re-rendered as -1 with the failed label.
		btn_pay.setEnabled(true);
		//新迹支付成功回调
		if (is_pay_success_tj) {
			baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
		}else {
			is_refresh_order_pay_failed = true;
			bill.setStatus(-1);
			showViewData();
		}
	}

	@Override
	public void onPaySuccess() {
		is_pay_success_tj = true;
	}

	@Override
	public void onPayCancel() {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs one second after resume and reloads only when no countdown is running and the
		// refresh counter is 0.
		baseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//时间计数还未完成时不刷新
				if (tcount == 0 && refresh_order_time_count == 0) {
					getBillDetail();
				}
			}
		},1000L);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent; the JX api, created with this
        // activity as its HandleBack, then handles it.
        setIntent(intent);
        api.handleIntent(intent);
    }

	
	private void showTips(){
		// At 1 the button is enabled only when no payment is being created; with pay_status 1
		// after tjOrderPayRequest it stays grey until getBillDetail resets pay_status. At 2 the
		// tip is shown and paying is blocked. At 0 the caller's button state is kept.
		switch (effective_date_status) {
		case 1:
			tips.setVisibility(View.GONE);
			if (pay_status == 0) {
				btnPayView(true);
			}else {
				btnPayView(false);
			}
			break;
		case 2:
			tips.setText(this.getString(R.string.str_tj_xjf_tips));
			tips.setVisibility(View.VISIBLE);
			btn_pay.setEnabled(false);
			btn_pay.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			btnPayView(false);
			break;

		default:
			break;
		}
	}

	
	private void btnPayView(boolean bool){
		//倒计时中不修改按钮显示和背景
		if (tcount>0) {
			return;
		}
		if (bool) {
			btn_pay.setEnabled(true);
			btn_pay.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
		}else {
			btn_pay.setEnabled(false);
			btn_pay.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
		}
	}
	
	private void getDateLine(){
		// On success the server's time is kept in now; on failure or timeout only the device time
		// is used to set the window, and now stays unset so showOkDialog falls back to the device
		// date.
		QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this) {
			@Override
			public void onGetDataSuccess(ServerTimeListResult baseResult) {
				// A reply without a time list changes nothing and does not re-render.
				if (baseResult != null && baseResult.list != null) {
					ServerTime bean = baseResult.list;
					now = bean.getNow();
					initDataLine(now);
					showViewData();
				}
			}

			@Override
			public void onNetWorkFailure() {
				initDataLine(DateUtil.getDateStringHms(System.currentTimeMillis()));
				showViewData();
			}

			@Override
			public void onNetWorkTimeOut() {
				initDataLine(DateUtil.getDateStringHms(System.currentTimeMillis()));
				showViewData();
			}
		});
	}
	
	private void initDataLine(String now){
		// DateUtil.isEffectiveDate decides the window; anything outside it yields 2.
		if (DateUtil.isEffectiveDate(this, now)) {
			effective_date_status = 1;
		}else {
			effective_date_status = 2;
		}
	}
	
	//设置显示退款状态
	private boolean showRefundStatusView(){
		// Only bills with a positive refund amount qualify; status 11 means partial and 12 full
		// refund. The return value tells callers whether the label was already set.
		if (bill != null && bill.getRefunds_amount() > 0) {
			if (bill.getRefunds_status() == 11) {
				pay_type.setText("部分退款");
				return true;
			}else if (bill.getRefunds_status() == 12) {
				pay_type.setText("已退款");
				return true;
			}
		}
		return false;
	}
	
	
	/***************************** 新迹支付相关代码 end *****************************************/
	
	
	
	
	
	
	private WeakRefHandler mHandler = new WeakRefHandler(this) {
		
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 2 carries an Alipay order (valid only with arg1 1), 3 a WeChat order,
			// 4 an Alipay result string with the trade id in its data bundle, and 6 a confirmation
			// result with the retry count in arg1.
			switch (msg.what) {
			case 2:
				if (msg.arg1 == 1) {
					ZfbOrder zo = (ZfbOrder) msg.obj;
					if (zo != null) {
						zfbPay(zo);
						return;
					}else{
						// A null order also falls through to the "invalid order" dialog below.
						btn_pay.setEnabled(true);
					}

				}

				btn_pay.setEnabled(true);
				DialogNewActivity.actionStart(getApplication(), "订单无效");

				break;
			case 3:

				WxOrderNewBean wo = (WxOrderNewBean) msg.obj;
				if (wo != null) {
					wxPay(wo);
				} else {
					btn_pay.setEnabled(true);
					DialogNewActivity.actionStart(getApplication(), "订单无效");
				}

				break;
			case 4:

				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResultStatus();
				DebugUtils.error("resultStatus:" + resultInfo);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultInfo, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					String key_trade_id = msg.getData().getString("key_trade_id");
					if (!TextUtils.isEmpty(key_trade_id)) {
						confirmOrderResult(key_trade_id,0);
					}
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					if (TextUtils.equals(resultInfo, "8000")) {
						Utils.showToast(WxAliBillDetailNew2Activity.this, "支付结果确认中");
					} else {
						if (TextUtils.equals(resultInfo, "6000")) {
							Utils.showToast(WxAliBillDetailNew2Activity.this, "交易取消");
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							DialogNewActivity.actionStart(getApplication(), "支付失败");

						}
					}

				}


				break;

			case 6:
				PayConfirmResult pr = (PayConfirmResult) msg.obj;

				int ecount = msg.arg1;
				// The count increments per attempt; states 0 and 1 schedule another check through
				// reConfirmTradeResult and state 2 ends with success and closes the screen.
				ecount = ecount + 1;
				if (pr != null) {
					int status = pr.getStatus();
					String key_trade_id = pr.getTrade_id();
					switch (status) {
						case 1:
							reConfirmTradeResult(msg,key_trade_id,ecount);
							break;
						case 2:
							Utils.showToast(WxAliBillDetailNew2Activity.this, "支付成功");
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
								}
							},300L);
							finish();
							break;
						case 0:
							reConfirmTradeResult(msg,key_trade_id,ecount);
							break;
						default:
							break;
					}
				}
				break;

			default:
				break;
			}
		}


	};

	private void zfbPay(final ZfbOrder zo) {
		// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and the
		// result returns to the main thread as message 4.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(WxAliBillDetailNew2Activity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(zo.getOrderInfo(), true);

				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = result;

				Bundle data = new Bundle();
				data.putString("key_trade_id", zo.getTrade_id());

				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		// The button is re-enabled as soon as the thread starts, not when the payment ends.
		btn_pay.setEnabled(true);
	}
	
	private IWXAPI mIwxapi;
	private void wxPay(WxOrderNewBean wb){
		try {
			DebugUtils.error("moc :" + new Gson().toJson(wb));
			// Copies the server's signed WeChat order fields one to one into the request; a
			// missing field makes the WeChat call fail rather than this code.
			PayReq req = new PayReq();
			req.appId = wb.getAppid();
			req.partnerId = wb.getPartnerid();
			req.prepayId = wb.getPrepayid();
			req.nonceStr = wb.getNoncestr();
			req.timeStamp = wb.getTimestamp();
			req.packageValue = wb.getPackageValue();
			req.sign = wb.getSign();
			req.extData = "app data"; // optional
			mIwxapi.sendReq(req);
			// The trade id and page type 5 are kept in the application singleton, outside this
			// activity's state.
			XwgcApplication.getInstance().WX_TRADE_ID = wb.getTrade_id();
			XwgcApplication.getInstance().pay_page_type=5;
		} catch (Exception e) {
			// Any exception re-enables the button and shows its message.
			btn_pay.setEnabled(true);
			Utils.showToast(WxAliBillDetailNew2Activity.this, "异常：" + e.getMessage());
		}
	}

	private void clickWxOrderPay(){
		String cc = XwgcApplication.getInstance().cus_id;
		if (StringUtil.isEmpty(cc)) {
			createCard();
			return;
		}
		tjOrderPayRequest(cc);
	}

	private void queryOrder(String order_id) {
	}
private void confirmOrderResult(final String trade_id,final int ecount) {
	// The "confirming" toast appears only on the first attempt, ecount 0; retries pass a higher
	// count.
	if (ecount == 0) {
		Utils.showToast(this, "确认交易结果中...");
	}
}


private boolean reConfirmTradeResult(final Message msg,final String order_id,final int ecount){
	// Stops after 20 retries: a message with arg1 20 gives ecount 21, returns true and schedules
	// nothing; otherwise another check runs 4000 ms later.
	if (ecount > 20) {
		return true;
	}
	mHandler.postDelayed(new Runnable() {
		@Override
		public void run() {
			confirmOrderResult(order_id,ecount);
		}
	},4000L);

	return false;
}
	
	
	/**
	 * 根据网络连接状态判断是否回调
	 */
	@Override
	public void netWorkChanged(boolean isNetworkActiv) {
		// A regained connection reloads the bill unless a countdown is running.
		if (isNetworkActiv && tcount == 0) {
			getBillDetail();
		}
	}

	private void refreshBtnView(){
		// During a countdown the label shows the seconds from refreshCode and the button is
		// disabled; at 0 the placeholder is filled with "" and an empty "()" is removed, and the
		// button stays grey until a later render enables it.
		if (tcount>0) {
			strRefreshCode = String.format(refreshCode, tcount);
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			btn_pay.setTextColor(getResources().getColor(R.color.white));
			btn_pay.setEnabled(false);
		}else {
			strRefreshCode = String.format(refreshCode,"");
			strRefreshCode = strRefreshCode.replace("()", "");
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			btn_pay.setTextColor(getResources().getColor(R.color.white));
		}
		btn_pay.setText(strRefreshCode);
	}
	
	/**
	 * 倒计时数字与结束
	 */
	@Override
	public void refreshTimeView(int t,String order_id) {
		DebugUtils.error("tcount:"+tcount);
		try {
			// Ticks for other orders are ignored; only the bill's own order id updates tcount.
			if (bill!=null && !StringUtil.isEmpty(bill.getOrder_id()) && bill.getOrder_id().equals(order_id)) {
				tcount = t;
				refreshBtnView();
				//时间结束未完成，刷新
				if (tcount == 0) {
					if (bill!=null&&bill.getBill_item()!=null&&bill.getBill_item().pay_setting == null) {
						getBillDetail();
					}
					refreshOrder();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setPayEnableFalse(){
		btn_pay.setEnabled(false);
		btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
	}

	private void showRefundView(){
		try {
			// The refund list appears only for refund status 11 or 12 with a non-empty refund list
			// and a positive refunded amount.
			if (bill.getRefunds_status() == 11 || bill.getRefunds_status() == 12) {
				if (bill.refunds != null && bill.refunds.size()>0 && bill.getRefunds_amount()>0) {
					layout_refund.setVisibility(View.VISIBLE);
					// Cleared first because showViewData calls this on every render.
					layout_refund_content.removeAllViews();
					for(RefundBean info :  bill.refunds){
						// Each refund becomes a row with the amount and optional note on the left
						// and the refund date aligned right, followed by a one-dp divider; a null
						// entry still adds an empty row and divider.
						RelativeLayout rl = new RelativeLayout(this);
						if (info!=null) {
							TextView tv = new TextView(this);
							StringBuilder sb = new StringBuilder();
							sb.append(getString(R.string.str_refund_amount_1));
							sb.append(XwgUtils.getBillPay(info.amount)+"元");
							if (!StringUtil.isEmpty(info.note)) {
								sb.append("("+info.note+")");
							}
							tv.setTextColor(getResources().getColor(R.color.DarkText));
							tv.setGravity(Gravity.CENTER_VERTICAL);
							tv.setText(sb.toString());
							tv.setTextSize(15);
							RelativeLayout.LayoutParams tv_params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
							tv_params.addRule(RelativeLayout.CENTER_VERTICAL);
							// The 230 px right margin keeps the amount text clear of the
							// right-aligned date.
							tv_params.setMargins(0, 0, 230, 0);
							
							rl.setMinimumHeight((int)getResources().getDimension(R.dimen.poll_height));
							rl.addView(tv, tv_params);
							
							tv = new TextView(this);
							tv.setText(""+DateUtil.getDateString(info.refunded_at*1000L));
							tv.setTextSize(15);
							tv.setTextColor(getResources().getColor(R.color.darkGray));
							
							tv_params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
							tv_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							tv_params.addRule(RelativeLayout.CENTER_VERTICAL);
							
							rl.addView(tv, tv_params);
						}
						
						LinearLayout.LayoutParams rl_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						rl_params.gravity=Gravity.CENTER_VERTICAL;
						layout_refund_content.addView(rl,rl_params);
						
						View view = new View(this);
						view.setBackgroundColor(getResources().getColor(R.color.login_title_bg));
						int line_margin = (int) (getResources().getDimension(R.dimen.mywebview_parentview_padding_right));
						view.setPadding(line_margin, 0, line_margin, 0);
						rl_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) (getResources().getDimension(R.dimen.one_dp)));
						layout_refund_content.addView(view, rl_params);
					}
				}else {
					layout_refund.setVisibility(View.GONE);
				}
			}else {
				layout_refund.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
