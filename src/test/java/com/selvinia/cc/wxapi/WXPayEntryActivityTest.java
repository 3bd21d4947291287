package com.selvinia.cc.wxapi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.communication.CommunicationMainActivity;
import com.selvinia.cc.ui.pay.wxalipay.WxAliBillDetailNew2Activity;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	/** The intent WeChat starts the pay entry with: the SDK's token and checksum around a pay response. */
	private static Intent payResult(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		String content = "weixin://sendresp";
		Intent intent = new Intent();
		intent.putExtras(extras);
		intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
		intent.putExtra("_mmessage_content", content);
		intent.putExtra("_mmessage_sdkVersion", 1);
		intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
		intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
		return intent;
	}

	@Test
	public void paidBillReturnsToTheBillWithSuccess() throws Exception {
		XwgcApplication.getInstance().pay_page_type = 5;

		Robolectric.buildActivity(WXPayEntryActivity.class, payResult(BaseResp.ErrCode.ERR_OK)).setup();

		Intent next = Screens.nextStarted();
		assertEquals(WxAliBillDetailNew2Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("key_confirmresult_wx_errcode", 100));
	}

	@Test
	public void cancelledPayTellsTheUserAndReturnsWithCancel() throws Exception {
		Robolectric.buildActivity(WXPayEntryActivity.class, payResult(BaseResp.ErrCode.ERR_USER_CANCEL)).setup();

		Intent next = Screens.nextStarted();
		assertEquals(CommunicationMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(-2, next.getIntExtra("key_confirmresult_wx_errcode", 100));
		assertEquals("交易取消", ShadowToast.getTextOfLatestToast());
	}
}
