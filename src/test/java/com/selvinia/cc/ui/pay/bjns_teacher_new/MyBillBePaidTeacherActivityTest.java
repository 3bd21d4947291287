package com.selvinia.cc.ui.pay.bjns_teacher_new;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyBillBePaidTeacherActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aTeacherWithAnOpenedAccountSeesTheAccountArea() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/card/get_bankcard_list",
				"{\"code\":0,\"data\":{\"list\":[{\"_id\":\"c-1\",\"property\":{\"AcNo\":\"6200001\"}}]}}");

		MyBillBePaidTeacherActivity teacher = Robolectric.buildActivity(MyBillBePaidTeacherActivity.class).setup().get();
		assertTrue(Screens.until(() -> OnScreen.shown(teacher.findViewById(R.id.layout_account))));
		OnScreen.assertShownOnlyIf(false, teacher, R.id.layout_account_no);
	}
}
