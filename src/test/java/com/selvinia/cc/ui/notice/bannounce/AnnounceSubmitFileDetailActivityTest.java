package com.selvinia.cc.ui.notice.bannounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AnnounceSubmitFileDetailActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aReviewMarkedPassedGoesAsPassed() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Bannounce2/get_receiptlis", "{\"status\":1,\"list\":["
				+ "{\"ccid\":\"30000001\",\"realname\":\"王小明\",\"receipt\":1,\"mark\":\"0\"}]}");
		platform.reply("api.school.example", "/Battachfile/get_list", "{\"status\":1,\"list\":[]}");
		platform.reply("api.campus.example", "/Bannounce3/get_review_info", "{\"status\":0}");
		platform.reply("api.campus.example", "/Bannounce3/create_review", "{\"status\":1}");
		BannounceBean notice = new Gson().fromJson("{\"bannounce_id\":\"b-7\",\"receipt_type\":3}", BannounceBean.class);
		AnnounceSubmitStateListActivity receipts = Robolectric.buildActivity(AnnounceSubmitStateListActivity.class,
				new Intent().putExtra("bannounce", notice)).setup().get();
		ListView list = ((PullToRefreshListView) receipts.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		assertTrue(Screens.until(() -> list.findViewById(R.id.name) != null));
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(row), row, 0);

		AnnounceSubmitFileDetailActivity screen = Robolectric.buildActivity(AnnounceSubmitFileDetailActivity.class,
				Screens.nextStarted()).setup().visible().get();
		TextView submit = screen.findViewById(R.id.right_mark);
		assertTrue(Screens.until(() -> submit.getText().toString().contains("提交")));
		OnScreen.assertOnScreen(screen.findViewById(R.id.iv_review));
		screen.findViewById(R.id.iv_review).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		submit.performClick();

		assertEquals("1", platform.await("/Bannounce3/create_review", 10000).param("mark"));
	}
}
