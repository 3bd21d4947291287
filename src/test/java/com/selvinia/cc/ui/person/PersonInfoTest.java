package com.selvinia.cc.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void showsTheStoredUserAndTheNameRowOpensTheNameEditor() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"20000001\",\"name\":\"Li Lei\",\"gender\":2,\"mobile\":\"13800000000\","
				+ "\"birthday\":\"1990-03-07\"}", Contactinfo.class).save();

		PersonInfo screen = Robolectric.buildActivity(PersonInfo.class).setup().get();

		assertEquals("Li Lei", text(screen, R.id.personinfo_username_tv));
		assertEquals("女", text(screen, R.id.personinfo_usergender_tv));
		assertEquals("1990-03-07", text(screen, R.id.personinfo_birthday_tv));
		assertEquals("13800000000", text(screen, R.id.personinfo_phonenum_tv));
		screen.findViewById(R.id.personinfo_username_rl).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(EditUserDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra(EditUserDetail.TYPE, 0));
	}

	@Test
	public void theNameBirthdayAndPasswordRowsShowTheirLabels() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();

		PersonInfo screen = Robolectric.buildActivity(PersonInfo.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("修改姓名", label(screen, R.id.personinfo_username_rl));
		assertEquals("修改生日", label(screen, R.id.personinfo_userbirthday_rl));
		assertEquals("修改密码", label(screen, R.id.personinfo_userpswdmodif_rl));
	}

	@Test
	public void pickingTheOtherGenderSendsItStoresItAndShowsIt() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"20000001\",\"name\":\"Li Lei\",\"gender\":1}", Contactinfo.class).save();
		platform.reply("api.campus.example", "/User/editUserDetail", "{\"status\":1}");
		PersonInfo screen = Robolectric.buildActivity(PersonInfo.class).setup().get();

		screen.findViewById(R.id.personinfo_usergender_rl).performClick();
		PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.pop_gender_female_rl).performClick();

		PlatformServer.Request request = platform.await("/User/editUserDetail", 10000);
		assertEquals("9", request.param("type"));
		assertEquals("2", request.param("content"));
		for (int i = 0; i < 100 && !"女".equals(text(screen, R.id.personinfo_usergender_tv)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("女", text(screen, R.id.personinfo_usergender_tv));
		assertEquals(2, LitePal.findFirst(Contactinfo.class).getGender());
	}

	@Test
	public void aCroppedHeadPictureIsUploadedAndSetAsTheUsersHead() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api22.app.example", "/Cloud/getFaceToken", "{\"status\":1,\"token\":\"ak-test:c2lnbg==:"
				+ "eyJzY29wZSI6ICJjYW1wdXMtZmlsZXMiLCAiZGVhZGxpbmUiOiA0MTAyNDQ0ODAwfQ==\"}");
		String zone = "{\"main\":[\"up-na0.qiniup.com\"],\"backup\":[\"up-na0.qbox.me\"]}";
		platform.reply("uc.qbox.me", "/v2/query", "{\"ttl\":86400,\"up\":{\"acc\":" + zone + ",\"src\":" + zone
				+ ",\"old_acc\":" + zone + ",\"old_src\":" + zone + "}}");
		platform.reply("up-na0.qiniup.com", "/", "{\"key\":\"20000001\",\"hash\":\"h-1\"}");
		platform.reply("api.campus.example", "/User/editUserDetail", "{\"status\":1}");
		PersonInfo screen = Robolectric.buildActivity(PersonInfo.class).setup().get();
		screen.findViewById(R.id.personinfo_userphoto_rl).performClick();
		assertEquals(1, Screens.nextStarted().getIntExtra("isclip", 0));
		File picked = new File(app.getFilesDir(), "head.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			out.write(new byte[] {1, 2, 3});
		}

		// The picker's crop screen, as PhotoListActivity opens it for a picture picked with isclip 1
		ImageCutOut crop = Robolectric.buildActivity(ImageCutOut.class,
				new Intent().putExtra(ImageCutOut.EXTRA_IMAGE_PATH, picked.getPath())).setup().visible().get();
		crop.findViewById(R.id.right_mark).performClick();

		Screens.until(() -> platform.requests().stream().anyMatch(r -> "/User/editUserDetail".equals(r.path)));
		assertEquals("5", platform.await("/User/editUserDetail", 0).param("type"));
		assertEquals("u-1", platform.await("/Cloud/getFaceToken", 0).param("uuid"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void eachValueStandsInItsRow() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"20000001\",\"name\":\"Li Lei\",\"gender\":1,\"mobile\":\"13800000000\","
				+ "\"birthday\":\"1990-03-07\"}", Contactinfo.class).save();
		new Gson().fromJson("{\"gid\":\"g-1\",\"type\":\"1\",\"name\":\"一年级1班\",\"pname\":\"Test School\"}", Mygroup.class).save();

		PersonInfo screen = Robolectric.buildActivity(PersonInfo.class).setup().visible().get();

		int[] values = {R.id.personinfo_userphoto_iv, R.id.personinfo_username_tv, R.id.personinfo_usergender_tv,
				R.id.personinfo_birthday_tv, R.id.personinfo_phonenum_tv, R.id.tv_class, R.id.tv_school};
		String[] rows = {"设置头像", "修改姓名", "性别", "修改生日", "修改手机号", "班级", "学校"};
		for (int i = 0; i < values.length; i++) {
			View value = screen.findViewById(values[i]);
			ViewGroup row = (ViewGroup) value.getParent();
			assertEquals(rows[i], ((TextView) row.getChildAt(0)).getText().toString());
			Rect inRow = new Rect(), ofRow = new Rect();
			assertTrue(value.getGlobalVisibleRect(inRow) && row.getGlobalVisibleRect(ofRow) && ofRow.contains(inRow));
		}
	}

	private static String label(PersonInfo screen, int row) {
		ViewGroup group = screen.findViewById(row);
		assertTrue(group.getHeight() > 0);
		return ((TextView) group.getChildAt(0)).getText().toString();
	}

	private static String text(PersonInfo screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
