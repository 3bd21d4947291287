package com.selvinia.cc.ui.square_school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SquareMainActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
	}

	@Test
	public void theSchoolSquareListsTheSchoolPosts() throws Exception {
		platform.reply("api.campus.example", "/bsquare/get_list", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"s-1\",\"title\":\"开学典礼\",\"realname\":\"王老师\",\"type\":1}]}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"pid\":\"p-3\",\"name\":\"实验小学\"}", Mygroup.class);
		Intent intent = new Intent(app, SquareMainActivity.class).putExtra("group", group);

		SquareMainActivity square = Robolectric.buildActivity(SquareMainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));

		PlatformServer.Request sent = platform.await("/bsquare/get_list", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("p-3", sent.param("pid"));
		RecyclerView list = square.findViewById(R.id.hot_list_view);
		assertTrue(Screens.until(() -> list.getAdapter().getItemCount() == 1));
		// the latest posts are list 1 (the collected and ranked tabs beside it ask for 2 and 3)
		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/bsquare/get_list") && "1".equals(r.param("list_type")))));
		assertFalse(square.findViewById(R.id.tv_square_no).isShown());
	}

	@Test
	public void aPostWrittenFromTheSquareIsPublishedToTheSchool() throws Exception {
		platform.reply("api.campus.example", "/bsquare/get_list", "{\"status\":1,\"total\":0,\"list\":[]}");
		platform.reply("api.example", "/bsquare/create", "{\"status\":1}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"pid\":\"p-3\",\"name\":\"实验小学\"}", Mygroup.class);
		SquareMainActivity square = Robolectric.buildActivity(SquareMainActivity.class, new Intent(app, SquareMainActivity.class).putExtra("group", group)).setup().get();

		square.findViewById(R.id.tv_publish).performClick();
		Intent write = Screens.nextStarted();
		assertEquals(PublishSqaureActivity.class.getName(), write.getComponent().getClassName());
		PublishSqaureActivity publish = Robolectric.buildActivity(PublishSqaureActivity.class, write).setup().get();
		((EditText) publish.findViewById(R.id.etInput01)).setText("开学典礼");
		((EditText) publish.findViewById(R.id.etInput)).setText("新学期开始了");
		publish.findViewById(R.id.tvUpload2).performClick();
		Intent queued = shadowOf(app).getNextStartedService();
		while (!queued.getComponent().getClassName().equals(PublishNewService.class.getName())) {
			queued = shadowOf(app).getNextStartedService();
		}
		Robolectric.buildService(PublishNewService.class, queued).create().startCommand(0, 1);

		PlatformServer.Request sent = platform.await("/bsquare/create", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("p-3", sent.param("topoid"));
		assertEquals("开学典礼", sent.param("title"));
		assertEquals("新学期开始了", sent.param("desc"));
	}
}
