package com.selvinia.cc.ui.wjx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.WjxBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WjxDetailActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void anUnansweredQuestionnaireOpensItsFormWithTheUserFilledIn() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		WjxBean questionnaire = new Gson().fromJson("{\"_id\":\"w-1\",\"wjxid\":\"w-1\",\"wid\":\"88\","
				+ "\"title\":\"Lunch survey\",\"param\":\"sojumpparm\",\"is_answer\":0}", WjxBean.class);

		WjxDetailActivity screen = Robolectric.buildActivity(WjxDetailActivity.class,
				new Intent().putExtra("key_wjxbean", questionnaire)).setup().get();

		WebView form = screen.findViewById(R.id.wjx_webview);
		assertEquals("https://www.wjx.cn/m/88.aspx?sojumpparm=20000001", shadowOf(form).getLastLoadedUrl());
	}
}
