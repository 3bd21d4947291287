package com.selvinia.cc.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.selvinia.cc.ui.person.NewMsgNoticeTest.label;

import android.app.Application;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BasicSetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BasicSet screen;

	@Before
	public void open() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		screen = Robolectric.buildActivity(BasicSet.class).setup().get();
	}

	@Test
	public void clearingTheHistoryDeletesStoredMessagesAndChats() {
		new MessageInfo().save();
		new Chat().save();

		screen.findViewById(R.id.basicset_clearhistory).performClick();
		PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.btnOK).performClick();

		assertEquals(0, LitePal.count(MessageInfo.class));
		assertEquals(0, LitePal.count(Chat.class));
	}

	@Test
	public void aPickedChatBackgroundIsTheUsersAndLeavesAContactsOwn() {
		new Gson().fromJson("{\"ccid\":\"20000001\"}", Contactinfo.class).save();
		new Gson().fromJson("{\"ccid\":\"20000002\",\"chatbackground\":\"/sdcard/ann.jpg\"}", Contactinfo.class).save();

		MediaManagerSubject.getInstance().mediaSelect("/sdcard/sea.jpg"); // the gallery's picture, cut

		assertEquals("/sdcard/sea.jpg", MessageUtil.getContactInfoByccid("20000001").getChatbackground());
		assertEquals("/sdcard/ann.jpg", MessageUtil.getContactInfoByccid("20000002").getChatbackground());
	}

	@Test
	public void restoringTheDefaultChatBackgroundClearsTheUsersAndLeavesAContactsOwn() {
		new Gson().fromJson("{\"ccid\":\"20000001\",\"chatbackground\":\"/sdcard/sea.jpg\"}", Contactinfo.class).save();
		new Gson().fromJson("{\"ccid\":\"20000002\",\"chatbackground\":\"/sdcard/ann.jpg\"}", Contactinfo.class).save();

		screen.findViewById(R.id.basicset_chatbg).performClick();
		PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.pic_resume_default_bg).performClick();

		assertEquals("", MessageUtil.getContactInfoByccid("20000001").getChatbackground());
		assertEquals("/sdcard/ann.jpg", MessageUtil.getContactInfoByccid("20000002").getChatbackground());
	}

	@Test
	public void theReceiverModeIsKeptPerUser() {
		screen.findViewById(R.id.basicset_receivermode_iv).performClick();

		assertTrue(SharePrefrenceUtil.instance(app).getBoolean("receiver_mode", "20000001", new boolean[] {false}));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theReceiverModeSwitchShowsItsWord() {
		screen = Robolectric.buildActivity(BasicSet.class).setup().visible().get();

		assertEquals("听筒模式", label(screen.findViewById(R.id.basicset_receivermode_iv)));
	}
}
