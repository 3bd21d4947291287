/*
 * Shows one bank bill that arrives in the "bill" intent extra, keeps its payment state in step
 * with the server and starts payment through the JX payment API. initData draws the cached bill
 * and asks getDateLine for the server time, and that answer sets the pay-window flag used by
 * showTips. onResume, a network reconnect or the end of a countdown calls getBillDetail, which
 * saves the fresh bill to the database. For statuses -1 and -2 it then calls refreshOrder, which
 * turns the bank's rtnStatus into a local status and redraws through showViewData. The pay button
 * runs showOkDialog, then tjOrderPay, then createCard if there is no cus_id, then
 * tjOrderPayRequest, then startTjPay, and the result comes back through onNewIntent and the
 * overridden callbacks, while the int and boolean fields carry state between these asynchronous
 * steps.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altalin.jxpaylib.api.IJXAPI;
import com.altalin.jxpaylib.api.JXApiFactory;
import com.altalin.jxpaylib.api.JXApiImpl;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillBankOrderBean;
import com.selvinia.cc.bean.BillListDetailBean;
import com.selvinia.cc.bean.RefundBean;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.TJPayResultBean;
import com.selvinia.cc.bean.TjBankCardBean;
import com.selvinia.cc.bean.TjPayResResultBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.TimerService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.BillListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.observer.NetworkDataObserver;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.ui.observer.PayTimeDataObserver;
import com.selvinia.cc.ui.observer.PayTimeManagerSubject;
import com.selvinia.cc.ui.pay.bjns.OpenBankNewActivity;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * The overridden callbacks paySuccess and payFailed close the screen, onPaySuccess only records a
 * flag, and onPayCancel does nothing; netWorkChanged and refreshTimeView are driven by the two
 * singleton subjects registered in setListener.
 */
public class BillDetailTeacherNew2Activity extends BaseActivity implements BillListener, JXApiImpl.HandleBack, NetworkDataObserver, PayTimeDataObserver {

	RelativeLayout pay_time_layout;
	RelativeLayout pay_number_layout;
	RelativeLayout pay_type_layout;
	RelativeLayout pay_end_time_layout;
	Button btn_pay;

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
	TextView pay_end_time;
	TextView bill_number;
	View line;
	View end_line;
	TextView bill_xjf_month;
	TextView bill_subject;

	LinearLayout layout_refund;
	LinearLayout layout_refund_content;
	
	/**
	 * The bill being shown. getBillDetail replaces it with the server copy, and refreshOrder
	 * rewrites its status locally before each redraw; if the intent has no bill it stays null and
	 * initData and getBillDetail do nothing.
	 */
	BillBankBean bill;
	
	/**
	 * Set in startTjPay and cleared after the second "0" answer in refreshOrder; only while it is
	 * true does a "0" answer schedule a delayed re-query instead of enabling the button at once.
	 */
	boolean is_pay_tj;//当前是否在支付过程中
	
	boolean is_be_paid = false;
	/**
	 * Set by onPaySuccess; showTJPayFailedView uses it to choose between only showing a message
	 * and switching the bill to status -1.
	 */
	boolean is_pay_success_tj = false;//是否支付成功
	boolean is_refresh_order_pay_failed = false;//订单，是否刷新时查询支付失败
	boolean is_reload_after_paid = false;//银行返回付款成功后，是否已重新获取过账单详情
	
	/**
	 * Loading indicator shown by getBillDetail and dismissed at the start of showViewData and in
	 * the error paths.
	 */
	LoadingDialog dialog=new LoadingDialog(this);
	
	/**
	 * Resource format string that refreshBtnView fills with the countdown value to build
	 * strRefreshCode, the button text.
	 */
	private String refreshCode = "";
	private String strRefreshCode = "";
	
	/**
	 * Created in initData; startTjPay sends the payment request through it, and onNewIntent passes
	 * returning intents to it.
	 */
	private IJXAPI api;
	
	private BankCardResultBean resultBean;
	
	
	/**
	 * tjOrderPayRequest sets this to 1 before its request, and a successful getBillDetail resets
	 * it to 0; showTips enables the button only while it is 0.
	 */
	private int pay_status;//付款状态，未点付款按钮为0，点击了付款按钮为1
	/**
	 * Stays 0 until getDateLine answers, and while it is 0 showTips changes nothing.
	 */
	private int effective_date_status;//规定时间内的有效性  1有效，2无效
	/**
	 * 0 until a successful getBillDetail or any refreshOrder call sets it to 1; while it is 0,
	 * showViewData keeps the button grey and disabled for statuses -1 and 0.
	 */
	private int refresh_order_status;//刷新订单  1 成功

