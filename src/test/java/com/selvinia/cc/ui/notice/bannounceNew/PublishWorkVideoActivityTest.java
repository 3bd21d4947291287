package com.selvinia.cc.ui.notice.bannounceNew;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublishWorkVideoActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theVideosScreenOpensForAWorkWithVideosButNoPickedList() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		WorkInfoNew work = new Gson().fromJson("{\"work_id\":\"w-1\",\"video_list\":[{\"media\":\"http://cdn.example/v.mp4\"}]}",
				WorkInfoNew.class);
		PublishWorkVideoActivity screen = Robolectric.buildActivity(PublishWorkVideoActivity.class,
				new Intent().putExtra("work_info", work).putExtra("status", 2)).setup().get();
		assertEquals(0, ((RecyclerView) screen.findViewById(R.id.gvImages)).getChildCount());
	}
}
