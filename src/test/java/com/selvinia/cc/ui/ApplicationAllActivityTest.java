package com.selvinia.cc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.GridView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceListNewActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ApplicationAllActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void tappingTheAnnouncementsOpensTheirList() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":1}]\"}",
				Clientuser.class).save();

		ApplicationAllActivity all = Robolectric.buildActivity(ApplicationAllActivity.class).setup().get();
		GridView notices = all.findViewById(R.id.notify_application_grid);
		int position = Arrays.asList(app.getResources().getStringArray(R.array.notify_application_name_new))
				.indexOf(app.getString(R.string.str_menu_announce));
		notices.performItemClick(null, position, position);

		assertEquals(AnnounceListNewActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theClassAndSchoolGridsScrollIntoTheWindow() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":1}]\"}",
				Clientuser.class).save();

		ApplicationAllActivity all = Robolectric.buildActivity(ApplicationAllActivity.class).setup().visible().get();
		for (int id : new int[] {R.id.class_application_grid, R.id.school_application_grid}) {
			GridView grid = all.findViewById(id);
			grid.requestRectangleOnScreen(new Rect(0, grid.getHeight() - 1, grid.getWidth(), grid.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
			Rect shown = new Rect();
			assertTrue(grid.getGlobalVisibleRect(shown) && shown.bottom > shown.top);
		}
	}
}
