package com.selvinia.cc.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.message.MessageUtil;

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
public class ChatServiceActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	private static boolean onScreen(View control) {
		return control.isShown() && control.getHeight() > 0 && control.getGlobalVisibleRect(new Rect());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theAccountsMenuShowsInPlaceOfTheTextBoxUntilTheKeyboardButton() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		LitePal.deleteAll(Contactinfo.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"30000001\",\"name\":\"School office\",\"type\":3}", Contactinfo.class).save();
		platform.reply("api.campus.example", "/PA/getMenu", "{\"status\":1,\"menu\":"
				+ "\"{\\\"button\\\":[{\\\"name\\\":\\\"Timetable\\\",\\\"type\\\":\\\"click\\\",\\\"key\\\":\\\"k1\\\"},"
				+ "{\\\"name\\\":\\\"Fees\\\",\\\"type\\\":\\\"view\\\",\\\"url\\\":\\\"http://www.school.example/fees\\\"}]}\"}");

		Activity screen = Robolectric.buildActivity(ChatServiceActivity.class,
				new Intent(app, ChatServiceActivity.class).putExtra("targetId", "30000001")).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Button first = screen.findViewById(R.id.bottom_Button_menufirst);
		assertTrue(Screens.until(() -> "Timetable".contentEquals(first.getText())));

		assertTrue(screen.findViewById(R.id.listview).getHeight() > 640);
		for (int id : new int[] {R.id.bottom_Button_input, R.id.bottom_Button_menufirst, R.id.bottom_Button_menusecond}) {
			assertTrue(onScreen(screen.findViewById(id)));
		}
		assertFalse(screen.findViewById(R.id.bottom_Button_menuthird).isShown());
		assertFalse(screen.findViewById(R.id.bottom_EditText_input).isShown());
		screen.findViewById(R.id.bottom_Button_input).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(onScreen(screen.findViewById(R.id.bottom_EditText_input)));
		assertTrue(onScreen(screen.findViewById(R.id.bottom_Button_menu)));
		assertFalse(first.isShown());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void anAccountsNewsShowsInItsBubbleAndViewFullTextOpensIt() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		LitePal.deleteAll(Contactinfo.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"30000001\",\"name\":\"School office\",\"type\":3}", Contactinfo.class).save();
		LitePal.deleteAll(Chat.class);
		MessageUtil.createChatMessage("School office", "30000001", 3);
		platform.reply("api.campus.example", "/PA/getMenu", "{\"status\":1,\"menu\":\"{\\\"button\\\":[]}\"}");
		Activity screen = Robolectric.buildActivity(ChatServiceActivity.class,
				new Intent(app, ChatServiceActivity.class).putExtra("targetId", "30000001")).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		// a news message as the message service hands it on (MessageUtil.addMessage)
		MessageUtil.addMessage(app, "", 0, MessageUtil.getMessagePublic("[{\"Title\":\"Sports day\",\"Description\":\"On Friday\","
				+ "\"PicUrl\":\"\",\"Url\":\"http://www.school.example/news/1\"}]", "30000001", "20000001", "School office",
				System.currentTimeMillis(), false), true);
		ListView list = screen.findViewById(R.id.listview);
		assertTrue(Screens.until(() -> list.getChildCount() == 2));

		View bubble = list.getChildAt(1).findViewById(R.id.layout_data);
		TextView title = bubble.findViewById(R.id.row_chat_service_TextView_title);
		assertEquals("Sports day", title.getText().toString());
		View fullText = bubble.findViewById(R.id.row_chat_service_LL_viewfulltext);
		OnScreen.assertOnScreen(bubble, title, bubble.findViewById(R.id.row_chat_service_TextView_description), fullText);
		assertFalse(bubble.findViewById(R.id.tvContent).isShown());
		fullText.performClick();
		Intent opened = Screens.nextStarted();
		assertEquals(CCBrowserActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://www.school.example/news/1", opened.getStringExtra("url"));

		// news of three entries: the first heads the card, the other two are listed under it, both shown
		MessageUtil.addMessage(app, "", 0, MessageUtil.getMessagePublic("[" + entry("Sports day") + "," + entry("Book fair")
				+ "," + entry("Open day") + "]", "30000001", "20000001", "School office", System.currentTimeMillis(), false), true);
		assertTrue(Screens.until(() -> list.getChildCount() == 3));
		ListView others = list.getChildAt(2).findViewById(R.id.row_chat_service_ListView_list);
		assertEquals(2, others.getChildCount());
		for (int i = 0; i < 2; i++) {
			OnScreen.assertOnScreen(others.getChildAt(i));
		}
	}

	private static String entry(String title) {
		return "{\"Title\":\"" + title + "\",\"Description\":\"\",\"PicUrl\":\"\",\"Url\":\"http://www.school.example/news\"}";
	}
}
