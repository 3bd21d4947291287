package com.selvinia.cc.ui.blog;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.rockerhieu.emojicon.EmojiconResourceIds;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.sql.BlogBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BlogDetailTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aCommentIsSentUnderThreeComments() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Bblog/get_info", "{\"status\":1,\"item\":{\"_id\":\"b-1\",\"oid\":\"12\","
				+ "\"title\":\"春游记\",\"content\":\"<p>我们去了植物园</p>\"}}");
		StringBuilder comments = new StringBuilder();
		for (int i = 1; i <= 3; i++) {
			comments.append(i > 1 ? "," : "").append("{\"_id\":\"c-").append(i).append("\",\"ccid\":\"2000000").append(i + 1)
					.append("\",\"realname\":\"家长").append(i).append("\",\"content\":\"写得真好\",\"pubtime\":1700000000}");
		}
		platform.reply("api.campus.example", "/Bcomment/get_list", "{\"status\":1,\"list\":[" + comments + "]}");
		platform.reply("api.campus.example", "/Bcomment/create", "{\"status\":1}");
		// as the blog list starts it, with the blog it listed
		BlogBean blog = new Gson().fromJson("{\"_id\":\"b-1\",\"oid\":\"12\",\"title\":\"春游记\",\"content\":\"<p>我们去了植物园</p>\"}", BlogBean.class);
		blog.setBid(blog._id);

		BlogDetail screen = Robolectric.buildActivity(BlogDetail.class, new Intent(app, BlogDetail.class).putExtra("key_blogbean", blog))
				.setup().visible().get();

		// the post's page finishes loading, after which the screen asks for its comments
		WebView page = screen.findViewById(R.id.blogdetail_webview);
		shadowOf(page).getWebViewClient().onPageFinished(page, null);
		ListView list = screen.findViewById(R.id.listview_comment);
		assertTrue(Screens.until(() -> list.getChildCount() == 3));
		EditText box = screen.findViewById(R.id.etComment);
		assertOnScreen(box, screen.findViewById(R.id.send));
		assertEquals("评论", String.valueOf(box.getHint()));
		box.setText("我也想去");
		screen.findViewById(R.id.send).performClick();
		PlatformServer.Request sent = platform.await("/Bcomment/create", 10000);
		assertEquals("我也想去", sent.param("content"));
		assertEquals("b-1", sent.param("id"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void anEmojiTappedInThePanelIsSentInTheComment() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bcomment/create", "{\"status\":1}");
		BlogBean blog = new Gson().fromJson("{\"_id\":\"b-1\",\"oid\":\"12\",\"title\":\"春游记\",\"content\":\"<p>我们去了植物园</p>\"}", BlogBean.class);
		blog.setBid(blog._id);
		BlogDetail screen = Robolectric.buildActivity(BlogDetail.class, new Intent(app, BlogDetail.class).putExtra("key_blogbean", blog))
				.setup().visible().get();

		View panel = screen.findViewById(R.id.LL_emotion);
		screen.findViewById(R.id.ivEmoj).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the panel shows once the keyboard has gone
		assertTrue(panel.isShown());
		GridView emoji = panel.findViewById(EmojiconResourceIds.ViewIds.Emoji_GridView);
		assertOnScreen(emoji.getChildAt(0));
		String first = ((Emojicon) emoji.getItemAtPosition(0)).getEmoji();
		emoji.performItemClick(emoji.getChildAt(0), 0, 0);
		EditText box = screen.findViewById(R.id.etComment);
		assertEquals(first, box.getText().toString());
		screen.findViewById(R.id.send).performClick();
		assertEquals(first, platform.await("/Bcomment/create", 10000).param("content"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theShareMenuDescribesThePostWithItsText() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		BlogBean blog = new Gson().fromJson("{\"_id\":\"b-1\",\"oid\":\"12\",\"title\":\"春游记\",\"content\":\"<p>我们去了植物园</p>\"}", BlogBean.class);
		blog.setBid(blog._id);
		BlogDetail screen = Robolectric.buildActivity(BlogDetail.class, new Intent(app, BlogDetail.class).putExtra("key_blogbean", blog))
				.setup().visible().get();

		Screens.tap(screen.findViewById(R.id.right));
		Intent share = shadowOf(screen).getNextStartedActivity();
		ShareLoveDeleteBean bean = (ShareLoveDeleteBean) share.getSerializableExtra(ShareLoveDelete.KEY_SHARELOVEDELETE_BEAN);
		assertEquals("我们去了植物园", bean.shareMessageBean.description.trim());
	}
}
