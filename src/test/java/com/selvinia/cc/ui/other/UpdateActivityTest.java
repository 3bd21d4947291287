package com.selvinia.cc.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.person.AbountSchoolThroughActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedInWithRoomForTheDownload() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		ShadowStatFs.registerStats(app.getFilesDir(), 100000, 50000, 50000);
	}

	private void checkFromAbout() {
		Robolectric.buildActivity(AbountSchoolThroughActivity.class).setup().get()
				.findViewById(R.id.aboutqxt_checkversion_rl).performClick();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aNewerVersionOffersTheUpdate() throws Exception {
		platform.reply("api.campus.example", "/Client/checkVersion",
				"{\"status\":-1,\"version\":\"415\",\"url\":\"https://cdn.example/app.apk\"}");

		checkFromAbout();

		PlatformServer.Request sent = platform.await("/Client/checkVersion", 10000);
		assertEquals("2", sent.param("platform"));
		assertEquals("414", sent.param("version"));
		Intent next = Screens.nextStarted();
		assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, next).setup().visible().get();
		TextView title = update.findViewById(R.id.title);
		TextView question = update.findViewById(R.id.content);
		assertEquals("更新提示", title.getText().toString());
		assertEquals("是否升级到4.1.5版本？", question.getText().toString());
		// on its panel, the title above the question, over the dimmed screen beneath
		OnScreen.assertOnScreen(title, question, update.findViewById(R.id.btnOK), update.findViewById(R.id.btnCancel));
		assertTrue(title.getBottom() <= question.getTop());
		assertTrue(update.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent}).getBoolean(0, false));
	}

	@Test
	public void anUrgentVersionOpensTheUrgentPromptAndACurrentOneSaysSo() throws Exception {
		platform.reply("api.campus.example", "/Client/checkVersion",
				"{\"status\":-2,\"version\":\"415\",\"url\":\"https://cdn.example/app.apk\"}");
		checkFromAbout();
		Intent next = Screens.nextStarted();
		assertEquals(UpdateUrgencyActivity.class.getName(), next.getComponent().getClassName());
		UpdateUrgencyActivity urgent = Robolectric.buildActivity(UpdateUrgencyActivity.class, next).setup().get();
		assertEquals("即将更新至4.1.5版本", ((TextView) urgent.findViewById(R.id.popubwindow_ok_content_tv)).getText().toString());

		platform.reply("api.campus.example", "/Client/checkVersion", "{\"status\":1}");
		checkFromAbout();
		assertNull(Screens.nextStarted());
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	private UpdateActivity offer() {
		Clientuser newer = new Gson().fromJson("{\"status\":-1,\"version\":\"415\",\"url\":\"https://cdn.example/app.apk\"}", Clientuser.class);
		return Robolectric.buildActivity(UpdateActivity.class, new Intent(app, UpdateActivity.class).putExtra("data", newer)).setup().get();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void acceptingTheUpdateFromMineShowsTheWaitWhileItDownloadsThenAsksToInstall() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		assertNotNull(platform.await("/Client/checkVersion", 10000));
		// the package's host holds the download until the test has looked at the wait
		try (ServerSocket cdn = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			platform.reply("api.campus.example", "/Client/checkVersion",
					"{\"status\":-1,\"version\":\"415\",\"url\":\"http://127.0.0.1:" + cdn.getLocalPort() + "/app.apk\"}");
			((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(3).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			main.findViewById(R.id.check_version).performClick();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, Screens.nextStarted()).setup().visible().get();
			update.findViewById(R.id.btnOK).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			// the wait: a spinner whole on its small white panel, the screen beneath dimmed
			Dialog wait = ShadowDialog.getLatestDialog();
			View panel = ((ViewGroup) wait.findViewById(android.R.id.content)).getChildAt(0);
			View spinner = ((ViewGroup) panel).getChildAt(0);
			assertTrue(spinner instanceof ProgressBar);
			OnScreen.assertOnScreen(spinner);
			assertEquals(0xFFFFFFFF, ((ColorDrawable) panel.getBackground()).getColor());
			Rect onPanel = new Rect(), shown = new Rect();
			assertTrue(panel.getGlobalVisibleRect(onPanel) && spinner.getGlobalVisibleRect(shown) && onPanel.contains(shown));
			assertTrue(panel.getWidth() < 360 && (wait.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
			try (Socket download = cdn.accept()) {
				BufferedReader asked = new BufferedReader(new InputStreamReader(download.getInputStream()));
				assertEquals("GET /app.apk HTTP/1.1", asked.readLine());
				while (!asked.readLine().isEmpty()) {
				}
				download.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 10\r\n\r\nPK-package".getBytes());
			}
		}
		Intent next = Screens.nextStarted();
		assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next.getAction());
		assertEquals("PK-package", new String(Files.readAllBytes(new File(XwgcApplication.getInstance().saveFileName).toPath())));
	}

	@Test
	public void aFailedDownloadClosesTheOffer() throws Exception {
		UpdateActivity update = offer();

		update.findViewById(R.id.btnOK).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(platform.await("/app.apk", 10000));
		assertTrue(Screens.until(update::isFinishing));
	}
}
