package com.selvinia.cc.ui.square_school;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SquareWorkDetailActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aVideoSavedAfterAFailedPhotoSaveFinishesOnlyOnceTheVideoIsSaved() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		try (ServerSocket cdn = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
			String at = "http://127.0.0.1:" + cdn.getLocalPort();
			String post = "{\"_id\":\"s-5\",\"medias\":["
					+ "{\"filetype_sort\":\"image\",\"media\":\"http://api.campus.example/gone.jpg\",\"title\":\"gone\"},"
					+ "{\"filetype_sort\":\"image\",\"media\":\"" + at + "/late.jpg\",\"title\":\"late\"},"
					+ "{\"filetype_sort\":\"video\",\"media\":\"" + at + "/clip.mp4\",\"title\":\"clip\"}]}";
			SquareWorkDetailActivity screen = Robolectric.buildActivity(SquareWorkDetailActivity.class,
					new Intent().putExtra("square_info", new Gson().fromJson(post, SquareInfo.class))).setup().get();
			View saveVideos = screen.findViewById(R.id.tv_video_download);

			// one photo is gone from the server while the other is still on its way
			screen.findViewById(R.id.tv_photo_download).performClick();
			try (Socket latePhoto = asked(cdn, "/late.jpg")) {
				assertTrue(Screens.until(saveVideos::isEnabled));
				saveVideos.performClick();
				try (Socket video = asked(cdn, "/clip.mp4")) {
					answer(latePhoto, 200);
					assertFalse(Screens.until(saveVideos::isEnabled));
					answer(video, 200);
					assertTrue(Screens.until(saveVideos::isEnabled));
				}
			}
		}
	}

	/** The next download of the path; the thumbnails the screen asks for on the way are not found. */
	private static Socket asked(ServerSocket cdn, String path) throws Exception {
		cdn.setSoTimeout(10000);
		while (true) {
			Socket download = cdn.accept();
			BufferedReader request = new BufferedReader(new InputStreamReader(download.getInputStream()));
			String line = request.readLine();
			String header = line;
			while (header != null && !header.isEmpty()) {
				header = request.readLine();
			}
			if (("GET " + path + " HTTP/1.1").equals(line)) {
				return download;
			}
			answer(download, 404);
			download.close();
		}
	}

	private static void answer(Socket download, int status) throws Exception {
		download.getOutputStream().write(("HTTP/1.1 " + status + " X\r\nContent-Length: 4\r\nConnection: close\r\n\r\ndata")
				.getBytes(StandardCharsets.US_ASCII));
		download.getOutputStream().flush();
	}
}
