package com.selvinia.cc.ui.workfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PublishWorkFileActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void filesPickedOnTheUploadPageAreUploadedWithTheOnesItOpenedWith() throws Exception {
		ShadowEnvironment.addExternalDir("sdcard");
		shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
		File listed = new File(app.getFilesDir(), "plan.pdf");
		File picked = new File(app.getFilesDir(), "notes.txt");
		assertTrue(listed.createNewFile() && picked.createNewFile());
		MediaData file = new MediaData();
		file.setOriginalDataPath(listed.getPath());
		file.setTitle(listed.getName());
		ArrayList<MediaData> files = new ArrayList<>();
		files.add(file);
		PublishWorkFileActivity screen = Robolectric.buildActivity(PublishWorkFileActivity.class, new Intent()
				.putExtra("work_info", new WorkInfoNew()).putExtra("status", 1).putExtra("list_files", files)).setup().visible().get();
		ShadowActivity shadow = shadowOf(screen);

		screen.findViewById(R.id.tv_add_file).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		ListAdapter rows = ((ListView) screen.findViewById(R.id.lvfile)).getAdapter();
		assertTrue(Screens.until(() -> picked.getPath().equals(((MediaData) rows.getItem(rows.getCount() - 1)).getOriginalDataPath())));
		screen.findViewById(R.id.tvUpload2).performClick();

		Content2Bean upload = (Content2Bean) shadowOf(app).getNextStartedService().getSerializableExtra("data");
		assertEquals(2, upload.medias.size());
		assertEquals(listed.getPath(), upload.medias.get(0).getOriginalDataPath());
		assertEquals(picked.getPath(), upload.medias.get(1).getOriginalDataPath());
	}
}
