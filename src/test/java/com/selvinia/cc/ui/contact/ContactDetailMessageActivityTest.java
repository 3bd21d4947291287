package com.selvinia.cc.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.chat.ChatMessageActivity;
import com.selvinia.cc.ui.observer.BaseManagerSubject;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailMessageActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() {
		signedInAs(1); // a parent
	}

	/** Role type 2 is a teacher's (XwgUtils.isTeacher), 1 a parent's. */
	private void signedInAs(int type) {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":" + type + "}]\"}",
				Clientuser.class).save();
	}

	private ContactDetailMessageActivity open(String ccid) {
		Contactinfo contact = new Gson().fromJson("{\"ccid\":\"" + ccid + "\",\"name\":\"Ann Lee\",\"mobile\":\"13900000000\"}",
				Contactinfo.class);
		return Robolectric.buildActivity(ContactDetailMessageActivity.class,
				new Intent(app, ContactDetailMessageActivity.class).putExtra("contact", contact)).setup().get();
	}

	@Test
	public void aContactShowsAndSendMessageOpensTheChat() throws Exception {
		ContactDetailMessageActivity detail = open("20000002");

		assertEquals("Ann Lee", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
		assertEquals("13900000000", ((TextView) detail.findViewById(R.id.tvPhone)).getText().toString());
		// the phone row is a teacher's: a parent sees no number to call
		assertFalse(detail.findViewById(R.id.tvPhone).isShown());
		assertNotNull(platform.await("/User/getContactDetail", 10000));
		assertEquals(app.getString(R.string.str_send_message), ((TextView) detail.findViewById(R.id.right_mark)).getText().toString());
		detail.findViewById(R.id.right_mark).performClick();

		Intent chat = Screens.nextStarted();
		assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("20000002", chat.getStringExtra("targetId"));
	}

	@Test
	public void noSendMessageForOneselfOrWithMessagesSwitchedOff() throws Exception {
		String send = app.getString(R.string.str_send_message);
		assertNotEquals(send, ((TextView) open("20000001").findViewById(R.id.right_mark)).getText().toString());

		SharePrefrenceUtil.instance(app).saveInt("msg_switch", 0);
		assertNotEquals(send, ((TextView) open("20000002").findViewById(R.id.right_mark)).getText().toString());
	}

	@Test
	public void whatTheServerKnowsOfTheContactIsShownOnceFetched() throws Exception {
		signedInAs(2); // a teacher, who is shown the number
		platform.reply("api.campus.example", "/User/getContactDetail",
				"{\"status\":1,\"user\":[{\"ccid\":\"20000002\",\"name\":\"Ann Lee\",\"mobile\":\"13900000009\"}]}");

		ContactDetailMessageActivity detail = open("20000002");
		TextView phone = detail.findViewById(R.id.tvPhone);
		for (int i = 0; i < 100 && !"13900000009".equals(phone.getText().toString()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals("13900000009", phone.getText().toString());
		assertTrue(phone.isShown());
	}

	@Test
	public void aHeadRefreshForTheShownContactShowsItAsStored() throws Exception {
		platform.reply("api.campus.example", "/User/getContactDetail",
				"{\"status\":1,\"user\":[{\"ccid\":\"20000002\",\"name\":\"Ann Lee\",\"mobile\":\"13900000009\"}]}");
		ContactDetailMessageActivity detail = open("20000002");
		TextView phone = detail.findViewById(R.id.tvPhone);
		assertTrue(Screens.until(() -> "13900000009".contentEquals(phone.getText())));
		ContentValues values = new ContentValues();
		values.put("name", "Ann Wong");
		LitePal.updateAll(Contactinfo.class, values, "ccid=?", "20000002");

		BaseManagerSubject.getInstance().refreshHeadImageView("20000002");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Ann Wong", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
	}
}
