package com.selvinia.cc.ui.square_school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SquarePublishListNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();
	private final Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"pid\":\"p-3\",\"name\":\"实验小学\"}", Mygroup.class);

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
	}

	private RecyclerView open(String posts, int total) throws InterruptedException {
		platform.reply("api.campus.example", "/bsquare/get_list", "{\"status\":1,\"total\":" + total + ",\"list\":[" + posts + "]}");
		SquarePublishListNewActivity screen = Robolectric.buildActivity(SquarePublishListNewActivity.class,
				new Intent(app, SquarePublishListNewActivity.class).putExtra("group", group)).setup().visible().get();
		RecyclerView list = (RecyclerView) ((android.view.ViewGroup) screen.findViewById(R.id.listview_circle)).getChildAt(0);
		assertTrue(Screens.until(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1));
		return list;
	}

	@Test
	public void elevenPostsShowTheEleventhOnTheNextPage() throws Exception {
		StringBuilder posts = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			posts.append(i > 1 ? "," : "").append("{\"_id\":\"s-").append(i).append("\",\"title\":\"帖子").append(i).append("\",\"type\":\"work\"}");
		}
		RecyclerView list = open(posts.toString(), 11);

		list.scrollBy(0, 100000);
		assertTrue("the last page is asked for", Screens.until(() -> platform.requests().stream()
				.anyMatch(r -> r.path.equals("/bsquare/get_list") && "2".equals(r.param("pageIndex")))));
	}

	@Test
	public void uncollectingOneOfMyPostsKeepsItInMyPosts() throws Exception {
		RecyclerView list = open("{\"_id\":\"s-1\",\"title\":\"开学典礼\",\"type\":\"work\",\"collected\":1,\"collects\":1}", 1);
		platform.reply("api.campus.example", "/bsquare/unset_tags", "{\"status\":1}");

		list.getChildAt(1).findViewById(R.id.detail_more2).performClick();
		RecyclerView menu = PopupWindowUtil2.getInstance().popuWindow.getContentView().findViewById(R.id.recyclerView);
		assertTrue(Screens.until(() -> menu.getChildCount() > 0));
		View uncollect = null;
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (app.getString(R.string.str_xwg_369).equals(((TextView) menu.getChildAt(i).findViewById(R.id.tv_menu)).getText().toString())) {
				uncollect = menu.getChildAt(i);
			}
		}
		Screens.tap(uncollect);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(Screens.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));

		assertEquals(2, list.getAdapter().getItemCount());
	}
}
