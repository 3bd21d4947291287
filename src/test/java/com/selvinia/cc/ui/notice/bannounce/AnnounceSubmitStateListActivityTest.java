package com.selvinia.cc.ui.notice.bannounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Clientuser;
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

@RunWith(RobolectricTestRunner.class)
public class AnnounceSubmitStateListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theReceiptListIsFetchedAndShowsWhoSubmitted() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Bannounce2/get_receiptlis", "{\"status\":1,\"list\":["
				+ "{\"ccid\":\"30000001\",\"realname\":\"王小明\",\"receipt\":1,\"mark\":\"0\"}]}");
		BannounceBean notice = new Gson().fromJson("{\"bannounce_id\":\"b-7\",\"receipt_type\":3}", BannounceBean.class);

		AnnounceSubmitStateListActivity screen = Robolectric.buildActivity(AnnounceSubmitStateListActivity.class,
				new Intent().putExtra("bannounce", notice)).setup().get();

		PlatformServer.Request sent = platform.await("/Bannounce2/get_receiptlis", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("b-7", sent.param("id"));
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		assertTrue(Screens.until(() -> screen.findViewById(R.id.submitstae_ll).getVisibility() == View.VISIBLE
				&& list.findViewById(R.id.name) != null));
		assertEquals("王小明", ((TextView) list.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void theReceiptListShowsAgainWhenReopenedAndThePlatformFails() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Bannounce2/get_receiptlis", "{\"status\":1,\"list\":["
				+ "{\"ccid\":\"30000001\",\"realname\":\"王小明\",\"receipt\":1,\"mark\":\"0\"}]}");
		BannounceBean notice = new Gson().fromJson("{\"bannounce_id\":\"b-7\",\"receipt_type\":3}", BannounceBean.class);
		AnnounceSubmitStateListActivity first = Robolectric.buildActivity(AnnounceSubmitStateListActivity.class,
				new Intent().putExtra("bannounce", notice)).setup().get();
		ListView firstList = ((PullToRefreshListView) first.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		assertTrue(Screens.until(() -> firstList.findViewById(R.id.name) != null));
		first.finish();

		// the user opens the list again while the platform answers with a failure
		platform.reply("api.school.example", "/Bannounce2/get_receiptlis", "{\"status\":0,\"message\":\"服务器繁忙\"}");
		AnnounceSubmitStateListActivity again = Robolectric.buildActivity(AnnounceSubmitStateListActivity.class,
				new Intent().putExtra("bannounce", notice)).setup().get();
		ListView list = ((PullToRefreshListView) again.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		assertTrue(Screens.until(() -> list.findViewById(R.id.name) != null));
		assertEquals("王小明", ((TextView) list.findViewById(R.id.name)).getText().toString());
	}
}
