package com.selvinia.cc.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.selvinia.cc.bean.ContentBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublishServiceTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aVideoQueuedBehindPhotosIsNotPostedAsPhotosButReportedAsFailed() throws Exception {
		platform.reply("api.publish-host.example", "/Bphoto2/create", "{\"status\":1}");
		List<String> succeeded = new ArrayList<String>();
		List<String> failed = new ArrayList<String>();
		PublishDataObserver observer = new PublishDataObserver() {
			@Override
			public void startPublishData(Object data) {
			}

			@Override
			public void publishSuccess(Object data, String result) {
				succeeded.add(result);
			}

			@Override
			public void uploadSuccess(Object data, String result) {
			}

			@Override
			public void publishError(Object data, String exceptionStr) {
				failed.add(exceptionStr);
			}

			@Override
			public void progress(int type, UploadResult uploadResult, int pro, String fileId) {
			}
		};
		PublishDataSubject.getInstance().registerDataSubject(observer);
		try {
			ServiceController<PublishService> service = Robolectric.buildService(PublishService.class,
					new Intent(app, PublishService.class).putExtra("data", content("image"))).create().startCommand(0, 1);
			// a video handed to the service while the photos are still being sent waits its turn
			service.withIntent(new Intent(app, PublishService.class).putExtra("data", content("video"))).startCommand(0, 2);

			assertTrue(Screens.until(() -> !failed.isEmpty() || succeeded.size() > 1));
			assertEquals(List.of("image"), succeeded);
			assertEquals(List.of("video"), failed);
			assertEquals(1, platform.requests().stream().filter(r -> "/Bphoto2/create".equals(r.path)).count());
		} finally {
			PublishDataSubject.getInstance().unregisterDataSubject(observer);
		}
	}

	private static ContentBean content(String type) {
		ContentBean content = new ContentBean();
		content.setType(type);
		content.setUuid("u-1");
		content.setOid("g-3");
		content.setAlbum_id("a-1");
		content.setMediatime("1700000000");
		return content;
	}
}
