package com.selvinia.cc.ui.honor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.HonorInfo;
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
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HonorDetailTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void anHonourIsFetchedAndCanBeDeletedFromItsMoreSheet() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		HonorInfo honour = new Gson().fromJson("{\"_id\":\"h-1\",\"hid\":\"h-1\",\"oid\":\"g-7\",\"title\":\"三好学生\"}", HonorInfo.class);
		HonorDetail detail = Robolectric.buildActivity(HonorDetail.class, new Intent(app, HonorDetail.class).putExtra("key_honorinfo", honour)).setup().get();

		PlatformServer.Request fetched = platform.await("/Bhonor/get_info", 10000);
		assertEquals("g-7", fetched.param("oid"));
		assertEquals("h-1", fetched.param("id"));

		detail.findViewById(R.id.right).performClick();
		Intent more = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(ShareLoveDelete.class.getName(), more.getComponent().getClassName());
		ShareLoveDelete sheet = Robolectric.buildActivity(ShareLoveDelete.class, more).setup().get();
		sheet.findViewById(R.id.iv_delete).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getWindow().findViewById(R.id.btnOK).performClick();

		PlatformServer.Request removed = platform.await("/Bhonor/remove", 10000);
		assertEquals("u-1", removed.param("uuid"));
		assertEquals("g-7", removed.param("oid"));
		assertEquals("h-1", removed.param("id"));
	}

	@Test
	public void theCommentsShowOnOpeningAndAgainAfterOneIsSent() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bhonor/get_info", "{\"status\":1,\"item\":{\"_id\":\"h-1\",\"oid\":\"g-7\",\"title\":\"三好学生\"}}");
		String first = "{\"_id\":\"c-1\",\"ccid\":\"20000002\",\"realname\":\"家长1\",\"content\":\"真棒\",\"pubtime\":1700000000}";
		platform.reply("api.campus.example", "/Bcomment/get_list", "{\"status\":1,\"list\":[" + first + "]}");
		platform.reply("api.campus.example", "/Bcomment/create", "{\"status\":1}");
		HonorInfo honour = new Gson().fromJson("{\"_id\":\"h-1\",\"hid\":\"h-1\",\"oid\":\"g-7\",\"title\":\"三好学生\"}", HonorInfo.class);
		HonorDetail detail = Robolectric.buildActivity(HonorDetail.class, new Intent(app, HonorDetail.class).putExtra("key_honorinfo", honour)).setup().visible().get();

		ListView comments = detail.findViewById(R.id.listview_comment);
		assertTrue(Screens.until(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1));
		platform.reply("api.campus.example", "/Bcomment/get_list", "{\"status\":1,\"list\":[{\"_id\":\"c-2\",\"ccid\":\"20000001\","
				+ "\"realname\":\"老师\",\"content\":\"祝贺\",\"pubtime\":1700000100}," + first + "]}");
		((EditText) detail.findViewById(R.id.etComment)).setText("祝贺");
		detail.findViewById(R.id.send).performClick();
		PlatformServer.Request sent = platform.await("/Bcomment/create", 10000);
		assertEquals("祝贺", sent.param("content"));
		assertEquals("h-1", sent.param("id"));
		assertTrue(Screens.until(() -> comments.getAdapter().getCount() == 2));
	}
}
