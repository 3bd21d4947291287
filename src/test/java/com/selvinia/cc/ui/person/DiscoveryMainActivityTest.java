package com.selvinia.cc.ui.person;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.notice.new_activity.HonorActivity;
import com.selvinia.cc.util.chat.ChatMessageUtil;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryMainActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedInParent() {
		String user = "{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"mobile\":\"13912345678\"}";
		SharePrefrenceUtil prefs = SharePrefrenceUtil.instance(app);
		prefs.saveBoolean("isLogin", true);
		prefs.saveString("user_info", user);
		new Gson().fromJson(user, Clientuser.class).save();
	}

	private GridView openDiscovery() {
		return Robolectric.buildActivity(DiscoveryMainActivity.class).setup().get().findViewById(R.id.application_grid);
	}

	@Test
	public void theHonoursEntryOpensTheHonours() throws Exception {
		GridView grid = openDiscovery();

		grid.performItemClick(null, 0, 0);

		assertEquals(HonorActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	public void theNetDiskEntryIsRefusedToAParent() throws Exception {
		GridView grid = openDiscovery();

		grid.performItemClick(null, 4, 4);

		assertNull(shadowOf(app).getNextStartedActivity());
		TextView says = PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.popubwindow_ok_content_tv);
		assertEquals("抱歉， 您没有使用此功能的权限！ 如有疑问，请咨询班主任或学校相关人员。", says.getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theBannerLeavesTheGridAndTheRowsUnderItTheirRoom() throws Exception {
		platform.reply("api.campus.example", "/Common/get_webadlist_master", "{\"status\":1,\"find\":{\"status\":1,\"img\":\"drawable://"
				+ R.drawable.default_bannner + "\"}}");
		DiscoveryMainActivity discovery = Robolectric.buildActivity(DiscoveryMainActivity.class).setup().visible().get();
		assertTrue(Screens.until(() -> !SharePrefrenceUtil.instance(app).getString("BANNER_AD_BEAN").isEmpty())); // the banner's reply has come

		assertTrue(discovery.findViewById(R.id.banner).getHeight() > 0);
		for (int id : new int[] {R.id.application_grid, R.id.llCCSpace, R.id.llCCFlash, R.id.llResoure1, R.id.llResoure2, R.id.llResoure3}) {
			View shown = discovery.findViewById(id);
			Rect inWindow = new Rect();
			assertTrue(shown.getGlobalVisibleRect(inWindow) && inWindow.height() == shown.getHeight() && inWindow.height() > 0);
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void anUnreadChatMarksTheChatTileAndNotTheBlogs() throws Exception {
		Chat chat = ChatMessageUtil.getOrCreateChat("Ann Lee", "20000002", 1);
		ChatMessageUtil.saveMessage(app, chat.getTag(), chat.getId(),
				ChatMessageUtil.createTextMessage("老师好", "20000002", "20000001", "Ann Lee", System.currentTimeMillis(), false), false);

		GridView grid = Robolectric.buildActivity(DiscoveryMainActivity.class).setup().visible().get().findViewById(R.id.application_grid);
		ShadowLooper.idleMainLooper();

		assertOnScreen(tile(grid, "聊天").findViewById(R.id.ivNew));
		assertEquals(View.GONE, tile(grid, "班级博客").findViewById(R.id.ivNew).getVisibility());
	}

	private static View tile(GridView grid, String name) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View tile = grid.getChildAt(i);
			if (name.equals(((TextView) tile.findViewById(R.id.name)).getText().toString())) {
				return tile;
			}
		}
		throw new AssertionError(name + " is not in the grid");
	}
}
