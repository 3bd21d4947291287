package com.selvinia.cc.ui.contact;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ContactMainActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aStoredClassIsListedAndOpensItsMembers() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		LitePal.deleteAll(Mygroup.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":2}]\"}",
				Clientuser.class).save();
		new Gson().fromJson("{\"gid\":\"9001\",\"name\":\"Class One\",\"pid\":\"1\",\"type\":\"1\","
				+ "\"members\":\"[\\\"20000002\\\",\\\"20000003\\\"]\"}", Mygroup.class).save();
		new Gson().fromJson("{\"ccid\":\"20000002\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		new Gson().fromJson("{\"ccid\":\"20000003\",\"name\":\"Bo Chen\"}", Contactinfo.class).save();

		ContactMainActivity screen = Robolectric.buildActivity(ContactMainActivity.class).setup().get();
		ListView classes = screen.findViewById(R.id.listview_class);
		for (int i = 0; i < 50 && classes.getAdapter().getCount() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, classes.getAdapter().getCount());
		classes.performItemClick(null, 0, 0);

		Intent opened = Screens.nextStarted();
		assertNotNull(opened);
		assertEquals(ContactListNewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("9001", ((Mygroup) opened.getSerializableExtra("group")).getGid());

		// the members, to browse: no 下一步, which only the pickers show
		ContactListNewActivity members = Robolectric.buildActivity(ContactListNewActivity.class, opened).setup().visible().get();
		ListView rows = members.findViewById(R.id.listview_contact);
		assertTrue(until(() -> members.adapter.getCount() == 2 && rows.getChildCount() >= 2));
		assertOnScreen(rows.getChildAt(0), rows.getChildAt(1));
		assertFalse(members.findViewById(R.id.btnNext).isShown());
	}

	private static boolean until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		return done.getAsBoolean();
	}
}
