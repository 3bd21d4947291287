package com.selvinia.cc.ui.compaign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CompaignDetailTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theDetailShowsTheCampaignAsThePlatformHasItNow() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Btask/get_info", "{\"status\":1,\"item\":{\"_id\":\"c-1\",\"oid\":9,"
				+ "\"title\":\"Spring drawing, extended\",\"read\":[],\"submit\":[]}}");
		CompaignBean campaign = new Gson().fromJson("{\"cid\":\"c-1\",\"oid\":9,\"title\":\"Spring drawing\"}", CompaignBean.class);

		CompaignDetail screen = Robolectric.buildActivity(CompaignDetail.class,
				new Intent().putExtra("key_compaignbean", campaign)).setup().get();

		PlatformServer.Request sent = platform.await("/Btask/get_info", 10000);
		assertEquals("c-1", sent.param("id"));
		assertEquals("9", sent.param("oid"));
		TextView title = screen.findViewById(R.id.tvtitle);
		for (int i = 0; i < 100 && !"Spring drawing, extended".contentEquals(title.getText()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("Spring drawing, extended", title.getText().toString());
	}

	@Test
	public void aPickedWorkIsUploadedAndSubmittedToTheCampaign() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Btask/get_info", "{\"status\":0}");
		platform.reply("api.campus.example", "/Cloud/get_common_token", "{\"status\":1,\"bucket\":\"campus-files\","
				+ "\"url\":\"https://files.example/\",\"token\":\"ak-test:c2lnbg==:"
				+ "eyJzY29wZSI6ICJjYW1wdXMtZmlsZXMiLCAiZGVhZGxpbmUiOiA0MTAyNDQ0ODAwfQ==\"}");
		platform.replyUploadZone();
		platform.reply("up-na0.qiniup.com", "/", "{\"key\":\"k-1\",\"hash\":\"h-1\"}");
		platform.reply("api.campus.example", "/Battachfile/create", "{\"status\":1}");
		// The app's own start service brings up XwgService, which uploads the files
		Robolectric.buildService(XwgService.class).create();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowEnvironment.addExternalDir("sdcard");
		File work = new File(app.getFilesDir(), "drawing.jpg");
		try (FileOutputStream out = new FileOutputStream(work)) {
			out.write(new byte[] {1, 2, 3});
		}
		CompaignBean campaign = new Gson().fromJson("{\"cid\":\"c-1\",\"oid\":9,\"title\":\"Spring drawing\"}", CompaignBean.class);
		CompaignDetail screen = Robolectric.buildActivity(CompaignDetail.class,
				new Intent().putExtra("key_compaignbean", campaign)).setup().get();
		ShadowActivity shadow = shadowOf(screen);

		GridView files = screen.findViewById(R.id.gridview);
		files.performItemClick(null, files.getAdapter().getCount() - 1, 0);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		while (!Intent.ACTION_CHOOSER.equals(pick.getAction())) {
			pick = shadow.getNextStartedActivityForResult().intent;
		}
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(work)));
		screen.findViewById(R.id.right_mark).performClick();

		for (int i = 0; i < 100 && platform.requests().stream().noneMatch(r -> "/Battachfile/create".equals(r.path)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("campus-files", platform.await("/v2/query", 0).param("bucket"));
		PlatformServer.Request sent = platform.await("/Battachfile/create", 0);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("task", sent.param("module_type"));
		assertEquals("9", sent.param("oid"));
		assertEquals("c-1", sent.param("id"));
		assertEquals("[{\"title\":\"drawing.jpg\",\"media\":\"https://files.example/k-1\",\"filesize\":3}]", sent.param("medias"));
	}

	@Test
	public void aStudentWhoseIdIsPartOfASubmittersIdCanStillSubmit() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Btask/get_info", "{\"status\":0}");
		CompaignBean campaign = new Gson().fromJson("{\"cid\":\"c-1\",\"oid\":9,\"title\":\"Spring drawing\","
				+ "\"submits\":\"[\\\"120000001\\\"]\"}", CompaignBean.class);

		CompaignDetail screen = Robolectric.buildActivity(CompaignDetail.class,
				new Intent().putExtra("key_compaignbean", campaign)).setup().get();
		platform.await("/Btask/get_info", 10000);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("提交", screen.right_mark.getText().toString());
	}
}
