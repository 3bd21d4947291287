package com.selvinia.cc.ui.pay.bjns_teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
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
public class BindBankCardTeacherActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aCardCheckWithNoBankAnswerSaysItFailed() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"00\","
				+ "\"List\":\"[{\\\"BankId\\\":\\\"ICBC\\\",\\\"BankName\\\":\\\"Bank A\\\"}]\"}}");
		// the card check answers code 0 with neither a success code nor the bank's answer
		platform.reply("fee.campus.example", "/tbill/bjns", "{\"code\":0}");

		BindBankCardTeacherActivity bind = Robolectric.buildActivity(BindBankCardTeacherActivity.class).setup().visible().get();
		MaterialSpinner spinner = bind.findViewById(R.id.spinner);
		assertTrue(Screens.until(() -> spinner.getItems() != null && spinner.getItems().size() == 2));
		spinner.expand();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
		((EditText) bind.findViewById(R.id.name)).setText("李雷");
		((EditText) bind.findViewById(R.id.idNo)).setText("110101200001010011");
		((EditText) bind.findViewById(R.id.bankNo)).setText("6222000011112222");
		((EditText) bind.findViewById(R.id.mobile)).setText("13900000000");
		bind.findViewById(R.id.submit).performClick();

		assertTrue(Screens.until(() -> PopupWindowUtil.getInstance().popuWindow != null && PopupWindowUtil.getInstance().popuWindow.isShowing()));
		PopupWindow popup = PopupWindowUtil.getInstance().popuWindow;
		assertEquals("验证五要素失败", ((TextView) popup.getContentView().findViewById(R.id.popubwindow_ok_content_tv)).getText().toString());
	}
}
