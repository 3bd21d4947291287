package com.selvinia.cc.ui.pay.teacher;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillTeacherBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillDetailTeacherActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aNoticeTheServerFailsLeavesTheSmsButtonReadyForAnotherTry() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bxjf/sendmsg_unpay_urge", 500, "{\"msg\":\"服务器遇到了一个错误\"}");
		BillTeacherBean bill = new Gson().fromJson("{\"_id\":\"t-1\",\"bill_id\":\"b-1\",\"oid\":7,\"subject\":\"Spring fees\"}", BillTeacherBean.class);
		RoleInfo role = new Gson().fromJson("{\"oid\":7}", RoleInfo.class);

		BillDetailTeacherActivity detail = Robolectric.buildActivity(BillDetailTeacherActivity.class,
				new Intent(app, BillDetailTeacherActivity.class).putExtra("be_paid", true).putExtra("bill", bill).putExtra("KEY_ROLE", role))
				.setup().visible().get();
		Button sms = detail.findViewById(R.id.btn_pay);
		sms.performClick();
		PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.btnOK).performClick();

		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/Bxjf/sendmsg_unpay_urge"))));
		assertTrue(Screens.until(sms::isEnabled));
	}
}
