package com.selvinia.cc.ui.notice.bannounceNew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PublishWorkFileListManageActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theOkButtonHandsTheFilesBackToTheReceipt() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		MediaData file = new MediaData();
		file.setOriginalDataPath("/sdcard/plan.pdf");
		file.setTitle("plan.pdf");
		ArrayList<MediaData> files = new ArrayList<>();
		files.add(file);
		PublishWorkFileListManageActivity screen = Robolectric.buildActivity(PublishWorkFileListManageActivity.class,
				new Intent().putExtra("status", 2).putExtra("list_files", files).putExtra("from", "bannounce_recipt_file")).setup().get();

		screen.findViewById(R.id.tvUpload2).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(1, ((ArrayList<?>) shadowOf(screen).getResultIntent().getSerializableExtra("medias")).size());
	}
}
