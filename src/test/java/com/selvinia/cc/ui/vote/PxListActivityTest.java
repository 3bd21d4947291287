package com.selvinia.cc.ui.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.PxListBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PxListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void listsTheVotesAndATapOpensItsEntries() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bpx/get_px_list_byccid",
				"{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"p-1\",\"title\":\"Best drawing\",\"topoid\":\"9\"}]}");

		PxListActivity screen = Robolectric.buildActivity(PxListActivity.class).setup().get();

		PlatformServer.Request asked = platform.await("/Bpx/get_px_list_byccid", 10000);
		assertEquals("u-1", asked.param("uuid"));
		assertEquals("1", asked.param("p"));
		assertEquals("20", asked.param("pagesize"));
		RecyclerView list = screen.findViewById(R.id.swipe_target);
		for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(0) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
		assertEquals("Best drawing", ((TextView) row.itemView.findViewById(R.id.tvTitle)).getText().toString());
		row.itemView.performClick();

		Intent entries = Screens.nextStarted();
		assertEquals(PxObjectActivity.class.getName(), entries.getComponent().getClassName());
		PxListBean vote = (PxListBean) entries.getSerializableExtra(PxObjectActivity.KEY_PXLISTBEAN);
		assertEquals("p-1", vote.getPid());
		assertEquals("9", vote.getTopoid());
	}

	@Test
	public void aFullPageOfNewVotesIsKeptWhenTheNextPageHoldsOnlyStoredOnes() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		String stored = "{\"_id\":\"p-0\",\"title\":\"Old vote\",\"topoid\":\"9\",\"creat_at\":\"1700000000\"}";
		PxListBean old = new Gson().fromJson(stored, PxListBean.class);
		old.setPid("p-0");
		old.save();
		StringBuilder page1 = new StringBuilder();
		for (int i = 1; i <= 20; i++) {
			page1.append(i == 1 ? "" : ",").append("{\"_id\":\"p-").append(i).append("\",\"title\":\"Vote ").append(i)
					.append("\",\"topoid\":\"9\",\"creat_at\":\"").append(1700000000 + i).append("\"}");
		}
		platform.reply("api.campus.example", "/Bpx/get_px_list_byccid", "{\"status\":1,\"total\":21,\"list\":[" + page1 + "]}");

		Robolectric.buildActivity(PxListActivity.class).setup().get();
		for (int i = 0; i < 200 && platform.requests().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertEquals("1", platform.await("/Bpx/get_px_list_byccid", 10000).param("p"));
		platform.reply("api.campus.example", "/Bpx/get_px_list_byccid", "{\"status\":1,\"total\":21,\"list\":[" + stored + "]}");
		for (int i = 0; i < 100 && LitePal.count(PxListBean.class) < 21; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
		}

		assertEquals("2", platform.requests().get(1).param("p"));
		assertEquals(21, LitePal.count(PxListBean.class));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aPullOnTheListAsksThePlatformAgain() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bpx/get_px_list_byccid",
				"{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"p-1\",\"title\":\"Best drawing\",\"topoid\":\"9\"}]}");

		PxListActivity screen = Robolectric.buildActivity(PxListActivity.class).setup().get();

		RecyclerView list = screen.findViewById(R.id.swipe_target);
		assertTrue(Screens.until(() -> list.findViewHolderForAdapterPosition(0) != null && list.isShown()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int[] at = new int[2];
		list.getLocationInWindow(at);
		float x = at[0] + list.getWidth() / 2f, y = at[1] + 20;
		long down = SystemClock.uptimeMillis();
		for (int step = 0; step <= 10; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, action, x, y + step * 40, 0));
		}

		assertTrue(Screens.until(() -> platform.requests().stream().filter(r -> r.path.equals("/Bpx/get_px_list_byccid")).count() == 2));
	}
}
