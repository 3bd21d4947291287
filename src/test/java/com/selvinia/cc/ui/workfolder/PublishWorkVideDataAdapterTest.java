package com.selvinia.cc.ui.workfolder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.selvinia.cc.bean.MediaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublishWorkVideDataAdapterTest {

	@Test
	public void tappingTheSecondUploadedPhotoOpensThatPhoto() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<MediaData> items = new ArrayList<>();
		for (String address : new String[] {"http://cdn.example/a.jpg", "http://cdn.example/b.jpg"}) {
			MediaData uploaded = new MediaData();
			uploaded.qiniuHashToken = address;
			items.add(uploaded);
		}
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