	/**
	 * Server time text from getDateLine; showOkDialog falls back to DateUtil.getDateNowYMD22 when
	 * it is still empty.
	 */
	private String now;
	/**
	 * Reset to 0 by getBillDetail and startTjPay and raised by refreshOrder; onResume only reloads
	 * while it is 0.
	 */
	private int refresh_order_time_count;//订单刷新次数，只把订单刷新成未支付时用


	/**
	 * Countdown value last received in refreshTimeView for this bill's order. While it is above 0,
	 * btnPayView returns early, and onResume and netWorkChanged skip reloading.
	 */
	private int tcount = 0;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_tj_bill_detail, null);
	}

	/**
	 * Every field bound here is used later without null checks, so each id must exist in
	 * activity_tj_bill_detail.
	 */
	@Override
	protected void findViews() {
		pay_time_layout = (RelativeLayout) findViewById(R.id.pay_time_layout);
		pay_number_layout = (RelativeLayout) findViewById(R.id.pay_number_layout);
		pay_type_layout = (RelativeLayout) findViewById(R.id.pay_type_layout);
		pay_end_time_layout = (RelativeLayout) findViewById(R.id.pay_end_time_layout);
		btn_pay = (Button) findViewById(R.id.btn_pay);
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

	/**
	 * Both registrations are undone in onDestroy; they have to stay paired, or the subjects would
	 * keep calling this activity after it is destroyed.
	 */
	@Override
	protected void setListener() {
		NetworkManageSubject.getInstance().registerDataSubject(this);
		PayTimeManagerSubject.getInstance().registerDataSubject(this);
		
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOkDialog();//支付按钮
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		NetworkManageSubject.getInstance().unregisterDataSubject(this);
		PayTimeManagerSubject.getInstance().unregisterDataSubject(this);
	}
	
	/**
	 * 显示绑卡，提示去绑卡view
	 */
	protected void showBindBankDesc() {
		// Posting to btn_pay runs the popup from the UI thread's queue, after pending layout, so
		// layout_center is attached when the popup is anchored to it.
		btn_pay.post(new Runnable() {

			@Override
			public void run() {
				PopupWindowUtil.getInstance().initCancelOkView(BillDetailTeacherNew2Activity.this,layout_center, new OKListenter() {

					@Override
					public void okClick() {
						// Only the confirm button acts, opening OpenBankNewActivity; cancel and
						// the string variant do nothing.
						Intent intent = new Intent(BillDetailTeacherNew2Activity.this, OpenBankNewActivity.class);
						startActivity(intent);
					}

					@Override
					public void okClick(String content) {
					}
					
					@Override
					public void cancelClick() {
					}
				}, "", getString(R.string.str_bind_bank_desc), getString(R.string.str_bind_bank_soon));

			}
		});
	}

	private void showPay(final List<CardBean> cardbeans) {
		btn_pay.post(new Runnable() {

			@Override
			public void run() {
			}
		});
		
	}

	/**
	 * Order matters: the title and the api come first, then the intent extras, then the first draw
	 * of the cached bill, and last the server-time request, whose answer draws the bill again.
	 */
	@Override
	protected void initData() {
		changeCenterContent(getString(R.string.str_bill_deta));
		changeLeftContent(getString(R.string.str_back));
		
		refreshCode = getResources().getString(R.string.str_pay_tj_xjf);
		api = JXApiFactory.createJXAPI(this,this);
		
		
		resultBean = DataBaseUtil.getBankBindDataVerifyStatus();//获取绑卡数据
		
		
		// Only read here; the bill itself is the Serializable "bill" extra.
		is_be_paid = getIntent().getBooleanExtra("be_paid", false);
		this.bill = (BillBankBean) getIntent().getSerializableExtra("bill");
		// With no bill extra nothing is drawn or requested, and the delayed reload in onResume
		// also returns at once because bill is null.
		if (bill != null) {
			pay_time_layout.setVisibility(View.VISIBLE);
			pay_number_layout.setVisibility(View.VISIBLE);
			pay_type_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
			findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
			// The button and tips start hidden; showViewData and showTips decide per status
			// whether they appear.
			btn_pay.setVisibility(View.GONE);
			tips.setVisibility(View.GONE);
			showViewData();
			
			// Its callback sets effective_date_status and redraws, and only after that can
			// showTips enable the button.
			getDateLine();
		}
	}
	
	@Override
	public void paySuccess() {
		finish();
	}
	
	/**
	 * Central renderer, called after every state change; it needs bill and its bill item to be
	 * non-null, because the subject is read before any check.
	 */
	protected void showViewData() {
		dialog.dismissDialog();
		// Refund rows are rebuilt first, so each redraw replaces the old rows instead of adding
		// more.
		showRefundView();
		if(!StringUtil.isEmpty(bill.getBill_item().getSubject())){
			bill_subject.setText(bill.getBill_item().getSubject());
		}
		
		// The student name comes from the logged-in user's contact record, not from the bill.
		Contactinfo	currentContactinfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
		if(null != currentContactinfo){
			bill_student.setText(currentContactinfo.getName());
		}
		
		if(bill != null){
			if(bill.getBill_item() != null){
				if(bill.getBill_item().pay_setting!= null){
					if(!StringUtil.isEmpty(bill.getBill_item().pay_setting.getName())){
						bill_school.setText(bill.getBill_item().pay_setting.getName()); 
					}
				}
			}
		}
		bill_number.setText(bill.getBill_id());
		
		//---------------------------------
		if (bill.childs != null && bill.childs.size() > 0) {
			
			findViewById(R.id.layout_bill_details).setVisibility(View.VISIBLE);
			//账单详情
			bill_details.setText(XwgUtils.getBillSubject(bill.childs));
			
			//学杂费月份
			String xjf_month = XwgUtils.getBillSubjectMonth(bill.childs);
			if(!StringUtil.isEmpty(xjf_month)){
				
				findViewById(R.id.layout_xjf_month).setVisibility(View.VISIBLE);
				findViewById(R.id.xjf_month_line).setVisibility(View.VISIBLE);
				
				bill_xjf_month.setText(xjf_month);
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
		//---------------------------------
		
		pay_total.setText(BillDetailTeacherNew2Activity.this.getString(R.string.str_rmb)+XwgUtils.getBillPay(bill.getAmount()));//账单金额
		
		// Ends up true only for statuses -2, 1, 99 and 45. It picks between the paid block (pay
		// time and number) and the deadline block further down.
		boolean has_pay_info = true;
		switch (bill.getStatus()) {
		// finish() only schedules closing, so the rest of this method still runs for this bill.
		case -3:
			Utils.showToast(getApplicationContext(), "此账单已删除");
			BillManagerSubject.getInstance().bankBillDeletaSuccess(bill);
			finish();
			has_pay_info = false;
			break;
		case -2:
			pay_type.setText("付款中");
			pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
			pay_type_layout.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			break;
		// The button is enabled only once a server refresh has happened; the "付款失败" label appears
		// only after showTJPayFailedView has set is_refresh_order_pay_failed.
		case -1:
			//付款失败
			if (refresh_order_status == 1) {
				btn_pay.setEnabled(true);
				
				// showTips may override the enable just made: with an expired window it turns the
				// button grey again, and during a countdown btnPayView leaves it untouched.
				showTips();
				
				btn_pay.setBackgroundResource(R.drawable.selector_btn_bill_blue);
				
				if (is_refresh_order_pay_failed) {
					pay_type.setText("付款失败");
					pay_type_layout.setVisibility(View.VISIBLE);
				}
			} else {
				btn_pay.setVisibility(View.VISIBLE);
				btn_pay.setEnabled(false);
				btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			}
			pay_type.setTextColor(getResources().getColor(R.color.bill_pink));
			has_pay_info = false;
			break;
		// Same rule as -1: the button is shown at once but is enabled only after a refresh and
		// subject to showTips.
		case 0:
			if (refresh_order_status == 1) {
				btn_pay.setVisibility(View.VISIBLE);
				btn_pay.setEnabled(true);
				
				showTips();
				
				btn_pay.setBackgroundResource(R.drawable.selector_btn_bill_blue);
			} else {
				btn_pay.setVisibility(View.VISIBLE);
				btn_pay.setEnabled(false);
				btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			}
			pay_type_layout.setVisibility(View.GONE);
			has_pay_info = false;
			break;
		// A partial or full refund label from showRefundStatusView takes the place of the plain
		// paid or cash label.
		case 1:
			if(!showRefundStatusView()){
				pay_type.setText("已付款");
			}
			pay_type_layout.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			break;
		case 99:
			if(!showRefundStatusView()){
				pay_type.setText("现金支付");
			}
			
			pay_type_layout.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			break;
		case 45:
			pay_type.setText("退款处理中");
			pay_type.setTextColor(getResources().getColor(R.color.bill_blue));
			pay_type_layout.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			break;
		default:
			pay_type_layout.setVisibility(View.GONE);
			has_pay_info = false;
			break;
		}
		
		if (has_pay_info) {
			pay_time_layout.setVisibility(View.VISIBLE);
			pay_number_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
			findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
			
			pay_end_time_layout.setVisibility(View.GONE);
			end_line.setVisibility(View.GONE);
			
			// The fallback pay time is the bill's pay_start in seconds, turned into milliseconds;
			// it is used only when there are no orders.
			long time = bill.getBill_item().getPay_start()*1000L;
			long pay_at = 0;
			
			// getBillDetail stores the order list as JSON in order_lists before saving, so both
			// database and server copies are parsed back the same way here.
			if(!StringUtil.isEmpty(bill.getOrder_lists())){
				List<BillBankOrderBean> order_list = (new Gson()).fromJson(bill.getOrder_lists(), new TypeToken<List<BillBankOrderBean>>(){}.getType());
				bill.order_list = order_list;
			}
			
			// The first order with status "1" wins, otherwise the first order. For orders with
			// statuses ["0", "1"], the second one is shown. paid_at is used when it is above 0,
			// otherwise pay_at.
			if (bill.order_list != null && bill.order_list.size() > 0) {//多笔订单
				BillBankOrderBean orderBean = bill.order_list.get(0);
				for (BillBankOrderBean bean : bill.order_list) {
					if (bean.getStatus().equals("1")) {
						orderBean = bean;
						break;
					}
				}
				if (orderBean != null) {
					
					if(orderBean.getPaid_at() > 0){
						pay_at = orderBean.getPaid_at();
					}else{
						pay_at = orderBean.getPay_at();
					}
					
					pay_number.setText(orderBean.getPay_id());
				}
				// Order times are in seconds; multiplying by 1000L in long arithmetic avoids int
				// overflow.
				time = pay_at * 1000L;
				pay_time.setText(DateUtil.getDateStringHm(time));//支付时间
			}else{
				pay_time.setText(DateUtil.getDateStringHm(time));//支付时间
			}

		}else {
			pay_time_layout.setVisibility(View.GONE);
			pay_number_layout.setVisibility(View.GONE);
			findViewById(R.id.pay_line).setVisibility(View.GONE);
			findViewById(R.id.pay_time_line).setVisibility(View.GONE);
			
			pay_end_time_layout.setVisibility(View.VISIBLE);
			end_line.setVisibility(View.VISIBLE);
			long end_time = bill.getBill_item().getPay_end()*1000L;
			pay_end_time.setText(DateUtil.getDateStringHm(end_time));
		}
		// The creation time is shown for every status that reaches this point.
		long created_time = bill.getBill_item().getCreated_at()*1000L;
		time.setText(DateUtil.getDateStringHm(created_time));

	}

	@Override
	public void payFailed() {
		//支付失败
		finish();
	}
	
	@Override
	public void onPayCancel() {
	}
	
	/**
	 * Resets the re-query counter, shows loading and disables the button before the request. On
	 * success it saves the bill and branches on status: 1 or 99 redraws and reports orderPay(...,
	 * 1), -1 or -2 asks the bank through refreshOrder, 0 enables the button, -3 reports deletion
	 * and closes, and anything else only redraws.
	 */
	private void getBillDetail() {
		refresh_order_time_count = 0;
		if(bill == null)
			return;
		
		String userUUID = XwgUtils.getUserUUID(getApplicationContext());
		dialog.loading();
		btn_pay.setEnabled(false);
		
		QGHttpRequest.getInstance().getBillDetail(this, userUUID, bill.getOrder_id(), new QGHttpHandler<BillListDetailBean>(
				BillDetailTeacherNew2Activity.this) {

			@Override
			public void onGetDataSuccess(BillListDetailBean result) {
				refresh_order_status = 1;
				pay_status = 0;
				
				if(result != null && result.code == 0 && result.item != null){
					
					bill = result.item;
					// The lists are written back as JSON strings so DBHelper persists them and
					// showViewData can parse order_lists again.
					if (bill.order_list != null && bill.order_list.size() > 0) {
						bill.setOrder_lists((new Gson()).toJson(bill.order_list));
					}
					if(bill.getBill_item() != null){
						bill.setBill_items((new Gson()).toJson(bill.getBill_item()));
					}
					
					DBHelper.saveOrUpdateBill(bill);
					
					
					if(bill.status == 1 || bill.status == 99){//成功支付
						dialog.dismissDialog();
						showViewData();
						BillManagerSubject.getInstance().orderPay(bill.getOrder_id(),1);
					}else{
						// For these two statuses the dialog stays open here; refreshOrder's answer
						// redraws, and showViewData dismisses the dialog.
						if(bill.status == -1 || bill.status == -2){//失败
							refreshOrder();
						}else{

							if(bill.status == 0){
								btn_pay.setEnabled(true);
								btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
								
								showViewData();
							}else{
								if(bill.status == -3){
									Utils.showToast(getApplicationContext(), "此账单已删除");
									BillManagerSubject.getInstance().bankBillDeletaSuccess(bill);
									finish();
								}else{
									showViewData();
								}
							}
						}
						
					}
					
				}else{
					// When the server gives no usable item, the button stays disabled and the
					// server's message, or a default text, goes to baseHandler as message 100014.
					if(result != null && !StringUtil.isEmpty(result.msg)){
						setPayEnableFalse();
						dialog.dismissDialog();
						baseHandler.obtainMessage(100014, result.msg).sendToTarget();
					}else{
						setPayEnableFalse();
						dialog.dismissDialog();
						baseHandler.obtainMessage(100014, "获取账单详情失败").sendToTarget();
					}
				}
				
			}
			
			// On network errors the cached bill is redrawn but payment stays disabled.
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
		});
	}
	
	
	/**
	 * Blocks payment outside the bill's window. Example: pay_start 1000 s is 1,000,000 ms; if
	 * "now" parses to an earlier time, the start-limit message is sent and no dialog opens. Bills
	 * whose pay_end is 0 skip the check.
	 */
	private void showOkDialog(){
	try{

		if(StringUtil.isEmpty(now)){
			now = DateUtil.getDateNowYMD22();
		}
		if(!StringUtil.isEmpty(now)){
			if(bill != null && bill.getBill_item() != null && bill.getBill_item().getPay_end()>0){
				long now_timesatmp = DateUtil.getTimedate22(now);
				long _end = bill.getBill_item().getPay_end() * 1000L;
				long _start = bill.getBill_item().getPay_start() * 1000L;
				String start_b=DateUtil.getDateStringYMD(_start);
				String end_b=DateUtil.getDateStringYMD(_end);
				// A zero start means no lower limit, hence the _start > 0L guard.
				if(now_timesatmp < _start && _start > 0L){
					String end_time_limit = String.format(getApplicationContext().getString(R.string.pay_end_time_limit_start), start_b,end_b);
					baseHandler.obtainMessage(100014, end_time_limit).sendToTarget();
					return;
				}
				if(now_timesatmp > _end && _end > 0L){
					String end_time_limit = String.format(getApplicationContext().getString(R.string.pay_end_time_limit), start_b,end_b);
					baseHandler.obtainMessage(100014, end_time_limit).sendToTarget();
					return;
				}
			}
		}
		// Only confirming continues into tjOrderPay; cancel does nothing.
		PopupWindowUtil.getInstance().initCancelOkCenterView(BillDetailTeacherNew2Activity.this,layout_center, new OKListenter() {

			@Override
			public void okClick() {
				tjOrderPay();
				
			}

			@Override
			public void okClick(String content) {
			}
			
			@Override
			public void cancelClick() {
			}
		}, "", "是否确定支付此账单?", "确定");
	}catch (Exception e){
		e.printStackTrace();
	}
		}
	
	
	/**
	 * cus_id lives in the application singleton; when it is empty, createCard obtains one first
	 * and then carries on to the same request.
	 */
	private void tjOrderPay() {
		String cus_id = XwgcApplication.getInstance().cus_id;
		if (StringUtil.isEmpty(cus_id)) {
			createCard();
		} else {
			tjOrderPayRequest(cus_id);
		}
	}
	
	/**
	 * pay_status = 1 is set before the request, so showTips keeps the button disabled until a
	 * later getBillDetail resets it.
	 */
	private void tjOrderPayRequest(String cus_id) {
		String userUUID = XwgUtils.getUserUUID(BillDetailTeacherNew2Activity.this);
		final String order_id = bill.getOrder_id();
		String coo = Utils.getOsVersion();
		String son = Utils.getVersionCode(BillDetailTeacherNew2Activity.this);
		String ins_id = bill.getBill_item().getBus_no();
		
		
		btn_pay.setEnabled(false);
		pay_status = 1;
		
		QGHttpRequest.getInstance().tjOrderPay(BillDetailTeacherNew2Activity.this, userUUID, order_id, cus_id, ins_id, coo, son,
				new QGHttpHandler<TJPayResultBean>(BillDetailTeacherNew2Activity.this, true) {

					@Override
					public void onGetDataSuccess(TJPayResultBean result) {
						// A tjns block in the answer is the only path into startTjPay; without one
						// the server message is shown and orderPay(order_id, 2) is reported.
						String error_next = "支付失败";
							if(result != null){
								if(result.tjns != null){
									startTjPay(result);
									return;
								}else{
									btn_pay.setEnabled(true);
									error_next = result.msg;
									if(!StringUtil.isEmpty(error_next)){
										baseHandler.obtainMessage(100014, error_next).sendToTarget();
									}else{
										baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
									}
									BillManagerSubject.getInstance().orderPay(order_id, 2);
								}
							}else{
								btn_pay.setEnabled(true);
								error_next = "支付失败";
								baseHandler.obtainMessage(100014, error_next).sendToTarget();
								BillManagerSubject.getInstance().orderPay(order_id, 2);
							}
						
					}
					// Network errors only re-enable the button; pay_status stays 1.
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
	
	/**
	 * Asks the server for a cus_id using the user's name and mobile (both empty without a contact
	 * record), caches it in the application and in SharedPreferences under "cus_id", then goes
	 * straight on to the payment request.
	 */
	private void createCard() {
		String userUUID = XwgUtils.getUserUUID(getApplicationContext());
		final String bank_id = XwgcApplication.getInstance().bank_id;
		
		String user_name = "";
		String mobile = "";
		
		Contactinfo	currentContactinfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
		if(null != currentContactinfo){
			user_name = currentContactinfo.getName();
			mobile = currentContactinfo.getMobile();
		}
		
		
		QGHttpRequest.getInstance().createCard(BillDetailTeacherNew2Activity.this, userUUID, bank_id, user_name, mobile, new QGHttpHandler<TjBankCardBean>(
				BillDetailTeacherNew2Activity.this) {

			@Override
			public void onGetDataSuccess(TjBankCardBean result) {
				if(result != null && !StringUtil.isEmpty(result.cus_id)){
					String cus_ids = result.cus_id;
					XwgcApplication.getInstance().cus_id = cus_ids;
					
					SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", cus_ids);
					
					tjOrderPayRequest(cus_ids);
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
	 * 刷新订单，然后进入对应的状态
	 */
	private void refreshOrder(){
		// Set before the request, so the redraws below enable the button for statuses -1 and 0.
		refresh_order_status = 1;
		
		QGHttpRequest.getInstance().refreshOrder(this, XwgUtils.getUserUUID(getApplicationContext()),
				bill.getOrder_id(), new QGHttpHandler<TjPayResResultBean>(BillDetailTeacherNew2Activity.this, true) {
			
			@Override
			public void onGetDataSuccess(TjPayResResultBean result) {
				try {
					// Anything other than a top-level code 0, a res block and res code "0" falls
					// through to status -2 with the button disabled, and so does an exception.
					if (result != null && result.code == 0 && result.res != null) {
						if (result.res.getCode().equals("0")) {//如果code=0,支付成功或失败或支付中
							
							// "20" reloads the full detail once instead of setting a status locally,
							// so the paid state, order numbers and times come from the server. If
							// the server has not caught up after that reload, it shows as in progress.
							if (result.res.getRtnStatus().equals("20")) {//20--付款成功
								if (!is_reload_after_paid) {
									is_reload_after_paid = true;
									getBillDetail();
									return;
								}
								// Cleared so that a later "20" answer triggers one reload again.
								is_reload_after_paid = false;
								bill.setStatus(-2);
								showViewData();
								return;
							}else if(result.res.getRtnStatus().equals("10")
									|| result.res.getRtnStatus().equals("11")
									|| result.res.getRtnStatus().equals("40")){
								
								bill.setStatus(-2);
								
								showViewData();
								return;
							}else if(result.res.getRtnStatus().equals("EBSC0042")
										|| result.res.getRtnStatus().equals("0")
										|| result.res.getRtnStatus().equals("EBSC9999")){
								// Only while a payment is in progress. The first "0" moves the
								// count from 0 to 1 and schedules a delayed re-query through
								// TimerService. The second moves it to 2, forces it to 3 and
								// re-enables the button. Later "0" answers give 4, 5 and so on,
								// which match neither branch. onResume stays quiet until
								// getBillDetail resets the count.
								if (result.res.getRtnStatus().equals("0") && is_pay_tj) {
									refresh_order_time_count++;
									if (refresh_order_time_count == 1) {
										TimerService.getInstance().refreshOrderDelay(bill.getOrder_id());
									}else if (refresh_order_time_count == 2) {
										refresh_order_time_count = 3;
										btn_pay.setEnabled(true);
										btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
										is_pay_tj = false;
									}
									
								}else{
									btn_pay.setEnabled(true);
									btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
								}
								
								// Status 0 combined with refresh_order_status 1 makes showViewData
								// enable the button, unless showTips or a running countdown
								// overrides it.
								bill.setStatus(0);
								showViewData();
								return;
							}else if(result.res.getRtnStatus().equals("30")){
								// "30" goes through showTJPayFailedView, which decides between a
								// message and status -1.
								showTJPayFailedView();
								return;
							}else{
								bill.setStatus(-2);
								showViewData();
								return;
							}
						} else {//code!=0,查询失败,
							bill.setStatus(-2);
							btn_pay.setEnabled(false);
							showViewData();
							return;
						}
					}
					
					bill.setStatus(-2);
					btn_pay.setEnabled(false);
					showViewData();
				}catch (Exception e) {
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
			// Server-reported failures pass their text to baseHandler as message 100014 and leave
			// payment disabled.
			@Override
			public void onFailed(String error_msg) {
				super.onFailed(error_msg);
				baseHandler.obtainMessage(100014, error_msg).sendToTarget();
				setPayEnableFalse();
			}
		});
	}
	
	/**
	 * The order type defaults to Constants.ORDER_TYPE and is replaced when the server sends one. A
	 * non-numeric value throws in parseInt, which the catch turns into the "支付失败" message without
	 * calling sendReq.
	 */
	private void startTjPay(TJPayResultBean result) {
		try{
			is_pay_tj = true;
			refresh_order_time_count = 0;
			
			btn_pay.setEnabled(false);
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			
			int orderType = Constants.ORDER_TYPE;
			
			if(!StringUtil.isEmpty(result.tjns.orderType)){
				orderType = Integer.parseInt(result.tjns.orderType);
			}
			
			String url = result.tjns.url;
			String bussId = result.tjns.payOrderNo;
			
			// The outcome comes back later through onNewIntent into api.handleIntent and then the
			// overridden callbacks; the button stays grey until a refresh re-enables it.
			api.sendReq(orderType,bussId,url);
		}catch (Exception e) {
			e.printStackTrace();
			
			baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
		}
	}
	
	/**
	 * After onPaySuccess the bill is left as it is and only a message is shown; otherwise the bill
	 * is marked -1 with the failure label.
	 */
	private void showTJPayFailedView() {
		btn_pay.setEnabled(true);
		
		if (is_pay_success_tj) {
			baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
		} else {
			is_refresh_order_pay_failed = true;
			bill.setStatus(-1);
			
			showViewData();
		}
	}

	@Override
	public void onPaySuccess() {
		is_pay_success_tj = true;
	}
	
	/**
	 * Runs on every resume, the first one included. The one-second delay lets intent handling and
	 * countdown callbacks update tcount and the counter first, and the reload is skipped while
	 * either is non-zero.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		baseHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (tcount == 0 && refresh_order_time_count == 0) {//交易完成的时候，再执行此方法
					getBillDetail();
				}
			}
		}, 1000);
	}
	
	/**
	 * setIntent comes first so that getIntent returns the new intent; the api then reads the
	 * payment result from it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent);
	}
	
	
	
	/**
	 * Window valid: tips hidden and the button enabled only while pay_status is 0. Window expired:
	 * tip shown and the button grey. While the status is still 0 nothing changes, so the caller's
	 * button state stands.
	 */
	private void showTips(){
		switch (effective_date_status) {
		case 1:
			tips.setVisibility(View.GONE);
			//控制按钮的显示和隐藏
			if (pay_status == 0) {
				btnPayView(true);
			}else{
				btnPayView(false);
			}
			break;

		case 2:
			tips.setText(getString(R.string.str_tj_xjf_tips));
			tips.setVisibility(View.VISIBLE);
			btn_pay.setEnabled(false);
			btn_pay.setVisibility(View.VISIBLE);
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			
			btnPayView(false);
			break;
		default:
			
			break;
		}
	}
	
	/**
	 * During a countdown the button keeps the text and look set by refreshBtnView.
	 */
	private void btnPayView(boolean is_btn_enable){
		if (tcount > 0) {
			return;
		}
		
		if (is_btn_enable) {
			btn_pay.setEnabled(true);
			btn_pay.setVisibility(View.VISIBLE);
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
		} else {
			btn_pay.setEnabled(false);
			btn_pay.setVisibility(View.VISIBLE);
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
		}
	}
	
	/**
	 * Sends the local time to get the server time. On network errors the local clock, formatted by
	 * getDateStringHms, is used instead. A successful answer without a list changes nothing, so
	 * effective_date_status stays 0.
	 */
	private void getDateLine(){
		QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(),
				new QGHttpHandler<ServerTimeListResult>(BillDetailTeacherNew2Activity.this) {

					@Override
					public void onGetDataSuccess(ServerTimeListResult result) {
						if(result != null && result.list != null){
							ServerTime serverTime = result.list;
							now = serverTime.getNow();
							initDataLine(now);
							showViewData();
							return;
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
	
	/**
	 * DateUtil.isEffectiveDate decides from the given time whether payment is open: 1 when it is,
	 * 2 when it is not.
	 */
	private void initDataLine(String nows){
		boolean isEffectiveDate = DateUtil.isEffectiveDate(BillDetailTeacherNew2Activity.this, nows);
		if(isEffectiveDate){
			effective_date_status = 1;
		}else{
			effective_date_status = 2;
		}
	}

	/**
	 * 显示退款状态
	 * @return  true 已显示退款状态，false 未显示退款框
	 */
	private boolean showRefundStatusView() {
		// Only refunds_amount > 0 with refund status 11 or 12 sets a label; in every other case
		// the caller's own text is used.
		boolean isShowing = false;
		if(bill != null){
			if(bill.getRefunds_amount()>0){
				switch (bill.getRefunds_status()) {
				case 11:
				{
					isShowing = true;
					pay_type.setText("部分退款");
				}
					break;
				case 12:
				{
					isShowing = true;
					pay_type.setText("已退款");
				}
					break;
				default:
					break;
				}
			}
		}
		return isShowing;
	}
	
	private void queryOrder(String orderId) {
	}
	
	/**
	 * Example: tcount 5 makes the text String.format(refreshCode, 5) and disables the button. At 0
	 * the format gets "" and any "()" left behind is removed; the button stays grey but is not
	 * re-enabled here.
	 */
	private void refreshBtnView(){
		if(tcount > 0){
			strRefreshCode = String.format(refreshCode,tcount);
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			btn_pay.setTextColor(getResources().getColor(R.color.white));
			btn_pay.setEnabled(false);
		}else{
			strRefreshCode = String.format(refreshCode,"");
			strRefreshCode = strRefreshCode.replace("()", "");
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			btn_pay.setTextColor(getResources().getColor(R.color.white));
		}
		
		btn_pay.setText(strRefreshCode);
		
	}
	
	/**
	 * A reconnect reloads the bill unless a countdown is running.
	 */
	@Override
	public void netWorkChanged(boolean network_connected) {
		if (network_connected && tcount==0) {
			getBillDetail();
		}
	}

	/**
	 * Events for other orders are ignored. When this order's countdown reaches 0, the full detail
	 * is reloaded only if the bill item has no pay_setting, and refreshOrder always runs. The
	 * debug line logs the previous count.
	 */
	@Override
	public void refreshTimeView(int tcount,String order_id) {
		DebugUtils.error("tcount:"+this.tcount);
		try {
			if(bill != null && !StringUtil.isEmpty(bill.getOrder_id())){
				if(bill.getOrder_id().equals(order_id)){
					this.tcount = tcount;
					refreshBtnView();
					if(this.tcount == 0){

						if(bill != null && bill.getBill_item() != null&& bill.getBill_item().pay_setting == null){
							getBillDetail();
						}
						refreshOrder();
					}
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Disables the button and turns it grey; used by the error paths.
	 */
	private void setPayEnableFalse(){
		btn_pay.setEnabled(false);
		btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
	}
	
	/**
	 * Shown only for refund status 11 or 12 with at least one refund and a positive refund amount.
	 * Existing rows are removed first so repeated redraws don't duplicate them. Each refund adds a
	 * row and a one-dp divider; a null item still adds an empty row and its divider.
	 */
	private void showRefundView(){
		try{
			if(bill.getRefunds_status()== 11 || bill.getRefunds_status()== 12){
				if(bill.refunds != null && bill.refunds.size() > 0 && bill.getRefunds_amount()>0){
					layout_refund.setVisibility(View.VISIBLE);
					layout_refund_content.removeAllViews();
					for(RefundBean item :bill.refunds){
						RelativeLayout content=new RelativeLayout(BillDetailTeacherNew2Activity.this);
						if(item != null){
							TextView t1=new TextView(BillDetailTeacherNew2Activity.this);
							StringBuilder sb=new StringBuilder();
							sb.append(getString(R.string.str_refund_amount_1));
							
							sb.append(XwgUtils.getBillPay(item.amount)+"元");
							if(!StringUtil.isEmpty(item.note)){
								sb.append("("+item.note+")");
							}
							t1.setTextColor(getResources().getColor(R.color.DarkText));
							t1.setGravity(Gravity.CENTER_VERTICAL);
							t1.setText(sb.toString());
							t1.setTextSize(15);
							android.widget.RelativeLayout.LayoutParams lp=new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							lp.addRule(RelativeLayout.CENTER_VERTICAL);
							// The 230 px right margin leaves room for the date, which is aligned
							// to the right edge of the same row.
							lp.setMargins(0, 0, 230, 0);
							content.setMinimumHeight((int) getResources().getDimension(R.dimen.poll_height));
							content.addView(t1,lp);
							
							TextView t2=new TextView(BillDetailTeacherNew2Activity.this);
							t2.setText(""+DateUtil.getDateString(item.refunded_at*1000L));
							t2.setTextSize(15);
							t2.setTextColor(getResources().getColor(R.color.darkGray));
							android.widget.RelativeLayout.LayoutParams lp2=new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							lp2.addRule(RelativeLayout.CENTER_VERTICAL);
							content.addView(t2,lp2);
						}
						
						android.widget.LinearLayout.LayoutParams mlp=new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						mlp.gravity=Gravity.CENTER_VERTICAL;
						layout_refund_content.addView(content,mlp);
						
						View view=new View(BillDetailTeacherNew2Activity.this);
						view.setBackgroundColor(getResources().getColor(R.color.login_title_bg));
						int padd = (int) getResources().getDimension(R.dimen.mywebview_parentview_padding_right);
						view.setPadding(padd, 0, padd, 0);
						android.widget.LinearLayout.LayoutParams llp=new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.one_dp));
						layout_refund_content.addView(view,llp);
					}
				}else{
					layout_refund.setVisibility(View.GONE);
				}
			}else{
				layout_refund.setVisibility(View.GONE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
