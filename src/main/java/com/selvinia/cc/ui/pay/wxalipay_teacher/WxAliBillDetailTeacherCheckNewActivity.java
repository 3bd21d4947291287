/*
 * Shows a teacher the detail of one bill passed in through the intent, and lets the teacher remind
 * unpaid payers by text message or WeChat. initData reads the bill and role from the intent, asks
 * the server for the current time, fills the views through showViewData, and requests the
 * per-student payment list. When that list arrives, initPayStatusView splits it into paid and
 * unpaid lists and shows their counts. Those lists, the bill and the server time string `now` are
 * fields shared by the click handlers and the network callbacks. If the intent carries no bill,
 * only the title and banner are set up.
 */
package com.selvinia.cc.ui.pay.wxalipay_teacher;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.banner.BannerNew;
import com.ms.banner.listener.OnBannerClickListener;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillPayStatusBean;
import com.selvinia.cc.bean.BillPayStatusResultBean;
import com.selvinia.cc.bean.BillTeacherBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BannerCustomViewHolder;
import com.selvinia.cc.ui.listener.BillListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.other.AdDetailActivity;
import com.selvinia.cc.ui.pay.bjns_teacher.GetPhotoTeacher2Activity;
import com.selvinia.cc.ui.pay.bjns_teacher_new.BillTeacherPayStatusNewActivity;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The BillListener callbacks paySuccess and payFailed both simply close the screen.
 */
public class WxAliBillDetailTeacherCheckNewActivity extends BaseActivity implements BillListener, View.OnClickListener {
	TextView pay_total;
	TextView tips,tv_paid_amounts,tv_amounts;
	TextView class_name;
	TextView subject;
	RelativeLayout pay_time_layout, pay_number_layout, pay_type_layout, pay_end_time_layout, pay_start_time_layout;
	TextView pay_time, time, pay_number, pay_type, status, pay_amounts,pay_nums, pay_end_time, pay_start_time, bill_details, bill_number;
	TextView student_number;
	Button btn_pay;
	View line, start_line, end_line;
	TextView bill_xjf_month, bill_subject;
	LinearLayout layout_btn,layout_refund,layout_refund_content;
	TextView tv_paid_nums,tv_unpaid_nums;
private BannerNew banner;
	TextView bill_school, bill_student;
	/**
	 * payStatusList holds the raw server response, and paidList and unpayList are built from it.
	 * They stay null until the first successful detail request that returns a non-empty list.
	 */
	private ArrayList<BillPayStatusBean> paidList,payStatusList,unpayList;
	private BankCardResultBean resultBean;
	private RoleInfo roleInfo ;
	private BillTeacherBean bill ;
	boolean is_be_paid = false;
	/**
	 * Holds the server's current time string once getDateLine succeeds. showViewData falls back to
	 * the local date only while it is still empty.
	 */
	private String now;
	private Button btn_webchat;
	private int sendWebchat = 0;

	@Override
	protected void findViews() {
		layout_btn= (LinearLayout) findViewById(R.id.layout_btn);
		tv_unpaid_nums= (TextView) findViewById(R.id.tv_unpaid_nums);
		tv_paid_nums= (TextView) findViewById(R.id.tv_paid_nums);
		tv_amounts=(TextView)findViewById(R.id.tv_amounts);
		tv_paid_amounts = (TextView) findViewById(R.id.tv_paid_amounts);
		class_name = (TextView) findViewById(R.id.class_name);
		subject = (TextView) findViewById(R.id.subject);
		banner = (BannerNew) findViewById(R.id.banner);
		pay_time_layout = (RelativeLayout) findViewById(R.id.pay_time_layout);
		pay_number_layout = (RelativeLayout) findViewById(R.id.pay_number_layout);
		pay_type_layout = (RelativeLayout) findViewById(R.id.pay_type_layout);
		pay_end_time_layout = (RelativeLayout) findViewById(R.id.pay_end_time_layout);
		pay_start_time_layout = (RelativeLayout) findViewById(R.id.pay_start_time_layout);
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
		pay_start_time = (TextView) findViewById(R.id.pay_start_time);
		bill_number = (TextView) findViewById(R.id.bill_number);
		line = findViewById(R.id.line);
		end_line = findViewById(R.id.end_line);
		start_line = findViewById(R.id.start_line);
		bill_xjf_month = (TextView) findViewById(R.id.bill_xjf_month);
		bill_subject = (TextView) findViewById(R.id.bill_subject);
		layout_refund = (LinearLayout) findViewById(R.id.layout_refund);
		layout_refund_content = (LinearLayout) findViewById(R.id.layout_refund_content);
		pay_amounts = (TextView) findViewById(R.id.pay_amounts);
		pay_nums= (TextView) findViewById(R.id.pay_nums);
		btn_webchat= (Button) findViewById(R.id.btn_webchat);
	}

