package com.selvinia.cc.ui.contact;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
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

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void membersNotStoredAreFetchedAndThenListed() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		LitePal.deleteAll(Contactinfo.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"20000002\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		platform.reply("api.campus.example", "/User/getContactDetail",
				"{\"status\":1,\"user\":[{\"ccid\":\"20000003\",\"name\":\"Bo Chen\"}]}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"9001\",\"name\":\"Class One\",\"pid\":\"1\",\"type\":\"1\","
				+ "\"members\":\"[\\\"20000001\\\",\\\"20000002\\\",\\\"20000003\\\"]\"}", Mygroup.class);

		ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class,
				new Intent(app, ContactListActivity.class).putExtra("group", group)).setup().visible().get();

		// the members are read from storage off the main thread, which then asks for those not stored
		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/User/getContactDetail"))));
		PlatformServer.Request asked = platform.await("/User/getContactDetail", 0);
		assertEquals("[\"20000003\"]", asked.param("ccid"));
		TextView count = list.findViewById(R.id.tvContactSize);
		String both = app.getString(R.string.str_contact_size, 2);
		for (int i = 0; i < 100 && !both.equals(count.getText().toString()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(both, count.getText().toString());
		// the rows, with the count below them, beside the letter bar; a list opened to browse has no 下一步 and no tick boxes
		ListView rows = list.findViewById(R.id.listview_contact);
		assertEquals(3, rows.getChildCount());
		assertOnScreen(rows.getChildAt(0), rows.getChildAt(1), list.findViewById(R.id.sideBar));
		assertFalse(list.findViewById(R.id.btnNext).isShown());
		assertFalse(rows.getChildAt(0).findViewById(R.id.ckSelect).isShown() || rows.getChildAt(1).findViewById(R.id.ckSelect).isShown());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void addingToAChatAContactWhoseIdIsInsideAMembersIdCanBePicked() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		LitePal.deleteAll(Contactinfo.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"20000002\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		Mygroup group = new Gson().fromJson("{\"gid\":\"9001\",\"name\":\"Class One\",\"pid\":\"1\",\"type\":\"1\","
				+ "\"members\":\"[\\\"20000001\\\",\\\"20000002\\\"]\"}", Mygroup.class);
		Mygroup chat = new Gson().fromJson("{\"gid\":\"9002\",\"name\":\"Chat\",\"pid\":\"1\",\"type\":\"2\","
				+ "\"members\":\"[\\\"20000001\\\",\\\"200000021\\\"]\"}", Mygroup.class);

		ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class, new Intent(app, ContactListActivity.class)
				.putExtra("group", group).putExtra("chat_group", chat).putExtra("from", "add_sms_group_member")).setup().visible().get();

		// Ann (20000002) is not in the chat; its member 200000021 only starts with her id
		ListView rows = list.findViewById(R.id.listview_contact);
		assertTrue(Screens.until(() -> rows.getChildCount() >= 1 && list.adapter.getCount() == 1));
		CheckBox tick = rows.getChildAt(0).findViewById(R.id.ckSelect);
		assertTrue(tick.isEnabled());
		assertFalse(tick.isChecked());
		Screens.tap(rows.getChildAt(0));
		assertTrue(Screens.until(() -> ((CheckBox) rows.getChildAt(0).findViewById(R.id.ckSelect)).isChecked()));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void selectingAllLeavesAContactAlreadyInTheChatGreyedOut() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		LitePal.deleteAll(Contactinfo.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"20000002\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		new Gson().fromJson("{\"ccid\":\"20000003\",\"name\":\"Bo Chen\"}", Contactinfo.class).save();
		Mygroup group = new Gson().fromJson("{\"gid\":\"9001\",\"name\":\"Class One\",\"pid\":\"1\",\"type\":\"1\","
				+ "\"members\":\"[\\\"20000001\\\",\\\"20000002\\\",\\\"20000003\\\"]\"}", Mygroup.class);
		Mygroup chat = new Gson().fromJson("{\"gid\":\"9002\",\"name\":\"Chat\",\"pid\":\"1\",\"type\":\"2\","
				+ "\"members\":\"[\\\"20000001\\\",\\\"20000002\\\"]\"}", Mygroup.class);

		ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class, new Intent(app, ContactListActivity.class)
				.putExtra("group", group).putExtra("chat_group", chat).putExtra("from", "add_sms_group_member")).setup().visible().get();
		ListView rows = list.findViewById(R.id.listview_contact);
		assertTrue(Screens.until(() -> rows.getChildCount() >= 2 && list.adapter.getCount() == 2));

		list.findViewById(R.id.right_mark).performClick(); // 全选
		shadowOf(Looper.getMainLooper()).idle();

		for (int i = 0; i < 2; i++) {
			CheckBox tick = rows.getChildAt(i).findViewById(R.id.ckSelect);
			assertTrue(tick.isChecked());
			assertEquals("Bo Chen".equals(list.adapter.getItem(i).getName()), tick.isEnabled());
		}
	}
}
