package com.selvinia.cc.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.chat.ChatMainActivity;
import com.selvinia.cc.ui.chat.ChatMessageActivity;
import com.selvinia.cc.ui.chat.ChatMessageSettingActivity;
import com.selvinia.cc.ui.chat.GroupChatMessageActivty;
import com.selvinia.cc.ui.contact.ContactListNewActivity;
import com.selvinia.cc.ui.contact.ContactMainActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.DataFormatUtil;
import com.selvinia.cc.util.JsonFileManager;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule("platform/login");

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void signInPostsTheCredentialsStoresTheUserAndOpensMain() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("show_privates", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		((EditText) login.findViewById(R.id.mobile_et)).setText("13800000000");
		((EditText) login.findViewById(R.id.passwd_et)).setText("secret123");
		login.findViewById(R.id.login_login_bt).performClick();

		PlatformServer.Request request = platform.await("/Account/doLogin", 10000);
		assertEquals("13800000000", request.param("mobile"));
		assertEquals(DataFormatUtil.md5("secret123"), request.param("passwd"));
		assertEquals("2", request.param("platform"));
		assertNull(request.param("ccid"));
		assertEquals(MainActivity.class.getName(), nextActivity());
		assertEquals("a1b2c3d4e5f60718293a4b5c6d7e8f90", LitePal.findFirst(Clientuser.class).getUuid());
		assertTrue(SharePrefrenceUtil.instance(app).getBoolean("isLogin", false));
	}

	@Test
	public void theMainScreenAfterSignInHasEveryStartRequestAnsweredAndShowsNoTimeout() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("show_privates", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.mobile_et)).setText("13800000000");
		((EditText) login.findViewById(R.id.passwd_et)).setText("secret123");
		login.findViewById(R.id.login_login_bt).performClick();

		Robolectric.buildActivity(MainActivity.class, Screens.nextStarted()).setup().visible();

		// the WeChat token (the main screen's and the Me tab's) comes back, and each asks whether the user is bound
		assertTrue(Screens.until(() -> ShadowToast.showedToast("网络连接超时，请重试")
				|| platform.requests().stream().filter(r -> r.path.equals("/api/wxnotice/wxbind/query")).count() == 2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(ShadowToast.showedToast("网络连接超时，请重试"));
	}

	@Test
	public void signInRestoresTheUsersSavedChatsWithTheirMessagesAndTheMessageSwitch() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("show_privates", true);
		// An earlier sign-in of this user saved its chats to the file, as MainActivity does
		new Gson().fromJson("{\"ccid\":\"20000001\"}", Clientuser.class).save();
		Chat saved = new Gson().fromJson("{\"title\":\"Class 3\",\"tag\":\"g-1\"}", Chat.class);
		saved.save();
		new Gson().fromJson("{\"sid\":" + saved.getId() + ",\"content\":\"See you at 8\"}", MessageInfo.class).save();
		XwgUtils.saveShareChatMessageData(app);
		LitePal.deleteAll(Chat.class);
		LitePal.deleteAll(MessageInfo.class);
		LitePal.deleteAll(Clientuser.class);
		JsonFileManager.getInstance().release(); // the app starts again
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		((EditText) login.findViewById(R.id.mobile_et)).setText("13800000000");
		((EditText) login.findViewById(R.id.passwd_et)).setText("secret123");
		login.findViewById(R.id.login_login_bt).performClick();

		assertEquals(MainActivity.class.getName(), nextActivity());
		Chat restored = LitePal.findFirst(Chat.class);
		assertEquals("Class 3", restored.getTitle());
		assertEquals(0, SharePrefrenceUtil.instance(app).getInt("msg_switch", -1));
		// opened as the message tab opens it, the chat lists its message
		ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, new Intent(app, ChatMessageActivity.class)
				.putExtra("sid", restored.getId()).putExtra("targetId", MessageUtil.getTargetId(restored.getId()))).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ListView messages = chat.findViewById(R.id.listview);
		assertEquals(messages.getHeaderViewsCount() + 1, messages.getAdapter().getCount());
		assertEquals("See you at 8", ((MessageInfo) messages.getAdapter().getItem(messages.getHeaderViewsCount())).getContent());
	}

	@Test
	public void aWrongPhoneNumberIsNotSent() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("show_privates", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		((EditText) login.findViewById(R.id.mobile_et)).setText("1380000");
		((EditText) login.findViewById(R.id.passwd_et)).setText("secret123");
		login.findViewById(R.id.login_login_bt).performClick();

		assertEquals(null, nextActivity());
		assertTrue(platform.requests().isEmpty());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theTermsAreAcceptedFirstThenTheSignInGoesOn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
		((EditText) login.findViewById(R.id.mobile_et)).setText("13800000000");
		((EditText) login.findViewById(R.id.passwd_et)).setText("secret123");

		login.findViewById(R.id.login_login_bt).performClick();
		assertTrue(platform.requests().isEmpty());
		View terms = PopupWindowUtil.getInstance().popuWindow.getContentView();
		// on its panel: the title 服务条款和隐私政策 above the terms, 同意 and 不同意 under them
		View title = terms.findViewById(R.id.title1), text = terms.findViewById(R.id.content);
		OnScreen.assertOnScreen(title, text, terms.findViewById(R.id.btnOK), terms.findViewById(R.id.btnCancel));
		assertTrue(title.getBottom() <= text.getTop());
		terms.findViewById(R.id.btnOK).performClick();

		assertEquals("13800000000", platform.await("/Account/doLogin", 10000).param("mobile"));
		assertTrue(SharePrefrenceUtil.instance(app).getBoolean("show_privates", false));
	}

	@Test
	public void aRejectedPasswordIsReportedAndNothingIsStored() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("show_privates", true);
		platform.reply("api.school.example", "/Account/doLogin", "{\"status\":2}");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.mobile_et)).setText("13800000000");
		((EditText) login.findViewById(R.id.passwd_et)).setText("wrongpass");
		login.findViewById(R.id.login_login_bt).performClick();

		Intent next = Screens.nextStarted();
		assertEquals(DialogNewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("帐号或密码不正确", next.getStringExtra("strContent"));
		assertEquals(null, LitePal.findFirst(Clientuser.class));
		assertFalse(SharePrefrenceUtil.instance(app).getBoolean("isLogin", false));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theTwoInputsSayWhatTheyTakeAndTheTitleBarShowsNoBlankButton() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();

		assertEquals("请输入手机号", shownHint(login.findViewById(R.id.mobile_et)));
		assertEquals("请输入密码", shownHint(login.findViewById(R.id.passwd_et)));
		assertFalse(login.findViewById(R.id.right_mark).isShown());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aClassChatHasNoticesOnAfterSignInAndOnceMutedStaysMutedAndListedWholeAfterSigningOutAndIn() throws Exception {
		signInAndAwaitTheClasses();
		int sid = MessageUtil.createChatMessage("三年级一班", "3001", 2).getId();
		ImageView mute = Robolectric.buildActivity(GroupChatMessageActivty.class, new Intent(app, GroupChatMessageActivty.class)
				.putExtra("sid", sid).putExtra("targetId", "3001")).setup().visible().get().findViewById(R.id.ivset);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the chat screen listens once its first page is shown
		assertFalse(mute.isShown());
		assertEquals(XwgUtils.getSetType(app), XwgUtils.getChatSetType(app, sid, "", false));

		// 新消息通知 tapped off in its 聊天信息: the title shows the mute icon and a message there gives no notice
		Robolectric.buildActivity(ChatMessageSettingActivity.class, new Intent(app, ChatMessageSettingActivity.class)
				.putExtra("targetId", "3001").putExtra("msg_type", 2)).setup().get()
				.findViewById(R.id.activity_chatinfo_IV_notificationmsg).performClick();
		assertTrue(mute.isShown());
		assertEquals(R.drawable.icon_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
		assertEquals(-1, XwgUtils.getChatSetType(app, sid, "", false));

		XwgUtils.existLogin(app); // 退出登录, as the Me tab's sign-out does
		signInAndAwaitTheClasses();
		assertEquals(-1, XwgUtils.getChatSetType(app, sid, "", false));
		// 发现 → 聊天 lists both chats whole once their heads are in, each head a 40dp square
		MessageUtil.createChatMessage("三年级二班", "3002", 2);
		ListView chats = Robolectric.buildActivity(ChatMainActivity.class).setup().visible().get().findViewById(R.id.listview_chat);
		assertTrue(Screens.until(() -> OnScreen.rowsWithImagesWhole(chats, R.id.MsgFragment_icon, 2)));
		for (int i = 0; i < 2; i++) {
			View head = chats.getChildAt(i).findViewById(R.id.MsgFragment_icon);
			assertEquals("80x80", head.getWidth() + "x" + head.getHeight());
			OnScreen.assertOnScreen(head);
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void afterSignInTheContactsShowBothClassesWholeAboveMyGroupsAndATouchOpensOne() throws Exception {
		signInAndAwaitTheClasses();
		ContactMainActivity contacts = Robolectric.buildActivity(ContactMainActivity.class).setup().visible().get();
		ListView classes = contacts.findViewById(R.id.listview_class);
		assertTrue(Screens.until(() -> OnScreen.rowsWithImagesWhole(classes, R.id.headImage, 2)));
		OnScreen.assertOnScreen(classes.getChildAt(0), classes.getChildAt(1), contacts.findViewById(R.id.layout_mygroup));
		// a finger's touch on the first class row opens its members
		shadowOf(app).clearNextStartedActivities();
		View row = classes.getChildAt(0);
		classes.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
		classes.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list clicks its row a moment after the touch ends
		assertEquals(ContactListNewActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void afterSignInTheHomeTitleBarShowsTheNameTheAccountAndTheSchoolWhole() throws Exception {
		signInAndAwaitTheClasses();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Screens.nextStarted()).setup().visible().get(); // on 首页, untapped
		TextView name = main.findViewById(R.id.user_name), account = main.findViewById(R.id.user_type), school = main.findViewById(R.id.user_school);
		assertTrue(Screens.until(() -> "Test School".equals(school.getText().toString())));
		assertEquals("Test Teacher", name.getText().toString());
		assertEquals("教师账号：20000001", account.getText().toString());
		// each text is whole: as tall as its lines, and inside the window
		for (TextView text : new TextView[] {name, account, school}) {
			assertTrue(text.getText() + " is cut", text.getHeight() >= text.getLayout().getHeight());
		}
		OnScreen.assertOnScreen(name, account, school);
		// on a white bar, with no 通知 beside them
		assertEquals(app.getColor(R.color.white), ((ColorDrawable) main.findViewById(R.id.layout_title).getBackground()).getColor());
		assertEquals("", ((TextView) main.findViewById(R.id.tvCenter)).getText().toString());
	}

	/** Signs in as the user the stand-in knows and waits till sign-in has fetched and stored the user's classes. */
	private void signInAndAwaitTheClasses() throws Exception {
		int asked = platform.requests().size();
		SharePrefrenceUtil.instance(app).saveBoolean("show_privates", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.mobile_et)).setText("13800000000");
		((EditText) login.findViewById(R.id.passwd_et)).setText("secret123");
		login.findViewById(R.id.login_login_bt).performClick();
		for (int i = 0; i < 100 && !(platform.requests().stream().skip(asked).anyMatch(r -> r.path.equals("/User/getGroupDetail"))
				&& !LitePal.where("gid=?", "3001").find(Mygroup.class).isEmpty()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the classes are fetched a moment later
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(LitePal.where("gid=?", "3001").find(Mygroup.class).isEmpty());
	}

	static String shownHint(EditText input) {
		assertTrue(input.getWidth() > 0 && input.getHeight() > 0 && input.getGlobalVisibleRect(new Rect()));
		return String.valueOf(input.getHint());
	}

	private String nextActivity() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next.getComponent().getClassName();
			}
			Thread.sleep(100);
		}
		return null;
	}
}
