package com.selvinia.cc.ui.contact;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.ui.observer.ContactManagerSubject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ContactListNew2ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theClassListShowsItsPupilsAndTheCopyButtons() throws Exception {
		Gson gson = new Gson();
		gson.fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		gson.fromJson("{\"ccid\":\"30000001\",\"name\":\"Ann\",\"type\":1}", Contactinfo.class).save();
		gson.fromJson("{\"ccid\":\"30000002\",\"name\":\"Bo\",\"type\":1}", Contactinfo.class).save();
		Mygroup group = gson.fromJson("{\"gid\":\"g-3\",\"name\":\"Class 3\",\"members\":\"[\\\"30000001\\\",\\\"30000002\\\"]\"}", Mygroup.class);
		ContactListNew2Activity screen = Robolectric.buildActivity(ContactListNew2Activity.class,
				new Intent().putExtra("group", group)).setup().visible().get();

		ListView rows = screen.findViewById(R.id.listview_contact);
		until(() -> screen.adapter.getCount() == 2 && rows.getChildCount() >= 2);
		assertEquals("复制联系方式", ((TextView) screen.findViewById(R.id.tv_copy_phone)).getText().toString());
		assertOnScreen(rows.getChildAt(0), rows.getChildAt(1), screen.findViewById(R.id.sideBar),
				screen.findViewById(R.id.tv_copy_name), screen.findViewById(R.id.tv_copy_phone));
		assertFalse(screen.findViewById(R.id.btnNext).isShown());
		// a browsing row holds its head with the name to its right, and no tick box
		View row = rows.getChildAt(0);
		int[] head = new int[2], name = new int[2];
		row.findViewById(R.id.headImage).getLocationInWindow(head);
		row.findViewById(R.id.tvStudentName).getLocationInWindow(name);
		assertTrue(name[0] >= head[0] + row.findViewById(R.id.headImage).getWidth() && name[1] < head[1] + row.findViewById(R.id.headImage).getHeight());
		assertFalse(row.findViewById(R.id.ckSelect).isShown());
	}

	@Test
	public void aClosedClassListNoLongerHearsOfContactChanges() throws Exception {
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-3\",\"name\":\"Class 3\",\"members\":\"[]\"}", Mygroup.class);
		ContactListNew2Activity screen = Robolectric.buildActivity(ContactListNew2Activity.class,
				new Intent().putExtra("group", group)).setup().pause().stop().destroy().get();

		assertFalse(ContactManagerSubject.getInstance().userDataObservers.contains(screen));
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
