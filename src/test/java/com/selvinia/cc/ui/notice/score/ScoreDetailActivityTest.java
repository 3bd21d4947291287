package com.selvinia.cc.ui.notice.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.ScoreBean;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScoreDetailActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aScoreFromTheListLoadsItsDetailFromThePlatform() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":2}]\"}",
				Clientuser.class).save();
		platform.reply("api30.app.example", "/Bexam/get_info",
				"{\"status\":1,\"item\":{\"oid\":\"g-3\",\"title\":\"Final\",\"subject\":\"Maths\",\"data\":["
						+ "{\"ccid\":\"3001\",\"realname\":\"Ann\",\"score\":\"91\"},{\"ccid\":\"3002\",\"realname\":\"Ben\",\"score\":\"84\"},"
						+ "{\"ccid\":\"3003\",\"realname\":\"Cai\",\"score\":\"77\"}]}}");
		ScoreBean listed = new Gson().fromJson("{\"sId\":\"e-7\",\"oid\":\"g-3\",\"title\":\"Mid-term\"}", ScoreBean.class);

		ScoreDetailActivity screen = Robolectric.buildActivity(ScoreDetailActivity.class,
				new Intent().putExtra("score", listed)).setup().get();

		PlatformServer.Request sent = platform.await("/Bexam/get_info", 10000);
		assertEquals("e-7", sent.param("id"));
		assertEquals("g-3", sent.param("oid"));
		TextView title = screen.findViewById(R.id.tv_title);
		assertTrue(Screens.until(() -> "Final".contentEquals(title.getText())));
		ListView scores = screen.findViewById(R.id.listview_score);
		// The screen fills the list 100 ms after the reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(Screens.until(() -> scores.getChildCount() == 3));
		// Once the image loader has put a head in every row, the list still holds the third row whole.
		assertTrue(Screens.until(() -> OnScreen.rowsWithImagesWhole(scores, R.id.headImage, 3)));
	}

	@Test
	public void aScoreOpensWithTheCommentsAlreadyOnIt() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bcomment/get_list",
				"{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"c-1\",\"ccid\":\"3001\",\"realname\":\"Ann\",\"content\":\"Well done\"}]}");
		ScoreBean listed = new Gson().fromJson("{\"sId\":\"e-7\",\"oid\":\"g-3\",\"title\":\"Mid-term\"}", ScoreBean.class);

		ScoreDetailActivity screen = Robolectric.buildActivity(ScoreDetailActivity.class,
				new Intent().putExtra("score", listed)).setup().get();

		assertEquals("e-7", platform.await("/Bcomment/get_list", 10000).param("id"));
		ListView comments = screen.findViewById(R.id.listview_comment);
		assertTrue(Screens.until(() -> comments.getAdapter().getCount() == 1));
	}
}
