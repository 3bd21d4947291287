package com.selvinia.cc.ui.square_school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.observer.ShowUserSubject;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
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
	public void theSchoolSquareListsTheSchoolPosts() throws Exception {
		platform.reply("api.campus.example", "/bsquare/get_list", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"s-1\",\"title\":\"开学典礼\",\"realname\":\"王老师\",\"type\":1}]}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"pid\":\"p-3\",\"name\":\"实验小学\"}", Mygroup.class);
		Intent intent = new Intent(app, SquareMainActivity.class).putExtra("group", group);

		SquareMainActivity square = Robolectric.buildActivity(SquareMainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));

		PlatformServer.Request sent = platform.await("/bsquare/get_list", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("p-3", sent.param("pid"));
		RecyclerView list = square.findViewById(R.id.hot_list_view);
		assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 1));
		// the latest posts are list 1 (the collected and ranked tabs beside it ask for 2 and 3)
		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/bsquare/get_list") && "1".equals(r.param("list_type")))));
		assertFalse(square.findViewById(R.id.tv_square_no).isShown());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void eachPostIsShorterThanTheWindowAndItsMoreOpensLikeAndComment() throws Exception {
		platform.reply("api.campus.example", "/bsquare/get_list", "{\"status\":1,\"total\":2,\"list\":["
				+ "{\"_id\":\"s-1\",\"title\":\"开学典礼\",\"realname\":\"王老师\",\"classname\":\"三年二班\",\"type\":\"work\",\"desc\":\"新学期开始了\",\"like\":3,\"comment\":1,\"read\":20},"
				+ "{\"_id\":\"s-2\",\"title\":\"秋游照片\",\"realname\":\"李老师\",\"type\":\"photo\",\"desc\":\"大家玩得很开心\"}]}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"pid\":\"p-3\",\"name\":\"实验小学\"}", Mygroup.class);
		SquareMainActivity square = Robolectric.buildActivity(SquareMainActivity.class, new Intent(app, SquareMainActivity.class).putExtra("group", group)).setup().visible().get();
		RecyclerView list = square.findViewById(R.id.hot_list_view);
		assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0));

		// each post's row, as the square's adapter binds it, fits the window
		int window = square.getWindow().getDecorView().getHeight();
		// the head's filters stand in one row of tabs, 7天/30天/365天 (which the code never hides) beside
		// 最新/关注/排行, so the first post lies whole in the window before any scrolling
		int[] at = new int[2];
		square.findViewById(R.id.btn_last).getLocationInWindow(at);
		int tabs = at[1];
		for (int id : new int[] {R.id.btn_follow, R.id.btn_rank, R.id.btn_rank7, R.id.btn_rank30, R.id.btn_rank365}) {
			square.findViewById(id).getLocationInWindow(at);
			assertTrue(app.getResources().getResourceEntryName(id) + " is not in the row of 最新", square.findViewById(id).isShown() && at[1] == tabs);
		}
		list.getChildAt(0).getLocationInWindow(at);
		assertTrue("first post ends at " + (at[1] + list.getChildAt(0).getHeight()), at[1] + list.getChildAt(0).getHeight() <= window);
		for (int i = 0; i < 2; i++) {
			RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
			list.getAdapter().bindViewHolder(row, i);
			row.itemView.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			assertTrue("post " + i + " is " + row.itemView.getMeasuredHeight() + " px", row.itemView.getMeasuredHeight() < window);
		}
		View more = list.getChildAt(0).findViewById(R.id.detail_more2);
		OnScreen.assertOnScreen(more);
		more.performClick();
		RecyclerView menu = PopupWindowUtil2.getInstance().popuWindow.getContentView().findViewById(R.id.recyclerView);
		assertTrue(Screens.until(() -> menu.getChildCount() > 0));
		List<String> words = new ArrayList<>();
		for (int i = 0; i < menu.getChildCount(); i++) {
			words.add(((TextView) menu.getChildAt(i).findViewById(R.id.tv_menu)).getText().toString());
		}
		assertTrue(words.toString(), words.contains(app.getString(R.string.str_xwg_365)) && words.contains(app.getString(R.string.str_xwg_370)));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theLatestFollowedAndRankedListsEndWithNoCommentBox() throws Exception {
		platform.reply("api.campus.example", "/bsquare/get_list", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"s-1\",\"title\":\"开学典礼\",\"realname\":\"王老师\",\"type\":\"work\"}]}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"pid\":\"p-3\",\"name\":\"实验小学\"}", Mygroup.class);
		SquareMainActivity square = Robolectric.buildActivity(SquareMainActivity.class, new Intent(app, SquareMainActivity.class).putExtra("group", group)).setup().visible().get();
		RecyclerView list = square.findViewById(R.id.hot_list_view);
		assertTrue(Screens.until(() -> list.getChildCount() == 1));

		// the comment box and 发送 lie in layout_comment_view, which the lists only ever hide
		ViewGroup lists = square.findViewById(R.id.two_tab_content);
		for (int tab : new int[] {R.id.btn_last, R.id.btn_follow, R.id.btn_rank}) {
			((CompoundButton) square.findViewById(tab)).setChecked(true);
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < lists.getChildCount(); i++) {
				View shown = lists.getChildAt(i);
				assertFalse(app.getResources().getResourceEntryName(tab), shown.isShown() && (shown.findViewById(R.id.etContent).isShown() || shown.findViewById(R.id.send).isShown()));
			}
		}
	}

	@Test
	public void scrollingTwiceToTheEndOfTheRankingAsksForItsNextPageOnce() throws Exception {
		StringBuilder posts = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			posts.append(i > 1 ? "," : "").append("{\"_id\":\"s-").append(i).append("\",\"title\":\"开学典礼").append(i).append("\",\"realname\":\"王老师\",\"type\":\"work\"}");
		}
		platform.reply("api.campus.example", "/bsquare/get_list", "{\"status\":1,\"total\":30,\"list\":[" + posts + "]}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-9\",\"pid\":\"p-9\",\"name\":\"实验中学\"}", Mygroup.class);
		SquareMainActivity square = Robolectric.buildActivity(SquareMainActivity.class, new Intent(app, SquareMainActivity.class).putExtra("group", group)).setup().visible().get();
		((CompoundButton) square.findViewById(R.id.btn_rank)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		// the ranking shows its first page of 10 posts, of 30
		ViewGroup lists = square.findViewById(R.id.two_tab_content);
		assertTrue(Screens.until(() -> {
			for (int i = 0; i < lists.getChildCount(); i++) {
				RecyclerView rows = lists.getChildAt(i).findViewById(R.id.hot_list_view);
				if (lists.getChildAt(i).isShown() && rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10) {
					return true;
				}
			}
			return false;
		}));

		// two scroll-to-end events of the square's scroll view before the next page's answer
		ShowUserSubject.getInstance().onScrollToEnd();
		ShowUserSubject.getInstance().onScrollToEnd();

		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> "p-9".equals(r.param("pid")) && "3".equals(r.param("list_type")) && "2".equals(r.param("pageIndex")))));
		Thread.sleep(1000);
		assertEquals(1, platform.requests().stream().filter(r -> "p-9".equals(r.param("pid")) && "3".equals(r.param("list_type")) && !"1".equals(r.param("pageIndex"))).count());
	}

	@Test
	public void myPostsOpensTheUsersOwnPageTitledMyPostsAndAnotherUsersPageIsTitledTheirPosts() throws Exception {
		new Gson().fromJson("{\"ccid\":\"20000001\",\"name\":\"李老师\"}", Contactinfo.class).save();
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"pid\":\"p-3\",\"name\":\"实验小学\"}", Mygroup.class);
		SquareMainActivity square = Robolectric.buildActivity(SquareMainActivity.class, new Intent(app, SquareMainActivity.class).putExtra("group", group)).setup().get();
		TextView mine = square.findViewById(R.id.tv_date);
		assertEquals("我的发布", mine.getText().toString());
		mine.performClick();
		SquarePublishListNewActivity own = Robolectric.buildActivity(SquarePublishListNewActivity.class, Screens.nextStarted()).setup().get();
		assertEquals("我的发布", ((TextView) own.findViewById(R.id.tvCenter)).getText().toString());

		SquarePublishListNewActivity theirs = Robolectric.buildActivity(SquarePublishListNewActivity.class, new Intent(app, SquarePublishListNewActivity.class)
				.putExtra("suid", "20000009").putExtra("name", "王老师").putExtra("group", group)).setup().get();
		assertEquals("TA的发布", ((TextView) theirs.findViewById(R.id.tvCenter)).getText().toString());
	}

	@Test
	public void aPostWrittenFromTheSquareIsPublishedToTheSchool() throws Exception {
		platform.reply("api.campus.example", "/bsquare/get_list", "{\"status\":1,\"total\":0,\"list\":[]}");
		platform.reply("api.example", "/bsquare/create", "{\"status\":1}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"pid\":\"p-3\",\"name\":\"实验小学\"}", Mygroup.class);
		SquareMainActivity square = Robolectric.buildActivity(SquareMainActivity.class, new Intent(app, SquareMainActivity.class).putExtra("group", group)).setup().get();

		square.findViewById(R.id.tv_publish).performClick();
		Intent write = Screens.nextStarted();
		assertEquals(PublishSqaureActivity.class.getName(), write.getComponent().getClassName());
		PublishSqaureActivity publish = Robolectric.buildActivity(PublishSqaureActivity.class, write).setup().get();
		((EditText) publish.findViewById(R.id.etInput01)).setText("开学典礼");
		((EditText) publish.findViewById(R.id.etInput)).setText("新学期开始了");
		publish.findViewById(R.id.tvUpload2).performClick();
		Intent queued = shadowOf(app).getNextStartedService();
		while (!queued.getComponent().getClassName().equals(PublishNewService.class.getName())) {
			queued = shadowOf(app).getNextStartedService();
		}
		Robolectric.buildService(PublishNewService.class, queued).create().startCommand(0, 1);

		PlatformServer.Request sent = platform.await("/bsquare/create", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("p-3", sent.param("topoid"));
		assertEquals("开学典礼", sent.param("title"));
		assertEquals("新学期开始了", sent.param("desc"));
	}
}
