package com.selvinia.cc.ui.workfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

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
public class PublishWorkFileListManageActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eachFileOfAWorkShowsTheIconOfItsKind() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		MediaData file = new MediaData();
		file.setOriginalDataPath("/sdcard/plan.pdf");
		file.setTitle("plan.pdf");
		ArrayList<MediaData> files = new ArrayList<>();
		files.add(file);
		PublishWorkFileListManageActivity screen = Robolectric.buildActivity(PublishWorkFileListManageActivity.class,
				new Intent().putExtra("status", 2).putExtra("list_files", files)).setup().visible().get();
		ListView rows = screen.findViewById(R.id.lvfile);
		assertTrue(Screens.until(() -> rows.getChildCount() == 1));

		ImageView icon = rows.getChildAt(0).findViewById(R.id.ivImage);
		assertNotNull(icon.getDrawable());
		assertEquals(R.drawable.file_pdf_2, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pickingMoreFilesKeepsTheOnesAlreadyListed() throws Exception {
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
		PublishWorkFileListManageActivity screen = Robolectric.buildActivity(PublishWorkFileListManageActivity.class,
				new Intent().putExtra("status", 2).putExtra("list_files", files)).setup().visible().get();
		ShadowActivity shadow = shadowOf(screen);

		screen.findViewById(R.id.tv_add_file).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		ListAdapter rows = ((ListView) screen.findViewById(R.id.lvfile)).getAdapter();
		assertTrue(Screens.until(() -> picked.getPath().equals(((MediaData) rows.getItem(rows.getCount() - 1)).getOriginalDataPath())));
		screen.findViewById(R.id.tvUpload2).performClick();

		assertTrue(Screens.until(screen::isFinishing));
		ArrayList<MediaData> returned = (ArrayList<MediaData>) shadow.getResultIntent().getSerializableExtra("medias");
		assertEquals(2, returned.size());
		assertEquals(listed.getPath(), returned.get(0).getOriginalDataPath());
		assertEquals(picked.getPath(), returned.get(1).getOriginalDataPath());
	}
}
