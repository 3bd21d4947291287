package com.selvinia.cc.ui.pay.teacher;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.sql.Clientuser;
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
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillListTeacherActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aRefusedFirstPageLetsGoOfTheTeachersBillList() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/bill/get_bill_list_oid", "{\"code\":1,\"msg\":\"no bills\"}");
		RoleInfo role = new Gson().fromJson("{\"oid\":7}", RoleInfo.class);

		Robolectric.buildActivity(BillListTeacherActivity.class,
				new Intent(app, BillListTeacherActivity.class).putExtra("KEY_ROLE", role)).setup().visible();

		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/bill/get_bill_list_oid"))));
		assertTrue(Screens.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
	}
}
