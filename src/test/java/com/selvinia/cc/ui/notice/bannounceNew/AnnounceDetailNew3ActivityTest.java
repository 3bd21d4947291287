package com.selvinia.cc.ui.notice.bannounceNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AnnounceDetailNew3ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aParentSubmitsTheReadReceiptOfANoticeThatAsksForOne() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		String notice = "{\"bannounce_id\":\"b-7\",\"title\":\"Sports day\",\"content\":\"Bring trainers\","
				+ "\"receipt_type\":1,\"receipted\":0}";
		platform.reply("api.campus.example", "/Bannounce3/get_info", "{\"status\":1,\"item\":" + notice + "}");
		platform.reply("api.campus.example", "/bannounce3/set_receipt", "{\"status\":1}");

		// opened with the notice's id alone, as MainActivity opens a link to it, so the title shows once get_info's reply is
		AnnounceDetailNew3Activity screen = Robolectric.buildActivity(AnnounceDetailNew3Activity.class,
				new Intent().putExtra("bannounce", new Gson().fromJson("{\"bannounce_id\":\"b-7\"}", BannounceBean.class))).setup().get();

		assertEquals("b-7", platform.await("/Bannounce3/get_info", 10000).param("id"));
		// the tap waits for that reply (receipted 0): handled after set_receipt's, it redraws the notice as 需要回执
		TextView title = screen.findViewById(R.id.title);
		assertTrue(Screens.until(() -> "Sports day".contentEquals(title.getText())));
		// 查看详情 opens every family's receipt states: only a teacher's totals may show it
		assertFalse(OnScreen.shown(screen.findViewById(R.id.detail)));
		View submit = screen.findViewById(R.id.tv_receipt_1);
		assertEquals(View.VISIBLE, submit.getVisibility());
		submit.performClick();

		PlatformServer.Request sent = platform.await("/bannounce3/set_receipt", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("b-7", sent.param("id"));
		assertEquals("1", sent.param("receipt"));
		TextView state = screen.findViewById(R.id.tv_receipt);
		for (int i = 0; i < 100 && !"已提交回执".contentEquals(state.getText()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("已提交回执", state.getText().toString());
	}

	/** Signs in with these user types, opens a notice and taps its 更多; returns the menu. */
	private View moreOfANotice(String usertypes) throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"" + usertypes + "\"}", Clientuser.class).save();
		String notice = "{\"bannounce_id\":\"b-7\",\"title\":\"Sports day\",\"content\":\"Bring trainers\"}";
		platform.reply("api.campus.example", "/Bannounce3/get_info", "{\"status\":1,\"item\":" + notice + "}");
		AnnounceDetailNew3Activity screen = Robolectric.buildActivity(AnnounceDetailNew3Activity.class,
				new Intent().putExtra("bannounce", new Gson().fromJson(notice, BannounceBean.class))).setup().visible().get();
		platform.await("/Bannounce3/get_info", 10000);
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.right).performClick();
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aParentsMoreOnANoticeOffersOnlyShare() throws Exception {
		View more = moreOfANotice("[{\\\"id\\\":1,\\\"type\\\":1}]");
		assertTrue(OnScreen.shown(more.findViewById(R.id.tvShare)));
		// a notice with no receipt offers no 回执 or 修改回执
		assertFalse(((android.app.Activity) more.getContext()).findViewById(R.id.layout_receipt_data_2).isShown());
		for (int id : new int[] {R.id.tvTopset, R.id.tvTimeset, R.id.tvRecall, R.id.tvResend, R.id.tvDelete}) {
			assertFalse(OnScreen.shown(more.findViewById(id)));
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aTeacherDeletesANoticeFromItsMoreOnceAsked() throws Exception {
		platform.reply("api.campus.example", "/Bannounce3/remove", "{\"status\":1}");
		View more = moreOfANotice("[{\\\"id\\\":1,\\\"type\\\":2}]");
		// the block shown to teachers (layout_oprate) holds their operations; a type 0 notice offers 撤回, only type -2 重发
		OnScreen.assertOnScreen(more.findViewById(R.id.tvShare), more.findViewById(R.id.layout_oprate), more.findViewById(R.id.tvTopset), more.findViewById(R.id.tvTimeset),
				more.findViewById(R.id.tvRecall), more.findViewById(R.id.tvDelete));
		assertFalse(OnScreen.shown(more.findViewById(R.id.tvResend)));
		more.findViewById(R.id.tvDelete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog asked = ShadowDialog.getLatestDialog();
		assertEquals("确定删除吗?", ((TextView) asked.findViewById(R.id.content)).getText().toString());
		assertEquals(null, platform.await("/Bannounce3/remove", 500));
		asked.findViewById(R.id.btnOK).performClick();

		PlatformServer.Request sent = platform.await("/Bannounce3/remove", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("b-7", sent.param("id"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aPhotoTappedAfterAnEmptyOneOpensInTheViewer() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		StringBuilder medias = new StringBuilder("{\"filetype_sort\":\"image\",\"media\":\"\"}");
		for (int i = 1; i <= 6; i++) {
			medias.append(",{\"filetype_sort\":\"image\",\"media\":\"http://img.example/" + i + ".jpg\"}");
		}
		String notice = "{\"bannounce_id\":\"b-7\",\"title\":\"Sports day\",\"medias\":[" + medias + "]}";
		platform.reply("api.campus.example", "/Bannounce3/get_info", "{\"status\":1,\"item\":" + notice + "}");
		AnnounceDetailNew3Activity screen = Robolectric.buildActivity(AnnounceDetailNew3Activity.class,
				new Intent().putExtra("bannounce", new Gson().fromJson("{\"bannounce_id\":\"b-7\"}", BannounceBean.class))).setup().visible().get();
		platform.await("/Bannounce3/get_info", 10000);
		RecyclerView grid = screen.findViewById(R.id.gvImages_photo);
		assertTrue(Screens.until(() -> grid.getChildCount() > 2));

		grid.getChildAt(2).findViewById(R.id.iv_img).performClick();

		Intent viewer = shadowOf(screen).getNextStartedActivity();
		java.util.List<?> images = (java.util.List<?>) viewer.getSerializableExtra("select_image");
		assertEquals("http://img.example/2.jpg", images.get(viewer.getIntExtra("position", -1)));
	}
}
