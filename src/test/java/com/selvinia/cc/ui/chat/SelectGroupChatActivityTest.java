package com.selvinia.cc.ui.chat;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.contact.ChatSelectContactActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SelectGroupChatActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aGroupChatIsPickedFromAClassWithNext() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		Gson gson = new Gson();
		gson.fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// a teacher in two schools, whose classes the platform sends interleaved
		gson.fromJson("{\"gid\":\"9001\",\"name\":\"Class One\",\"pid\":\"1\",\"pname\":\"Probe School\",\"type\":\"1\","
				+ "\"members\":\"[\\\"20000001\\\",\\\"20000002\\\",\\\"20000003\\\"]\"}", Mygroup.class).save();
		gson.fromJson("{\"gid\":\"9011\",\"name\":\"Class Three\",\"pid\":\"2\",\"pname\":\"Hill School\",\"type\":\"1\"}", Mygroup.class).save();
		gson.fromJson("{\"gid\":\"9002\",\"name\":\"Class Two\",\"pid\":\"1\",\"pname\":\"Probe School\",\"type\":\"1\"}", Mygroup.class).save();
		gson.fromJson("{\"gid\":\"9012\",\"name\":\"Class Four\",\"pid\":\"2\",\"pname\":\"Hill School\",\"type\":\"1\"}", Mygroup.class).save();
		gson.fromJson("{\"ccid\":\"20000002\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		gson.fromJson("{\"ccid\":\"20000003\",\"name\":\"Bo Chen\"}", Contactinfo.class).save();
		// as the main screen's + menu opens it (发起群聊)
		SelectGroupChatActivity groups = Robolectric.buildActivity(SelectGroupChatActivity.class,
				new Intent(app, SelectGroupChatActivity.class).putExtra("from", "select_contact")).setup().visible().get();
		ListView classes = groups.findViewById(R.id.listview_group);
		assertTrue(Screens.until(() -> classes.getAdapter().getCount() == 4 && classes.getChildCount() == 4));
		// 发送到群聊 heads each school once, above its classes
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			TextView school = classes.getChildAt(i).findViewById(R.id.tvPname), name = classes.getChildAt(i).findViewById(R.id.tvGroupName);
			shown.add((school.isShown() ? school.getText() + "/" : "") + name.getText());
		}
		assertEquals(Arrays.asList("Probe School/Class One", "Class Two", "Hill School/Class Three", "Class Four"), shown);

		classes.performItemClick(null, 0, 0);
		Intent next = Screens.nextStarted();
		assertEquals(ChatSelectContactActivity.class.getName(), next.getComponent().getClassName());
		ChatSelectContactActivity picker = Robolectric.buildActivity(ChatSelectContactActivity.class, next).setup().visible().get();

		ListView rows = picker.findViewById(R.id.listview_contact);
		assertTrue(until(() -> picker.adapter.getCount() == 2 && rows.getChildCount() >= 2 && picker.btnNext.isShown()));
		assertEquals("下一步", ((Button) picker.btnNext).getText().toString());
		assertOnScreen(rows.getChildAt(0), rows.getChildAt(1), picker.btnNext);
		// each row's tick box stands at its right end, in the row of the name
		View name = rows.getChildAt(0).findViewById(R.id.tvStudentName), tick = rows.getChildAt(0).findViewById(R.id.ckSelect);
		assertOnScreen(tick);
		int[] n = new int[2], t = new int[2];
		name.getLocationInWindow(n);
		tick.getLocationInWindow(t);
		assertTrue(t[0] >= n[0] + name.getWidth() && t[1] < n[1] + name.getHeight());
	}

	private static boolean until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		return done.getAsBoolean();
	}
}
