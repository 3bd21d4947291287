package com.selvinia.cc.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedInWithTheMessageServiceRunning() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		LitePal.deleteAll(MessageInfo.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// the service the app starts on sign-in (BaseActivity -> XwgInnerService -> XwgService)
		Robolectric.buildService(XwgService.class).create();
	}

	private PlatformServer.Request send(Class<? extends Activity> screen, String targetId, String text) throws Exception {
		Activity chat = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("targetId", targetId)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((EditText) chat.findViewById(R.id.bottom_EditText_input)).setText(text);
		chat.findViewById(R.id.btn_Send).performClick();
		PlatformServer.Request sent = platform.await("/Msg/sendMsg", 10000);
		assertNotNull(sent);
		return sent;
	}

	private MessageInfo storedOnceAnswered(String receiver) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<MessageInfo> stored = LitePal.where("receiver=?", receiver).find(MessageInfo.class);
			if (stored.size() == 1 && stored.get(0).getStatus() != 2 && stored.get(0).getStatus() != 0) {
				return stored.get(0);
			}
			Thread.sleep(100);
		}
		return LitePal.where("receiver=?", receiver).find(MessageInfo.class).get(0);
	}

	@Test
	public void aTextToAContactIsPostedAndStoredAsSent() throws Exception {
		platform.reply("api.school.example", "/Msg/sendMsg", "{\"status\":1}");

		PlatformServer.Request sent = send(ChatMessageActivity.class, "20000002", "hello");

		assertEquals("u-1", sent.param("uuid"));
		assertEquals("1", sent.param("type"));
		assertEquals("20000002", sent.param("receiver"));
		assertEquals("1", sent.param("msgtype"));
		assertEquals("hello", sent.param("content"));
		MessageInfo stored = storedOnceAnswered("20000002");
		assertEquals("hello", stored.getContent());
		assertEquals(1, stored.getStatus());
	}

	@Test
	public void aTextTheServerRefusesIsStoredAsFailed() throws Exception {
		platform.reply("api.school.example", "/Msg/sendMsg", "{\"status\":0}");

		send(ChatMessageActivity.class, "20000002", "hello");

		assertEquals(-1, storedOnceAnswered("20000002").getStatus());
	}

	@Test
	public void aContactNotStoredIsFetchedAndNamedInTheTitle() throws Exception {
		platform.reply("api22.app.example", "/User/getContactDetail",
				"{\"status\":1,\"num\":1,\"user\":[{\"ccid\":\"20000002\",\"name\":\"Ann Lee\"}]}");

		Activity chat = Robolectric.buildActivity(ChatMessageActivity.class,
				new Intent(app, ChatMessageActivity.class).putExtra("targetId", "20000002")).setup().get();

		PlatformServer.Request asked = platform.await("/User/getContactDetail", 10000);
		assertNotNull(asked);
		assertEquals("1", asked.param("num"));
		TextView title = chat.findViewById(R.id.left);
		for (int i = 0; i < 100 && !"Ann Lee".equals(title.getText().toString()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Ann Lee", title.getText().toString());
	}

	private static boolean onScreen(View control) {
		return control.isShown() && control.getHeight() > 0 && control.getGlobalVisibleRect(new Rect());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theMessagesFillThePageAboveTheTextBoxAndMoreOpensTheGrid() throws Exception {
		LitePal.deleteAll(Chat.class);
		LitePal.deleteAll(Contactinfo.class);
		new Gson().fromJson("{\"ccid\":\"20000002\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		Chat chat = MessageUtil.createChatMessage("Ann Lee", "20000002", 1);
		for (String text : new String[] {"hello", "hi"}) {
			new Gson().fromJson("{\"sid\":" + chat.getId() + ",\"type\":1,\"content\":\"" + text
					+ "\",\"sender\":\"20000002\",\"receiver\":\"20000001\",\"msgSendType\":1,\"status\":1,\"sendtime\":"
					+ System.currentTimeMillis() + "}", MessageInfo.class).save();
		}

		Activity screen = Robolectric.buildActivity(ChatMessageActivity.class,
				new Intent(app, ChatMessageActivity.class).putExtra("targetId", "20000002")).setup().visible().get();
		ListView messages = screen.findViewById(R.id.listview);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(Screens.until(() -> messages.getChildCount() >= 3));

		assertTrue(messages.getHeight() > 640);
		for (int id : new int[] {R.id.bottom_EditText_input, R.id.bottom_Button_voice, R.id.bottom_Button_emotion, R.id.bottom_Button_expand}) {
			assertTrue(onScreen(screen.findViewById(id)));
		}
		assertFalse(screen.findViewById(R.id.bottom_Button_menufirst).isShown());
		assertFalse(screen.findViewById(R.id.bottom_GridView_expand).isShown());
		// the text box's focus line (keyword_status) underlines it rather than standing beside it
		View box = screen.findViewById(R.id.bottom_EditText_input);
		View line = screen.findViewById(R.id.keyword_status);
		assertEquals(box.getWidth(), line.getWidth());
		assertEquals(box.getLeft(), line.getLeft());
		assertTrue(line.getTop() >= box.getBottom());
		screen.findViewById(R.id.bottom_Button_expand).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(onScreen(screen.findViewById(R.id.bottom_GridView_expand)));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void twoTextsAndAPictureEachShowInTheirBubbleOnOneScreenAndALongPressOpensTheMenu() throws Exception {
		LitePal.deleteAll(Chat.class);
		LitePal.deleteAll(Contactinfo.class);
		new Gson().fromJson("{\"ccid\":\"20000002\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		Chat chat = MessageUtil.createChatMessage("Ann Lee", "20000002", 1);
		File picture = File.createTempFile("sent", ".png");
		picture.deleteOnExit();
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
		String[] messages = {"\"type\":1,\"content\":\"hello\",\"sender\":\"20000002\",\"receiver\":\"20000001\",\"msgSendType\":1",
				"\"type\":1,\"content\":\"hi\",\"sender\":\"20000001\",\"receiver\":\"20000002\",\"msgSendType\":0",
				"\"type\":3,\"largePath\":\"" + picture.getPath() + "\",\"sender\":\"20000001\",\"receiver\":\"20000002\",\"msgSendType\":0"};
		long sent = System.currentTimeMillis() - 3000;
		for (String message : messages) {
			sent += 1000;
			new Gson().fromJson("{\"sid\":" + chat.getId() + "," + message + ",\"status\":1,\"sendtime\":" + sent + "}", MessageInfo.class).save();
		}

		Activity screen = Robolectric.buildActivity(ChatMessageActivity.class,
				new Intent(app, ChatMessageActivity.class).putExtra("targetId", "20000002")).setup().visible().get();
		ListView list = screen.findViewById(R.id.listview);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(Screens.until(() -> list.getChildCount() == 4));

		// the list's header, then the three messages, each whole within the list
		assertTrue(list.getChildAt(3).getBottom() <= list.getHeight());
		int[] content = {R.id.tvContent, R.id.tvContent, R.id.ivPicture};
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i + 1);
			View bubble = row.findViewById(R.id.layout_data);
			OnScreen.assertOnScreen(bubble, bubble.findViewById(content[i]));
			assertFalse(row.findViewById(R.id.row_chat_service_LL_viewfulltext).isShown());
		}
		assertEquals("hello", ((TextView) list.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());

		list.getChildAt(1).findViewById(R.id.layout_data).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		assertEquals("复制", ((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.setchat_listview))
				.getAdapter().getItem(0));
	}

	// The pop-ups a message's long-press opens: the menu, and the question before 删除.

	private ListView longPressMenuOf(String text) throws Exception {
		LitePal.deleteAll(Chat.class);
		LitePal.deleteAll(Contactinfo.class);
		new Gson().fromJson("{\"ccid\":\"20000002\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		Chat chat = MessageUtil.createChatMessage("Ann Lee", "20000002", 1);
		new Gson().fromJson("{\"sid\":" + chat.getId() + ",\"type\":1,\"content\":\"" + text + "\",\"sender\":\"20000002\","
				+ "\"receiver\":\"20000001\",\"msgSendType\":1,\"status\":1,\"sendtime\":" + System.currentTimeMillis() + "}", MessageInfo.class).save();
		Activity screen = Robolectric.buildActivity(ChatMessageActivity.class,
				new Intent(app, ChatMessageActivity.class).putExtra("targetId", "20000002")).setup().visible().get();
		ListView list = screen.findViewById(R.id.listview);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(Screens.until(() -> list.getChildCount() == 2));
		list.getChildAt(1).findViewById(R.id.layout_data).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.setchat_listview);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aTextsLongPressMenuOffersItsChoicesOnAPanelAndCopies() throws Exception {
		ListView menu = longPressMenuOf("hello");

		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		String[] choices = {"复制", "转发", "删除", "更多"};
		assertEquals(choices.length, menu.getChildCount());
		for (int i = 0; i < choices.length; i++) {
			assertEquals(choices[i], ((TextView) menu.getChildAt(i)).getText().toString());
			OnScreen.assertWordsOnItsPanel(popup, menu.getChildAt(i));
		}
		// 确定 and 取消, looked up only by the group choosers and idle there, stay hidden
		assertFalse(popup.getContentView().findViewById(R.id.btnOK).isShown());
		assertFalse(popup.getContentView().findViewById(R.id.btnCancel).isShown());
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		assertEquals("hello", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertFalse(popup.isShowing());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void deletingATextAsksOnAPanelWithNoBoxAndRemovesIt() throws Exception {
		ListView menu = longPressMenuOf("hello");
		menu.performItemClick(menu.getChildAt(2), 2, 0);
		shadowOf(Looper.getMainLooper()).idle();

		PopupWindow asked = shadowOf(app).getLatestPopupWindow();
		View panel = asked.getContentView();
		TextView question = panel.findViewById(R.id.content);
		assertEquals("确定删除选中的消息吗？", question.getText().toString());
		OnScreen.assertWordsOnItsPanel(asked, question, panel.findViewById(R.id.btnOK), panel.findViewById(R.id.btnCancel));
		assertTrue(question.getBottom() <= ((View) panel.findViewById(R.id.btnOK).getParent()).getTop());
		assertFalse(panel.findViewById(R.id.etContent).isShown());
		assertFalse(panel.findViewById(R.id.tvName).isShown());
		panel.findViewById(R.id.btnOK).performClick();
		assertEquals(0, LitePal.where("content=?", "hello").count(MessageInfo.class));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void deletingTheNewestTextLeavesTheChatsUnreadCountAsItWas() throws Exception {
		LitePal.deleteAll(Chat.class);
		LitePal.deleteAll(Contactinfo.class);
		new Gson().fromJson("{\"ccid\":\"20000002\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		Chat chat = MessageUtil.createChatMessage("Ann Lee", "20000002", 1);
		long sent = System.currentTimeMillis() - 3000;
		for (String text : new String[] {"hello", "bye"}) {
			sent += 1000;
			new Gson().fromJson("{\"sid\":" + chat.getId() + ",\"type\":1,\"content\":\"" + text + "\",\"sender\":\"20000002\","
					+ "\"receiver\":\"20000001\",\"msgSendType\":1,\"status\":1,\"sendtime\":" + sent + "}", MessageInfo.class).save();
		}
		Activity screen = Robolectric.buildActivity(ChatMessageActivity.class,
				new Intent(app, ChatMessageActivity.class).putExtra("targetId", "20000002")).setup().visible().get();
		ListView list = screen.findViewById(R.id.listview);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(Screens.until(() -> list.getChildCount() == 3));
		int unread = LitePal.find(Chat.class, chat.getId()).getIsnew();

		list.getChildAt(2).findViewById(R.id.layout_data).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.setchat_listview);
		menu.performItemClick(menu.getChildAt(2), 2, 0);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, LitePal.where("content=?", "bye").count(MessageInfo.class));
		assertEquals(unread, LitePal.find(Chat.class, chat.getId()).getIsnew());
	}

	@Test
	public void aVoiceMessagesTimerStopsWhenTheFingerLifts() throws Exception {
		// the contact is stored, so the screen asks for no details whose reply could land on its thread during the check
		new Gson().fromJson("{\"ccid\":\"20000002\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		Activity chat = Robolectric.buildActivity(ChatMessageActivity.class, new Intent(app, ChatMessageActivity.class).putExtra("targetId", "20000002")).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		chat.findViewById(R.id.bottom_Button_voice).performClick();
		View hold = chat.findViewById(R.id.bottom_LL_voice);
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		// the record popup's one-second tick ends with it: nothing is left to run on the screen's thread
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
