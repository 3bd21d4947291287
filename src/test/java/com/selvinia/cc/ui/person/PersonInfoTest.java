package com.selvinia.cc.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivityTest;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aHeadPictureDraggedIntoTheFrameIsCutThereUploadedAndSetAsTheUsersHead() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api22.app.example", "/Cloud/getFaceToken", "{\"status\":1,\"token\":\"ak-test:c2lnbg==:"
				+ "eyJzY29wZSI6ICJjYW1wdXMtZmlsZXMiLCAiZGVhZGxpbmUiOiA0MTAyNDQ0ODAwfQ==\"}");
		platform.replyUploadZone();
		platform.reply("up-na0.qiniup.com", "/", "{\"key\":\"20000001\",\"hash\":\"h-1\"}");
		platform.reply("api.campus.example", "/User/editUserDetail", "{\"status\":1}");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The device's one picture: red, green, blue and yellow quarters
		File picked = new File(app.getFilesDir(), "head.jpg");
		Bitmap quarters = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
		int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
		for (int i = 0; i < 4; i++) {
			Paint fill = new Paint();
			fill.setColor(colours[i]);
			new Canvas(quarters).drawRect(i % 2 * 400, i / 2 * 400, i % 2 * 400 + 400, i / 2 * 400 + 400, fill);
		}
		try (FileOutputStream out = new FileOutputStream(picked)) {
			quarters.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		PhotoListActivityTest.Photos.hold(picked);
		// The crop cuts its square out of the whole window, a phone's status bar included
		statusBar("STANDARD_STATUS_BAR");
		try {
			PersonInfo screen = Robolectric.buildActivity(PersonInfo.class).setup().get();
			screen.findViewById(R.id.personinfo_userphoto_rl).performClick();
			PhotoListActivity picker = Robolectric.buildActivity(PhotoListActivity.class, Screens.nextStarted()).setup().visible().get();
			GridView grid = picker.findViewById(R.id.sgvPhotoList);
			Screens.until(() -> grid.getChildCount() > 4);
			grid.getChildAt(4).findViewById(R.id.ivPhotoImg).performClick();
			ImageCutOut crop = Robolectric.buildActivity(ImageCutOut.class, Screens.nextStarted()).setup().visible().get();
			shadowOf(Looper.getMainLooper()).idle();

			// The user drags the picture's middle a quarter of the frame up and left of the frame's middle, then taps 使用
			ImageView picture = crop.findViewById(R.id.imagecutout_iv);
			View frame = crop.findViewById(R.id.imagecutout_clipview);
			int[] from = new int[2], to = new int[2];
			picture.getLocationInWindow(from);
			frame.getLocationInWindow(to);
			int side = frame.getHeight() / 2, meet = side / 4;
			float fromX = from[0] + picture.getDrawable().getIntrinsicWidth() / 2f, fromY = from[1] + picture.getDrawable().getIntrinsicHeight() / 2f;
			float toX = to[0] + frame.getWidth() / 2f - meet, toY = to[1] + side - meet;
			View window = crop.getWindow().getDecorView();
			window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
			window.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
			window.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, toX, toY, 0));
			shadowOf(Looper.getMainLooper()).idle();
			crop.findViewById(R.id.right_mark).performClick();

			// The head is the frame's square: the quarters meet a quarter in, and its last quarter, past the picture, holds none of it
			Bitmap head = BitmapFactory.decodeFile(picked.getPath());
			assertEquals(side, head.getWidth());
			assertEquals(side, head.getHeight());
			for (int x : new int[] {meet - 12, meet + 12, 3 * meet - 12}) {
				for (int y : new int[] {meet - 12, meet + 12, 3 * meet - 12}) {
					int got = head.getPixel(x, y);
					assertTrue(Integer.toHexString(got) + " at " + x + "," + y, near(colours[(x < meet ? 0 : 1) + (y < meet ? 0 : 2)], got));
				}
			}
			for (int colour : colours) {
				assertFalse(near(colour, head.getPixel(side - 12, side - 12)));
			}
			Screens.until(() -> platform.requests().stream().anyMatch(r -> "/User/editUserDetail".equals(r.path)));
			byte[] cut = Files.readAllBytes(picked.toPath());
			PlatformServer.Request upload = platform.requests().stream().filter(r -> "up-na0.qiniup.com".equals(r.host)).findFirst().get();
			assertTrue(new String(upload.body, StandardCharsets.ISO_8859_1).contains(new String(cut, StandardCharsets.ISO_8859_1)));
			assertEquals("20000001", upload.param("key"));
			assertEquals("5", platform.await("/User/editUserDetail", 0).param("type"));
			assertEquals("u-1", platform.await("/Cloud/getFaceToken", 0).param("uuid"));
		} finally {
			statusBar("NO_STATUS_BAR");
		}
	}

	private static boolean near(int colour, int got) {
		return Math.abs(Color.red(got) - Color.red(colour)) < 24 && Math.abs(Color.green(got) - Color.green(colour)) < 24
				&& Math.abs(Color.blue(got) - Color.blue(colour)) < 24;
	}

	/** Robolectric's window has no status bar unless its system UI (not public) is given one. */
	private static void statusBar(String behaviour) throws Exception {
		Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
		Method display = systemUi.getMethod("systemUiForDefaultDisplay");
		Method set = systemUi.getMethod("setStatusBarBehavior", Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"));
		Field kind = systemUi.getField(behaviour);
		display.setAccessible(true);
		set.setAccessible(true);
		kind.setAccessible(true);
		set.invoke(display.invoke(null), kind.get(null));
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
