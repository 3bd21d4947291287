package com.selvinia.cc.ui.file;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvinia.cc.R;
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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FileAllFragmentTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aFailedPullToRefreshStopsTheSpinner() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Bfile/get_list_byccid", 500, "{}");
		FileListNewActivity screen = Robolectric.buildActivity(FileListNewActivity.class).setup().visible().get();
		platform.await("/Bfile/get_list_byccid", 10000);

		// the 全部 tab's list, pulled down
		PullToRefreshListView files = screen.findViewById(R.id.filelist);
		files.setRefreshing();
		assertTrue(Screens.until(() -> platform.requests().stream()
				.filter(request -> request.path.equals("/Bfile/get_list_byccid")).count() >= 2));
		assertTrue(Screens.until(() -> !files.isRefreshing()));
	}
}
