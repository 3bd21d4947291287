package com.selvinia.cc.ui.person;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static com.selvinia.cc.testing.OnScreen.assertShownOnlyIf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WebChatBindSetActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theBoundWeChatAccountsOfTheUsersNumberAreListed() throws Exception {
		signIn();
		platform.reply("wxmp.campus.example", "/oauth/token", "{\"access_token\":\"t-1\"}");
		platform.reply("wxmp.service.example", "/api/wxnotice/wxbind/query", "{\"success\":true,\"code\":0,\"time\":\"1\","
				+ "\"data\":{\"o-1\":{\"openId\":\"o-1\",\"nickname\":\"Wei\",\"mobile\":\"13800000000\"}}}");

		WebChatBindSetActivity screen = Robolectric.buildActivity(WebChatBindSetActivity.class).setup().visible().get();

		assertTrue(within(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/api/wxnotice/wxbind/query"))));
		PlatformServer.Request query = platform.await("/api/wxnotice/wxbind/query", 0);
		assertEquals("t-1", query.param("token"));
		assertTrue(new String(query.body, StandardCharsets.UTF_8).contains("\"mobile\":\"13800000000\""));
		ListView list = screen.findViewById(R.id.listview);
		assertTrue(within(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_2).getVisibility());
		assertEquals("t-1", SharePrefrenceUtil.instance(app).getString("webchat_token"));

		// 绑定 first asks the user to follow the official account: its title above its text, then 我知道了
		screen.findViewById(R.id.btn_bind).performClick();
		View tips = PopupWindowUtil.getInstance().popuWindow.getContentView();
		View title = tips.findViewById(R.id.title), text = tips.findViewById(R.id.content), ok = tips.findViewById(R.id.btnOK);
		assertEquals("关注公众号", ((TextView) title).getText().toString());
		assertOnScreen(title, text, ok);
		assertTrue(title.getBottom() <= text.getTop() && text.getBottom() <= ok.getTop());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void twoBoundWeChatsShowTheListAndOneBindButton() throws Exception {
		WebChatBindSetActivity screen = open("{\"success\":true,\"code\":0,\"time\":\"1\",\"data\":{"
				+ "\"o-1\":{\"openId\":\"o-1\",\"nickname\":\"Wei\"},\"o-2\":{\"openId\":\"o-2\",\"nickname\":\"Lan\"}}}");
		ListView list = screen.findViewById(R.id.listview);
		assertTrue(within(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));

		assertShownOnlyIf(true, screen, R.id.listview, R.id.btn_bind);
		assertShownOnlyIf(false, screen, R.id.tv1, R.id.tv2, R.id.btn_bind2);
		assertEquals(1, bindWordsShown(screen.getWindow().getDecorView()));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void noBoundWeChatShowsTheExplanationAndOneBindButton() throws Exception {
		// the platform answers code 3001 when the number has no WeChat bound
		WebChatBindSetActivity screen = open("{\"success\":false,\"code\":3001,\"time\":\"\"}");
		assertTrue(within(() -> screen.findViewById(R.id.layout_1).getVisibility() == View.VISIBLE));

		assertShownOnlyIf(true, screen, R.id.tv1, R.id.tv2, R.id.btn_bind2);
		assertShownOnlyIf(false, screen, R.id.listview, R.id.btn_bind, R.id.tv_result);
		assertEquals(1, bindWordsShown(screen.getWindow().getDecorView()));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void beforeTheBindingServiceAnswersNeitherStateShows() {
		assertShownOnlyIf(false, open(""), R.id.tv1, R.id.tv2, R.id.btn_bind2, R.id.tv_result, R.id.listview, R.id.btn_bind);
	}

	private void signIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"mobile\":\"13800000000\"}", Clientuser.class).save();
	}

	/** The screen as settings' 微信绑定 row opens it (actionStart, no extras), the platform answering the bind query so. */
	private WebChatBindSetActivity open(String answer) {
		signIn();
		SharePrefrenceUtil.instance(app).saveString("webchat_token", "t-1");
		platform.reply("wxmp.service.example", "/api/wxnotice/wxbind/query", answer);
		return Robolectric.buildActivity(WebChatBindSetActivity.class).setup().visible().get();
	}

	private static int bindWordsShown(View view) {
		int n = view.isShown() && view instanceof TextView && "绑定微信".equals(((TextView) view).getText().toString()) ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			n += bindWordsShown(((ViewGroup) view).getChildAt(i));
		}
		return n;
	}

	private static boolean within(BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return shown.getAsBoolean();
	}
}
