package com.selvinia.cc.ui.photo_new;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.widget.RateTextCircularProgressBar;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewImageNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void downloadingThePhotoShowsItsProgressOnAPanelThenItSaved() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ViewImageNewActivity screen = openedFromAlbum();

		screen.findViewById(R.id.textview4).performClick();

		// the progress pop-up (pop_download): its ring and its worded rate whole on its panel
		PopupWindow progress = shadowOf(app).getLatestPopupWindow();
		RateTextCircularProgressBar rate = progress.getContentView().findViewById(R.id.rate_progress_bar);
		assertOnScreen(progress.getContentView().findViewById(R.id.circular_progress_bar), rate, rate.getChildAt(1));
		assertEquals("0%", ((TextView) rate.getChildAt(1)).getText().toString());
		assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog));
		assertFalse(progress.isShowing());
		assertEquals(app.getString(R.string.str_space_602),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void thePhotoPagerLeavesRoomForTheTitleBackAndTheWordedBar() {
		ViewImageNewActivity screen = Robolectric.buildActivity(ViewImageNewActivity.class).setup().visible().get();

		assertOnScreen(screen.findViewById(R.id.view_image_vp),
				screen.findViewById(R.id.tvCenter2),
				screen.findViewById(R.id.back_icon),
				screen.findViewById(R.id.textview2),
				screen.findViewById(R.id.tvToImgDetail));
		assertEquals("删除", ((TextView) screen.findViewById(R.id.textview2)).getText().toString());
		assertEquals("查看详情", ((TextView) screen.findViewById(R.id.tvToImgDetail)).getText().toString());
		// the title bar (返回, the title, 更多) heads the screen, above the picture and its words
		assertTrue(bottom(screen.findViewById(R.id.back_icon)) <= top(screen.findViewById(R.id.tv_check)));
		assertTrue(bottom(screen.findViewById(R.id.tvCenter2)) <= top(screen.findViewById(R.id.view_image_vp)));
		// the bar the screen shows (layout_bottom) holds its buttons, under the picture
		View bar = screen.findViewById(R.id.layout_bottom);
		assertOnScreen(bar);
		assertTrue(bottom(screen.findViewById(R.id.view_image_vp)) <= top(bar));
		for (int id : new int[] {R.id.textview1, R.id.textview2, R.id.textview3, R.id.textview4, R.id.textview5}) {
			assertSame(bar, screen.findViewById(id).getParent());
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void deletingOnesPhotoAsksAboveConfirmAndCancelThenRemovesIt() throws Exception {
		ViewImageNewActivity screen = openedFromAlbum();

		screen.findViewById(R.id.textview2).performClick();

		OnScreen.assertAsksAboveConfirmAndCancel(ShadowDialog.getLatestDialog(), "您确定删除吗？").performClick();
		PlatformServer.Request removal = platform.await("/Bphoto2/remove_muti", 10000);
		assertEquals("p-1", removal.param("ids"));
		assertEquals("g-7", removal.param("oid"));
	}

	/** One's own photo (p-1.jpg), opened by a tap in its album's grid. */
	private ViewImageNewActivity openedFromAlbum() throws InterruptedException {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		AblumBean album = new AblumBean();
		album.setAlbum_id("a-1");
		album.setOid("9");
		Mygroup group = new Mygroup();
		group.setGid("g-7");
		platform.reply("api.campus.example", "/Bphoto2/get_list", "{\"status\":1,\"total\":1,\"photo\":[{\"_id\":\"p-1\",\"ccid\":\"20000001\","
				+ "\"title\":\"p-1.jpg\",\"media\":\"https://images.example/photos/p-1.jpg\",\"filesize\":\"10\"}]}");
		platform.reply("images.example", "/photos/p-1.jpg", "0123456789");
		AlbumPhotoListNew2Activity albumScreen = Robolectric.buildActivity(AlbumPhotoListNew2Activity.class,
				new Intent().putExtra("data", album).putExtra("group", group)).setup().get();
		GridView photos = albumScreen.findViewById(R.id.sgvPhotoList);
		Screens.until(() -> photos.getAdapter().getCount() != 0);
		photos.getAdapter().getView(0, null, photos).performClick();
		return Robolectric.buildActivity(ViewImageNewActivity.class, Screens.nextStarted()).setup().visible().get();
	}

	private static int top(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[1];
	}

	private static int bottom(View view) {
		return top(view) + view.getHeight();
	}
}
