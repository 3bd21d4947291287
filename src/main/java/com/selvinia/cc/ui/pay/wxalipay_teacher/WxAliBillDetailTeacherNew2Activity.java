/*
 * Shows one bill to a teacher and lets them pay it. initData reads the bill from the launching
 * intent, draws it with showViewData, and asks for server time through getDateLine, which sets
 * effective_date_status. The bill is reloaded by getBillDetail from onResume, from netWorkChanged
 * and when the countdown ends. That reload saves the bill through DBHelper and, for failed or
 * in-progress bills, runs refreshOrder before redrawing. Paying runs showOkDialog's date check,
 * then tjOrderPay, which gets a cus_id through createCard when none is cached, then
 * tjOrderPayRequest, whose order reaches wxPay through mHandler message 3. The fields bill,
 * tcount, refresh_order_status, pay_status and effective_date_status together decide whether the
 * pay button is enabled.
 */
package com.selvinia.cc.ui.pay.wxalipay_teacher;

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
 * 
 * 老师版账单详情页面
 */
public class WxAliBillDetailTeacherNew2Activity extends BaseActivity implements BillListener,JXApiImpl.HandleBack,NetworkDataObserver,PayTimeDataObserver{
	Button btn_cancel;
	Button btn_pay;
	/**
	 * The bill on screen. It is read from the "bill" extra and replaced by the server copy in
	 * getBillDetail. showViewData dereferences it without a null check, so it must be set before
	 * any redraw; initData only draws when the extra is present.
	 */
	BillBankBean bill;
	RelativeLayout pay_time_layout;
	RelativeLayout pay_number_layout;
	RelativeLayout pay_type_layout;
	/**
	 * 账单初始化，从服务器获取时间
	 */
	private String now;

	/**
	 * Set true in startTjPay just before the request goes to the payment module.
	 */
	boolean is_pay_tj = false;
	TextView time;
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
	TextView bill_number;
	View line;
	View end_line;
	RelativeLayout pay_end_time_layout;
	TextView pay_end_time;
	TextView bill_xjf_month;
	TextView bill_subject;
	LinearLayout layout_refund;
	LinearLayout layout_refund_content;
	/**
	 * Read from the "be_paid" intent extra and false when the extra is absent.
	 */
	boolean is_be_paid = false;//是否能够支付
	/**
	 * Set to 1 when tjOrderPayRequest starts and back to 0 when getBillDetail succeeds. While it
	 * is not 0, showTips keeps the pay button disabled even inside the payment window.
	 */
	private int pay_status; //支付状态，支付中、支付失败
	
	/**
	 * Set by onPaySuccess. showTJPayFailedView checks it to choose between a plain failure message
	 * and redrawing the bill as failed.
	 */
	boolean is_pay_success_tj = false;//天津，标记支付是否成功
	/**
	 * Set only in showTJPayFailedView. In showViewData's -1 branch the failure label appears only
	 * when this is true and refresh_order_status is 1.
	 */
	boolean is_refresh_order_pay_failed = false;//是否为刷新账单后的支付失败，如果为true，也展示支付失败
	/**
	 * showViewData dismisses this at the start of every redraw, so a loading() begun in
	 * getBillDetail ends with whichever redraw follows the response.
	 */
	LoadingDialog dialog = new LoadingDialog(this);//加载框

	@Override
	protected View getCenterView() {
		// Inflates the layout without attaching it to a parent; the returned view is handed back
		// to the base class.
		return LayoutInflater.from(this).inflate(R.layout.activity_bill_detail_wx_2, null);
	}

	@Override
	protected void findViews() {
		// Each field bound here is used by initData and showViewData, so binding must finish
		// before either runs.
		pay_time_layout = (RelativeLayout) findViewById(R.id.pay_time_layout);
		pay_number_layout = (RelativeLayout) findViewById(R.id.pay_number_layout);
		pay_type_layout = (RelativeLayout) findViewById(R.id.pay_type_layout);
		pay_end_time_layout = (RelativeLayout) findViewById(R.id.pay_end_time_layout);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		time = (TextView) findViewById(R.id.time);
		pay_total = (TextView) findViewById(R.id.pay_total);
		bill_details= (TextView) findViewById(R.id.bill_details);
		bill_school = (TextView) findViewById(R.id.bill_school);
		bill_student= (TextView) findViewById(R.id.bill_student);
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
		bill_subject= (TextView) findViewById(R.id.bill_subject);
		layout_refund = (LinearLayout) findViewById(R.id.layout_refund);
		layout_refund_content = (LinearLayout) findViewById(R.id.layout_refund_content);
	}

