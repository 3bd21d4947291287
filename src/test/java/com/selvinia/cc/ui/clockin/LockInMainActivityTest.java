package com.selvinia.cc.ui.clockin;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LockInMainActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void listsTheTasksUnderWay() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bclockin/get_list",
				"{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"t1\",\"title\":\"Read a page\",\"can_clockin\":1}]}");
		LockInMainActivity.actionStart(Robolectric.setupActivity(Activity.class));

		ActivityController<LockInMainActivity> controller = Robolectric.buildActivity(LockInMainActivity.class, Screens.nextStarted()).setup().visible();
		LockInMainActivity screen = controller.get();

		assertNotNull(platform.await("/Bclockin/get_list", 10000));
		Fragment lists = screen.getSupportFragmentManager().getFragments().get(0);
		Fragment underWay = null;
		for (Fragment f : lists.getChildFragmentManager().getFragments()) {
			if (f instanceof LockIningFragment) {
				underWay = f;
			}
		}
		RecyclerView list = underWay.getView().findViewById(R.id.hot_list_view);
		until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
		assertEquals("Read a page", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		// no video advert: the tab opens on its filters, not on a blank advert box a screen high; 发布 and the task follow
		assertOnScreen(lists.getView().findViewById(R.id.btn_rank7));
		assertEquals(0, lists.getView().findViewById(R.id.scrollView).getScrollY());
		assertOnScreen(lists.getView().findViewById(R.id.tv_publish), list.getChildAt(0));
		// the tasks under way are list 1 (the ended and unstarted tabs ask for 2 and 3)
		assertTrue(platform.requests().stream().anyMatch(r -> r.path.equals("/Bclockin/get_list") && "1".equals(r.param("list_type"))));
		// leaving the screen stops its lists hearing of later clock-in changes
		controller.pause().stop().destroy();
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
