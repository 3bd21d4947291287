package com.selvinia.cc.ui.notice.bannounceNew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PublishAnnounceReceiptFileActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aPhotoAndAVideoAddedThroughTheirButtonsAreListedAsPhotoAndVideo() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		PublishAnnounceReceiptFileActivity screen = Robolectric.buildActivity(PublishAnnounceReceiptFileActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(screen);

		screen.findViewById(R.id.tv_add_photo).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked("/sdcard/DCIM/trip.jpg", 1));
		screen.findViewById(R.id.tv_add_video).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked("/sdcard/DCIM/trip.mp4", 2));

		assertEquals("照片(1)", ((TextView) screen.findViewById(R.id.tv_photo_num)).getText().toString());
		assertEquals("视频(1)", ((TextView) screen.findViewById(R.id.tv_video_num)).getText().toString());
	}

	private static Intent picked(String path, int type) {
		MediaData item = new MediaData();
		item.setDataType(type);
		item.setOriginalDataPath(path);
		ArrayList<MediaData> items = new ArrayList<>();
		items.add(item);
		return new Intent().putExtra("medias", items);
	}
}
