package com.selvinia.cc.ui.pay.bjns_teacher_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillTeacherBean;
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

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillDetailTeacherCheckNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aTeachersBillShowsItsButtonsUnderTheBannerAndItsPaidListWithCopy() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Common/get_dateline", "{\"status\":1,\"list\":{\"now\":\"2026-03-02 10:00:00\"}}");
		// A class of 30: 20 have paid, more than a screen holds.
		StringBuilder pupils = new StringBuilder();
		for (int i = 1; i <= 30; i++) {
			pupils.append(i > 1 ? "," : "").append("{\"_id\":\"p-" + i + "\",\"status\":" + (i <= 20 ? 1 : 0)
					+ ",\"amount\":12000,\"user_info\":{\"name\":\"Pupil " + i + "\"}}");
		}
		platform.reply("fee.school.example", "/bill/get_detail_list_oid", "{\"code\":0,\"list\":[" + pupils + "]}");
		BillTeacherBean bill = new Gson().fromJson("{\"_id\":\"t-1\",\"bill_id\":\"b-1\",\"oid\":7,\"subject\":\"Spring fees\","
				+ "\"class_name\":\"Class 1\",\"pay_amounts\":120000,\"paid_amounts\":240000}", BillTeacherBean.class);

		BillDetailTeacherCheckNewActivity detail = Robolectric.buildActivity(BillDetailTeacherCheckNewActivity.class,
				new Intent(app, BillDetailTeacherCheckNewActivity.class).putExtra("bill", bill)).setup().visible().get();
		TextView paidCount = detail.findViewById(R.id.tv_paid_nums);
		assertTrue(Screens.until(() -> paidCount.getText().toString().startsWith("20")));
		assertTrue(Screens.until(() -> "2026-03-02 10:00:00".equals(serverNow(detail))));
		for (int id : new int[] {R.id.banner, R.id.btn_pay, R.id.btn_webchat, R.id.layout_paid, R.id.layout_unpaid, R.id.pay_status_layout}) {
			assertTrue(app.getResources().getResourceEntryName(id), OnScreen.shown(detail.findViewById(id)));
		}

		detail.findViewById(R.id.layout_paid).performClick();
		Intent paid = Screens.nextStarted();
		assertEquals(BillTeacherPayStatusNewActivity.class.getName(), paid.getComponent().getClassName());
		BillTeacherPayStatusNewActivity list = Robolectric.buildActivity(BillTeacherPayStatusNewActivity.class, paid).setup().visible().get();
		ListView paidPupils = list.findViewById(R.id.listview);
		assertEquals(20, paidPupils.getAdapter().getCount());
		// Once the image loader has put a head in every row, the list still holds the last row whole.
		assertTrue(Screens.until(() -> OnScreen.rowsWithImagesWhole(paidPupils, R.id.faceimg, 20)));
		assertTrue(OnScreen.shown(list.findViewById(R.id.banner)) && OnScreen.shown(list.findViewById(R.id.btn_copy)));
	}

	private static String serverNow(BillDetailTeacherCheckNewActivity detail) {
		try {
			Field now = BillDetailTeacherCheckNewActivity.class.getDeclaredField("now");
			now.setAccessible(true);
			return (String) now.get(detail);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
