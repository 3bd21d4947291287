package com.selvinia.cc.ui;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.fragment.ClassFragment;
import com.selvinia.cc.ui.fragment.SettingNewFragment;
import com.selvinia.cc.ui.timetable.TimetableListActivity;
import com.selvinia.platform.PlatformServer;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import org.junit.Rule;
import org.litepal.LitePal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	private void signIn(String usertypes) {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"" + usertypes + "\"}",
				Clientuser.class).save();
	}

	@Test
	public void aTeachersTabsShowTheirPages() throws Exception {
		signIn("[{\\\"id\\\":1,\\\"type\\\":2}]");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup tabs = main.findViewById(R.id.indicator);
		ViewPager pager = main.findViewById(R.id.pager);
		assertEquals(4, tabs.getChildCount());

		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, pager.getCurrentItem());
		assertTrue(main.fList.get(1) instanceof ClassFragment);
		assertNotNull(main.fList.get(1).getView());
		assertTrue(main.fList.get(1).isVisible());
	}

	@Test
	public void aTeacherTapsTheClassTimetableTileOnTheClassTab() throws Exception {
		signIn("[{\\\"id\\\":1,\\\"type\\\":2}]");
		new Gson().fromJson("{\"gid\":\"g-7\",\"name\":\"三年二班\",\"type\":1}", Mygroup.class).save();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		GridView grid = main.fList.get(1).getView().findViewById(R.id.class_application_grid);
		int position = grid.getPositionForView(find(grid, app.getString(R.string.str_menu_timetable)));
		grid.performItemClick(grid.getChildAt(position), position, position);

		assertEquals(TimetableListActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	public void aParentsMineTabHidesTheTitleAndRefreshesTheUser() throws Exception {
		signIn("[{\\\"id\\\":1,\\\"type\\\":1}]");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup tabs = main.findViewById(R.id.indicator);
		tabs.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(main.fList.get(3) instanceof SettingNewFragment);
		assertTrue(main.fList.get(3).isVisible());
		assertEquals(View.GONE, main.findViewById(R.id.layout_title).getVisibility());
		PlatformServer.Request refresh = platform.await("/User/getContactDetail", 10000);
		assertNotNull(refresh);
		assertEquals("u-1", refresh.param("uuid"));
		assertTrue(refresh.param("ccid").contains("20000001"));
	}

	@Test
	public void theMineTabShowsTheUpdateCheckAndDeactivationRowsWithTheirWords() throws Exception {
		signIn("[{\\\"id\\\":1,\\\"type\\\":1}]");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		View mine = main.fList.get(3).getView();
		View update = find(mine, app.getString(R.string.str_aboutqxt_versioncheck));
		View deactivate = find(mine, app.getString(R.string.str_xwg_360));
		assertSame(mine.findViewById(R.id.check_version), update);
		assertSame(mine.findViewById(R.id.lldeleteAccount), deactivate);
		assertTrue(update.getHeight() > 0);
		assertTrue(deactivate.getHeight() > 0);
	}

	@Test
	public void theSquareTabListsTheSchoolPostsOfTheFirstClass() throws Exception {
		MainActivity main = openSquareTab();

		assertEquals("p-3", platform.await("/bsquare/get_list", 10000).param("pid"));
	}

	@Test
	public void theSquareTabsRankingAfterFollowedLeavesOnlyRankingTickedAndAsksForTheRanking() throws Exception {
		MainActivity main = openSquareTab();
		View square = main.fList.get(2).getView();

		square.findViewById(R.id.btn_follow).performClick();
		square.findViewById(R.id.btn_rank).performClick();

		assertTrue(((CheckBox) square.findViewById(R.id.btn_rank)).isChecked());
		assertFalse(((CheckBox) square.findViewById(R.id.btn_follow)).isChecked());
		// the ranking list is the one asked for with list type 3
		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/bsquare/get_list") && r.params.containsValue(List.of("3")))));
		square.findViewById(R.id.btn_last).performClick();
		assertFalse(((CheckBox) square.findViewById(R.id.btn_rank)).isChecked());
	}

	@Test
	public void theHomePagesMoreTileOpensAllApplications() throws Exception {
		signIn("[{\\\"id\\\":1,\\\"type\\\":1}]");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		View more = find(main.fList.get(0).getView(), app.getString(R.string.str_menu_more));
		while (!more.isClickable()) {
			more = (View) more.getParent();
		}
		more.performClick();

		assertEquals(ApplicationAllNewActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theWechatBindTipsDontRemindTickKeepsThemAwayFromTheNextCheck() throws Exception {
		signIn("[{\\\"id\\\":1,\\\"type\\\":1}]");
		Clientuser user = LitePal.findFirst(Clientuser.class);
		user.setMobile("13800000000");
		user.save();
		SharePrefrenceUtil.instance(app).saveString("user_info", new Gson().toJson(user));
		SharePrefrenceUtil.instance(app).saveString("webchat_token", "t-1");
		platform.reply("wxmp.example", "/api/wxnotice/wxbind/query", "{\"success\":false,\"code\":3001,\"time\":\"\"}");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		assertTrue(bindTipsShownWithin(100));
		View tips = PopupWindowUtil.getInstance().popuWindow.getContentView();
		// the reminder invites the user to bind, whose 确定 leads on to binding
		assertEquals("绑定微信", ((TextView) tips.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) tips.findViewById(R.id.content)).getText().toString().startsWith("您还未绑定微信，绑定后"));
		// the title stands above its text, then the 不再提醒 tick, then 确定 and 取消, all within the window
		View[] order = { tips.findViewById(R.id.title), tips.findViewById(R.id.content), tips.findViewById(R.id.checkbox),
				tips.findViewById(R.id.btnOK), tips.findViewById(R.id.btnCancel) };
		assertOnScreen(order);
		for (int i = 1; i < order.length; i++) {
			int[] above = new int[2], below = new int[2];
			order[i - 1].getLocationOnScreen(above);
			order[i].getLocationOnScreen(below);
			assertTrue(above[1] + order[i - 1].getHeight() <= below[1]);
		}
		tips.findViewById(R.id.checkbox).performClick();
		tips.findViewById(R.id.btnCancel).performClick();
		// Five minutes on, the user comes back to the home tab
		SharePrefrenceUtil.instance(app).saveLong("webchat_bind_check_time", System.currentTimeMillis() - 6 * 60 * 1000);
		ViewGroup tabs = main.findViewById(R.id.indicator);
		tabs.getChildAt(1).performClick();
		tabs.getChildAt(0).performClick();

		assertFalse(bindTipsShownWithin(30));
	}

	private static boolean bindTipsShownWithin(int tenths) throws InterruptedException {
		for (int i = 0; i < tenths; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			PopupWindow shown = PopupWindowUtil.getInstance().popuWindow;
			if (shown != null && shown.isShowing() && shown.getContentView().findViewById(R.id.checkbox) != null) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A parent of class g-7 (school p-3) signs in and opens the square tab, whose list is empty. */
	private MainActivity openSquareTab() {
		signIn("[{\\\"id\\\":1,\\\"type\\\":1}]");
		new Gson().fromJson("{\"gid\":\"g-7\",\"pid\":\"p-3\",\"name\":\"三年二班\",\"type\":1}", Mygroup.class).save();
		platform.reply("api.campus.example", "/bsquare/get_list", "{\"status\":1,\"total\":0,\"list\":[]}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return main;
	}
}
