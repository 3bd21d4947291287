/*
 * Shows a teacher's view of one bill and lets the teacher send unpaid-fee reminders by SMS or by
 * WeChat. The bill, the role and a paid flag come from the launching Intent, and the views are
 * filled from the bill plus locally stored user, school and group data. findViews binds the views
 * that setListener and initData then use, so it has to run before them. Each reminder goes through
 * a confirmation popup and then QGHttpRequest.sendMsgUnPayUrge with different flag arguments. The
 * tapped button stays disabled until one of the request callbacks runs. Tapping the status row
 * opens BillTeacherPayStatusActivity with the same bill and role.
 */
package com.selvinia.cc.ui.pay.teacher;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillTeacherBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.BillListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.pay.bjns_teacher.GetPhotoTeacher2Activity;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * 账单详情(教师端)
 */

public class BillDetailTeacherActivity extends BaseActivity implements BillListener , OnClickListener {
	RelativeLayout pay_time_layout;
	RelativeLayout pay_number_layout;
	RelativeLayout pay_type_layout;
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
	TextView pay_nums;
	TextView status;
	TextView bill_xjf_month;
	TextView pay_end_time;
	TextView pay_start_time;
	RelativeLayout pay_end_time_layout;
	RelativeLayout pay_start_time_layout;
	TextView bill_number;
	TextView bill_subject;
	View line;
	View end_line;
	View start_line;
	/**
	 * Bill passed in under the "bill" extra. Its fields fill the views and its _id is sent with
	 * each reminder; when it is null the screen stays unfilled.
	 */
	private BillTeacherBean bill;
	TextView pay_amounts;
	boolean is_be_paid = false;
	private BankCardResultBean resultBean;
	LinearLayout layout_refund;
	LinearLayout layout_refund_content;
	private Button btn_webchat;
	private int sendWebchat = 0;//发送缴费 微信 通知
	/**
	 * Role passed in under "KEY_ROLE". Its oid is sent with each reminder, so it must be non-null
	 * by the time a reminder is confirmed.
	 */
	private RoleInfo roleInfo;
	/**
	 * Binds the views from the activity_bill_detail_teacher layout returned by getCenterView.
	 * findViewById returns null for an id missing from that layout, and the later setText or
	 * setVisibility call on it would then throw.
	 */
	@Override
	protected void findViews() {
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
		status= (TextView) findViewById(R.id.status);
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
		pay_nums = (TextView) findViewById(R.id.pay_nums);
		btn_webchat = (Button) findViewById(R.id.btn_webchat);

	}

