/*
 * Collects the portrait side and the national-emblem side of an ID card from the camera or the
 * gallery, then submits both images to an OCR validation request. Tapping iv_front or iv_back sets
 * isFrontClick to pick the slot. It then ensures write-storage permission, creates a MediaStore
 * entry for the camera to write into, and shows a popup with itself as the CameraPhotoListener.
 * clickCamera and clickPhoto check permissions and start capture (request 1) or pick (request 2).
 * onActivityResult waits 2000 ms, then downsamples, rotates, displays and Base64-encodes the image
 * into base64front or base64Back. On a "00" response, ocrScan opens OpenBankCodeTeacherActivity.
 * imageUri and isFrontClick are kept across recreation.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.CameraPhotoListener;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GetPhotoTeacherActivity extends BaseActivity implements View.OnClickListener, BillDataObserver, CameraPhotoListener {
	private RelativeLayout layoutParent;
	private BankBean bankBean;
	private TextView tvCapture;
	private TextView tvGallery;
	private Button btok;
	private Button btcancel;
	private ImageView iv_front;
	private ImageView iv_back;
	/**
	 * Decides which slot a returned image fills; it is saved in onSaveInstanceState so it survives
	 * recreation while the camera app is in front.
	 */
	boolean isFrontClick = false;// 是否点击的是身份证肖像面
	private String tag;
	private String strSmsCode;
	/**
	 * Serves as the key both for the saved-state bundle and for the result extra.
	 */
	public static final String KEY_IMG_URI = "key_img_uri";

	/**
	 * ID_Capture_Uri
	 */
	private Uri imageUri;

	/**
	 * Target size for downsampling; the sample size keeps the decoded bitmap at or above roughly
	 * 1280 by 800 where the source allows.
	 */
	int ivWidth = 1280;
	int ivHeight = 800;

	/**
	 * Decodes a downsampled bitmap, rotates it by ImageUtil's degree when positive, Base64-encodes
	 * it and shows it in the front or back view. Returns null when decoding yields nothing or
	 * anything throws, which later makes ocrScan ask for that photo again.
	 */
	public String getBase64StrFromResult(Context context, Uri uri, boolean isCheckFront) {
		String realPath;
		try {
			Bitmap bm = operateTargetBitmapFromLocalResource(context, uri);
			if (null == bm)
				return null;
			int parkDegree = ImageUtil.getBitmapDegree(context, uri);
			if (parkDegree > 0) {
				bm = ImageUtil.rotateBitmapByDegree(bm, parkDegree);
			}
			// Encoding happens after rotation, so the uploaded image has the same orientation as
			// the one displayed.
			realPath = XwgUtils.bitmapToBase64(bm);
			if (isCheckFront) {
				iv_front.setImageBitmap(bm);
			} else {
				iv_back.setImageBitmap(bm);
			}
			return realPath;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 压缩加载bitmap
	 *
	 * @param context
	 * @param uri
	 * @return
	 */
	private Bitmap operateTargetBitmapFromLocalResource(Context context,
														Uri uri) {
		// 压缩加载bitmap
		InputStream is = null;
		// Uses two passes: a bounds-only decode to learn the size, then a real decode with the
		// computed sample size. The stream is reopened because the first decode consumed it.
		try {
			is = context.getContentResolver().openInputStream(uri);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// With this flag the first decode only fills outWidth and outHeight and allocates no
			// pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opts);
			// RGB_565 stores two bytes per pixel and no alpha, halving memory compared with
			// ARGB_8888.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = calculateSampleSize(opts, ivWidth, ivHeight);
			is.close();
			is = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(is, null, opts);
		} catch (Exception e) {
			// Any failure, including a uri that cannot be opened, yields null; the finally block
			// closes whichever stream is still open.
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Doubles the sample size while half the scaled width and height still reach the target.
	 * Example: 4000x3000 against 1280x800 gives 2000>=1280 and 1500>=800, so the size becomes 2;
	 * then 1000<1280 stops the loop, so 2 decodes at 2000x1500. A source already below the target,
	 * or one whose bounds decode failed (0x0), returns 1.
	 */
	private int calculateSampleSize(BitmapFactory.Options options, int reqWidth,
									int reqHeight) {
		// 源图片的高度和宽度
		int width = options.outWidth;
		int height = options.outHeight;
		DebugUtils.error("raw pic width : " + width + " , height : " + height);
		DebugUtils.error("target pic reqWidth : " + reqWidth + " , reqHeight : " + reqHeight);
		int inSampleSize = 1;
		// 在保证解析出的bitmap宽高分别大于目标尺寸宽高的前提下，取可能的inSampleSize的最大值
		while ((width / 2) / inSampleSize >= reqWidth
				&& (height / 2) / inSampleSize >= reqHeight) {
			inSampleSize *= 2;
		}
		DebugUtils.error("inSampleSize : " + inSampleSize);

		return inSampleSize;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "code" and "bank_info" extras are forwarded unchanged to the next screen after a
		// successful OCR.
		strSmsCode = (String) getIntent()
				.getSerializableExtra("code");
		bankBean = (BankBean) getIntent()
				.getSerializableExtra("bank_info");
		// Restores the camera output uri and the slot, so a result that arrives after recreation
		// is read from the right entry into the right view.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable(KEY_IMG_URI);
			isFrontClick = savedInstanceState.getBoolean("is_front_click", isFrontClick);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(KEY_IMG_URI, imageUri);
		outState.putBoolean("is_front_click", isFrontClick);
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_get_photo, null);
	}

	@Override
	protected void initData() {
		// The "from" tag is passed on to OpenBankCodeTeacherActivity on success.
		tag = getIntent().getStringExtra("from");
		changeCenterContent("身份证识别");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch outside the window closes the screen with the share-delete animations.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			this.finish();
			overridePendingTransition(R.anim.sharelovedelete_open, R.anim.sharelovedelete_close);
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void findViews() {
		layoutParent = (RelativeLayout) findViewById(R.id.layout_parent);
		tvCapture = (TextView) findViewById(R.id.tvcapture);
		tvGallery = (TextView) findViewById(R.id.tvgallery);
		btok = (Button) findViewById(R.id.btn_ok);
		btcancel = (Button) findViewById(R.id.btn_cancel);
		iv_front = (ImageView) findViewById(R.id.iv_front);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		submit = (Button) findViewById(R.id.submit);
	}

	private Button submit;

	@Override
	protected void setListener() {
		// Registered here and unregistered in onDestroy; bindBankSuccess is the only callback that
		// acts.
		BillManagerSubject.getInstance().registerDataSubject(this);
		iv_front.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		submit.setOnClickListener(this);

		tvGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		tvCapture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Finishes without calling setResult, so the caller sees no result extras.
		finish();

	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		// Closes the photo-source popup whatever the outcome.
		PopupWindowUtil.getInstance().dismissPopuWindow();
		// The media entry created for the camera is not used by a cancelled pick or a gallery pick.
		if ((resultCode != RESULT_OK || requestCode == 2) && imageUri != null) {
			delteImageUri(this, imageUri);
		}
		// The deletion above must run before case 2 overwrites imageUri with the picked uri; in
		// the other order the user's chosen gallery image would be deleted.
		if (resultCode == RESULT_OK) {
			showProgressDialog();
			switch (requestCode) {
				case 1:
					// Both cases wait 2000 ms, then process the image and send message 1 or 2 to
					// baseHandler.
					baseHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							operateCaptureResult();
							baseHandler.sendEmptyMessage(1);
						}
					}, 2000);
					break;
				case 2:
					// For a gallery pick, the chosen image's uri comes in the result intent; the
					// camera case instead reads the entry it wrote to through EXTRA_OUTPUT.
					imageUri = data.getData();
					baseHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							operateGalleryResult();
							baseHandler.sendEmptyMessage(2);
						}
					}, 2000);
					break;
				default:
					break;
			}
		}
	}

	private void operateCaptureResult() {
		if (isFrontClick) {
			base64front = getBase64StrFromResult(this, imageUri, isFrontClick);
		} else {
			base64Back = getBase64StrFromResult(this, imageUri, isFrontClick);

		}
	}

	private void operateGalleryResult() {
		if (isFrontClick) {
			base64front = getBase64StrFromResult(this, imageUri, isFrontClick);
		} else {
			base64Back = getBase64StrFromResult(this, imageUri, isFrontClick);
		}
	}

	private void setResultSuccess() {
		Intent intent = new Intent();
		intent.putExtra(KEY_IMG_URI, imageUri.toString());
		setResult(RESULT_OK, intent);
	}

	/**
	 * Inserts an image row named "ID_" plus a year_month_day:hour_minute_second timestamp into
	 * external MediaStore. It returns the content uri for the camera to write to; the resolver
	 * returns null if the insert fails.
	 */
	private Uri createImageUri(Context context) {
		String nowTime = new SimpleDateFormat(
				"yyyy_MM_dd:HH_mm_ss").format(Calendar.getInstance()
				.getTime());
		String title = "ID_" + nowTime;
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, title);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, title + ".jpeg");
		// "mime_type" is the MediaStore column name for the MIME type.
		values.put("mime_type", "image/jpeg");

		return context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
	}

	/**
	 * Removes the placeholder row created by createImageUri when it ends up unused.
	 */
	private void delteImageUri(Context context, Uri uri) {
		context.getContentResolver().delete(uri, null, null);
	}

	private static Bitmap getBitmapFromUri(Context context, Uri uri) {
		Bitmap bmp = null;
		try {
			bmp = MediaStore.Images.Media.getBitmap(
					context.getContentResolver(), uri);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * Both stay null until an image decodes for that slot; ocrScan refuses to submit while either
	 * is empty.
	 */
	String base64front, base64Back;

	/**
	 * Checks both images, copies them and fixed transaction fields into bankBean, then sends the
	 * request with the user UUID and the application's cus_id.
	 */
	private void ocrScan() {
		if (StringUtil.isEmpty(base64front)) {
			Utils.showToast(getApplicationContext(), "请上传您的身份证肖像面照片");
			return;
		}
		if (StringUtil.isEmpty(base64Back)) {
			Utils.showToast(getApplicationContext(), "请上传您的身份证国徽面照片");
			return;
		}
		bankBean.setCardFrontImage(base64front);
		bankBean.setCardBackImage(base64Back);
		bankBean.setTranAbbr("OCRVALIDATE");
		bankBean.setBankInOut("11");
		String cus_id = XwgcApplication.getInstance().cus_id;
		// Submit stays disabled while the request is in flight; each callback below re-enables it,
		// which prevents duplicate submissions.
		submit.setEnabled(false);
		QGHttpRequest.getInstance().ocrScanTeacher(this,
				XwgUtils.getUserUUID(getApplicationContext()),
				bankBean,
				cus_id,
				new QGHttpHandler<PlainResultBean>(this, true) {

					@Override
					public void onGetDataSuccess(final PlainResultBean bean) {
						submit.setEnabled(true);
						// A nonzero code with a message is shown through message 100014. A nonzero
						// code without a message falls through to the response checks below.
						if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
							baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
							return;
						}
						// On "00" the images are cleared from bankBean before it is put into the
						// intent, so the large Base64 strings are not passed to the next screen.
						if (bean.Plain.RespCode.equals("00")) {
							bankBean.setCardBackImage("");
							bankBean.setCardFrontImage("");
							startActivity(new Intent(GetPhotoTeacherActivity.this, OpenBankCodeTeacherActivity.class).putExtra("bank_info", bankBean).putExtra("code", strSmsCode).putExtra("from", tag));
						} else {
							// Message order: the bank message mapped by getBjnsBankMessage, then a
							// timeout text for MsgCode R999, then the raw message. When the
							// response has no message at all, a generic ID-check failure text is
							// shown.
							if (!StringUtil.isEmpty(bean.Plain.Message)) {
								String msg = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
								if (!StringUtil.isEmpty(msg)) {
									baseHandler.obtainMessage(100014, msg).sendToTarget();
								} else if (!StringUtil.isEmpty(bean.Plain.MsgCode) && bean.Plain.MsgCode.equals("R999")) {
									baseHandler.obtainMessage(100014, "网络连接超时").sendToTarget();
								} else {
									baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
								}
							} else {
								baseHandler.obtainMessage(100014, "身份证审核失败").sendToTarget();
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						submit.setEnabled(true);
						Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));

					}

					@Override
					public void onNetWorkTimeOut() {
						submit.setEnabled(true);
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onFailed(String arg0) {
						submit.setEnabled(true);
						// Only a failure text containing the server-error phrase produces a toast;
						// other failures are silent.
						if (!StringUtil.isEmpty(arg0) && arg0.contains("服务器遇到了一个错误")) {
							Utils.showToast(getApplicationContext(), "银行服务暂时不可用");
						}
					}

					@Override
					public void onGetDataSuccess(String arg0) {
						super.onGetDataSuccess(arg0);
					}
				});
	}


	@Override
	public void onClick(View v) {
		// Both image taps go through initWriteSDPemission, which creates a fresh output entry
		// before the popup opens.
		if (v.getId() == R.id.iv_front) {
			isFrontClick = true;
			initWriteSDPemission();
		} else if (v.getId() == R.id.iv_back) {
			isFrontClick = false;
			initWriteSDPemission();
		} else if (v.getId() == R.id.submit) {
			ocrScan();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void bindBankSuccess() {
		finish();
	}

	@Override
	public void unBankSuccess() {

	}

	@Override
	public void withDrawalsSuccess() {

	}

	@Override
	public void rechargeSuccess() {

	}

	@Override
	public void xiaoHuSuccess() {

	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean bean) {

	}

	@Override
	public void orderPay(String orderNo, int payChannel) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 权限申请结果：2 相机，6 读相册，3 写存储
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Codes 2 and 6 launch the camera or gallery once granted. Code 3 re-runs
		// initWriteSDPemission, which now creates the uri and shows the popup. Denials post 100022
		// or 100020 to baseHandler.
		switch (requestCode) {
			case 2:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						gotoLocalCamera();
					} else {
						baseHandler.obtainMessage(100022).sendToTarget();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case 6:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						gotolocalPhoto();
					} else {
						baseHandler.obtainMessage(100020).sendToTarget();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case 3:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						initWriteSDPemission();
					} else {
						baseHandler.obtainMessage(100020).sendToTarget();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void clickCamera() {
		// A result of 0 goes straight to the camera. Otherwise CAMERA is requested only if it is
		// not yet granted; if it is already granted, nothing happens.
		if (PermissionUtils.verifyCameraPermissions(GetPhotoTeacherActivity.this) == 0) {
			gotoLocalCamera();
		} else if (!PermissionUtils.isGranted(GetPhotoTeacherActivity.this, Manifest.permission.CAMERA)) {
			requestPermission(Manifest.permission.CAMERA, 2);
		}
	}

	@Override
	public void clickPhoto() {
		// Mirrors clickCamera for the gallery: 0 opens the picker, otherwise READ_EXTERNAL_STORAGE
		// is requested with code 6.
		if (PermissionUtils.verifyStoragePermissions(GetPhotoTeacherActivity.this) == 0) {
			gotolocalPhoto();
		} else if (!PermissionUtils.isGranted(GetPhotoTeacherActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 6);
		}
	}

	/**
	 * 去相机拍照
	 */
	private void gotoLocalCamera() {
		DebugUtils.error("ID_Capture_Uri:" + imageUri);
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to imageUri, which initWriteSDPemission created.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 1);
	}

	/**
	 * 去相册取找照片
	 */
	private void gotolocalPhoto() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 2);
	}

	/**
	 * 创建写权限并且去拍照
	 */
	private void initWriteSDPemission() {
		// Each granted tap inserts a new MediaStore entry; onActivityResult deletes it when the
		// pick is cancelled or comes from the gallery.
		if (!PermissionUtils.isGranted(GetPhotoTeacherActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
		} else {
			imageUri = createImageUri(GetPhotoTeacherActivity.this);
			PopupWindowUtil.getInstance().showPhotoCamera(this, imageUri, this);
		}
	}
}
