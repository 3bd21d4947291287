package com.selvinia.cc.ui.square_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SquarePublishListNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();
	private final Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"pid\":\"p-3\",\"name\":\"三年二班\"}", Mygroup.class);

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
	}

	@Test
	public void aWorkPostShowsItsCover() throws Exception {
		platform.reply("api.campus.example", "/bcommunicate/get_list", "{\"status\":1,\"total\":1,\"list\":["
				+ "{\"_id\":\"s-1\",\"title\":\"手工作品\",\"type\":\"work\",\"cover\":\"http://img.campus.example/w1.jpg\"}]}");
		SquarePublishListNewActivity screen = Robolectric.buildActivity(SquarePublishListNewActivity.class,
				new Intent(app, SquarePublishListNewActivity.class).putExtra("group", group)).setup().visible().get();
		RecyclerView list = (RecyclerView) ((android.view.ViewGroup) screen.findViewById(R.id.listview_circle)).getChildAt(0);
		assertTrue(Screens.until(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1));

		View post = list.getChildAt(list.getChildCount() - 1);
		assertEquals(View.VISIBLE, post.findViewById(R.id.layout_work_thumb).getVisibility());
	}
}