	/**
	 * btn_pay opens the SMS confirmation directly, btn_webchat goes through the activity's
	 * onClick, and the status row opens the paid-status screen.
	 */
	@Override
	protected void setListener() {
		btn_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				showOkDialog();
			}
		});
		btn_webchat.setOnClickListener(this);
		
		findViewById(R.id.pay_status_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same "bill" and "KEY_ROLE" keys that initData reads, so the status
				// screen receives the objects this screen was given.
				startActivity(new Intent(BillDetailTeacherActivity.this, BillTeacherPayStatusActivity.class).putExtra("bill", bill).putExtra("KEY_ROLE", roleInfo));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	/**
	 * Posting through btn_pay runs the popup on the UI thread in a later message. Confirming opens
	 * GetPhotoTeacher2Activity with from set to BANK_OPEN_HU; cancelling does nothing.
	 */
	protected void showBindBankDesc() {
		btn_pay.post(new Runnable() {
			
			@Override
			public void run() {
	            PopupWindowUtil instance = PopupWindowUtil.getInstance();
	            instance.initCancelOkView(BillDetailTeacherActivity.this,layout_center, new OKListenter() {
	                
	                @Override
	                public void okClick(String id) {
	                }
	                
	                @Override
	                public void okClick() {
	                	startActivity(new Intent(BillDetailTeacherActivity.this, GetPhotoTeacher2Activity.class).putExtra("from", "BANK_OPEN_HU"));
	                }
	                
	                @Override
					public void cancelClick() {
						
					}
	            }, "",getString(R.string.str_bind_bank_desc), getString(R.string.str_bind_bank_soon));
			}
		});
	}

	private void showPay(List<CardBean> data){
		btn_pay.post(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}

	/**
	 * The pay button is shown, the tips hidden and the views filled only when a bill extra is
	 * present. Without one, only the title is set.
	 */
	@Override
	protected void initData() {
		changeLeftContent(getString(R.string.str_bill_deta));

		resultBean = DataBaseUtil.getBankBindData();
		

		is_be_paid = getIntent().getBooleanExtra("be_paid", false);
		bill = (BillTeacherBean) getIntent().getSerializableExtra("bill");
		roleInfo = (RoleInfo) getIntent().getSerializableExtra("KEY_ROLE");
		if (bill != null) {
			btn_pay.setVisibility(View.VISIBLE);
			tips.setVisibility(View.GONE);
			showViewData(bill);
			getBillDetail();
		}

		
	}

	/**
	 * BillListener callback; a successful payment closes this screen.
	 */
	@Override
	public void paySuccess() {
		this.finish();
	}

	/**
	 * Fills the views from bill2 together with the current user's contact entry and the groups of
	 * the school id stored under "schoo_id". Values missing from local data leave their views as
	 * the layout defines them.
	 */
	protected void showViewData(BillTeacherBean bill2) {
		showRefundView();
		if(!StringUtil.isEmpty(bill2.getSubject())){
			bill_subject.setText(bill2.getSubject());
		}
		String cc_id = XwgUtils.getUserCCID(getApplicationContext());
		Contactinfo contactinfo = XwgUtils.getUserInfo(getApplicationContext(), cc_id);
		if (contactinfo != null) {
			bill_student.setText(contactinfo.getName());
		}
		String mSchool = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");

		// Picks the first group that XwgUtils.isClassGroup accepts and falls back to the first
		// group in the list. A null or empty list leaves the school text unchanged.
		List<Mygroup> listsGroup = XwgUtils.getStudentListGroup(getApplicationContext(), mSchool);
		if(listsGroup!=null&&listsGroup.size()>0){
			Mygroup mGroup = listsGroup.get(0);
			for (int j = 0; j < listsGroup.size(); j++) {
				if(XwgUtils.isClassGroup(listsGroup.get(j))){
					mGroup = listsGroup.get(j);
					break;
				}
			}
			bill_school.setText(mGroup.getPname());
		}
		
		bill_number.setText(bill2.getBill_id());
		// Reads the description from the field bill rather than bill2; initData passes the field
		// itself, so both refer to the same object.
		bill_details.setText(bill.getDescription());

		// Builds "paid/total元". If getBillPay gives "50.00" and "200.00", the text is
		// "50.00/200.00元" and the red span covers indexes 0 to 5, which is only the paid part.
		StringBuilder sb = new StringBuilder();
		String paid_amounts = XwgUtils.getBillPay(bill2.getPaid_amounts());
		String pay_amounts = XwgUtils.getBillPay(bill2.getPay_amounts());
		sb.append(paid_amounts);
		sb.append("/");
		sb.append(pay_amounts);
		sb.append("元");
		
		String paidnums = ""+bill2.getPaid_nums();
		int payNums = bill2.getPay_nums();
		SpannableString str = new SpannableString(sb.toString());
		str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0,paid_amounts.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Same pattern for head counts: 3 paid of 10 gives "3/10人", with only the "3" in red.
		SpannableString paidNumsText = new SpannableString(paidnums+"/"+payNums+"人");
		paidNumsText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, paidnums.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		pay_total.setText(str);
		// The pay_amounts view gets the plain string, so it has no red span.
		this.pay_amounts.setText(sb.toString());
		pay_nums.setText(paidNumsText);
		// The start and end rows and their divider lines are always shown for a teacher bill.
		pay_end_time_layout.setVisibility(View.VISIBLE);//收费截止
		end_line.setVisibility(View.VISIBLE);
		pay_start_time_layout.setVisibility(View.VISIBLE);//收费开始
		start_line.setVisibility(View.VISIBLE);
		// The bill holds seconds, and the 1000L literal makes the product long. For example,
		// 1700000000 becomes 1700000000000 ms instead of overflowing int.
		long pay_end = bill2.getPay_end()*1000L;
		String end = DateUtil.getDateStringHm(pay_end);
		pay_end_time.setText(end);
		
		long start_end = bill2.getPay_start()*1000L;
		String start_end_str = DateUtil.getDateStringHm(start_end);
		pay_start_time.setText(start_end_str);
		
		bill2.getCreated_at();
		time.setText("缴费金额：");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * BillListener callback; a failed payment also closes this screen.
	 */
	@Override
	public void payFailed() {
		this.finish();
	}

	private void getBillDetail() {
		XwgUtils.getUserUUID(getApplicationContext());
	}

	private void queryOrder(String bill_code) {
	}


	
	private void showRefundView(){
	}
	
	/**
	 * Only the confirm button triggers the SMS reminder; cancel and okClick(String) do nothing.
	 */
	private void showOkDialog(){
		PopupWindowUtil popupWindowUtil = PopupWindowUtil.getInstance();
		popupWindowUtil.initCancelOkCenterView(this, layout_center, new OKListenter() {
			
			@Override
			public void okClick(String id) {
				
			}
			
			@Override
			public void okClick() {
				sendMsgUnPayUrge();
			}
			
			@Override
			public void cancelClick() {
				
			}
		}, "", "是否发送短信?", "确定");
	}
	
	 /**
	  * Single-button popup with the given title. Its OK button dismisses the popup through the
	  * same PopupWindowUtil instance before opening GetPhotoTeacher2Activity.
	  */
	 public void showDialog(Context context,View view,String title) {
	        PopupWindowUtil utils = PopupWindowUtil.getInstance();
	        utils.initOkView(context, view, "", title, new OKListenter() {
	            @Override
	            public void okClick(String id) {
	            }

				@Override
				public void okClick() {
                       utils.dismissPopuWindow();
					   startActivity(new Intent(BillDetailTeacherActivity.this, GetPhotoTeacher2Activity.class).putExtra("from", "BANK_OPEN_HU"));
				}

				@Override
				public void cancelClick() {
					
				}
	        });
	    }
	 
	 @Override
		protected void onResume() {
			super.onResume();
		}
	 
	 /**
	  * Inflated with no parent; the views bound in findViews come from this layout.
	  */
	 @Override
		protected View getCenterView() {
			return LayoutInflater.from(this).inflate(R.layout.activity_bill_detail_teacher,null);
		}

	 /**
		 * 发送缴费通知
		 */
		private void sendMsgUnPayUrge(){
			// Reads the school id under the same "schoo_id" key as showViewData, so the reminder
			// targets the school whose groups were shown.
			String sclId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
			// Disabled so a second tap cannot send a duplicate notice while the request is in
			// flight. It is re-enabled in the success, timeout, network failure and failed callbacks.
			btn_pay.setEnabled(false);
			// Sends the school id, the role oid as a string, the bill _id and the flags 2 and 0;
			// the WeChat variant sends 0 and 1 in those positions.
			QGHttpRequest.getInstance().sendMsgUnPayUrge(this, sclId, ""+roleInfo.oid,bill.get_id(), 2,0,
					new QGHttpHandler<StatusBean>(this,true) {

						@Override
						public void onGetDataSuccess(StatusBean result) {
							btn_pay.setEnabled(true);
							// A status of 1 shows a success toast. Any other value posts message
							// 100014 with the failure text to baseHandler.
							if(result.status==1){
								Utils.showToast(getApplicationContext(), "发送成功");
							}else{
								baseHandler.obtainMessage(100014,"发送失败").sendToTarget();
							}

						}

						@Override
						public void onNetWorkTimeOut() {
							btn_pay.setEnabled(true);
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}

						@Override
						public void onNetWorkFailure() {
							btn_pay.setEnabled(true);
							Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
						}
						
						@Override
						public void onFailed(String errorMsg) {
							// Re-enables the button before delegating, so the base failure
							// handling still runs.
							btn_pay.setEnabled(true);
							super.onFailed(errorMsg);
						}
					});
		}
		/**
		 * Routes clicks by view id. Only btn_webchat is registered with this listener in
		 * setListener.
		 */
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btn_webchat){
				showOkDialogWebChat();
			} else if (v.getId() == R.id.btn_pay) {
				showOkDialog();
			}
		}
		
		/**
		 * Same confirmation flow as showOkDialog, but confirming sends the WeChat reminder.
		 */
		private void showOkDialogWebChat(){
			PopupWindowUtil popupWindowUtil = PopupWindowUtil.getInstance();
			popupWindowUtil.initCancelOkCenterView(this, layout_center, new OKListenter() {
				
				@Override
				public void okClick(String id) {
					
				}
				
				@Override
				public void okClick() {
					sendMsgUnPayUrgeWebChat();
				}
				
				@Override
				public void cancelClick() {
					
				}
			}, "", "是否发送微信通知?", "确定");
		}
		
		
		/**
		 * 发送缴费通知
		 */
		private void sendMsgUnPayUrgeWebChat(){
			// Disables only btn_webchat, so the SMS button stays usable while this request is
			// pending.
			String sclId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
			btn_webchat.setEnabled(false);
			// Differs from the SMS request only in the two trailing flags, 0 and 1 instead of 2
			// and 0.
			QGHttpRequest.getInstance().sendMsgUnPayUrge(this, sclId,""+roleInfo.oid, bill.get_id(), 0,1,
					new QGHttpHandler<StatusBean>(this,true) {

						@Override
						public void onGetDataSuccess(StatusBean result) {
							// Each of the four callbacks re-enables btn_webchat, so no outcome
							// leaves it disabled.
							btn_webchat.setEnabled(true);
							if(result.status==1){
								Utils.showToast(getApplicationContext(), "发送成功");
							}else{
								baseHandler.obtainMessage(100014,"发送失败").sendToTarget();
							}

						}

						@Override
						public void onNetWorkTimeOut() {
							btn_webchat.setEnabled(true);
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}

						@Override
						public void onNetWorkFailure() {
							btn_webchat.setEnabled(true);
							Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
						}
						
						@Override
						public void onFailed(String errorMsg) {
							btn_webchat.setEnabled(true);
							super.onFailed(errorMsg);
						}
					});
		}
}
