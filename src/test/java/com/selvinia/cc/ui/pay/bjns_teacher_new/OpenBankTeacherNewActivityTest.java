package com.selvinia.cc.ui.pay.bjns_teacher_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.pay.bjns.SelectRegionAddressActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenBankTeacherNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aTeacherPicksBothIdPhotosAndTheRegionsAndTheAccountGoesToTheBank() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// The bank lists its banks for the form, reads the ID photos, checks the card and opens the account.
		platform.reply("fee.campus.example", "/tbill/bjns", "{\"code\":0,\"RespCode\":\"00\",\"SmsCode\":\"sms-1\",\"cusSettingNewId\":\"cs-1\","
				+ "\"Plain\":{\"RespCode\":\"00\",\"List\":\"[{\\\"BankId\\\":\\\"ICBC\\\",\\\"BankName\\\":\\\"Bank A\\\"}]\",\"Name\":\"李雷\",\"CardNo\":\"110101198501011234\",\"StartDate\":\"20200101\","
				+ "\"DueDate\":\"20400101\",\"Nationality\":\"汉\",\"PerAddr\":\"北京市东城区一号\"}}");

		MyBillTeacherNewActivity bills = Robolectric.buildActivity(MyBillTeacherNewActivity.class).setup().visible().get();
		((RadioButton) bills.findViewById(R.id.btn_teacher_xjf)).setChecked(true);
		bills.findViewById(R.id.start).performClick();
		assertTrue(Screens.until(() -> bills.findViewById(R.id.open).isEnabled()));
		bills.findViewById(R.id.open).performClick();
		Intent photoIntent = Screens.nextStarted();
		assertEquals(GetPhotoTeacherNewActivity.class.getName(), photoIntent.getComponent().getClassName());

		GetPhotoTeacherNewActivity photos = Robolectric.buildActivity(GetPhotoTeacherNewActivity.class, photoIntent).setup().visible().get();
		OnScreen.assertOnScreen(photos.findViewById(R.id.iv_front), photos.findViewById(R.id.iv_back), photos.findViewById(R.id.submit));
		// each box is worded with its side of the card; the page keeps its unused 拍照, 相册, 确定 and 取消 hidden (a tap on a box opens the sheet)
		assertEquals("身份证肖像面", wordAbove(photos.findViewById(R.id.iv_front)));
		assertEquals("身份证国徽面", wordAbove(photos.findViewById(R.id.iv_back)));
		for (int notHere : new int[] {R.id.tvcapture, R.id.tvgallery, R.id.btn_ok, R.id.btn_cancel}) {
			assertFalse(OnScreen.shown(photos.findViewById(notHere)));
		}
		pickFromGallery(photos, R.id.iv_front, 1);
		pickFromGallery(photos, R.id.iv_back, 2);
		// a picked photo is shown in its box and leaves the other box and 提交 in the window
		OnScreen.assertOnScreen(photos.findViewById(R.id.iv_front), photos.findViewById(R.id.iv_back), photos.findViewById(R.id.submit));
		((CheckBox) photos.findViewById(R.id.rdAgreement)).setChecked(true);
		photos.findViewById(R.id.submit).performClick();
		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> r.param("Plain") != null
				&& r.param("Plain").startsWith("TranAbbr=IDPHOTOINF|"))));
		Intent formIntent = Screens.nextStarted();
		assertEquals(OpenBankTeacherNewActivity.class.getName(), formIntent.getComponent().getClassName());

		OpenBankTeacherNewActivity form = Robolectric.buildActivity(OpenBankTeacherNewActivity.class, formIntent).setup().visible().get();
		MaterialSpinner banks = form.findViewById(R.id.spinner);
		assertTrue(Screens.until(() -> banks.getItems() != null && banks.getItems().size() == 2));
		choose(banks, 0);
		// 职业信息 is asked only of 军人 and 无职业, under the career
		choose(form.findViewById(R.id.spinner_career), 6); // 军人 (the list leaves out the item shown)
		OnScreen.assertOnScreen(form.findViewById(R.id.spinner_career_info));
		assertEquals(4, ((MaterialSpinner) form.findViewById(R.id.spinner_career_info)).getItems().size()); // 请选择 and three kinds of 军人
		choose(form.findViewById(R.id.spinner_career), 2); // 专业技术人员, which has no 职业信息 to choose
		assertFalse(form.findViewById(R.id.spinner_career_info).isShown());
		choose(form.findViewById(R.id.spinner_address_type), 0); // 家庭住址
		((EditText) form.findViewById(R.id.bankNo)).setText("6222000011112222");
		((EditText) form.findViewById(R.id.mobile)).setText("13900000000");
		((EditText) form.findViewById(R.id.wkunit)).setText("北京市第一中学");
		((EditText) form.findViewById(R.id.address)).setText("东城区东四街道一号");
		// 家庭住址 is picked from the home regions (address_1.json), down to the district
		form.findViewById(R.id.layout_address_region).performClick();
		pickRegion(form, 1, "北京市", "市辖区", "东城区");
		// the issuing authority from the regions of address.json
		form.findViewById(R.id.layout_identOrg).performClick();
		pickRegion(form, 0, "北京市", "市辖区", "东城区");
		// the agreement's tick and 提交 come after the form's last field
		ViewGroup rows = (ViewGroup) form.findViewById(R.id.submit).getParent();
		assertEquals(rows.getChildCount() - 1, rows.indexOfChild(form.findViewById(R.id.submit)));
		assertEquals(rows.getChildCount() - 3, rows.indexOfChild(form.findViewById(R.id.rdAgreement)));
		OnScreen.assertOnScreen(form.findViewById(R.id.rdAgreement), form.findViewById(R.id.submit));
		((CheckBox) form.findViewById(R.id.rdAgreement)).setChecked(true);
		form.findViewById(R.id.submit).performClick();

		Intent codeIntent = Screens.nextStarted();
		assertTrue("the form is sent on", codeIntent != null && codeIntent.getComponent().getClassName().equals(OpenBankCodeTeacherActivity.class.getName()));
		// the code the bank texts to the phone is typed by the user, not shown on the form
		assertFalse(ShadowToast.showedToast("sms-1"));
		OpenBankCodeTeacherActivity code = Robolectric.buildActivity(OpenBankCodeTeacherActivity.class, codeIntent).setup().get();
		((EditText) code.findViewById(R.id.etCode)).setText("123456");
		code.findViewById(R.id.btnSure).performClick();
		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> r.param("Plain") != null
				&& r.param("Plain").startsWith("TranAbbr=OUTERBANKREGISTNEW|"))));
		String open = platform.requests().stream().map(r -> r.param("Plain"))
				.filter(p -> p != null && p.startsWith("TranAbbr=OUTERBANKREGISTNEW|")).findFirst().get();
		assertTrue(open, open.contains("|IdentOrg=北京市市辖区东城区公安局|"));
		assertTrue(open, open.contains("|ProvinceCode1=110000|CityCode1=110100|CountyCode1=110101|"));
		assertTrue(open, open.contains("|AddressType=114|") && open.contains("|Career=200|"));
	}

	@Test
	public void anIdPhotoTakenWithThePhoneTurnedShowsUprightInItsBox() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		GetPhotoTeacherNewActivity photos = Robolectric.buildActivity(GetPhotoTeacherNewActivity.class).setup().visible().get();
		photos.findViewById(R.id.iv_front).performClick();
		PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.tvcapture).performClick();
		Intent camera = Screens.nextStarted();
		// the camera stores the card 800x1280 and notes in its Exif that it is to be turned 90 degrees
		File shot = File.createTempFile("card", ".jpg");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(800, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		ExifInterface exif = new ExifInterface(shot.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		byte[] jpeg = Files.readAllBytes(shot.toPath());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg));
		shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Bitmap shown = ((BitmapDrawable) ((ImageView) photos.findViewById(R.id.iv_front)).getDrawable()).getBitmap();
		assertEquals(1280, shown.getWidth());
		assertEquals(800, shown.getHeight());
	}

	/** Taps the photo box, then 从相册选择 in the sheet, and returns a 1280x800 photo from the gallery. */
	private void pickFromGallery(GetPhotoTeacherNewActivity photos, int box, long id) throws Exception {
		photos.findViewById(box).performClick();
		View sheet = PopupWindowUtil.getInstance().popuWindow.getContentView();
		// the sheet is opaque, so 拍照 and 从相册选择 don't lie over the page's title and words
		assertTrue(sheet.getBackground() != null && sheet.getBackground().getOpacity() == PixelFormat.OPAQUE);
		OnScreen.assertOnScreen(sheet.findViewById(R.id.tvcapture), sheet.findViewById(R.id.tvgallery));
		sheet.findViewById(R.id.tvgallery).performClick();
		Intent gallery = Screens.nextStarted();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/9" + id);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg.toByteArray()));
		shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** The word of a photo box's row, just above the box. */
	private static String wordAbove(View box) {
		ViewGroup row = (ViewGroup) box.getParent();
		TextView word = (TextView) row.getChildAt(row.indexOfChild(box) - 1);
		OnScreen.assertOnScreen(word);
		return word.getText().toString();
	}

	/** Picks the region in the picker the form opens, and hands its result back to the form. */
	private void pickRegion(OpenBankTeacherNewActivity form, int addressType, String... names) throws Exception {
		Intent started = Screens.nextStarted();
		assertEquals(SelectRegionAddressActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(addressType, started.getIntExtra("KEY_JSON_ADDRESS_TYPE", 0));
		SelectRegionAddressActivity picker = Robolectric.buildActivity(SelectRegionAddressActivity.class, started).setup().visible().get();
		ListView regions = picker.findViewById(R.id.apvAddress);
		OnScreen.assertOnScreen(regions);
		for (String name : names) {
			shadowOf(Looper.getMainLooper()).idle();
			int row = -1;
			for (int i = 0; i < regions.getAdapter().getCount(); i++) {
				if (name.equals(regions.getAdapter().getItem(i))) {
					row = i;
				}
			}
			assertTrue(name + " is listed", row >= 0);
			regions.performItemClick(null, row, row);
		}
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private void choose(MaterialSpinner spinner, int item) {
		spinner.expand();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, item, item);
	}
}