	@Override
	protected void setListener() {
		// Registering makes netWorkChanged and refreshTimeView receive callbacks from the two
		// singletons. onDestroy unregisters both, matching each registration here.
		NetworkManageSubject.getInstance().registerDataSubject(this);
		PayTimeManagerSubject.getInstance().registerDataSubject(this);
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click does not pay directly; it goes through the payment-window check and a
				// confirmation popup first.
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

	protected void showBindBankDesc() {
		// Posting through btn_pay defers building the popup to the view's message queue on the UI
		// thread. Only the OK action does anything: it opens OpenBankNewActivity.
		btn_pay.post(new Runnable() {
			@Override
			public void run() {
				PopupWindowUtil.getInstance().initCancelOkView(WxAliBillDetailTeacherNew2Activity.this, layout_center, new OKListenter() {
					@Override
					public void okClick() {
						startActivity(new Intent(WxAliBillDetailTeacherNew2Activity.this, OpenBankNewActivity.class));
					}
					@Override
					public void okClick(String dateString) {}
					@Override
					public void cancelClick() {}
				},"",getString(R.string.str_bind_bank_desc),getString(R.string.str_bind_bank_soon));
			}
		});
	}


	private void showPay(List<CardBean> list) {
		btn_pay.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	protected void initData() {
		changeLeftContent(getString(R.string.str_bill_deta));

		//通过WXAPIFactory工厂，获取IWXAPI的实例
		mIwxapi = WXAPIFactory.createWXAPI(this, null);
		// The app is registered once here so that the later sendReq in wxPay goes out from a
		// registered API instance.
		mIwxapi.registerApp("YOUR_WX_APP_ID");

		// A format template. refreshBtnView fills it with the countdown count, or with an empty
		// string at zero.
		refreshCode = getResources().getString(R.string.str_pay_tj_xjf);
		// 创建天津农商支付模块api
		api = JXApiFactory.createJXAPI(this, this);

		resultBean = DataBaseUtil.getBankBindDataVerifyStatus();
		
		is_be_paid = getIntent().getBooleanExtra("be_paid", false);
		bill = (BillBankBean) getIntent().getSerializableExtra("bill");
		// With no bill extra, the page stays as inflated and no request is sent from here.
		// getBillDetail also returns early on a null bill.
		if(bill!=null){
			pay_time_layout.setVisibility(View.VISIBLE);
			pay_number_layout.setVisibility(View.VISIBLE);
			pay_type_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
			findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
			// The buttons and tips start hidden; showViewData shows them again according to the
			// bill status.
			btn_pay.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			tips.setVisibility(View.GONE);
			
			showViewData();//账单数据展示
			// Each getDateLine callback sets effective_date_status and then redraws, so the pay
			// button state changes once time is known.
			getDateLine();//获取服务器时间
		}
	}

	@Override
	public void paySuccess() {
		finish();
	}
	
	/**
	 * 账单详情页面展示
	 */
	protected void showViewData() {
		// Dismissing first means every redraw path, success or failure, ends the loading dialog.
		dialog.dismissDialog();
		showRefundView();
		if(!StringUtil.isEmpty(bill.getBill_item().getSubject())){
			bill_subject.setText(bill.getBill_item().getSubject());
		}
		// The student row shows the name from the current user's contact record, if one is found.
		Contactinfo info = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
		if(info!=null){
			bill_student.setText(info.getName());
		}
		if(bill.getBill_item() != null && bill.getBill_item().pay_setting!=null && !StringUtil.isEmpty(bill.getBill_item().pay_setting.getName()))
			bill_school.setText(bill.getBill_item().pay_setting.getName());
		
		bill_number.setText(bill.getBill_id());
		// When child items exist, the details row is shown. The month row and its divider appear
		// only when getBillSubjectMonth returns text.
		if(bill.childs!=null && bill.childs.size()>0){
			findViewById(R.id.layout_bill_details).setVisibility(View.VISIBLE);
			bill_details.setText(XwgUtils.getBillSubject(bill.childs));
			String bill_subject_month = XwgUtils.getBillSubjectMonth(bill.childs);
			if(!StringUtil.isEmpty(bill_subject_month)){
				findViewById(R.id.layout_xjf_month).setVisibility(View.VISIBLE);
				findViewById(R.id.xjf_month_line).setVisibility(View.VISIBLE);
				bill_xjf_month.setText(bill_subject_month);
			}else{
				findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
				findViewById(R.id.xjf_month_line).setVisibility(View.GONE);
			}
			
		}else{
			findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
			findViewById(R.id.layout_bill_details).setVisibility(View.GONE);
			findViewById(R.id.xjf_month_line).setVisibility(View.GONE);
			findViewById(R.id.detail_line).setVisibility(View.GONE);
		}
		
		// Shows the amount formatted by XwgUtils.getBillPay, prefixed with the currency string.
		pay_total.setText(getString(R.string.str_rmb)+XwgUtils.getBillPay(bill.getAmount()));

		// Becomes true for paid, in-progress, refund-processing and cash bills, which show pay
		// time and pay number. All other bills show the pay end time instead.
		boolean visible = false;
		int status = bill.getStatus();

		// refresh_order_status becomes 1 only after refreshOrder or a successful getBillDetail.
		// Until then, unpaid and failed bills keep a grey, disabled button, so the first draw from
		// initData never allows payment.
		switch (status) {
		case 0://未支付
			btn_cancel.setVisibility(View.VISIBLE);

			// showTips sets the enabled state from the date window and pay_status. The blue
			// selector background set right after replaces whatever background showTips chose.
			if(refresh_order_status == 1){
				btn_pay.setVisibility(View.VISIBLE);
				btn_pay.setEnabled(true);
				showTips();
				btn_pay.setBackgroundResource(R.drawable.selector_btn_bill_blue);
			}else{
				btn_pay.setVisibility(View.VISIBLE);
				btn_pay.setEnabled(false);
				btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			}
			pay_type_layout.setVisibility(View.GONE);
			break;
		// The failure text colour is set in both branches, but the failure label row is shown only
		// after a failed payment result has been handled.
		case -1://支付失败
			btn_cancel.setVisibility(View.VISIBLE);
			if(refresh_order_status == 1){
				btn_pay.setEnabled(true);
				showTips();
				btn_pay.setBackgroundResource(R.drawable.selector_btn_bill_blue);
				if(is_refresh_order_pay_failed){
					pay_type.setText("付款失败");
					pay_type_layout.setVisibility(View.VISIBLE);
				}
			}else{
				btn_pay.setVisibility(View.VISIBLE);
				btn_pay.setEnabled(false);
				btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			}
			pay_type.setTextColor(getResources().getColor(R.color.bill_pink));
			break;
		case -2://支付中
			visible = true;
			pay_type.setText("付款中");
			pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
			pay_type_layout.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			break;
		// A deleted bill tells BillManagerSubject so that listeners can drop it, then closes the
		// page.
		case -3://账单已删除
			Utils.showToast(getApplicationContext(), "此账单已删除");
			BillManagerSubject.getInstance().bankBillDeletaSuccess(bill);
			finish();
			break;
		case 1://已支付
			visible = true;//显示支付成功时间以及支付流水号
			// Refund labels win over the paid label. showRefundStatusView writes the
			// partial-refund or refunded text and returns true only for refunds_status 11 or 12
			// with a positive refund amount.
			if(!showRefundStatusView())
				pay_type.setText("已付款");
			pay_type_layout.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			break;
		case 45://退款处理中
			visible = true;
			pay_type.setText("退款处理中");
			pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
			pay_type_layout.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			break;
		case 99://现金支付
			visible = true;
			if(!showRefundStatusView())
				pay_type.setText("现金支付");
			pay_type_layout.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			break;
		default:
			// Unknown status codes hide the type row and fall into the end-time layout below.
			pay_type_layout.setVisibility(View.GONE);
			visible = false;
			break;
		}
		if(visible){
			pay_time_layout.setVisibility(View.VISIBLE);
			pay_number_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
			findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
			pay_end_time_layout.setVisibility(View.GONE);
			end_line.setVisibility(View.GONE);

			// Seconds times the long literal 1000L gives a long millisecond value, so a seconds
			// value near 1.7 billion cannot overflow int. This start time is replaced when an
			// order list exists.
			long pay_start = bill.getBill_item().getPay_start()*1000L;
			// Parsing the order_lists JSON overwrites order_list. getBillDetail writes that string
			// back from the fresh list, so after a reload both hold the same orders.
			if (!StringUtil.isEmpty(bill.getOrder_lists())){
				Gson gson = new Gson();
				List<BillBankOrderBean> lists = gson.fromJson(bill.getOrder_lists(), new TypeToken<List<BillBankOrderBean>>() {}.getType());
				bill.order_list = lists;
			}
			if(bill.order_list!=null&&bill.order_list.size()>0){
				// Picks the first order whose status is "1", else the first order. For example,
				// statuses "0","1","0" pick the second order and "0","0" pick the first.
				BillBankOrderBean orderBean = bill.order_list.get(0);
				for(BillBankOrderBean item:bill.order_list){
					if(item.getStatus().equals("1")){
						orderBean = item;
						break;
					}
				}

				long d = 0;
				if(orderBean!=null) {
					// paid_at is used when it is positive, otherwise pay_at. Both are in seconds,
					// so 60 becomes 60000 ms below.
					d = orderBean.getPaid_at()>0 ? orderBean.getPaid_at() : orderBean.getPay_at();
					pay_number.setText(orderBean.getPay_id());
				}
				pay_start = d*1000L;
			}
			pay_time.setText(DateUtil.getDateStringHm(pay_start));
		}else{
			pay_time_layout.setVisibility(View.GONE);
			pay_number_layout.setVisibility(View.GONE);
			findViewById(R.id.pay_line).setVisibility(View.GONE);
			findViewById(R.id.pay_time_line).setVisibility(View.GONE);
			pay_end_time_layout.setVisibility(View.VISIBLE);
			end_line.setVisibility(View.VISIBLE);
			// Same seconds-to-milliseconds conversion as the start time; the long literal keeps
			// the product long.
			long pay_end = bill.getBill_item().getPay_end()*1000l;

			pay_end_time.setText(DateUtil.getDateStringHm(pay_end));
		}
		
		//给时间赋值
		long created_at =bill.getBill_item().getCreated_at()*1000L;
		time.setText(DateUtil.getDateStringHm(created_at));
	}

	@Override
	public void payFailed() {
		finish();
	}

	private IJXAPI api;

	private BankCardResultBean resultBean;

	/**
	 * 是否已经刷新过的账单，用于其支付失败进入页面第一次获取账单时，需要刷新订单状态
	 */
	private int refresh_order_status;

	/**
	 * 过期不可支付的服务器是时间比较，1为可支付，2为过期不可支付
	 */
	private int effective_date_status;

	/**
	 * Reset to 0 in startTjPay and getBillDetail. onResume reloads only while both this and tcount
	 * are 0.
	 */
	private int refresh_order_time_count = 0;
	/**
	 * 倒计时changed
	 */
	@Override
	public void refreshTimeView(int count,String order_id) {
		// Logs the previous count, because tcount is updated only after the order id matches.
		DebugUtils.error("tcount:" + tcount);
		try {
			if(bill != null && !StringUtil.isEmpty(bill.getOrder_id()) && bill.getOrder_id().equals(order_id)){
				this.tcount = count;
				refreshBtnView();
				if(tcount == 0){
					if(bill!=null && bill.getBill_item()!=null && bill.getBill_item().pay_setting == null){
						getBillDetail();
					}
					refreshOrder();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 刷新订单天津专用
	 */
	private void refreshOrder() {
		// Set before the request so that any redraw triggered by the response may enable payment
		// for unpaid or failed bills.
		refresh_order_status = 1;
		QGHttpRequest.getInstance().refreshOrderWx(this,XwgUtils.getUserUUID(getApplicationContext()),bill.getOrder_id(),
				new QGHttpHandler<WXPayResResultBean>(this,true){
					@Override
					public void onGetDataSuccess(WXPayResResultBean data) {
						try {
							// A missing response, a non-zero code or an empty res marks the bill
							// failed (-1) before redrawing. For example, code 0 with a res of
							// length 2 redraws with the status unchanged, while code 1 marks it
							// -1.
							if(data == null || data.code != 0 || data.res==null || data.res.length<=0){
								bill.setStatus(-1);
								btn_pay.setEnabled(false);
								showViewData();
							}else{
								showViewData();
							}
						} catch (Exception e) {
							// The try also covers showViewData, so an exception from either
							// handling or drawing marks the bill in progress (-2) and redraws once
							// more.
							bill.setStatus(-2);
							btn_pay.setEnabled(false);
							showViewData();
						}
					}

					@Override
					public void onNetWorkFailure() {
						// Network failure and timeout keep the bill's status and only grey out the
						// button.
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
					public void onFailed(String errorCode) {
						super.onFailed(errorCode);
						// The failure code goes to baseHandler as message 100014 with the code as
						// its object, the same route the other error texts take.
						baseHandler.obtainMessage(100014,errorCode).sendToTarget();
						setPayEnableFalse();
					}
				});
	}

	//天津农商开始
	/**
	 * 点击支付，校验缴费时间后确认支付
	 */
	private void showOkDialog(){
		try {
			// When server time has not arrived, the device date is used. getDateLine's failure
			// callbacks pass a local value to initDataLine without setting this field, so after a
			// failed time request this fallback is what gets compared.
			if(StringUtil.isEmpty(now))
				now = DateUtil.getDateNowYMD22();
			// The window check runs only when pay_end is positive. With a zero end date, the
			// confirmation appears without any date check.
			if(!StringUtil.isEmpty(now) && bill!=null && bill.getBill_item()!=null && bill.getBill_item().getPay_end()>0){
				long  now_server_time = DateUtil.getTimedate22(now);
				long pay_end_long =  bill.getBill_item().getPay_end()*1000L;
				long pay_start_long =  bill.getBill_item().getPay_start()*1000L;
				String pay_start = DateUtil.getDateStringYMD(pay_start_long);
				String pay_end = DateUtil.getDateStringYMD(pay_end_long);

				// For example, a pay_start of 1000 s becomes 1,000,000 ms. A server time of
				// 999,000 ms falls before it, so the message with both dates is sent and no popup
				// is shown. A zero start skips this test.
				if(now_server_time<pay_start_long && pay_start_long>0){//开始日期
					String strMsg = String.format(getApplicationContext().getString(R.string.pay_end_time_limit_start),pay_start,pay_end);
					baseHandler.obtainMessage(100014,strMsg).sendToTarget();
					return;
				}else if(now_server_time>pay_end_long && pay_end_long>0){//结束日期
					String strMsg = String.format(getApplicationContext().getString(R.string.pay_end_time_limit),pay_start,pay_end);
					baseHandler.obtainMessage(100014,strMsg).sendToTarget();
					return;
				}
			}
			// Confirming calls tjOrderPay; cancelling does nothing. An exception anywhere above is
			// printed, and no popup appears.
			PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
				@Override
				public void okClick() {
					tjOrderPay();
				}
				@Override
				public void cancelClick() {}
				@Override
				public void okClick(String dateString) {
				}
			},"","是否确定支付此账单?","确定");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 账单列表时账单展示中的可支付账单支付
	 */
	private void tjOrderPay() {
		// cus_id is cached on the application object. When it is empty, createCard obtains one,
		// saves it, and continues to tjOrderPayRequest itself.
		String cus_id = XwgcApplication.getInstance().cus_id;
		if(StringUtil.isEmpty(cus_id)){
			createCard();
			return;
		}
		tjOrderPayRequest(cus_id);
	}


	/**
	 * 天津小眸付调起支付请求
	 */
	private void tjOrderPayRequest(String orderId) {
		// The parameter is sent to the server as custId; both callers pass a cus_id.
		String user_uuid = XwgUtils.getUserUUID(this);
		String out_order_id = bill.getOrder_id();
		String appVersion = Utils.getOsVersion();
		String versionCode = Utils.getVersionCode(this);
		String custId = orderId;
		String bus_no = bill.getBill_item().getBus_no();

		// The button stays disabled during the request. The failure paths re-enable it; the
		// success path leaves it disabled unless wxPay throws.
		btn_pay.setEnabled(false);

		// Marks a payment in progress so showTips will not re-enable the button until
		// getBillDetail resets it to 0.
		pay_status = 1;
		QGHttpRequest.getInstance().wxPayCreateOrder2(this,user_uuid,out_order_id,custId,bus_no,appVersion,versionCode,
				new QGHttpHandler<WXPayResultBean>(this,true) {
					@Override
					public void onGetDataSuccess(WXPayResultBean result) {
						if(result != null){
							if(result.data != null){
								// result.data goes to mHandler as message 3, which casts it to
								// WxOrderNewBean, so the data must be of that type.
								Message.obtain(mHandler, 3, result.data).sendToTarget();
							}else{
								btn_pay.setEnabled(true);
								if(!StringUtil.isEmpty(result.msg))
									baseHandler.obtainMessage(100014, result.msg).sendToTarget();
								else
									baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
								// Notifies BillManagerSubject with 2 for this order; getBillDetail
								// makes the same call with 1 for paid or cash bills.
								BillManagerSubject.getInstance().orderPay(out_order_id,2);
							}
						}else{
							btn_pay.setEnabled(true);
							baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
							BillManagerSubject.getInstance().orderPay(out_order_id,2);
						}
					}
					@Override
					public void onNetWorkFailure() {
						// Network problems only re-enable the button; no observer is notified.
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
		// Name and mobile stay empty strings when no contact record exists for the current user.
		String userUUID = XwgUtils.getUserUUID(getApplicationContext());
		String bankId = XwgcApplication.getInstance().bank_id;
		String name = "";
		String mobile = "";
		Contactinfo info = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
		if(info!=null){
			name = info.getName();
			mobile = info.getMobile();
		}
		QGHttpRequest.getInstance().createCard(this,userUUID,bankId,name,mobile, new QGHttpHandler<TjBankCardBean>(this) {
			@Override
			public void onGetDataSuccess(TjBankCardBean data) {
				// A returned cus_id is cached both on the application and in shared preferences
				// under "cus_id", then payment continues at once. A reply without one shows the
				// create-card error message.
				if(data != null && !StringUtil.isEmpty(data.cus_id)){
					String cusId = data.cus_id;
					XwgcApplication.getInstance().cus_id = cusId;
					SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", cusId);

					tjOrderPayRequest(cusId);
				}else{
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

	/**
	 * 天津订单小眸付请求
	 * @param result
	 */
	private void startTjPay(TJPayResultBean result) {
		// Disables and greys the button before handing off, and resets the refresh count. payType
		// falls back to Constants.ORDER_TYPE when orderType is empty. A non-numeric orderType
		// makes parseInt throw, which lands in the catch and sends the failure message; a missing
		// tjns does the same.
		try {
			is_pay_tj = true;
			refresh_order_time_count = 0;
			btn_pay.setEnabled(false);
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);

			int payType = Constants.ORDER_TYPE;
			String jumpUrl = result.tjns.url;
			String orderNo = result.tjns.payOrderNo;
			if (!StringUtil.isEmpty(result.tjns.orderType))
				payType = Integer.parseInt(result.tjns.orderType);
			api.sendReq(payType, orderNo, jumpUrl);
		} catch (Exception e) {
			e.printStackTrace();
			baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
		}
	}

	/**
	 * 天津支付失败展示
	 */
	private void showTJPayFailedView() {
		// After a reported success, only a failure message is shown. Otherwise the bill is redrawn
		// as failed, with the failure label.
		btn_pay.setEnabled(true);
		if(is_pay_success_tj){
			baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
		}else{
			is_refresh_order_pay_failed = true;
			bill.setStatus(-1);
			showViewData();
		}
	}

	//天津支付结果处理
	@Override
	public void onPaySuccess() {
		// Only records success; the page's bill state changes on the next getBillDetail.
		is_pay_success_tj = true;
	}

	@Override
	public void onPayCancel() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// One second after each resume, including a return from a payment app, the bill is
		// reloaded. This happens only when no countdown is running and the refresh count is 0.
		baseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(tcount==0 && refresh_order_time_count == 0){
					getBillDetail();
				}
			}
		},1000);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent. handleIntent then lets the payment
		// module read it and call back into this activity.
		setIntent(intent);
		api.handleIntent(intent);
	}

	/**
	 * The latest countdown count from refreshTimeView. While it is positive, btnPayView returns
	 * early and neither onResume nor netWorkChanged reloads.
	 */
	private int tcount = 0;
	private String strRefreshCode = "";
	private String refreshCode = "";

	/**
	 * 获取订单详情请求
	 */
	private void getBillDetail() {
		// Resets the refresh count, shows the loading dialog and disables payment until the
		// response is handled.
		refresh_order_time_count = 0;
		if(bill == null)
			return;
		String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
		dialog.loading();
		btn_pay.setEnabled(false);
		QGHttpRequest.getInstance().getBillDetailTeacher(this,user_uuid,
				bill.getOrder_id(), new QGHttpHandler<BillListDetailBean>(this) {
			@Override
			public void onGetDataSuccess(BillListDetailBean data) {
				refresh_order_status = 1;
				pay_status = 0;
				if (data != null && data.code == 0 && data.item!=null) { //账单详情
					// The server copy replaces the bill, and its order list and bill item are
					// written back as JSON strings. This keeps the saved row and showViewData's
					// parsing in step with the new data.
					bill = data.item;
					
					if(bill.order_list!=null&&bill.order_list.size()>0){
						bill.setOrder_lists(new Gson().toJson(bill.order_list));
					}

					if(bill.getBill_item()!=null){
						bill.setBill_items(new Gson().toJson(bill.getBill_item()));
					}

					DBHelper.saveOrUpdateBill(bill);
					// Paid and cash bills redraw and notify observers with 1. Failed or
					// in-progress bills go to refreshOrder, whose redraw closes the dialog. Unpaid
					// bills are enabled here, but showTips may disable them again during the
					// redraw.
					if(bill.status == 1 || bill.status == 99){
						dialog.dismissDialog();
						showViewData();
						BillManagerSubject.getInstance().orderPay(bill.getOrder_id(),1);
					}else if(bill.status == -1 || bill.status == -2){//支付中、支付失败时需要刷新状态
						refreshOrder();
					}else if(bill.status == 0){
						btn_pay.setEnabled(true);
						btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
						showViewData();
					}else if(bill.status == -3){
						Utils.showToast(getApplicationContext(), "此账单已删除");
						BillManagerSubject.getInstance().bankBillDeletaSuccess(bill);
						finish();
					}else
						showViewData();
				}else {
					setPayEnableFalse();
					dialog.dismissDialog();
					if(data != null && !StringUtil.isEmpty(data.msg))
						baseHandler.obtainMessage(100014,data.msg).sendToTarget();
					else
						baseHandler.obtainMessage(100014,"获取账单详情失败").sendToTarget();
				}
			}

			@Override
			public void onNetWorkFailure() {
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

			@Override
			public void onFailed(String msg) {
				showViewData();
				setPayEnableFalse();
			}
		});
	}
	//天津农商结束
	private void showTips(){
		// For state 1, the tips are hidden and the button is enabled only when pay_status is 0.
		// For state 2, the expiry tip is shown with a grey, disabled button. Any other value,
		// including the initial 0, leaves everything unchanged.
		switch (effective_date_status) {
		case 1:
			tips.setVisibility(View.GONE);
			if(pay_status == 0)
				btnPayView(true);
			else
				btnPayView(false);
			break;
		case 2:
			tips.setText(getString(R.string.str_tj_xjf_tips));
			tips.setVisibility(View.VISIBLE);
			btn_pay.setEnabled(false);

			btn_pay.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);

			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			btnPayView(false);
			break;
		}
	}

	/**
	 * 支付按钮样式设置
	 */
	private void btnPayView(boolean is_enable) {
		// Returning while tcount is positive keeps the countdown's disabled label and state. Both
		// branches show both buttons and differ only in enabled state and background.
		if(tcount>0)
			return;
		if(is_enable){
			btn_pay.setEnabled(true);

			btn_pay.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);

			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
		}else{
			btn_pay.setEnabled(false);

			btn_pay.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);

			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
		}
	}

	private void getDateLine(){
		// On success with a time list, the field now is set and the window state recomputed. On
		// network failure or timeout, the device time is used instead. A success without a list
		// does nothing, and effective_date_status stays 0.
		QGHttpRequest.getInstance().getDateLine(this,System.currentTimeMillis(),new QGHttpHandler<ServerTimeListResult>(this) {
			@Override
			public void onGetDataSuccess(ServerTimeListResult result) {
				if (null!=result && result.list!=null) {
					ServerTime time = result.list;
					now = time.getNow();
					initDataLine(now);
					showViewData();
				}
			}

			@Override
			public void onNetWorkFailure() {
				String now = DateUtil.getDateStringHms(System.currentTimeMillis());
				initDataLine(now);
				showViewData();
			}

			@Override
			public void onNetWorkTimeOut() {
				String now = DateUtil.getDateStringHms(System.currentTimeMillis());
				initDataLine(now);
				showViewData();
			}
		});
	}

	private void initDataLine(String now){
		// Maps DateUtil.isEffectiveDate to 1 (payable) or 2 (expired), the two values showTips
		// handles.
		boolean is_effective = DateUtil.isEffectiveDate(this,now);
		if(is_effective){
			effective_date_status = 1;
		}else{
			effective_date_status = 2;
		}
	}

	private boolean showRefundStatusView() {
		// Returns true only after writing a label: the refund amount must be positive and the
		// status 11 or 12. In every other case the caller writes its own label.
		if(bill!=null && bill.getRefunds_amount()>0){
			int status = bill.getRefunds_status();
			if(status==11){
				pay_type.setText("部分退款");
			}else if(status==12){
				pay_type.setText("已退款");
			}else{
				return false;
			}
		}else{
			return false;
		}
		return true;
	}

	private void refreshBtnView() {
		// For example, with a template ending in "(%s)", a count of 5 gives "(5)". At 0 the empty
		// argument leaves "()", which the replace removes. At zero the button is not re-enabled
		// here; that is left to the reload that follows.
		if(tcount > 0){
			strRefreshCode = String.format(refreshCode, tcount);
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			btn_pay.setTextColor(getResources().getColor(R.color.white));
			btn_pay.setEnabled(false);
		}else {
			strRefreshCode = String.format(refreshCode, "");
			strRefreshCode = strRefreshCode.replace("()", "");
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			btn_pay.setTextColor(getResources().getColor(R.color.white));
		}
		btn_pay.setText(strRefreshCode);
	}

	@Override
	public void netWorkChanged(boolean isConnected) {
		// A reconnect reloads the bill unless a countdown is running.
		if(isConnected && tcount == 0)
			getBillDetail();
	}

	private void setPayEnableFalse(){
		btn_pay.setEnabled(false);
		btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
	}

	private void showRefundView() {
		try {
			// Refund rows are built only for status 11 or 12 with a non-empty refund list and a
			// positive total. Otherwise the section is hidden.
			if(bill.getRefunds_status() == 11 || bill.getRefunds_status() == 12){//部分退款、已退款
				if(bill.refunds!=null && bill.refunds.size()>0 && bill.getRefunds_amount()>0){
					layout_refund.setVisibility(View.VISIBLE);
				}else{
					layout_refund.setVisibility(View.GONE);
					return;
				}
				// Clearing first stops repeated redraws from stacking duplicate rows.
				layout_refund_content.removeAllViews();
				for(RefundBean refundBean : bill.refunds){
					RelativeLayout layout = new RelativeLayout(this);
					// A null entry still adds an empty row and a divider.
					if(refundBean!=null){
						TextView tv_refund = new TextView(this);
						StringBuilder sb = new StringBuilder();
						sb.append(getString(R.string.str_refund_amount_1)).append(XwgUtils.getBillPay(refundBean.amount)+"元");
						if(!StringUtil.isEmpty(refundBean.note))
							sb.append("("+refundBean.note+")");
						tv_refund.setTextColor(getResources().getColor(R.color.DarkText));
						tv_refund.setGravity(Gravity.CENTER_VERTICAL);
						tv_refund.setText(sb.toString());
						tv_refund.setTextSize(15);
						RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp1.addRule(RelativeLayout.CENTER_VERTICAL);
						// The 230 px right margin keeps the amount text clear of the right-aligned
						// date.
						lp1.setMargins(0, 0, 230, 0);
						layout.setMinimumHeight((int)getResources().getDimension(R.dimen.poll_height));
						layout.addView(tv_refund, lp1);

						TextView tv_date = new TextView(this);
						tv_date.setText(""+DateUtil.getDateString(refundBean.refunded_at*1000L));
						tv_date.setTextSize(15);
						tv_date.setTextColor(getResources().getColor(R.color.darkGray));

						RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						lp2.addRule(RelativeLayout.CENTER_VERTICAL);
						layout.addView(tv_date, lp2);
					}

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.CENTER_VERTICAL;
					layout_refund_content.addView(layout,lp);

					View line = new View(this);
					line.setBackgroundColor(getResources().getColor(R.color.login_title_bg));
					int padding = (int)getResources().getDimension(R.dimen.mywebview_parentview_padding_right);
					line.setPadding(padding, 0, padding, 0);
					LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.one_dp));
					layout_refund_content.addView(line,lp3);
				}

			}else{
				layout_refund.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clickWxOrderPay() {
		// Same steps as tjOrderPay: get a cus_id through createCard when none is cached, otherwise
		// request the order directly.
		String cus_id = XwgcApplication.getInstance().cus_id;
		if(StringUtil.isEmpty(cus_id)){
			createCard();
			return;
		}
		tjOrderPayRequest(cus_id);
	}

	private void queryOrder(String orderId) {
	}

	/**
	 * 支付宝支付请求
	 */
	private void zfbPay(final ZfbOrder order) {
		// PayTask.pay blocks until the user finishes, so it runs on a new thread. The result
		// reaches mHandler as message 4, with the trade id in the bundle under "key_trade_id".
		final Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(WxAliBillDetailTeacherNew2Activity.this);
				String result = alipay.pay(order.getOrderInfo(),true);
				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = result;

				Bundle data = new Bundle();
				data.putString("key_trade_id", order.getTrade_id());
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();

		// Re-enabled right after the thread starts, not when the payment result arrives.
		btn_pay.setEnabled(true);
	}



	/**
	 * 微信支付请求
	 */
	private void wxPay(WxOrderNewBean order) {
		try {
			DebugUtils.error("moc :" + new Gson().toJson(order));
			// Each field is copied from the server order unchanged; the signature in sign covers
			// them, so none may be altered here.
			PayReq req = new PayReq();
			req.appId = order.getAppid();
			req.partnerId = order.getPartnerid();
			req.prepayId = order.getPrepayid();
			req.nonceStr = order.getNoncestr();
			req.timeStamp = order.getTimestamp();
			req.packageValue = order.getPackageValue();
			req.sign = order.getSign();
			req.extData = "app data"; // optional
			// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
			mIwxapi.sendReq(req);

			//保存支付时的交易ID
			XwgcApplication.getInstance().WX_TRADE_ID = order.getTrade_id();

			//更新支付结果页面的类型
			XwgcApplication.getInstance().pay_page_type = 5;
		} catch (Exception e) {
			// Any exception re-enables the button and shows its message in a toast.
			btn_pay.setEnabled(true);
			Utils.showToast(WxAliBillDetailTeacherNew2Activity.this, "异常：" + e.getMessage());
		}

	}


	private IWXAPI mIwxapi;


	/**
	 * Runs on the UI thread. Message 2 carries an order with arg1 1 meaning valid, 3 carries the
	 * order from tjOrderPayRequest, 4 carries the PayTask result, and 6 carries a confirmation
	 * result with the retry count in arg1.
	 */
	private WeakRefHandler mHandler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2://从服务器获取的支付宝订单ZfbOrder
					// When arg1 is not 1, or the order is null, the button is re-enabled and an
					// invalid-order dialog is shown.
					if(msg.arg1==1) {
						ZfbOrder order = (ZfbOrder) msg.obj;
						if(order!=null) {
							zfbPay(order);
							return;
						}
						btn_pay.setEnabled(true);
					}
					btn_pay.setEnabled(true);
					DialogNewActivity.actionStart(getApplication(), "订单无效");
				break;
				case 3://从服务器获取WX订单,bean:WxOrderNewBean
				WxOrderNewBean order = (WxOrderNewBean) msg.obj;
				if(order!=null)
					wxPay(order);
				else{
					btn_pay.setEnabled(true);
					DialogNewActivity.actionStart(getApplication(), "订单无效");
				}
				break;
				case 4://zfbPay
					// Status 9000 starts confirmation with count 0 when a trade id was passed.
					// 8000 and 6000 only show toasts, and any other status opens the failure
					// dialog.
					PayResult payResult = new PayResult((String) msg.obj);
					/**
					 * 同步返回的结果必须放置到服务端进行验证（验证的规则请看https://doc.open.alipay.com/doc2/
					 * detail.htm?spm=0.0.0.0.xdvAU6&treeId=59&articleId=103665&
					 * docType=1) 建议商户依赖异步通知
					 */
					String resultInfo = payResult.getResultStatus();
					DebugUtils.error("resultStatus:"+resultInfo);
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultInfo, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						// 获取支付宝交易单号
						String trade_id = msg.getData().getString("key_trade_id");
						if(!TextUtils.isEmpty(trade_id))
							confirmOrderResult(trade_id,0);
					} else if (TextUtils.equals(resultInfo, "8000")) {
						Utils.showToast(WxAliBillDetailTeacherNew2Activity.this, "支付结果确认中");
					} else if (TextUtils.equals(resultInfo, "6000")) {
						Utils.showToast(WxAliBillDetailTeacherNew2Activity.this, "交易取消");
					} else{
						DialogNewActivity.actionStart(getApplication(), "支付失败");
					}

					break;
				case 6://confirmOrderResult
					PayConfirmResult obj = (PayConfirmResult) msg.obj;
					// Each round adds one to the count, so a first result with arg1 0 retries with
					// 1. Statuses 0 and 1 retry through reConfirmTradeResult. Status 2 shows
					// success and closes the page.
					int arg1 = msg.arg1 + 1;
					if (obj != null) {
						int confirmStatus = obj.getStatus();
						String trade_id = obj.getTrade_id();
						switch (confirmStatus) {
							case 0://0、1需要继续确认,2代表支付成功
								if(reConfirmTradeResult(msg, trade_id, arg1)) break;
								break;
							case 1:
								if(reConfirmTradeResult(msg, trade_id, arg1)) break;
								break;
							case 2:
								Utils.showToast(WxAliBillDetailTeacherNew2Activity.this, "支付成功");
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
									}
								}, 300);
								finish();
								break;
						}
					}
					break;
			}
		}
	};

	/**
	 * 支付结果确认
	 */
	private void confirmOrderResult(String trade_id,int arg1){
		// Only the first attempt, with count 0, shows the waiting toast.
		if(arg1 == 0){
			Utils.showToast(this,"确认交易结果中...");
		}
	}

	/**
	 * 重新向后台确认交易结果
	 * @return 	false:需要重新确认
	 * 			true:确认完成
	 */
	private boolean reConfirmTradeResult(Message msg,String trade_id,int arg1) {
		// For example, count 21 stops and returns true, while count 20 schedules
		// confirmOrderResult with 20 after 4000 ms and returns false.
		if(arg1>20){
			return true;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				confirmOrderResult(trade_id,arg1);
			}
		}, 4000);

		return false;
	}
}
