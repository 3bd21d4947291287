package com.selvinia.cc.ui.videofiles_new;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PublishVideo2ActivityTest {

	@Rule
	public TemporaryFolder files = new TemporaryFolder();

	@After
	public void noSelectionLeft() {
		PhotoSelector.getInstance().clearImages();
	}

	@Test
	public void cancelWhileTheVideoUploadsCancelsTheUpload() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		File file = files.newFile("clip.mp4");
		Files.write(file.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
		MediaData video = new MediaData();
		video.setOriginalDataPath(file.getPath());
		PhotoSelector.getInstance().addPhotoSelected(video);
		PublishVideo2Activity screen = Robolectric.buildActivity(PublishVideo2Activity.class,
				new Intent().putExtra("from", "PhotoListActivity")).setup().get();

		screen.findViewById(R.id.tvUpload2).performClick();
		assertNotNull(shadowOf(app).getNextStartedService());
		screen.findViewById(R.id.cancel).performClick();

		// the uploader's cancellation signal answers with this flag
		assertTrue(XwgcApplication.getInstance().isCancle);
	}
}
