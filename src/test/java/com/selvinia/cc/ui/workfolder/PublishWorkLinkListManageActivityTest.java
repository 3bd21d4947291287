package com.selvinia.cc.ui.workfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.notice.bannounceNew.WorkLinkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PublishWorkLinkListManageActivityTest {

	@Test
	public void confirmingTheLinksHandsThemBackToTheWork() throws Exception {
		ArrayList<WorkLinkInfo> links = new ArrayList<>();
		links.add(new Gson().fromJson("{\"work_link_id\":\"l-1\",\"title\":\"Museum\",\"url\":\"https://museum.example/\"}", WorkLinkInfo.class));
		PublishWorkLinkListManageActivity screen = Robolectric.buildActivity(PublishWorkLinkListManageActivity.class,
				new Intent().putExtra("status", 2).putExtra("list_files", links)).setup().visible().get();

		screen.findViewById(R.id.tvUpload2).performClick();

		assertTrue(Screens.until(screen::isFinishing));
		// as the work's page (PublishWorkNew3Activity) reads the links back under request code 10016
		ArrayList<WorkLinkInfo> returned = (ArrayList<WorkLinkInfo>) shadowOf(screen).getResultIntent().getSerializableExtra("medias");
		assertNotNull(returned);
		assertEquals(1, returned.size());
		assertEquals("Museum", returned.get(0).getTitle());
	}
}
