package com.selvinia.cc.ui.vote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.PxListBean;
import com.selvinia.cc.bean.sql.PxWork;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PxWorkDetailTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void backWhileAnEntrysFileDownloadsAsksBeforeLeaving() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		PxListBean vote = new Gson().fromJson("{\"pid\":\"p-1\",\"topoid\":\"9\",\"title\":\"Best essay\"}", PxListBean.class);
		PxWork essay = new Gson().fromJson("{\"_id\":\"w-1\",\"wid\":\"w-1\",\"pid\":\"p-1\",\"topoid\":\"9\",\"sortid\":\"1\","
				+ "\"title\":\"Spring\",\"title1\":\"Spring\",\"media\":\"https://files.example/spring.pdf\",\"ext\":\"pdf\","
				+ "\"filetype\":\"other\",\"vote\":\"0\",\"view\":\"0\"}", PxWork.class);
		PxWorkDetail.activityStartForResult(Robolectric.setupActivity(Activity.class), 0, 9, vote, essay, 1);
		PxWorkDetail detail = Robolectric.buildActivity(PxWorkDetail.class, Screens.nextStarted()).setup().visible().get();

		// the entry's file starts downloading; back on its wait panel asks first
		detail.findViewById(R.id.iv_pxdetail).performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		OnScreen.assertAsksAboveConfirmAndCancel(ShadowDialog.getLatestDialog(), "正在下载文件，确定退出?").performClick();
		assertTrue(detail.isFinishing());
	}
}
