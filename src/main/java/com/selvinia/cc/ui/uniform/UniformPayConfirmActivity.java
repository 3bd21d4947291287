/*
 * Shows a bottom-anchored panel with the amount of one uniform order and, on confirm, asks the
 * server for payment data for it. activityStart passes the order bean and a source tag, and
 * initData reads them back. msPayorder sends the order id with the OS and app versions. A
 * non-empty encrypt value in the response opens UniformWebViewActivity with the order details and
 * tag and closes this panel; any other outcome shows a message and leaves the panel open.
 */
package com.selvinia.cc.ui.uniform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.UniformMsPayResultBean;
import com.selvinia.cc.bean.sql.UniformOrderBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

/***
 * 校服在线支付
 */
public class UniformPayConfirmActivity extends BaseActivity implements View.OnClickListener {

	private ImageView close;
	private Button btn_confirm;
	
	private UniformOrderBean orderBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The hook is called before super.onCreate, ahead of the base class setup.
		ActivityOrientationHook.hook(this);
		super.onCreate(savedInstanceState);
	}
	/**
	 * The order must be Serializable, since initData reads it back with getSerializableExtra. from
	 * is later forwarded to the payment web page.
	 */
	public static void activityStart(Activity activity,UniformOrderBean orderBean,String from) {
		activity.startActivity(new Intent().setClass(activity,UniformPayConfirmActivity.class).putExtra("order",orderBean).putExtra("from", from));
		activity.overridePendingTransition(R.anim.sharelovedelete_open, R.anim.sharelovedelete_close);
	}
	
	@Override
	protected View getCenterView() {
		// Window attributes are set while the view is built, making the screen a full-width,
		// content-height panel at the bottom with its own animation.
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();  
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.bottom_out_in);
		View v = LayoutInflater.from(this).inflate(R.layout.activity_uniform_pay_confirm, null);
		return v;
	}

	@Override
	protected void findViews() {
		close = (ImageView) findViewById(R.id.close);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		tv_amount = (TextView) findViewById(R.id.amount);
	}

	@Override
	protected void setListener() {
		close.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}
	
	private TextView tv_amount;
	
	
	private String tag;
	@Override
	protected void initData() {
		hideTitle();
		
		tag = getIntent().getStringExtra("from");
		
		amount = getIntent().getStringExtra("amount");
		orderBean = (UniformOrderBean) getIntent().getSerializableExtra("order");
		// A missing order leaves the amount blank, and msPayorder then returns without sending
		// anything.
		if(orderBean != null ){
			tv_amount.setText("￥"+XwgUtils.getBillPay(orderBean.getAmount()));
		}
		
	}
	
	private String amount;
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close) {
			finish();
			overridePendingTransition(R.anim.sharelovedelete_open,R.anim.sharelovedelete_close);
		}else if(v.getId() == R.id.btn_confirm){
			msPayorder();
		}
	}
	
	private void msPayorder(){
		try{
			if(orderBean ==null){
				return ;
			}
			String versionNo = Utils.getOsVersion();
			String appVersion = Utils.getVersionCode(this);
			// The button is disabled until a callback runs, so a second tap cannot start another
			// payment request; each shown callback enables it again.
			btn_confirm.setEnabled(false);
			QGHttpRequest.getInstance().msPayorderNew(this,XwgUtils.getUserUUID(this),orderBean.getOrder_id(),versionNo,appVersion, new QGHttpHandler<UniformMsPayResultBean>(this) {
				@Override
				public void onGetDataSuccess(UniformMsPayResultBean rb) {
					btn_confirm.setEnabled(true);
					if (rb != null && rb.data !=null ) {
						// Only a non-empty encrypt value leads to the web page; data without it
						// shows the generic failure.
						if(!StringUtil.isEmpty(rb.data.encrypt)){
							DebugUtils.error("cc33 :"+new Gson().toJson(rb));
							UniformWebViewActivity.actionStart(UniformPayConfirmActivity.this, rb.data.encrypt,orderBean.getOrder_id(),""+orderBean.getAmount(),orderBean.getOid(),tag);
							finish();
						}else{
							baseHandler.obtainMessage(100014, "支付失败").sendToTarget();
						}
					}else if(rb != null && !StringUtil.isEmpty(rb.msg)){
						baseHandler.obtainMessage(
								100014, rb.msg).sendToTarget();
					}else {
						baseHandler.obtainMessage(
								100014, "支付失败").sendToTarget();
					}
				}
				@Override
				public void onNetWorkFailure() {
					btn_confirm.setEnabled(true);
					Utils.showToast(UniformPayConfirmActivity.this, "网络连接失败，请检查您的网络设置");
				}
				@Override
				public void onNetWorkTimeOut() {
					btn_confirm.setEnabled(true);
					Utils.showToast(UniformPayConfirmActivity.this, "网络连接超时，请重试");
				}
			});
		}catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	
}
