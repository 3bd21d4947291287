package com.selvinia.cc.ui.notice.bannounceNew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PublishAnnouncePollActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aPollChosenAsTheNoticesReceiptShowsTheAddedOptionRow() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		PublishAnnounceNew3Activity notice = Robolectric.buildActivity(PublishAnnounceNew3Activity.class).setup().get();
		while (shadowOf(notice).getNextStartedActivity() != null) {
		}
		notice.findViewById(R.id.tvReceipt_2).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_4).performClick();
		Intent pollStart = shadowOf(notice).getNextStartedActivity();
		assertEquals(PublishAnnouncePollActivity.class.getName(), pollStart.getComponent().getClassName());

		PublishAnnouncePollActivity poll = Robolectric.buildActivity(PublishAnnouncePollActivity.class, pollStart).setup().get();
		ArrayList<View> add = new ArrayList<>();
		poll.getWindow().getDecorView().findViewsWithText(add, "添加选项", View.FIND_VIEWS_WITH_TEXT);
		add.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = poll.findViewById(R.id.listview);
		assertEquals("A.", ((TextView) list.getChildAt(0).findViewById(R.id.tv_1)).getText().toString());
	}

	/** Signs in, opens the poll options screen and taps 添加选项 as often as given. */
	private PublishAnnouncePollActivity pollWithOptions(int options) {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		PublishAnnouncePollActivity poll = Robolectric.buildActivity(PublishAnnouncePollActivity.class).setup().get();
		ArrayList<View> add = new ArrayList<>();
		poll.getWindow().getDecorView().findViewsWithText(add, "添加选项", View.FIND_VIEWS_WITH_TEXT);
		for (int i = 0; i < options; i++) {
			add.get(0).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return poll;
	}

	/** Long-presses the option row at this place and taps the menu entry with this id. */
	private void tapOnOptionMenu(PublishAnnouncePollActivity poll, int row, int entry) {
		RecyclerView list = poll.findViewById(R.id.listview);
		list.getChildAt(row).performLongClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String label(PublishAnnouncePollActivity poll, int row) {
		RecyclerView list = poll.findViewById(R.id.listview);
		return ((TextView) list.getChildAt(row).findViewById(R.id.tv_1)).getText().toString();
	}

	@Test
	public void movingTheLastOptionDownLeavesItLast() {
		PublishAnnouncePollActivity poll = pollWithOptions(2);
		tapOnOptionMenu(poll, 1, R.id.tv_3);
		assertEquals("A.", label(poll, 0));
		assertEquals("B.", label(poll, 1));
	}

	@Test
	public void anOptionAddedAfterADeleteTakesTheNextLetter() {
		PublishAnnouncePollActivity poll = pollWithOptions(3);
		tapOnOptionMenu(poll, 1, R.id.tv_4);
		ArrayList<View> add = new ArrayList<>();
		poll.getWindow().getDecorView().findViewsWithText(add, "添加选项", View.FIND_VIEWS_WITH_TEXT);
		add.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("A.", label(poll, 0));
		assertEquals("B.", label(poll, 1));
		assertEquals("C.", label(poll, 2));
	}
}
