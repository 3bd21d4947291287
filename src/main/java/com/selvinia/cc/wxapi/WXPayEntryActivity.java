/*
 * Receives WeChat payment results from the WeChat SDK and forwards them as an app-level code to
 * another screen. The SDK is handed the intent in onCreate or onNewIntent and then calls back
 * onResp. setAndStartIntent maps the result to 0, -1, -2 or 100, picks the target activity from
 * the application's pay_page_type, and finishes this activity.
 */
package com.selvinia.cc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.communication.CommunicationMainActivity;
import com.selvinia.cc.ui.pay.wxalipay.WxAliBillDetailNew2Activity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.cache.XwgcApplication;

/**
 * 微信支付回调处理
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI mIwxapi;

	/*
	 * 填充微信appId到这里
	 */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        mIwxapi = WXAPIFactory.createWXAPI(this, APP_ID);
        mIwxapi.handleIntent(getIntent(),WXPayEntryActivity.this);

    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent reflects the latest delivery while this
		// instance is reused.
		setIntent(intent);
		mIwxapi.handleIntent(intent,this);
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		// 5: 微信支付回调
		if (baseResp.getType() == 5) {
			int errCode = baseResp.errCode;
			DebugUtils.error("errCode:"+baseResp.errCode+";baseResp.errStr:"+baseResp.errStr);
			// Example: a user cancel shows a toast and forwards -2; any code other than success,
			// general error or cancel forwards 100.
			switch (errCode) {
				case BaseResp.ErrCode.ERR_OK :
					setAndStartIntent(0);
					break;
				case BaseResp.ErrCode.ERR_COMM :
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
					setAndStartIntent(-1);
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL :
					Toast.makeText(this, "交易取消", Toast.LENGTH_SHORT).show();
					setAndStartIntent(-2);
					break;
				default :
					setAndStartIntent(100);
					break;
			}
		}
	}

	/**
	 * api:
	 * 0		成功
	 * -1		失败
	 * -2		交易取消
	 * 100		未知错误
	 */
	private void setAndStartIntent(int errCode){
		// A value of 1 returns to MainActivity, 5 to the bill detail screen, and any other value
		// to CommunicationMainActivity.
		int pay_page_type = XwgcApplication.getInstance().pay_page_type;
		DebugUtils.error("api errCode:"+errCode);
		Intent intent = new Intent();
		switch (pay_page_type) {
		case 1:
			intent.setClass(this,MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP removes the activities above an existing instance of the
			// target and delivers this intent to its onNewIntent instead of creating a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("key_confirmresult_wx_errcode", errCode);
			this.startActivity(intent);
			break;
		case 5:
			intent.setClass(this,WxAliBillDetailNew2Activity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("key_confirmresult_wx_errcode", errCode);
			this.startActivity(intent);
			break;
		default:
			intent.setClass(this, CommunicationMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("key_confirmresult_wx_errcode", errCode);
			this.startActivity(intent);
			break;
		}

		// Closes this activity whichever target was started.
		this.finish();
	}
}
