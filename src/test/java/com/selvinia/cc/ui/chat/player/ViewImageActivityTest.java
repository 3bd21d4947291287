package com.selvinia.cc.ui.chat.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.ui.chat.PopupPanel;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewImageActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void deletingAClassPhotoAsksOnAPanelWithNoBoxAndSendsTheRemoval() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		PhotoBean photo = new Gson().fromJson("{\"photo_id\":\"p-1\",\"oid\":\"9\",\"media\":\"https://images.example/p-1.jpg\"}", PhotoBean.class);
		ViewImageActivity screen = Robolectric.buildActivity(ViewImageActivity.class, new Intent(app, ViewImageActivity.class)
				.putStringArrayListExtra("select_image", new ArrayList<>(Arrays.asList(photo.getMedia())))
				.putExtra("from", "classPhoto").putExtra("key_gid", "9")
				.putExtra("photoList", new ArrayList<>(Arrays.asList(photo)))
				.putIntegerArrayListExtra("access", new ArrayList<>(Arrays.asList(1)))).setup().visible().get();

		// as 删除 in the photo's menu calls it (PhotoListener.deleteClassPhoto, from PopupWindowUtil.initPhotoMenu)
		screen.deleteClassPhoto();
		shadowOf(Looper.getMainLooper()).idle();

		PopupWindow asked = shadowOf(app).getLatestPopupWindow();
		View panel = asked.getContentView();
		TextView question = panel.findViewById(R.id.content);
		assertEquals("确定删除吗?", question.getText().toString());
		PopupPanel.assertWordsOnItsPanel(asked, question, panel.findViewById(R.id.btnOK), panel.findViewById(R.id.btnCancel));
		assertFalse(panel.findViewById(R.id.etContent).isShown());
		assertFalse(panel.findViewById(R.id.tvName).isShown());
		panel.findViewById(R.id.btnOK).performClick();
		PlatformServer.Request removal = platform.await("/Bphoto/remove", 10000);
		assertNotNull(removal);
		assertEquals("p-1", removal.param("photo_id"));
		assertEquals("9", removal.param("oid"));
	}
}
