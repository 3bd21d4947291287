package com.selvinia.cc.ui.square_class;

import static com.selvinia.cc.testing.OnScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SquareMainActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
	}

	@Test
	public void theClassSquareListsTheClassPosts() throws Exception {
		platform.reply("api.campus.example", "/bcommunicate/get_list", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"s-1\",\"title\":\"秋游照片\",\"realname\":\"王老师\",\"type\":1}]}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"name\":\"三年二班\"}", Mygroup.class);
		Intent intent = new Intent(app, SquareMainActivity.class).putExtra("group", group);

		SquareMainActivity square = Robolectric.buildActivity(SquareMainActivity.class, intent).setup().get();

		PlatformServer.Request sent = platform.await("/bcommunicate/get_list", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("g-7", sent.param("gid"));
		assertEquals("三年二班", square.tvCenter.getText().toString());
		RecyclerView list = square.findViewById(R.id.hot_list_view);
		assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 1));
		// the latest posts are list 1 (the collected and ranked tabs beside it ask for 2 and 3)
		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/bcommunicate/get_list") && "1".equals(r.param("list_type")))));
	}

	@Test
	public void rankingAfterFollowedLeavesOnlyRankingTickedAndAsksForTheRanking() throws Exception {
		platform.reply("api.campus.example", "/bcommunicate/get_list", "{\"status\":1,\"total\":0,\"list\":[]}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"name\":\"三年二班\"}", Mygroup.class);
		SquareMainActivity square = Robolectric.buildActivity(SquareMainActivity.class, new Intent(app, SquareMainActivity.class).putExtra("group", group)).setup().get();

		square.findViewById(R.id.btn_follow).performClick();
		square.findViewById(R.id.btn_rank).performClick();

		assertTrue(((CheckBox) square.findViewById(R.id.btn_rank)).isChecked());
		assertFalse(((CheckBox) square.findViewById(R.id.btn_follow)).isChecked());
		// the ranking list is the one asked for with list type 3
		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/bcommunicate/get_list") && r.params.containsValue(List.of("3")))));
		square.findViewById(R.id.btn_last).performClick();
		assertFalse(((CheckBox) square.findViewById(R.id.btn_rank)).isChecked());
	}

	@Test
	public void aPostWrittenFromTheSquareIsPublishedToTheClass() throws Exception {
		platform.reply("api.campus.example", "/bcommunicate/get_list", "{\"status\":1,\"total\":0,\"list\":[]}");
		platform.reply("api.example", "/bcommunicate/create", "{\"status\":1}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"name\":\"三年二班\"}", Mygroup.class);
		SquareMainActivity square = Robolectric.buildActivity(SquareMainActivity.class, new Intent(app, SquareMainActivity.class).putExtra("group", group)).setup().get();

		square.findViewById(R.id.tv_publish).performClick();
		Intent write = Screens.nextStarted();
		assertEquals(PublishSqaureActivity.class.getName(), write.getComponent().getClassName());
		PublishSqaureActivity publish = Robolectric.buildActivity(PublishSqaureActivity.class, write).setup().get();
		((EditText) publish.findViewById(R.id.etInput01)).setText("运动会");
		((EditText) publish.findViewById(R.id.etInput)).setText("接力赛得了第一");
		publish.findViewById(R.id.tvUpload2).performClick();
		Intent queued = shadowOf(app).getNextStartedService();
		while (!queued.getComponent().getClassName().equals(PublishNewService.class.getName())) {
			queued = shadowOf(app).getNextStartedService();
		}
		Robolectric.buildService(PublishNewService.class, queued).create().startCommand(0, 1);

		PlatformServer.Request sent = platform.await("/bcommunicate/create", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("g-7", sent.param("oid"));
		assertEquals("运动会", sent.param("title"));
		assertEquals("接力赛得了第一", sent.param("desc"));
	}

	@Test
	public void aPostDeletedFromTheListIsRemovedFromTheClass() throws Exception {
		platform.reply("api.campus.example", "/bcommunicate/get_list", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"s-1\",\"title\":\"秋游照片\",\"own\":1,\"type\":1}]}");
		platform.reply("api.campus.example", "/bcommunicate/remove", "{\"status\":1}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"name\":\"三年二班\"}", Mygroup.class);
		SquareMainActivity square = Robolectric.buildActivity(SquareMainActivity.class, new Intent(app, SquareMainActivity.class).putExtra("group", group)).setup().get();
		RecyclerView list = square.findViewById(R.id.hot_list_view);
		assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 1));
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, 1920);

		list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

		PlatformServer.Request sent = platform.await("/bcommunicate/remove", 10000);
		assertEquals("g-7", sent.param("gid"));
		assertEquals("s-1", sent.param("id"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aPostIsLikedFromItsMoreMenu() throws Exception {
		platform.reply("api.campus.example", "/bcommunicate/get_list", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"s-1\",\"title\":\"秋游照片\",\"realname\":\"王老师\",\"type\":1}]}");
		platform.reply("api.campus.example", "/bcommunicate/set_tags", "{\"status\":1}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"name\":\"三年二班\"}", Mygroup.class);
		SquareMainActivity square = Robolectric.buildActivity(SquareMainActivity.class, new Intent(app, SquareMainActivity.class).putExtra("group", group)).setup().visible().get();
		RecyclerView list = square.findViewById(R.id.hot_list_view);
		assertTrue(Screens.until(() -> list.getChildCount() == 1));
		// the head's filters stand in one row of tabs (最新 to 365天), so the post lies whole in the window unscrolled
		int[] last = new int[2], days = new int[2], post = new int[2];
		square.findViewById(R.id.btn_last).getLocationInWindow(last);
		square.findViewById(R.id.btn_rank365).getLocationInWindow(days);
		list.getChildAt(0).getLocationInWindow(post);
		assertEquals(last[1], days[1]);
		assertTrue(post[1] + list.getChildAt(0).getHeight() <= square.getWindow().getDecorView().getHeight());

		View more = list.getChildAt(0).findViewById(R.id.detail_more2);
		assertTrue(shown(more));
		more.performClick();
		RecyclerView menu = PopupWindowUtil2.getInstance().popuWindow.getContentView().findViewById(R.id.recyclerView);
		assertTrue(Screens.until(() -> menu.getChildCount() == 4));
		// each menu entry shows its icon and word within the part that is tapped
		View like = menu.getChildAt(0).findViewById(R.id.layout_menu);
		assertEquals(app.getString(R.string.str_xwg_365), ((TextView) like.findViewById(R.id.tv_menu)).getText().toString());
		assertTrue(shown(like.findViewById(R.id.iv_menu)));
		like.performClick();

		PlatformServer.Request sent = platform.await("/bcommunicate/set_tags", 10000);
		assertEquals("s-1", sent.param("id"));
		assertEquals("1", sent.param("type"));
		assertTrue(Screens.until(() -> ShadowToast.showedToast("赞成功")));
	}

	@Test
	public void theClassSquareShowsOneListAfterTheScreenIsRecreated() throws Exception {
		platform.reply("api.campus.example", "/bcommunicate/get_list", "{\"status\":1,\"total\":0,\"list\":[]}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"name\":\"三年二班\"}", Mygroup.class);
		ActivityController<SquareMainActivity> screen = Robolectric.buildActivity(SquareMainActivity.class, new Intent(app, SquareMainActivity.class).putExtra("group", group)).setup();

		screen.recreate();

		List<Fragment> shown = screen.get().getSupportFragmentManager().getFragments();
		assertEquals(1, shown.stream().filter(f -> f.getId() == R.id.container2).count());
	}

	@Test
	public void aFailedNextPageIsAskedForAgainOnTheNextScroll() throws Exception {
		platform.reply("api.campus.example", "/bcommunicate/get_list", "{\"status\":1,\"total\":25,\"list\":[" + posts(1) + "]}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"name\":\"三年二班\"}", Mygroup.class);
		SquareMainActivity square = Robolectric.buildActivity(SquareMainActivity.class, new Intent(app, SquareMainActivity.class).putExtra("group", group)).setup().visible().get();
		RecyclerView list = square.findViewById(R.id.hot_list_view);
		assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 10));
		View scroll = square.findViewById(R.id.scrollView);

		platform.reply("api.campus.example", "/bcommunicate/get_list", "busy");
		scroll.scrollTo(0, 100000);
		assertTrue(Screens.until(() -> latestPosts().size() == 2));
		platform.reply("api.campus.example", "/bcommunicate/get_list", "{\"status\":1,\"total\":25,\"list\":[" + posts(11) + "]}");

		// scrolling again once the unreadable answer is back, however late it comes
		assertTrue(Screens.until(() -> {
			scroll.scrollTo(0, 0);
			scroll.scrollTo(0, 100000);
			return latestPosts().size() >= 3;
		}));
		assertEquals("2", latestPosts().get(2).param("pageIndex"));
	}

	/** The latest posts' list requests (list type 1), in the order sent. */
	private List<PlatformServer.Request> latestPosts() {
		return platform.requests().stream().filter(r -> r.path.equals("/bcommunicate/get_list") && "1".equals(r.param("list_type"))).collect(java.util.stream.Collectors.toList());
	}

	/** Ten posts numbered from first on. */
	private static String posts(int first) {
		StringBuilder posts = new StringBuilder();
		for (int i = first; i < first + 10; i++) {
			posts.append(i > first ? "," : "").append("{\"_id\":\"s-").append(i).append("\",\"title\":\"秋游照片\",\"type\":1}");
		}
		return posts.toString();
	}
}