	/**
	 * The two count rows and both reminder buttons go through onClick. The status row uses its own
	 * listener to open the status screen with the bill and role extras.
	 */
	@Override
	protected void setListener() {
		findViewById(R.id.layout_paid).setOnClickListener(this);
		findViewById(R.id.layout_unpaid).setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		btn_webchat.setOnClickListener(this);
		findViewById(R.id.pay_status_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WxAliBillDetailTeacherCheckNewActivity.this, WxAliBillTeacherPayStatusNewActivity.class).putExtra("bill",bill).putExtra("KEY_ROLE",roleInfo));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	/**
	 * Posts the popup to btn_pay's message queue so it is built after the current UI pass.
	 * Confirming opens GetPhotoTeacher2Activity with the "BANK_OPEN_HU" source tag.
	 */
	protected void showBindBankDesc() {//支付前 bind bank判断

		btn_pay.post(new Runnable() {
			@Override
			public void run() {
				PopupWindowUtil.getInstance().initCancelOkView(WxAliBillDetailTeacherCheckNewActivity.this, layout_center, new OKListenter() {
					@Override
					public void okClick() {
						startActivity(new Intent(WxAliBillDetailTeacherCheckNewActivity.this, GetPhotoTeacher2Activity.class).putExtra("from", "BANK_OPEN_HU"));
					}

					@Override
					public void cancelClick() {

					}

					@Override
					public void okClick(String account) {

					}
				}, "", getString(R.string.str_bind_bank_desc),getString(R.string.str_bind_bank_soon));
			}
		});
	}
	private void showPay(final List<CardBean> banks) {
		btn_pay.post(new Runnable() {
			@Override
			public void run() {

			}
		});

	}
	/**
	 * Order matters here: getDateLine is started before showViewData so that `now` may already
	 * hold the server time, and getDetailListOid runs last to fill the counts. Every step except
	 * the banner is skipped when the intent has no "bill" extra.
	 */
	@Override
	protected void initData() {
		changeCenterContent(getString(R.string.str_bill_deta));
		changeLeftContent(getString(R.string.str_back));
		resultBean = DataBaseUtil.getBankBindData();
		is_be_paid = getIntent().getBooleanExtra("be_paid", false);
		bill = (BillTeacherBean) getIntent().getSerializableExtra("bill");
		roleInfo = (RoleInfo) getIntent().getSerializableExtra("KEY_ROLE");
		if (bill != null) {
			btn_pay.setVisibility(View.VISIBLE);
			tips.setVisibility(View.GONE);
			getDateLine();
			showViewData(bill);
			getBillDetail();
			getDetailListOid();
		}
		initBannerView();
	}

	@Override
	public void paySuccess() {
		finish();
	}

