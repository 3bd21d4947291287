/*
 * Shows one school-uniform order handed in through the intent and lets the user cancel it or go on
 * to pay for it. activityStart stores the order under "order", initData reads it back along with
 * the school id and user type, and initViewData paints the status, goods, amount and dates and
 * decides which buttons show. Each onResume calls getOrderInfo, which fetches the order again and,
 * when its status is -1, asks refreshOrder for the trade status. Both paths end by posting message
 * 10000, and the handler answers it by repainting through initViewData. Cancelling goes through a
 * confirm popup to uniformRemoveOrder, while paying builds a new bean for
 * UniformPayConfirmActivity.
 */
package com.selvinia.cc.ui.uniform;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CodeBean;
import com.selvinia.cc.bean.UniformMsDataResultBean;
import com.selvinia.cc.bean.UniformOrderActivtyBean;
import com.selvinia.cc.bean.UniformOrderItemRecBean;
import com.selvinia.cc.bean.sql.UniformOrderBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.UniformDataManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

public class SchoolUniformMyOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to 1 for a student and 2 for any other user, and sent with both the cancel request and
	 * the detail request.
	 */
	private int user_type;
	/**
	 * Read from shared preferences under the key "schoo_id", and passed to the cancel and detail
	 * requests.
	 */
	private String sch_id;
	private LinearLayout layout_back_uniform; 
	private LinearLayout layout_pay_number;
	private LinearLayout layout_pay_time;

	private TextView tvCenterUniform;
	private TextView status;
	private TextView order_number;
	private TextView task_name;
	private TextView goods_name;
	private TextView goods_number;
	private TextView goods_amounts;
	private TextView goods_submit_time;
	private TextView pay_number;
	private TextView pay_time;
	private Button btn_order_cancel;
	private Button btn_pay;
	/**
	 * The key "order" must match the one initData reads with getSerializableExtra, or orderBean
	 * stays null.
	 */
	public static void activityStart(Context context, UniformOrderBean orderBean) {
		context.startActivity(new Intent(context, SchoolUniformMyOrderDetailActivity.class).putExtra("order", orderBean));
	}

	/**
	 * Starts as the intent copy, is replaced by the server copy in getOrderInfo, and has its
	 * status changed in place by cancel and refreshOrder.
	 */
	private UniformOrderBean orderBean;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_school_uniform_my_order_detail, null);
	}

	@Override
	protected void findViews() {
		status = (TextView) findViewById(R.id.status);
		order_number = (TextView) findViewById(R.id.order_number);
		task_name = (TextView) findViewById(R.id.task_name);
		goods_name = (TextView) findViewById(R.id.goods_name);
		goods_number = (TextView) findViewById(R.id.goods_number);
		goods_amounts = (TextView) findViewById(R.id.goods_amounts);
		goods_submit_time = (TextView) findViewById(R.id.goods_submit_time);
		pay_number = (TextView) findViewById(R.id.pay_number);
		pay_time = (TextView) findViewById(R.id.pay_time);

		btn_order_cancel = (Button) findViewById(R.id.btn_order_cancel);
		btn_pay = (Button) findViewById(R.id.btn_pay);

		layout_pay_number = (LinearLayout) findViewById(R.id.layout_pay_number);
		layout_pay_time = (LinearLayout) findViewById(R.id.layout_pay_time);

		layout_back_uniform = (LinearLayout) findViewById(R.id.layout_back_uniform);

		tvCenterUniform = (TextView)findViewById(R.id.tvCenterUniform);
	}

	@Override
	protected void setListener() {
		layout_back_uniform.setOnClickListener(this);
		btn_order_cancel.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		hideTitle();
		tvCenterUniform.setText(getString(R.string.str_school_uniform_myorder));
		if (XwgUtils.isStudent()) {
			user_type = 1;
		} else {
			user_type = 2;
		}
		sch_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
		// If the extra is missing this is null, so initViewData paints nothing and getOrderInfo
		// returns at once.
		orderBean = (UniformOrderBean) getIntent().getSerializableExtra("order");
		initViewData();
	}

	/**
	 * 初始化数据
	 */
	private void initViewData() {
		if (orderBean != null) {
			// Both pay rows are hidden at the start of every repaint, so only the status-1 branch
			// can show them again and a repaint after a status change leaves no stale rows.
			layout_pay_number.setVisibility(View.GONE);
			layout_pay_time.setVisibility(View.GONE);
			// The activity JSON is parsed again on each repaint; when the string is empty,
			// activity keeps its previous value, which may be null.
			if(!StringUtil.isEmpty(orderBean.getActivitys())){
				orderBean.activity = new Gson().fromJson(orderBean.getActivitys(), UniformOrderActivtyBean.class);
			}
			// Status codes used here: -3 cancelled, -1 payment failed, 0 submitted (shown as
			// awaiting payment when bankpay_type is 1), and 1 paid; any other code leaves the
			// label blank.
			switch (orderBean.getStatus()) {
			case -3:
				status.setText(getString(R.string.str_uniform_order_canceled));
				break;
			case -1:
				status.setText(getString(R.string.str_uniform_order_pay_failed));
				break;
			case 0:
				if(orderBean.activity!=null&&orderBean.activity.bankpay_type==1){
					status.setText(getString(R.string.str_uniform_order_bepayed));
				}else{
					status.setText(getString(R.string.str_uniform_order_submited));
				}
				 break;
			case 1:
				status.setText(getString(R.string.str_uniform_order_payed));
				showPayViewData();
				break;
			default:
				status.setText("");
				break;
			}
			order_number.setText(orderBean.getOrder_id());
			task_name.setText(orderBean.getSubject());
			if (orderBean.product != null && orderBean.product.size() > 0)
				goods_name.setText(XwgUtils.getUniformProduct(orderBean.product));
			// The count gets the suffix 件, and the amount goes through XwgUtils.getBillPay before
			// 元 is appended.
			goods_number.setText(orderBean.getNum() + "件");
			goods_amounts.setText(XwgUtils.getBillPay(orderBean.getAmount()) + "元");
			// creat_at is in seconds and the formatter takes milliseconds, so 1500 becomes
			// 1500000.
			long datetime = orderBean.getCreat_at() * 1000L;
			goods_submit_time.setText(DateUtil.showTimeSimpleFormatYmd(datetime));

			// Only an order with status 0 can be cancelled, so after a successful cancel (status
			// -3) the button disappears on repaint.
			if (orderBean.getStatus() == 0) {
				btn_order_cancel.setVisibility(View.VISIBLE);
			} else {
				btn_order_cancel.setVisibility(View.GONE);
			}
			sch_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
			if (XwgUtils.isStudent()) {
				user_type = 1;
			} else {
				user_type = 2;
			}
			// The pay button shows only when activity is present, bankpay_type is 1 and the status
			// is 0 or -1; every other case hides it.
			if(orderBean.activity!=null){
				if(orderBean.activity.bankpay_type==1){
					if(orderBean.getStatus()==0||orderBean.getStatus()==-1){
						btn_pay.setVisibility(View.VISIBLE);
					}else{
						btn_pay.setVisibility(View.GONE);
					}
				}else{
					btn_pay.setVisibility(View.GONE);
				}
			}else{
				btn_pay.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The OK action calls uniformRemoveOrder only when order_id, bill_id and oid are all
	 * non-empty; otherwise nothing happens and no message is shown.
	 */
	private void showPopuWindowView() {
		if (orderBean != null) {
			PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {

				@Override
				public void okClick() {
					if (!StringUtil.isEmpty(orderBean.getOrder_id()) && !StringUtil.isEmpty(orderBean.getBill_id())
							&& !StringUtil.isEmpty(orderBean.getOid())) {
						uniformRemoveOrder();
					}
				}

				@Override
				public void cancelClick() {

				}

				@Override
				public void okClick(String str) {

				}
			}, "", "是否确定取消订单?",
					"确定");
		}
	}

	private void uniformRemoveOrder() {
		if (orderBean != null) {
			// Disabled while the request runs so the order cannot be cancelled twice; each
			// callback below turns it back on.
			btn_order_cancel.setEnabled(false);
			QGHttpRequest.getInstance().uniformRemoveOrder(this, XwgUtils.getUserUUID(this), sch_id,
					user_type, orderBean.getOid(), orderBean.getBill_id(), orderBean.getOrder_id(),
					new QGHttpHandler<CodeBean>(this, true, false) {

						@Override
						public void onNetWorkTimeOut() {
							btn_order_cancel.setEnabled(true);
							Utils.showToast(SchoolUniformMyOrderDetailActivity.this, "网络连接超时，请重试");
						}

						@Override
						public void onNetWorkFailure() {
							btn_order_cancel.setEnabled(true);
							Utils.showToast(SchoolUniformMyOrderDetailActivity.this, "网络连接失败，请检查您的网络设置");
						}

						@Override
						public void onGetDataSuccess(CodeBean result) {
							btn_order_cancel.setEnabled(true);
							// Code 0 counts as success: the status is set to -3 in memory,
							// UniformDataManagerSubject is told of the removed order, and the
							// repaint hides both buttons.
							if (result != null && result.code == 0) {
								orderBean.setStatus(-3);
								Utils.showToast(SchoolUniformMyOrderDetailActivity.this, "取消订单成功");
								UniformDataManagerSubject.getInstance().deleteUniformOrder(orderBean);
								// 更新界面
								initViewData();
							} else {
								if (result != null && !StringUtil.isEmpty(result.msg)) {
									// Failures go through the handler as message 100014 and appear
									// in a dialog, using the server's msg when there is one.
									handler.obtainMessage(100014, result.msg).sendToTarget();
								} else {
									handler.obtainMessage(100014, "取消订单失败")
											.sendToTarget();
								}
							}
						}

						@Override
						public void onGetDataSuccess(String result) {
							super.onGetDataSuccess(result);
						}
					});
		}
	}

	private void getOrderInfo() {
		if (orderBean ==null) return;
		// Kept disabled until the fetch returns, so the pay flow cannot start with stale data.
		btn_pay.setEnabled(false);
		QGHttpRequest.getInstance().getUniformOrderDetail(this, XwgUtils.getUserUUID(getApplicationContext()), sch_id,
				user_type, orderBean.getOid(), orderBean.getOrder_id(), new QGHttpHandler<UniformOrderItemRecBean>(this) {

					@Override
					public void onGetDataSuccess(UniformOrderItemRecBean bean) {
						btn_pay.setEnabled(true);
						// When bean or its data is null, the old order stays and no repaint is
						// posted.
						if (bean!=null&&bean.data != null) {
							orderBean = bean.data;
							// The fresh order is handed to DataBaseUtil.saveOrUpdateUniformOrder
							// before the status check below.
							DataBaseUtil.saveOrUpdateUniformOrder(bean.data);
							// 刷新数据
							if (bean.data.getStatus() == -1) {
								refreshOrder();
							} else {
								handler.obtainMessage(10000).sendToTarget();
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						btn_pay.setEnabled(true);
						Utils.showToast(SchoolUniformMyOrderDetailActivity.this, "网络连接失败，请检查您的网络设置");
					}

					@Override
					public void onNetWorkTimeOut() {
						btn_pay.setEnabled(true);
						Utils.showToast(SchoolUniformMyOrderDetailActivity.this, "网络连接超时，请重试");
					}
				});
	}

	private void refreshOrder() {
		if (orderBean != null) {
			DebugUtils.error("order_detail");
			QGHttpRequest.getInstance().msRefreshOrder(this, XwgUtils.getUserUUID(this), orderBean.getOrder_id(),
					new QGHttpHandler<UniformMsDataResultBean>(this) {

						@Override
						public void onGetDataSuccess(UniformMsDataResultBean bean) {
							// Returns without posting a repaint if any level of the response is
							// missing.
							if (bean == null || bean.data == null || bean.data.res == null
									|| bean.data.res.body == null) {
								return;
							}
							// The trade status maps S to 1, E to -1, and R or an empty value to 0;
							// any other value leaves the status unchanged. The new status is kept
							// only in memory.
							if (!StringUtil.isEmpty(bean.data.res.body.tradeStatus)) {
								if (bean.data.res.body.tradeStatus.equals("S")) { // 支付成功
									orderBean.setStatus(1);
								} else if (bean.data.res.body.tradeStatus.equals("E")) { // 支付失败
									orderBean.setStatus(-1);
								} else if (bean.data.res.body.tradeStatus.equals("R")) { // 正在支付
									orderBean.setStatus(0);
								}
							} else {
								orderBean.setStatus(0);
							}
							handler.obtainMessage(10000).sendToTarget();
						}

						@Override
						public void onNetWorkFailure() {
							// Even when the request fails, the screen is repainted with the order
							// from getOrderInfo.
							handler.obtainMessage(10000).sendToTarget();
						}

						@Override
						public void onNetWorkTimeOut() {
							handler.obtainMessage(10000).sendToTarget();
						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the pay confirmation screen, so the
		// shown status follows the server.
		getOrderInfo();
	}

	/**
	 * Message 10000 repaints the order, and message 100014 shows the String in msg.obj in a dialog
	 * over layout_center.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10000:
				initViewData();
				break;

			case 100014:
				String strContent = (String) msg.obj;
				XwgUtils.showDialog(SchoolUniformMyOrderDetailActivity.this, layout_center, strContent);
				break;
			}
		}

	};

	/**
	 * 支付成功 显示支付信息
	 */
	private void showPayViewData() {
		if (orderBean != null) {
			// A paid_at of 0 or less keeps the pay time row hidden; like creat_at, the value is in
			// seconds and is multiplied by 1000.
			if (orderBean.getPaid_at() > 0) {
				layout_pay_time.setVisibility(View.VISIBLE);
				long datetime = orderBean.getPaid_at() * 1000L;
				pay_time.setText(DateUtil.showTimeSimpleFormatYmd(datetime));
			}
			// The pay number row shows only when pay_id is non-empty.
			if (!StringUtil.isEmpty(orderBean.getPay_id())) {
				layout_pay_number.setVisibility(View.VISIBLE);
				pay_number.setText(orderBean.getPay_id());
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.layout_back_uniform) {
			finish();
		} else if (id == R.id.btn_order_cancel) {
			showPopuWindowView();
		}else if(id == R.id.btn_pay){
			orderPay();
		}
	}
	/**
	 * The bean passed on holds only the amount, a count fixed at 1, the joined product names, the
	 * bill_id as product_ids and the order_id, and the caller is tagged as "uniform_order_detail".
	 */
	private void orderPay(){
		Utils.showToast(getApplicationContext(), "支付");
		UniformOrderBean unbean = new UniformOrderBean();
		unbean.setAmount(orderBean.getAmount());
		unbean.setNum(1);
		unbean.product_names = XwgUtils.getUniformProduct(orderBean.product);
		unbean.product_ids = orderBean.getBill_id();
		unbean.setOrder_id(orderBean.getOrder_id());
		UniformPayConfirmActivity.activityStart(this, unbean, "uniform_order_detail");
	}
}
