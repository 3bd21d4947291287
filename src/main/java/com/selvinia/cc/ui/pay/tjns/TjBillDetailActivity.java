/*
 * Shows one bill passed in the launching intent and takes it through payment with an external
 * payment API, keeping the screen in step with the server's view of the order. initData reads the
 * bill and draws it, and getDateLine then sets whether the current time is inside the payment
 * window. showViewData redraws every field and the pay button from bill.status together with
 * refresh_order_status, effective_date_status, pay_status and tcount. Pressing pay checks the
 * bill's start and end times, asks for confirmation, makes sure a customer id exists (createCard
 * makes one when it is empty), requests a payment order and hands the reply to api.sendReq.
 * Resuming, a returning network and the end of this order's countdown trigger getBillDetail or
 * refreshOrder, which write the server's answer back into bill.status and redraw.
 */
package com.selvinia.cc.ui.pay.tjns;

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
 * Acts as its own bill listener, payment API callback target, and network and countdown observer;
 * the two observers are registered in setListener and removed in onDestroy.
 */
public class TjBillDetailActivity extends BaseActivity implements BillListener, JXApiImpl.HandleBack, NetworkDataObserver ,PayTimeDataObserver{

	TextView bill_subject;
	TextView bill_number;
	TextView pay_end_time;
	RelativeLayout pay_end_time_layout;
	RelativeLayout pay_type_layout;
	TextView pay_type;
	RelativeLayout pay_number_layout;
	TextView pay_number;
	RelativeLayout pay_time_layout;
	TextView pay_time;
	TextView pay_total;
	View line;
	View end_line;
	Button btn_pay;
	TextView time;
	TextView bill_details;
	TextView bill_student; // 学生名字
	TextView bill_school; // 学校名字
	TextView student_number; // 学号
	TextView tips;
	TextView bill_xjf_month; // 学费月份
	TextView status;
	/**
	 * The bill on screen, taken from the "bill" intent extra and replaced by each successful
	 * detail reload; showViewData, refreshOrder and tjOrderPayRequest use it without a null check,
	 * so they run only once initData has found it.
	 */
	BillBankBean bill;


	// 是否已缴费.
	boolean is_be_paid = false;
	boolean is_pay_success_tj = false; // 天津的缴费成功
	boolean is_refresh_order_pay_failed = false; // 检查状态的时候缴费失败
	boolean is_reload_after_paid = false; // 银行返回付款成功后，是否已重新获取过账单详情
	/**
	 * Loading dialog shown by getBillDetail and dismissed at the start of every showViewData run
	 * and on the failure paths.
	 */
	LoadingDialog dialog =  new LoadingDialog(this);
	/**
	 * Created in initData with this activity as the callback target; startTjPay sends orders
	 * through it and onNewIntent forwards returning intents to it.
	 */
	private IJXAPI api;
	/**
	 * Resource format string for the countdown button label; refreshBtnView formats it into
	 * strRefreshCode.
	 */
	private String refreshCode = "";
	private String strRefreshCode = "";
	private BankCardResultBean resultBean;