	/**
	 * Any exception while filling the views is caught and printed, so a missing bean field leaves
	 * the remaining views unfilled rather than crashing the screen.
	 */
	protected void showViewData(BillTeacherBean bill) {
		try {
			showRefundView();
			if (!StringUtil.isEmpty(bill.getSubject())) {
				bill_subject.setText(bill.getSubject());
				subject.setText(bill.getSubject());
			}
			if (!StringUtil.isEmpty(bill.class_name)) {
				class_name.setText(bill.class_name);
			}
			// The student name comes from the locally stored contact for the current user's id,
			// not from the bill.
			Contactinfo student = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
			if (student != null) {
				bill_student.setText(student.getName());
			}
			// Picks the first group that XwgUtils.isClassGroup accepts and falls back to the first
			// group in the list. For groups [A, B(class), C(class)], B's parent name is shown, and
			// for [A, B] with no class group, A's is shown.
			String school_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
			List<Mygroup> data = XwgUtils.getStudentListGroup(getApplicationContext(), school_id);
			if (data != null && data.size() > 0) {
				Mygroup my = data.get(0);
				for (Mygroup mygroup : data) {
					if (XwgUtils.isClassGroup(mygroup)) {
						my = mygroup;
						break;
					}
				}
				bill_school.setText(my.getPname());
			}
			bill_number.setText(bill.getBill_id());
			bill_details.setText(this.bill.getDescription());
			String myMoney = String.format(getString(R.string.str_xwg_515), XwgUtils.getBillPay(bill.getPaid_amounts()));
			tv_paid_amounts.setText(myMoney);
			myMoney = String.format(getString(R.string.str_xwg_515), XwgUtils.getBillPay(bill.getPay_amounts()));
			tv_amounts.setText(myMoney);
			// The bill stores times in seconds, and multiplying by the long literal 1000L converts
			// them to milliseconds in long arithmetic.
			long pay_end_time_long = bill.getPay_end()*1000L;
			pay_end_time.setText(DateUtil.getDateString(pay_end_time_long));
			long pay_start_time_long = bill.getPay_start()*1000L;
			pay_start_time.setText(DateUtil.getDateString(pay_start_time_long));
			bill.getCreated_at();
			if(StringUtil.isEmpty(now))
				now = DateUtil.getDateNowYMD22();
			// Hides the reminder buttons once the payment deadline has passed. With pay_end = 100,
			// end is 100000 ms, and a current time of 200000 ms hides layout_btn. A pay_end of 0
			// or an empty time string keeps the buttons visible.
			if(!StringUtil.isEmpty(now) && this.bill.getPay_end()>0){
				long now_long = DateUtil.getTimedate22(now);
				long end = this.bill.getPay_end()*1000L;
				if(now_long>end && end>0){
					layout_btn.setVisibility(View.GONE);
				}else{
					layout_btn.setVisibility(View.VISIBLE);
				}
			}else{
				layout_btn.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);

	}

	@Override
	public void payFailed() {
		finish();
	}


	private void getBillDetail() {
		XwgUtils.getUserUUID(getApplicationContext());
	}

	/**
	 * The unpaid and paid rows pass their lists with mode 2 and mode 1 respectively. Before the
	 * detail request succeeds, those list fields are still null.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_webchat){
			showOkDialogWebChat();
		}else
		if (v.getId() == R.id.btn_pay) {
			showOkDialog();

		} else if(v.getId() == R.id.layout_unpaid){
			BillTeacherPayStatusNewActivity.activityStart(this,bill,unpayList,2);
		}else if(v.getId() == R.id.layout_paid){
			BillTeacherPayStatusNewActivity.activityStart(this,bill,paidList,1);
		}
	}

	/**
	 * Confirming the popup sends the WeChat reminder, and cancelling does nothing.
	 */
	private void showOkDialogWebChat() {
		PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
			@Override
			public void okClick() {//发微信通知
				sendMsgUnPayUrgeWebChat();
			}

			@Override
			public void cancelClick() {

			}

			@Override
			public void okClick(String account) {

			}
		}, "", "是否发送微信通知?", "确定");
	}

	/**
	 * The button is disabled for the request so repeated taps cannot send duplicates, and every
	 * callback turns it back on. This call and sendMsgUnPayUrge pass the same school, oid and id
	 * and differ only in the two integer arguments before the handler.
	 */
	private void sendMsgUnPayUrgeWebChat() {//发微信通知
		String school_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
		btn_webchat.setEnabled(false);
		QGHttpRequest.getInstance().sendMsgUnPayUrge(this,school_id,""+bill.getOid(),bill.get_id(),0,1,new QGHttpHandler<StatusBean>(this,true) {
			@Override
			public void onGetDataSuccess(StatusBean message) {
				btn_webchat.setEnabled(true);
				if(message.status==1){
					Utils.showToast(getApplicationContext(),"发送成功");
				}else{
					// A non-1 status is reported by posting message code 100014 with the failure
					// text to the base activity's handler, rather than by a direct toast.
					baseHandler.obtainMessage(100014,"发送失败").sendToTarget();
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				btn_webchat.setEnabled(true);
				Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				btn_webchat.setEnabled(true);
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onFailed(String message) {
				super.onFailed(message);
				btn_webchat.setEnabled(true);
			}
		});
	}

	/**
	 * Same confirmation flow as showOkDialogWebChat, but confirming sends the text-message
	 * reminder through sendMsgUnPayUrge.
	 */
	private void showOkDialog() {
		PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
			@Override
			public void okClick() {//发短信
				sendMsgUnPayUrge();
			}

			@Override
			public void cancelClick() {

			}

			@Override
			public void okClick(String account) {

			}
		}, "", "是否发送短信?", "确定");
	}

	private void sendMsgUnPayUrge() {//发短信
		String school_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
		btn_pay.setEnabled(false);
		// The oid is turned into a String by concatenating it with an empty string.
		QGHttpRequest.getInstance().sendMsgUnPayUrge(this,school_id,""+bill.getOid(),bill.get_id(),2,0,new QGHttpHandler<StatusBean>(this,true) {
			@Override
			public void onGetDataSuccess(StatusBean message) {
				// The button is re-enabled in the success, timeout, network-failure and failed callbacks.
				btn_pay.setEnabled(true);
				if(message.status==1){
					Utils.showToast(getApplicationContext(),"发送成功");
				}else{
					baseHandler.obtainMessage(100014,"发送失败").sendToTarget();
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				btn_pay.setEnabled(true);
				Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				btn_pay.setEnabled(true);
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onFailed(String message) {
				super.onFailed(message);
				btn_pay.setEnabled(true);
			}
		});
	}

	/**
	 * Shows a single-button popup with the given message. Its OK button dismisses the popup and
	 * opens the same bank-binding screen as showBindBankDesc.
	 */
	public void showDialog(Context context, View v, final String message) {
		PopupWindowUtil.getInstance().initOkView(context, v, "", message, new OKListenter() {
			@Override
			public void okClick() {
				PopupWindowUtil.getInstance().dismissPopuWindow();
				startActivity(new Intent(WxAliBillDetailTeacherCheckNewActivity.this, GetPhotoTeacher2Activity.class).putExtra("from", "BANK_OPEN_HU"));
			}

			@Override
			public void cancelClick() {

			}

			@Override
			public void okClick(String account) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_bill_detail_teacher_2, null);
	}


	/**
	 * The banner holds a single local drawable page, so auto-play and swiping are turned off.
	 * Tapping it opens AdDetailActivity with a fixed article address and source code 5.
	 */
	private void initBannerView() {//设置banner
		try {
			banner.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
		}
		List<String> list = new ArrayList<>();
		list.add("drawable://" + R.drawable.default_bannner);
		banner.setOffscreenPageLimit(1);
		banner.setBackground(null);
		banner.setAutoPlay(false)
				.setViewPagerIsScroll(false)
				.setPages(list, new BannerCustomViewHolder())
				.setOnBannerClickListener(new OnBannerClickListener() {
					@Override
					public void onBannerClick(List datas, int position) {
						startActivity(new Intent(WxAliBillDetailTeacherCheckNewActivity.this, AdDetailActivity.class)
								.putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww")
								.putExtra("from", 5));
					}
				})
				.start();

	}


	/**
	 * Requests payment statuses for this bill's id and oid as one page of up to
	 * Constants.PAGE_SIZE_2000 rows. It returns early when there is no bill or bill id, because
	 * the request needs both.
	 */
	private void getDetailListOid() {//获取详情
		if (bill == null) {
			return;
		}
		if(StringUtil.isEmpty(bill.getBill_id()))
			return;
		String school_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
		QGHttpRequest.getInstance().getDetailListOid(this,school_id,bill.getBill_id(),""+bill.oid,Constants.PAGE_SIZE_2000,1,new QGHttpHandler<BillPayStatusResultBean>(this,true) {
			@Override
			public void onGetDataSuccess(BillPayStatusResultBean result) {
				// The old status list is cleared first. A successful response with an empty list
				// then leaves payStatusList empty and the previous counts on screen, since
				// initPayStatusView is not called.
				if(payStatusList!=null)
					payStatusList.clear();
				if(result.code == 0){
					if(result.list!=null && result.list.size()>0){
						payStatusList = result.list;
						initPayStatusView();
					}
				}  else {
					if(result!=null && !StringUtil.isEmpty(result.msg)){
						Utils.showToast(getApplicationContext(),result.msg);
					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
			}
		});
	}

	/**
	 * Rebuilds both lists from payStatusList on every call, clearing them first so repeated
	 * responses do not add duplicates.
	 */
	private void initPayStatusView() {
		if(paidList!=null)
			paidList.clear();
		if(unpayList!=null)
			unpayList.clear();
		int unpaidNums = 0;
		String unpaidName = "";
		if(payStatusList!=null && payStatusList.size()>0)
		{
			if(paidList==null)
				paidList = new ArrayList<>();
			if(unpayList==null)
				unpayList = new ArrayList<>();
			unpaidName = "";
			for(BillPayStatusBean bean:payStatusList){
				if(bean!=null){
					// Status 1 or 99 counts as paid, -2 and -3 are left out, and every other
					// status counts as unpaid. For statuses [1, 0, -2, 99, 3], the result is 2
					// paid and 2 unpaid.
					if(bean.status==-2 || bean.status==-3){
						// status -2 and -3 are counted in neither list
					}else if(bean.status==1 || bean.status==99){//已支付
						paidList.add(bean);
					}else{
						unpayList.add(bean);
					}
				}
			}
			if(paidList!=null && paidList.size()>0){
				String paid = String.format(getString(R.string.str_xwg_514),""+paidList.size());
				tv_paid_nums.setText(paid);
			}else{
				String paid = String.format(getString(R.string.str_xwg_514),""+"0");
				tv_paid_nums.setText(paid);
			}
			if(unpayList!=null && unpayList.size()>0){
				unpaidNums = unpayList.size();
				unpaidName =  String.format(getString(R.string.str_xwg_514),""+unpayList.size());
				tv_unpaid_nums.setText(unpaidName);
			}else{
				unpaidName = String.format(getString(R.string.str_xwg_514),""+"0");
				tv_unpaid_nums.setText(unpaidName);
			}
		}else{
			String name =  String.format(getString(R.string.str_xwg_514),""+"0");
			tv_paid_nums.setText(name);
			tv_unpaid_nums.setText(name);
		}
		// Colours only as many leading characters as the unpaid count has digits. For 12 unpaid,
		// characters 0 to 2 get color_85. This final setText replaces the plain text set above
		// with the styled version.
		SpannableString ss = new SpannableString(unpaidName);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_85)), 0, (""+unpaidNums).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_unpaid_nums.setText(ss);
	}
	/**
	 * Sends the device's current millisecond time and keeps the server's "now" string when a list
	 * is returned. Network failures are ignored, so `now` stays empty and showViewData uses the
	 * local date.
	 */
	private void getDateLine() {
		QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this, false) {
			@Override
			public void onGetDataSuccess(ServerTimeListResult result) {
				if (result != null && result.list != null) {
					ServerTime time = result.list;
					now = time.getNow();
				}

			}

			@Override
			public void onNetWorkFailure() {

			}

			@Override
			public void onNetWorkTimeOut() {

			}
		});
	}

	private void queryOrder(String bill_id) {
	}

	private void showRefundView() {
	}
}
