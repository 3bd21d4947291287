package com.selvinia.cc.ui.notice.bannounceNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublishWorkVideDataAdapterTest {

	@Test
	public void aLateThumbnailStaysOffACellReusedForAnotherItem() throws Exception {
		List<Runnable> fetches = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		MediaData remote = new MediaData();
		remote.setOriginalDataPath("http://cdn.example/p.jpg");
		MediaData file = new MediaData();
		file.setDataType(3);
		file.setExt("pdf");
		ArrayList<MediaData> items = new ArrayList<>();
		items.add(remote);
		items.add(file);
		PublishWorkVideDataAdapter adapter = new PublishWorkVideDataAdapter(screen);
		adapter.setDatas(items);
		PublishWorkVideDataAdapter.ViewHolder cell = adapter.createViewHolder(new FrameLayout(screen), 0);

		// the cell starts fetching the remote item's thumbnail (the picture loader, asked for the
		// address as a file, gives up at once), then is scrolled on to the file before it arrives
		adapter.bindViewHolder(cell, 0);
		assertTrue(Screens.until(() -> cell.ivImg.getDrawable() != null));
		adapter.bindViewHolder(cell, 1);
		fetches.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(R.drawable.file_pdf_2, shadowOf(cell.ivImg.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tappingAnUploadedPhotoAfterOneNotYetUploadedOpensThatPhoto() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		MediaData local = new MediaData();
		local.setOriginalDataPath("/sdcard/DCIM/a.jpg");
		MediaData uploaded = new MediaData();
		uploaded.qiniuHashToken = "http://cdn.example/b.jpg";
		ArrayList<MediaData> items = new ArrayList<>();
		items.add(local);
		items.add(uploaded);
		PublishWorkVideDataAdapter adapter = new PublishWorkVideDataAdapter(screen);
		adapter.setDatas(items);
		PublishWorkVideDataAdapter.ViewHolder cell = adapter.createViewHolder(new FrameLayout(screen), 0);
		adapter.bindViewHolder(cell, 1);

		cell.ivImg.performClick();

		Intent viewer = shadowOf(screen).getNextStartedActivity();
		List<?> images = (List<?>) viewer.getSerializableExtra("select_image");
		assertEquals("http://cdn.example/b.jpg", images.get(viewer.getIntExtra("position", -1)));
	}
}