	/**
	 * layout_refund is shown only when showRefundView finds refunds; layout_refund_content
	 * receives one generated row and one divider per refund.
	 */
	LinearLayout layout_refund ;
	LinearLayout layout_refund_content ;


	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_tj_bill_detail, null);
	}

	@Override
	protected void findViews() {
		pay_time_layout = (RelativeLayout)findViewById(R.id.pay_time_layout);
		pay_number_layout = (RelativeLayout)findViewById(R.id.pay_number_layout);
		pay_type_layout = (RelativeLayout)findViewById(R.id.pay_type_layout);
		pay_end_time_layout = (RelativeLayout)findViewById(R.id.pay_end_time_layout);

		btn_pay = (Button)findViewById(R.id.btn_pay);
		time = (TextView)findViewById(R.id.time);
		pay_total = (TextView)findViewById(R.id.pay_total);
		bill_details = (TextView)findViewById(R.id.bill_details);
		bill_school = (TextView)findViewById(R.id.bill_school);
		bill_student = (TextView)findViewById(R.id.bill_student);
		student_number = (TextView)findViewById(R.id.student_number);
		tips = (TextView)findViewById(R.id.tips);
		pay_time = (TextView)findViewById(R.id.pay_time);
		pay_number = (TextView)findViewById(R.id.pay_number);
		pay_type = (TextView)findViewById(R.id.pay_type);
		status = (TextView)findViewById(R.id.status);
		pay_end_time = (TextView)findViewById(R.id.pay_end_time);
		bill_number = (TextView)findViewById(R.id.bill_number);
		line = findViewById(R.id.line);
		end_line = findViewById(R.id.end_line);
		bill_xjf_month = (TextView)findViewById(R.id.bill_xjf_month);
		bill_subject = (TextView)findViewById(R.id.bill_subject);

		layout_refund = (LinearLayout)findViewById(R.id.layout_refund);
		layout_refund_content = (LinearLayout)findViewById(R.id.layout_refund_content);
	}

	@Override
	protected void setListener() {
		// Subscribes to network changes (netWorkChanged) and countdown ticks (refreshTimeView);
		// onDestroy removes both subscriptions.
		NetworkManageSubject.getInstance().registerDataSubject(this);
		PayTimeManagerSubject.getInstance().registerDataSubject(this);
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap does not pay directly: showOkDialog first checks the payment window and
				// asks for confirmation.
				showOkDialog();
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
		// Posted through btn_pay so the popup is built on the UI thread after pending layout work;
		// OK opens OpenBankNewActivity and cancel does nothing.
		btn_pay.post(new Runnable() {
			@Override
			public void run() {
				PopupWindowUtil.getInstance().initCancelOkView(TjBillDetailActivity.this, layout_center, new OKListenter() {
					@Override
					public void okClick() {
						startActivity(new Intent(TjBillDetailActivity.this, OpenBankNewActivity.class));
					}

					@Override
					public void cancelClick() {
					}

					@Override
					public void okClick(String str) {

					}
				}, "", getString(R.string.str_bind_bank_desc), getString(R.string.str_bind_bank_soon));
			}
		});
	}

	private void showPay(final List<CardBean> cardList) {
		btn_pay.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}


	@Override
	protected void initData() {
		changeLeftContent(getString(R.string.str_bill_deta));
		refreshCode = getResources().getString(R.string.str_pay_tj_xjf);
		api = JXApiFactory.createJXAPI(this, this);
		resultBean = DataBaseUtil.getBankBindDataVerifyStatus();
		is_be_paid = getIntent().getBooleanExtra("be_paid", false);
		bill = (BillBankBean) getIntent().getSerializableExtra("bill");
		if (bill != null) {
			pay_time_layout.setVisibility(View.VISIBLE);
			pay_number_layout.setVisibility(View.VISIBLE);
			pay_type_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
			findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			tips.setVisibility(View.GONE);
			showViewData();
			getDateLine();
		}
	}

	@Override
	public void paySuccess() {
		finish();
	}

	/**
	 * Redraws the whole screen from the current bill; it runs after every reload, order query and
	 * date fetch, so it must be safe to repeat. show_item chooses between two layouts: 1 shows the
	 * pay time and pay number rows, 0 hides them and shows the pay deadline instead.
	 */
	protected void showViewData() {
		dialog.dismissDialog();
		int show_item = 1; // 是否可见.1:可见
		// Refund rows are rebuilt first, whatever the bill status.
		showRefundView();

		if (bill.getBill_item() != null && !StringUtil.isEmpty(bill.getBill_item().getSubject())) {
			bill_subject.setText(bill.getBill_item().getSubject());
		}
		// The student name comes from the logged-in user's contact info, not from the bill.
		Contactinfo cinfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
		if (cinfo != null) {
			bill_student.setText(cinfo.getName());
		}
		if (bill.getBill_item() != null && bill.getBill_item().pay_setting != null) {
			if (!StringUtil.isEmpty(bill.getBill_item().pay_setting.getName()))
				bill_school.setText(bill.getBill_item().pay_setting.getName());
		}
		bill_number.setText(bill.getBill_id());
		
		// Child items fill the details row; the month row appears only when getBillSubjectMonth
		// returns text, and with no children the detail divider is hidden as well.
		if(bill.childs!=null && bill.childs.size()>0){
			findViewById(R.id.layout_bill_details).setVisibility(View.VISIBLE);
			bill_details.setText(XwgUtils.getBillSubject(bill.childs));
			String bill_xjf_months = XwgUtils.getBillSubjectMonth(bill.childs);
			if(!StringUtil.isEmpty(bill_xjf_months)){
				findViewById(R.id.layout_xjf_month).setVisibility(View.VISIBLE);
				findViewById(R.id.xjf_month_line).setVisibility(View.VISIBLE);
				bill_xjf_month.setText(bill_xjf_months);
			} else {
				findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
				findViewById(R.id.xjf_month_line).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.layout_xjf_month).setVisibility(View.GONE);
			findViewById(R.id.layout_bill_details).setVisibility(View.GONE);
			findViewById(R.id.xjf_month_line).setVisibility(View.GONE);
			findViewById(R.id.detail_line).setVisibility(View.GONE);
		}
		
		pay_total.setText(getString(R.string.str_rmb)+XwgUtils.getBillPay(bill.getAmount()));
		int status = bill.getStatus();
		switch (status) {
		// Deleted bill: listeners are told, the activity finishes and show_item becomes 0; the
		// rest of the method still runs on the closing screen.
		case -3: // 被删除
			Utils.showToast(getApplicationContext(), "此账单已删除");
			BillManagerSubject.getInstance().bankBillDeletaSuccess(bill);
			finish();
			show_item = 0;
			break;
		case -2: // 付款中
			pay_type.setText("付款中");
			pay_type.setTextColor(this.getResources().getColor(R.color.bill_blue));
			pay_type_layout.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			break;
		case -1: // 支付失败
			// refresh_order_status becomes 1 only after a successful detail reply or once
			// refreshOrder starts; before that the button stays visible but grey and disabled. The
			// failure label appears only after showTJPayFailedView has set
			// is_refresh_order_pay_failed.
			if(refresh_order_status == 1){
				btn_pay.setEnabled(true);
				showTips();
				btn_pay.setBackgroundResource(R.drawable.selector_btn_bill_blue);
				if(is_refresh_order_pay_failed){
					pay_type.setText("付款失败");
					pay_type_layout.setVisibility(View.VISIBLE);
				}
			} else {
				btn_pay.setVisibility(View.VISIBLE);
				btn_pay.setEnabled(false);
				btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			}
			pay_type.setTextColor(this.getResources().getColor(R.color.bill_pink));
			show_item = 0;
			break;
		case 0:
			// Same gate as the failed case; showTips may then grey the button again from the date
			// status or pay_status.
			if(refresh_order_status == 1){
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
			show_item = 0;
			break;
		case 1: // 已付款
			// A refund label set by showRefundStatusView takes the place of the paid label.
			if(!showRefundStatusView())
				pay_type.setText("已付款");
			pay_type_layout.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			break;
		case 45: // 退款处理中
			pay_type.setText("退款处理中");
			pay_type.setTextColor(this.getResources().getColor(R.color.bill_blue));
			pay_type_layout.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			break;
		case 99: // 现金账单
			if(!showRefundStatusView())
				pay_type.setText("现金支付");
			pay_type_layout.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			break;
		default:
			pay_type_layout.setVisibility(View.GONE);
			show_item = 0;
			break;
		}

		// Server times are seconds and are multiplied by 1000L into milliseconds, e.g. 1700000000
		// becomes 1700000000000; the long literal keeps the product from overflowing an int.
		if (show_item == 1) { // 可见状态的账单
			pay_time_layout.setVisibility(View.VISIBLE);
			pay_number_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.pay_line).setVisibility(View.VISIBLE);
			findViewById(R.id.pay_time_line).setVisibility(View.VISIBLE);
			pay_end_time_layout.setVisibility(View.GONE);
			end_line.setVisibility(View.GONE);
			long pay_start = bill.getBill_item() != null ? bill.getBill_item().getPay_start() * 1000L : 0;
			// order_lists is the JSON string getBillDetail fills before saving the bill; when
			// present it is parsed and replaces order_list.
			if(!StringUtil.isEmpty(bill.getOrder_lists())){
				List<BillBankOrderBean> order_lists = new Gson().fromJson(bill.getOrder_lists(), new TypeToken<List<BillBankOrderBean>>() {}.getType());
				bill.order_list = order_lists;
			}
			// Takes the first order whose status is "1", else the first order, so statuses
			// ["0","1"] pick the second. Its paid_at is used when positive, otherwise pay_at.
			if (bill.order_list != null && bill.order_list.size() > 0) {
				BillBankOrderBean billOrderBean = bill.order_list.get(0);
				for(BillBankOrderBean b:bill.order_list){
					if(b.getStatus().equals("1")){
						billOrderBean = b;
						break;
					}
				}
				long pay_at = 0;
				if(billOrderBean!=null) {
					if(billOrderBean.getPaid_at()>0){
						pay_at = billOrderBean.getPaid_at();
					}else{
						pay_at = billOrderBean.getPay_at();
					}
					pay_number.setText(billOrderBean.getPay_id());
				}
				long time = pay_at * 1000L;
				pay_time.setText(DateUtil.getDateStringHm(time));
			} else if (bill.getBill_item() != null) {
				pay_time.setText(DateUtil.getDateStringHm(pay_start));
			}
		} else {
			pay_time_layout.setVisibility(View.GONE);
			pay_number_layout.setVisibility(View.GONE);
			findViewById(R.id.pay_line).setVisibility(View.GONE);
			findViewById(R.id.pay_time_line).setVisibility(View.GONE);
			pay_end_time_layout.setVisibility(View.VISIBLE);
			end_line.setVisibility(View.VISIBLE);
			// Hidden-info layout: only the deadline is shown, taken from the bill item's pay end.
			if (bill.getBill_item() != null) {
				long pay_end = bill.getBill_item().getPay_end() * 1000L;
				pay_end_time.setText(DateUtil.getDateStringHm(pay_end));
			}
		}

		if (bill.getBill_item() != null) {
			long time =  bill.getBill_item().getCreated_at() * 1000L;
			this.time.setText(DateUtil.getDateStringHm(time));
		}
	}

	@Override
	public void payFailed() {
		finish();
	}

	/**
	 * Reloads the bill and routes on the returned status: 1 or 99 redraws and notifies listeners
	 * with code 1 for the order, -1 or -2 asks the payment side through refreshOrder, 0 enables
	 * the button and redraws, -3 finishes, others just redraw. The order list and bill item are
	 * stored on the bill as JSON strings before DBHelper saves it, which is the form showViewData
	 * parses back. Resetting refresh_order_time_count lets onResume reload again later.
	 */
	private void getBillDetail(){
		refresh_order_time_count = 0;
		if(bill==null)
			return;
		String user_id = XwgUtils.getUserUUID(getApplicationContext());
		dialog.loading();
		// Disabled for the request; each reply branch decides whether it comes back.
		btn_pay.setEnabled(false);
		QGHttpRequest.getInstance().getBillDetail(this, user_id, bill.getOrder_id(), new QGHttpHandler<BillListDetailBean>(this){
			@Override
			public void onGetDataSuccess(BillListDetailBean bean) {
				// These mark that server data arrived: refresh_order_status 1 lets showViewData
				// enable the button, and pay_status 0 lets showTips draw it active.
				refresh_order_status = 1;
				pay_status = 0;
				if(bean!=null && bean.code==0 && bean.item!=null){
					bill = bean.item;
					if(bill.order_list !=null && bill.order_list.size() > 0) {
						bill.setOrder_lists(new Gson().toJson(bill.order_list));
					}
					if(bill.getBill_item()!=null) {
						bill.setBill_items(new Gson().toJson(bill.getBill_item()));
					}
					DBHelper.saveOrUpdateBill(bill);
					if (bill.status == 1 || bill.status == 99) { // 缴费成功
						dialog.dismissDialog();
						showViewData();
						BillManagerSubject.getInstance().orderPay(bill.getOrder_id(), 1);
					} else if(bill.status==-1 || bill.status==-2){
						refreshOrder();
					} else if(bill.status==0){
						btn_pay.setEnabled(true);
						btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
						showViewData();
					} else if(bill.status==-3) {
						Utils.showToast(getApplicationContext(), "此账单已删除");
						BillManagerSubject.getInstance().bankBillDeletaSuccess(bill);
						finish();
					} else {
						showViewData();
					}
				}else{
					// Error replies grey the button and send message 100014 to baseHandler with
					// the server text, or a fixed text when the reply has none.
					if(bean!=null && !StringUtil.isEmpty(bean.msg)){
						setPayEnableFalse();
						dialog.dismissDialog();
						baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
					}else{
						setPayEnableFalse();
						dialog.dismissDialog();
						baseHandler.obtainMessage(100014, "获取账单详情失败").sendToTarget();
					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				// The cached bill is redrawn before greying, since showViewData can enable the
				// button and the grey state must win.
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
	 * now holds the server time from getDateLine or, when still empty, the local date from
	 * DateUtil. Payment is refused with a message when now is before pay_start or after pay_end;
	 * the check is skipped when pay_end is 0, and a pay_start of 0 skips the first test. Only then
	 * does the confirmation popup appear, whose OK calls tjOrderPay. Exceptions are only printed.
	 */
	private void showOkDialog(){
		try {
			if (StringUtil.isEmpty(now)) now = DateUtil.getDateNowYMD22();
			if (!StringUtil.isEmpty(now) && bill != null && bill.getBill_item() != null && bill.getBill_item().getPay_end() > 0) {
				long nowTime = DateUtil.getTimedate22(now);
				long pay_end = bill.getBill_item().getPay_end() * 1000L;
				long pay_start = bill.getBill_item().getPay_start() * 1000L;
				String startTime = DateUtil.getDateStringYMD(pay_start);
				String endTime = DateUtil.getDateStringYMD(pay_end);
				// Example: pay_start 1000 and pay_end 2000 seconds become 1000000 and 2000000 ms;
				// a nowTime of 2500000 ms passes the first test, fails the second and shows the
				// limit message with both dates.
				if (nowTime < pay_start && pay_start > 0) {
					String msg = String.format(getApplicationContext().getString(R.string.pay_end_time_limit_start), startTime, endTime);
					baseHandler.obtainMessage(100014, msg).sendToTarget();
					return;
				} else if (nowTime > pay_end && pay_end > 0) {
					String msg = String.format(getApplicationContext().getString(R.string.pay_end_time_limit), startTime, endTime);
					baseHandler.obtainMessage(100014, msg).sendToTarget();
					return;
				}
			}

			PopupWindowUtil.getInstance().initCancelOkCenterView(TjBillDetailActivity.this, layout_center, new OKListenter() {

                @Override
                public void okClick() {
                    tjOrderPay();
                }

                @Override
                public void cancelClick() {

                }

                @Override
                public void okClick(String str) {

                }
            }, "", "是否确定支付此账单?", "确定");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * cus_id is read from the application object; when it is empty, createCard makes one and
	 * continues with tjOrderPayRequest on success.
	 */
	private void tjOrderPay(){
		String cus_id = XwgcApplication.getInstance().cus_id;
		if(StringUtil.isEmpty(cus_id)){
			createCard();
			return;
		}
		tjOrderPayRequest(cus_id);
	}


	/**
	 * Requires bill and its bill item to be non-null. The button is disabled and pay_status set to
	 * 1 before the request so showTips keeps it grey. A reply with tjns starts the external
	 * payment; otherwise the message is shown, the button re-enabled and listeners told code 2 for
	 * this order.
	 */
	private void tjOrderPayRequest(String cus_id){
		String user_id = XwgUtils.getUserUUID(TjBillDetailActivity.this);
		String order_id = bill.getOrder_id();
		String app_version = Utils.getOsVersion();;
    	String mobile_version = Utils.getVersionCode(TjBillDetailActivity.this);
		String schoolNo = bill.getBill_item().getBus_no();
		btn_pay.setEnabled(false);
		pay_status = 1;
		QGHttpRequest.getInstance().tjOrderPay(TjBillDetailActivity.this, user_id, order_id, cus_id, schoolNo, app_version, mobile_version, new QGHttpHandler<TJPayResultBean>(TjBillDetailActivity.this, true) {
			@Override
			public void onGetDataSuccess(TJPayResultBean bean) {
				if(bean !=null){
					if(bean.tjns!=null){
						startTjPay(bean);
					} else {
						btn_pay.setEnabled(true);
						if(!StringUtil.isEmpty(bean.msg)) {
							baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
						} else {
							baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
						}
						BillManagerSubject.getInstance().orderPay(order_id, 2);
					}
				} else {
					btn_pay.setEnabled(true);
					baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
					BillManagerSubject.getInstance().orderPay(order_id, 2);
				}
			}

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
	 * Creates the customer record from the user's name and mobile (empty strings when contact info
	 * is missing) and the application's bank_id. On success the cus_id is kept in the application
	 * object and saved to preferences under "cus_id", then payment continues; failures only show a
	 * message.
	 */
	private void createCard(){
		String user_id = XwgUtils.getUserUUID(getApplicationContext());
		String bank_id = XwgcApplication.getInstance().bank_id;
		Contactinfo cinfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
		String mobile = "";
		String true_name = "";
		if(cinfo!=null){
			true_name = cinfo.getName();
			mobile = cinfo.getMobile();
		}
		QGHttpRequest.getInstance().createCard(this, user_id, bank_id, true_name, mobile, new QGHttpHandler<TjBankCardBean>(this){

			@Override
			public void onGetDataSuccess(TjBankCardBean bean) {
				if(bean!=null && !StringUtil.isEmpty(bean.cus_id)){
					String cus_id = bean.cus_id;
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

	/**
	 * Queries the payment side for this order and maps res.rtnStatus onto bill.status before
	 * redrawing: "20" reloads the detail once, "10", "11", "40" and unknown codes mark paying
	 * (-2), "EBSC0042", "0" and "EBSC9999" mark unpaid (0), and "30" goes to showTJPayFailedView.
	 * A res code other than "0", an error reply or any exception marks paying with the button
	 * disabled.
	 */
	private void refreshOrder(){
		// Set before the request so every later showViewData treats server data as arrived.
		refresh_order_status = 1;
		QGHttpRequest.getInstance().refreshOrder(this, XwgUtils.getUserUUID(getApplicationContext()),  bill.getOrder_id(), new QGHttpHandler<TjPayResResultBean>(this, true){

			@Override
			public void onGetDataSuccess(TjPayResResultBean bean) {
				try {
					if(bean!=null && bean.code==0 && bean.res!=null){
						if(bean.res.getCode().equals("0")){
							if(bean.res.getRtnStatus().equals("20")) {
								// The detail is reloaded once; if the server still holds the bill
								// as paying or failed, it shows as paying.
								if(!is_reload_after_paid) {
									is_reload_after_paid = true;
									getBillDetail();
								} else {
									is_reload_after_paid = false;
									bill.setStatus(-2);
									showViewData();
								}
							} else if(bean.res.getRtnStatus().equals("10") || bean.res.getRtnStatus().equals("11") || bean.res.getRtnStatus().equals("40")){
								bill.setStatus(-2);
								showViewData();
							} else if(bean.res.getRtnStatus().equals("EBSC0042") || bean.res.getRtnStatus().equals("0") || bean.res.getRtnStatus().equals("EBSC9999")){
								// Right after a payment (is_pay_tj) a "0" answer is retried: the
								// first time TimerService schedules a delayed query for the order,
								// the second time the counter jumps to 3, the button is re-enabled
								// and is_pay_tj is cleared. Any non-zero counter also stops
								// onResume's automatic reload until getBillDetail or startTjPay
								// resets it.
								if(bean.res.getRtnStatus().equals("0") && is_pay_tj){
									refresh_order_time_count++;
									if(refresh_order_time_count==1){
										TimerService.getInstance().refreshOrderDelay(bill.getOrder_id());
									} else if(refresh_order_time_count==2){
										refresh_order_time_count = 3;
										btn_pay.setEnabled(true);
										btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
										is_pay_tj = false;
									}
								} else {
									btn_pay.setEnabled(true);
									btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_blue);
								}
								// All three codes end as unpaid, so the button can be offered
								// again.
								bill.setStatus(0);
								showViewData();
							} else if (bean.res.getRtnStatus().equals("30")) {
								showTJPayFailedView();
							} else {
								bill.setStatus(-2);
								showViewData();
							}
						} else {
							bill.setStatus(-2);
							btn_pay.setEnabled(false);
							showViewData();
						}
					} else {
						bill.setStatus(-2);
						btn_pay.setEnabled(false);
						showViewData();
					}
				} catch (Exception e) {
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
			public void onFailed(String message) {
				// Failure text from the server goes to baseHandler and the button is greyed.
				super.onFailed(message);
				baseHandler.obtainMessage(100014, message).sendToTarget();
				setPayEnableFalse();
			}
		});
	}

	/**
	 * Marks a payment in progress, resets refreshOrder's retry counter and greys the button, then
	 * sends the order through api with the reply's order type, or Constants.ORDER_TYPE when blank.
	 * A non-numeric orderType makes parseInt throw NumberFormatException, which is caught and
	 * reported as a failed payment.
	 */
	private void startTjPay(TJPayResultBean bean){
		try {
			is_pay_tj = true;
			refresh_order_time_count = 0;
			btn_pay.setEnabled(false);
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			int orderType = Constants.ORDER_TYPE;
			if(!StringUtil.isEmpty(bean.tjns.orderType)){
				orderType = Integer.parseInt(bean.tjns.orderType);
			}
			String tjnsUrl = bean.tjns.url;
			String tjnsOrderNo = bean.tjns.payOrderNo;
			api.sendReq(orderType, tjnsOrderNo, tjnsUrl);
		} catch (Exception e) {
			e.printStackTrace();
			baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
		}
	}

	/**
	 * If onPaySuccess has already fired, a failed query only shows a message and leaves the bill
	 * state alone; otherwise the bill is set to -1 and the flag makes showViewData show the
	 * failure label.
	 */
	private void showTJPayFailedView(){
		btn_pay.setEnabled(true);
		if(is_pay_success_tj){
			baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
		} else {
			is_refresh_order_pay_failed = true;
			bill.setStatus(-1);
			showViewData();
		}
	}

	@Override
	public void onPaySuccess() {
		// Only records the API's success; the bill state waits for the next order query.
		is_pay_success_tj = true;
	}

	@Override
	public void onPayCancel() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		baseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(tcount==0){
					if(refresh_order_time_count==0) {
						getBillDetail();
					}
				}
			}
		}, 1000);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see it, then passes it to the
		// payment API.
		setIntent(intent);
		api.handleIntent(intent);
	}

	/**
	 * 0 until initDataLine runs, 1 inside the payment window, 2 outside it; showTips does nothing
	 * at 0.
	 */
	private int effective_date_status;
	/**
	 * Inside the window the button follows pay_status (active only at 0); outside it the tip is
	 * shown and the button stays grey.
	 */
	private void showTips() {
		switch (effective_date_status) {
			case 1: // 在日期内
				tips.setVisibility(View.GONE);
				if(pay_status==0){
					btnPayView(true);
				} else {
					btnPayView(false);
				}
				break;
			case 2: // 超日期后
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

	private void btnPayView (boolean flag){
		// Returns early while a countdown runs so refreshBtnView's grey countdown state is not
		// overwritten.
		if(tcount>0)	return;
		if(flag){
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
	 * Server time string from getDateLine, also read by showOkDialog.
	 */
	private String now;
	/**
	 * Either way effective_date_status is set and the screen redrawn; on network failure or
	 * timeout the local time is used but not stored in now, so showOkDialog falls back to its own
	 * local date.
	 */
	private void getDateLine() {
		QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this) {
			@Override
			public void onGetDataSuccess(ServerTimeListResult br) {
				if (br != null && br.list != null) {
					ServerTime lst = br.list;
					now = lst.getNow();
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

	private void initDataLine(String now) {
		if(DateUtil.isEffectiveDate(this, now)){
			effective_date_status = 1;
		} else {
			effective_date_status = 2;
		}
	}

	/**
	 * Returns true after setting a refund label when the refund amount is positive and the refund
	 * status is 11 or 12; the caller then skips its own label.
	 */
	private boolean showRefundStatusView(){
		if(bill!=null) {
			if(bill.getRefunds_amount()>0) {
				if (bill.getRefunds_status() == 11) {
					pay_type.setText("部分退款");
					return true;
				}
				if (bill.getRefunds_status() == 12) {
					pay_type.setText("已退款");
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * With tcount above 0 the count goes into the format and the button is disabled; at 0 an empty
	 * string is used and any "()" left over is removed, so a format holding "(%s)" reads "(5)" at
	 * 5 and drops the brackets at 0. Both cases keep the grey background.
	 */
	private void refreshBtnView(){
		if(tcount>0){
			strRefreshCode = String.format(refreshCode, tcount);
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			btn_pay.setTextColor(getResources().getColor(R.color.white));
			btn_pay.setEnabled(false);
		} else {
			strRefreshCode = String.format(refreshCode, "");
			strRefreshCode = strRefreshCode.replace("()", "");
			btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			btn_pay.setTextColor(getResources().getColor(R.color.white));
		}
		btn_pay.setText(strRefreshCode);
	}

	@Override
	public void netWorkChanged(boolean isNetWorkAvilible) {
		if(isNetWorkAvilible && tcount==0){
			getBillDetail();
		}
	}

	@Override
	public void refreshTimeView(int tcount, String order_id) {
		DebugUtils.error("tcount:"+this.tcount);
		try {
			if(bill!=null && !StringUtil.isEmpty(bill.getOrder_id()) && bill.getOrder_id().equals(order_id)) {
				this.tcount = tcount;
				refreshBtnView();
				if (this.tcount == 0) {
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

	private void setPayEnableFalse(){
		btn_pay.setEnabled(false);
		btn_pay.setBackgroundResource(R.drawable.shape_btn_bill_grey);
	}

	/**
	 * Countdown value for this order from PayTimeManagerSubject; while non-zero it blocks reloads
	 * and button enabling.
	 */
	private int tcount = 0;
	private int refresh_order_status;
	/**
	 * Retry counter for refreshOrder's "0" answers after a payment: 0, then 1 after the delayed
	 * query is scheduled, then 3 once retries stop.
	 */
	private int refresh_order_time_count;
	private boolean is_pay_tj;
	private int pay_status;

	/**
	 * Builds refund rows only when refunds status is 11 or 12, the list is non-empty and the
	 * amount is positive; removeAllViews first keeps repeated redraws from stacking rows. Each
	 * refund gets a row with the amount and optional note on the left, whose 230 px right margin
	 * keeps it clear of the date aligned right, followed by a one-dp divider. A null refund still
	 * adds an empty row and divider.
	 */
	private void showRefundView() {
		try {
			if (bill.getRefunds_status() == 11 || bill.getRefunds_status() == 12) {
				if (bill.refunds != null && bill.refunds.size() > 0 && bill.getRefunds_amount()>0) {
					layout_refund.setVisibility(View.VISIBLE);
					layout_refund_content.removeAllViews();
					for (RefundBean r : bill.refunds) {
						RelativeLayout rl = new RelativeLayout(this);
						{
							if (r != null) {
								TextView textView = new TextView(this);
								StringBuilder builder = new StringBuilder();
								builder.append(getString(R.string.str_refund_amount_1));
								// The amount goes through XwgUtils.getBillPay with a yuan suffix,
								// and a non-empty note is added in parentheses.
								builder.append(XwgUtils.getBillPay(r.amount) + "元");
								if(!StringUtil.isEmpty(r.note)){
									builder.append("(" + r.note+ ")");
								}
								textView.setTextColor(getResources().getColor(R.color.DarkText));
								textView.setGravity(Gravity.CENTER_VERTICAL);
								textView.setText(builder.toString());
								textView.setTextSize(15);
								RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
								layoutParams.setMargins(0, 0, 230, 0);
								rl.setMinimumHeight((int) getResources().getDimension(R.dimen.poll_height));
								rl.addView(textView, layoutParams);

								TextView dateTextView = new TextView(this);
								dateTextView.setText(""+DateUtil.getDateString(r.refunded_at*1000L));
								dateTextView.setTextSize(15);
								dateTextView.setTextColor(getResources().getColor(R.color.darkGray));
								RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
								rl.addView(dateTextView, layoutParams1);
							}
						}

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.gravity = Gravity.CENTER_VERTICAL;
						layout_refund_content.addView(rl, params);

						View refundLine = new View(this);
						refundLine.setBackgroundColor(getResources().getColor(R.color.login_title_bg));
						int Margin = (int) getResources().getDimension(R.dimen.mywebview_parentview_padding_right);
						refundLine.setPadding(Margin, 0, Margin, 0);
						LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.one_dp));
						layout_refund_content.addView(refundLine, params_line);
					}
				} else {
					layout_refund.setVisibility(View.GONE);
				}
			} else {
				layout_refund.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
