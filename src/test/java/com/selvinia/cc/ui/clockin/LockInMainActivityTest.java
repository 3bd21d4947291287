package com.selvinia.cc.ui.clockin;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static com.selvinia.cc.testing.OnScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class LockInMainActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private static final String TWO_TASKS = "{\"status\":1,\"total\":2,\"list\":[{\"_id\":\"t1\",\"title\":\"读书打卡\",\"can_clockin\":0,\"realname\":\"王老师\"},"
			+ "{\"_id\":\"t2\",\"title\":\"跳绳打卡\",\"can_clockin\":1}]}";

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void listsTheTasksUnderWay() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bclockin/get_list", TWO_TASKS);
		LockInMainActivity.actionStart(Robolectric.setupActivity(Activity.class));

		ActivityController<LockInMainActivity> controller = Robolectric.buildActivity(LockInMainActivity.class, Screens.nextStarted()).setup().visible();
		Fragment lists = controller.get().getSupportFragmentManager().getFragments().get(0);
		RecyclerView list = bothTasks(lists);
		// no video advert: the tab opens on its filters, not on a blank advert box a screen high; 发布 and the task follow
		assertOnScreen(lists.getView().findViewById(R.id.btn_rank7));
		assertEquals(0, lists.getView().findViewById(R.id.scrollView).getScrollY());
		assertOnScreen(lists.getView().findViewById(R.id.tv_publish), list.getChildAt(0));
		// a pupil's row has the pupil's parts, and none of the teacher's (今日不打卡 and its line)
		View row = list.getChildAt(0);
		assertEquals("发布人：王老师", ((TextView) row.findViewById(R.id.tv_sender_name)).getText().toString());
		assertEquals("今日要打卡", ((TextView) row.findViewById(R.id.tv_status1)).getText().toString());
		assertOnScreen(pupilsParts(row));
		assertFalse(shown(row.findViewById(R.id.tv_status4)) || shown(row.findViewById(R.id.line)));
		// the list ends with its last task: the comment box and 发送, which the code only hides, are not shown
		View lockins = (View) list.getParent();
		assertFalse(lockins.findViewById(R.id.etContent).isShown() || lockins.findViewById(R.id.send).isShown());
		opensTheSecond(list);
		// the tasks under way are list 1 (the ended and unstarted tabs ask for 2 and 3)
		assertTrue(platform.requests().stream().anyMatch(r -> r.path.equals("/Bclockin/get_list") && "1".equals(r.param("list_type"))));
		// leaving the screen stops its lists hearing of later clock-in changes
		controller.pause().stop().destroy();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aTeacherOpensTheSecondTaskAndATasksAnalysis() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":2}]\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bclockin/get_list", TWO_TASKS);
		LockInMainActivity.actionStart(Robolectric.setupActivity(Activity.class));
		LockInMainActivity screen = Robolectric.buildActivity(LockInMainActivity.class, Screens.nextStarted()).setup().visible().get();
		RecyclerView list = bothTasks(screen.getSupportFragmentManager().getFragments().get(0));
		// a teacher's row says a task has no clock-in today, and shows none of the pupil's parts
		View row = list.getChildAt(0);
		assertEquals("今日不打卡", ((TextView) row.findViewById(R.id.tv_status4)).getText().toString());
		assertOnScreen(row.findViewById(R.id.tv_status4));
		for (View pupils : pupilsParts(row)) {
			assertFalse(shown(pupils));
		}
		opensTheSecond(list);

		list.getChildAt(1).findViewById(R.id.detail_more2).performClick();
		PopupWindowUtil2.getInstance().popuWindow.getContentView().findViewById(R.id.tv5).performClick();
		assertEquals(LockinAnalyzeActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aTeachersRowKeepsNoClassesOfTheTaskItShowedBefore() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":2}]\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bclockin/get_list", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"t2\",\"title\":\"跳绳打卡\",\"can_clockin\":1,"
				+ "\"orgs\":[{\"name\":\"一年级1班\",\"submit\":1,\"unsubmit\":3}]}]}");
		View row = switchedBackAndForth(R.id.btn_rank30, "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"t1\",\"title\":\"读书打卡\",\"can_clockin\":0}]}",
				r -> r.findViewById(R.id.listview_class), r -> "今日不打卡".equals(((TextView) r.findViewById(R.id.tv_status4)).getText().toString()));
		assertFalse(shown(row.findViewById(R.id.listview_class)));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aPupilsRowsKeepNoReviewOfTheTaskTheyShowedBefore() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		String reviewed = "{\"title\":\"读书打卡\",\"clocked\":1,\"status\":1,\"score\":\"优秀\",\"review\":\"读得认真\"}";
		platform.reply("api.campus.example", "/Bclockin/get_list", "{\"status\":1,\"total\":2,\"list\":[" + reviewed + "," + reviewed + "]}");
		View row = switchedBackAndForth(R.id.btn_rank365, "{\"status\":1,\"total\":2,\"list\":[{\"title\":\"跳绳打卡\",\"clocked\":0},{\"title\":\"背诵打卡\",\"clocked\":2}]}",
				r -> r.findViewById(R.id.layout_status3), r -> "今日要打卡".equals(((TextView) r.findViewById(R.id.tv_status1)).getText().toString()));
		RecyclerView list = (RecyclerView) row.getParent();
		assertFalse(shown(row.findViewById(R.id.layout_status3)) || shown(list.getChildAt(1).findViewById(R.id.layout_status3)));
	}

	/**
	 * Opens the tab, waits for the first row of the tasks under way to show its block, then taps the other
	 * list and back to the tasks under way, which now come as the given tasks; returns the first row once
	 * it shows the new task.
	 */
	private View switchedBackAndForth(int otherList, String tasks, Function<View, View> block, Predicate<View> newTask) throws Exception {
		LockInMainActivity.actionStart(Robolectric.setupActivity(Activity.class));
		LockInMainActivity screen = Robolectric.buildActivity(LockInMainActivity.class, Screens.nextStarted()).setup().visible().get();
		Fragment lists = screen.getSupportFragmentManager().getFragments().get(0);
		RecyclerView list = underWay(lists);
		until(() -> list.getChildCount() > 0 && shown(block.apply(list.getChildAt(0))));
		platform.reply("api.campus.example", "/Bclockin/get_list", tasks);
		lists.getView().findViewById(otherList).performClick();
		lists.getView().findViewById(R.id.btn_rank7).performClick();
		until(() -> list.getChildCount() > 0 && newTask.test(list.getChildAt(0)));
		return list.getChildAt(0);
	}

	/** The sender, deadline, today's status, the clock-in icon and 打卡记录. */
	private static View[] pupilsParts(View row) {
		return new View[] { row.findViewById(R.id.tv_sender_name), row.findViewById(R.id.tv_dateline), row.findViewById(R.id.tv_status1),
				row.findViewById(R.id.tv_lockin1), row.findViewById(R.id.tv_lockin2) };
	}

	/** Waits for both tasks of the tab under way; the list lays out both rows. */
	private RecyclerView bothTasks(Fragment lists) throws Exception {
		RecyclerView list = underWay(lists);
		until(() -> list.getAdapter().getItemCount() == 2);
		assertEquals(2, list.getChildCount());
		// the filters stand in one row of tabs, so both tasks lie whole in the window unscrolled
		int[] at = new int[2];
		lists.getView().findViewById(R.id.btn_rank7).getLocationInWindow(at);
		int tabs = at[1];
		lists.getView().findViewById(R.id.btn_rank365).getLocationInWindow(at);
		assertEquals(tabs, at[1]);
		list.getChildAt(1).getLocationInWindow(at);
		int window = lists.getActivity().getWindow().getDecorView().getHeight();
		assertTrue("second task ends at " + (at[1] + list.getChildAt(1).getHeight()), at[1] + list.getChildAt(1).getHeight() <= window);
		return list;
	}

	/** The list of the tasks under way, once the tab has asked for its tasks. */
	private RecyclerView underWay(Fragment lists) throws Exception {
		assertNotNull(platform.await("/Bclockin/get_list", 10000));
		Fragment underWay = null;
		for (Fragment f : lists.getChildFragmentManager().getFragments()) {
			if (f instanceof LockIningFragment) {
				underWay = f;
			}
		}
		return underWay.getView().findViewById(R.id.hot_list_view);
	}

	/** The second task and its 更多 are seen whole once scrolled to, and tapping the task opens it. */
	private static void opensTheSecond(RecyclerView list) throws Exception {
		TextView second = list.getChildAt(1).findViewById(R.id.tv_name);
		assertEquals("跳绳打卡", second.getText().toString());
		assertOnScreen(list.getChildAt(1).findViewById(R.id.detail_more2), second);
		second.performClick();
		assertEquals(LockInTaskDetailActivity.class.getName(), Screens.nextStartedClass());
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
