package com.selvinia.cc.ui.pay.bjns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GetPhotoNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theSupportedBanksAndTheBanksAnswerToTheIdPhotosShowOnAPanelOverTheDimmedForm() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// the bank lists the banks it supports, and turns the ID photos down
		platform.reply("fee.campus.example", "/tbill/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"00\","
				+ "\"List\":\"[{\\\"BankId\\\":\\\"ICBC\\\",\\\"BankName\\\":\\\"中国工商银行\\\"},{\\\"BankId\\\":\\\"CCB\\\",\\\"BankName\\\":\\\"中国建设银行\\\"}]\"}}");
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"01\",\"Message\":\"身份证照片不清晰，请重新上传\"}}");
		platform.reply("fee.campus.example", "/card/get_bankcard_list", "{\"code\":0,\"data\":{\"list\":[]}}");

		MyBillNewActivity bills = Robolectric.buildActivity(MyBillNewActivity.class).setup().get();
		assertTrue(Screens.until(() -> bills.findViewById(R.id.open).isShown()));
		bills.findViewById(R.id.open).performClick();
		Intent photoIntent = Screens.nextStarted();
		assertEquals(GetPhotoNewActivity.class.getName(), photoIntent.getComponent().getClassName());
		GetPhotoNewActivity photos = Robolectric.buildActivity(GetPhotoNewActivity.class, photoIntent).setup().visible().get();
		assertTrue(Screens.until(() -> DataBaseUtil.getBankCardList().size() == 2));

		// 支持的银行 shows the bank's list, under its title and above 确定
		photos.findViewById(R.id.tv_bank_tip).performClick();
		PopupWindow banks = PopupWindowUtil2.getInstance().popuWindow;
		TextView list = banks.getContentView().findViewById(R.id.tv_bank);
		TextView title = (TextView) ((ViewGroup) list.getParent()).getChildAt(0);
		assertEquals("支持的银行", title.getText().toString());
		assertEquals("中国工商银行\n中国建设银行", list.getText().toString());
		TextView ok = banks.getContentView().findViewById(R.id.popubwindow_ok_ok_tv);
		OnScreen.assertWordsOnItsPanel(banks, title, list, ok);
		assertTrue(title.getBottom() <= list.getTop() && list.getBottom() <= ok.getTop());
		ok.performClick();
		assertFalse(banks.isShowing());

		pickFromGallery(photos, R.id.iv_front, 1);
		pickFromGallery(photos, R.id.iv_back, 2);
		((CheckBox) photos.findViewById(R.id.rdAgreement)).setChecked(true);
		photos.findViewById(R.id.submit).performClick();
		assertTrue(platform.await("/index/bjns", 10000).param("Plain").startsWith("TranAbbr=IDPHOTOINF|"));
		assertTrue(Screens.until(() -> PopupWindowUtil2.getInstance().popuWindow != null && PopupWindowUtil2.getInstance().popuWindow.isShowing()));
		// the bank's answer: 开户提示 above its message and 确定, and the form stays
		PopupWindow said = PopupWindowUtil2.getInstance().popuWindow;
		TextView heading = said.getContentView().findViewById(R.id.popubwindow_ok_title_tv);
		TextView message = said.getContentView().findViewById(R.id.popubwindow_ok_content_tv);
		TextView close = said.getContentView().findViewById(R.id.popubwindow_ok_ok_tv);
		assertEquals("开户提示", heading.getText().toString());
		assertEquals("身份证照片不清晰，请重新上传", message.getText().toString());
		OnScreen.assertWordsOnItsPanel(said, heading, message, close);
		assertTrue(heading.getBottom() <= message.getTop() && message.getBottom() <= close.getTop());
		close.performClick();
		assertFalse(said.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aPhotoTakenWhileTheScreenIsRecreatedBehindTheCameraShowsInItsBox() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		ActivityController<GetPhotoNewActivity> screen = Robolectric.buildActivity(GetPhotoNewActivity.class).setup().visible();
		screen.get().findViewById(R.id.iv_back).performClick();
		PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.tvcapture).performClick();
		Intent camera = Screens.nextStarted();
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		screen.recreate();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg.toByteArray()));
		shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(shadowOf(app.getContentResolver()).getDeletedUris().contains(photo));
		// the photo replaces the box's placeholder
		assertTrue(((ImageView) screen.get().findViewById(R.id.iv_back)).getDrawable() instanceof BitmapDrawable);
	}

	/** Taps the photo box, then 从相册选择 in the sheet, and hands back a photo from the gallery. */
	private void pickFromGallery(GetPhotoNewActivity photos, int box, long id) throws Exception {
		photos.findViewById(box).performClick();
		PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.tvgallery).performClick();
		Intent gallery = Screens.nextStarted();
		Uri photo = Uri.parse("content://media/external/images/media/9" + id);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg.toByteArray()));
		shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}
}
