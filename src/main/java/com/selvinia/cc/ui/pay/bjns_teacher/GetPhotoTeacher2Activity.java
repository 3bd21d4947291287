/*
 * Collects photos of both sides of an ID card and submits them in one request that sends both
 * images and reads back the recognized identity fields. Tapping the front or back view sets
 * isFrontClick, checks write permission, creates an empty MediaStore image entry and shows a
 * popup; its camera and gallery callbacks check permissions and start the system camera or picker.
 * onActivityResult decodes the image after a delay and stores its base64 string in base64front or
 * base64Back. Submit sends both strings, copies the returned fields into bankBean and opens
 * OpenBankTeacher2Activity. imageUri and isFrontClick are kept in the saved instance state so they
 * survive recreation while another app is in front.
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
import com.selvinia.cc.bean.PlainIdResultBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.CameraPhotoListener;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GetPhotoTeacher2Activity extends BaseActivity implements
		View.OnClickListener, BillDataObserver, CameraPhotoListener {
	/**
	 * Key used both for the saved instance state and for the result extra written by
	 * setResultSuccess.
	 */
	public static final String KEY_IMG_URI = "key_img_uri";
	private String tag;
	/**
	 * Points at the MediaStore entry created in initWriteSDPemission, which the camera writes
	 * into. After a gallery pick it is replaced by the URI the picker returned.
	 */
	private Uri imageUri;
	private Button btok, btcancel;
	private ImageView iv_front, iv_back;
	private Button submit;
	private RelativeLayout layoutParent;
	private TextView tvCapture, tvGallery;
	/**
	 * Chooses which side the next decoded photo fills. onClick sets it before the permission and
	 * popup flow starts.
	 */
	boolean isFrontClick = false;
	private BankBean bankBean;
	// 短信验证码
	private String strSmsCode;

	/**
	 * Base64 strings of the two sides. They stay null until a photo decodes, and idPhotoInf
	 * refuses to submit while either is empty.
	 */
	String base64front;
	String base64Back;
	/**
	 * Target size that calculateSampleSize measures the raw image against. Decoded images are not
	 * resized to exactly these values.
	 */
	int ivWidth = 1280;// 目标图片宽度
	int ivHeight = 800;// 目标图片高度


	/**
	 * Decodes the photo scaled down, rotates it by the degree ImageUtil reads from the image's path,
	 * shows it in the front or back view, and returns it as base64. It returns null if decoding
	 * fails or anything throws, which leaves that side empty for the submit checks.
	 */
	public String getBase64StrFromResult(Context ctx, Uri uri, boolean isFront) {
		try {
			Bitmap mBitmap = operateTargetBitmapFromLocalResource(ctx, uri);
			if (mBitmap == null)
				return null;
			// Only a positive degree triggers a rotation, so the base64 below is taken from the
			// upright bitmap that is also shown.
			int degree = ImageUtil.getBitmapDegree(ctx, uri);
			if (degree > 0) {
				mBitmap = ImageUtil.rotateBitmapByDegree(mBitmap, degree);
			}
			DebugUtils.error("degree:" + degree);
			String base64 = XwgUtils.bitmapToBase64(mBitmap);
			if (isFront)
				iv_front.setImageBitmap(mBitmap);
			else
				iv_back.setImageBitmap(mBitmap);
			return base64;
		} catch (Exception e) {

			return null;
		}
	}

	/**
	 * Decodes in two passes to limit memory. The first pass reads only the dimensions, then a
	 * power-of-two sample size is chosen and the stream is reopened for the real decode. Any
	 * exception yields null.
	 */
	private Bitmap operateTargetBitmapFromLocalResource(Context ctx, Uri uri) {
		try {
			InputStream is = ctx.getContentResolver().openInputStream(uri);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;// 只解析图片尺寸
			// With inJustDecodeBounds set, decodeStream returns null and only fills outWidth and
			// outHeight, which calculateSampleSize reads.
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);

			// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which a photo does not
			// need.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = false;
			options.inSampleSize = calculateSampleSize(options, ivWidth,
					ivHeight);
			// The bounds pass has consumed the stream, so a fresh one is opened for the pixel
			// decode.
			is.close();
			is = ctx.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			return bitmap;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * @MethodName：calculateSampleSize
	 * @Description: 计算缩放比例
	 * @param options
	 * @param reqWidth
	 *            target width
	 * @param reqHeight
	 *            target height
	 * @return inSampleSize
	 */
	private int calculateSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// raw height and width of image
		final int rawWidth = options.outWidth;
		final int rawHeight = options.outHeight;
		DebugUtils.error("raw pic width : " + rawWidth + " , height : "
				+ rawHeight);
		DebugUtils.error("target pic reqWidth : " + reqWidth + " , reqHeight : "
				+ reqHeight);

		// Doubles the sample size while half the raw size, divided by it, still reaches the target
		// in both dimensions. Example: raw 4000x3000 gives halves 2000x1500. At 1, 2000>=1280 and
		// 1500>=800, so it becomes 2. At 2, 1000<1280 stops it, so it returns 2 and decodes
		// 2000x1500. If the bounds pass failed, outWidth is 0 or negative and it returns 1.
		int inSampleSize = 1;

		final int halfRawWidth = rawWidth / 2;
		final int halfRawHeight = rawHeight / 2;
		while ((halfRawWidth / inSampleSize) >= reqWidth
				&& (halfRawHeight / inSampleSize) >= reqHeight) {
			inSampleSize *= 2;
		}
		DebugUtils.error("inSampleSize : " + inSampleSize);
		return inSampleSize;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are passed unchanged to OpenBankTeacher2Activity on success. A missing
		// bank_info leaves bankBean null until idPhotoInf creates one.
		strSmsCode = (String) getIntent().getSerializableExtra("code");
		bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");

		// After recreation, restores the pending capture target and side so the returning result
		// lands in the right field.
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
		return LayoutInflater.from(this).inflate(
				R.layout.activity_get_photo2, null);
	}

	@Override
	protected void initData() {
		// Forwarded as the "from" extra to the next screen.
		tag = getIntent().getStringExtra("from");
		changeCenterContent("开通电子账户");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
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

	@Override
	protected void setListener() {
		// Registers as a bill observer so bindBankSuccess can close this screen. onDestroy
		// unregisters it.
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
		finish();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes the photo popup before handling any result.
		PopupWindowUtil.getInstance().dismissPopuWindow();
		// A cancelled capture or pick deletes the entry made in initWriteSDPemission, so no empty
		// image is left in MediaStore.
		if (resultCode != RESULT_OK && (requestCode == 1 || requestCode == 2)
				&& imageUri != null)
			delteImageUri(this, imageUri);
		if (resultCode == RESULT_OK) {
			// Decoding is posted with a 2000 ms delay on baseHandler. After decoding, message 1 or
			// 2 is sent to that handler.
			showProgressDialog();
			switch (requestCode) {
			case 1:
				// 拍照结果
				baseHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						operateCaptureResult();
						baseHandler.sendEmptyMessage(1);
					}
				}, 2000);

				break;
			case 2:
				// 读取相册结果
				if (imageUri != null)
					delteImageUri(this, imageUri);
				// For a gallery pick, the pre-created empty entry is deleted first, then imageUri
				// takes the picked image's URI.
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

	/**
	 * 拍照之后的回调
	 */
	private void operateCaptureResult() {
		// A failed decode stores null for that side, so submit asks for that side again.
		if (isFrontClick)
			base64front = getBase64StrFromResult(this, imageUri, isFrontClick);
		else
			base64Back = getBase64StrFromResult(this, imageUri, isFrontClick);

	}

	/**
	 * 读取相册之后的回调
	 */
	private void operateGalleryResult() {
		// Same as the capture path; only the URI source differs.
		if (isFrontClick)
			base64front = getBase64StrFromResult(this, imageUri, isFrontClick);
		else
			base64Back = getBase64StrFromResult(this, imageUri, isFrontClick);

	}

	/**
	 * 设置intent返回的值，设置本类结束之后直接在OnActivityResult拿到数据
	 */
	private void setResultSuccess() {
		// imageUri must be non-null here, since toString is called on it.
		final Intent intent = new Intent();
		intent.putExtra(KEY_IMG_URI, imageUri.toString());
		setResult(RESULT_OK, intent);
	}

	private Uri createImageUri(Context context) {
		// The name is a timestamp to the second, so two calls in the same second get the same
		// title and display name.
		String name = "ID_"
				+ new SimpleDateFormat("yyyy_MM_dd:HH_mm_ss")
						.format(Calendar.getInstance().getTime());
		ContentValues contentValues = new ContentValues();
		contentValues.put(MediaStore.Images.Media.TITLE, name);
		contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpeg");
		contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserts an empty row in external images and returns its URI. The camera is later told to
		// write into it.
		return context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
	}

	private void delteImageUri(Context context, Uri uri) {

		// Removes the MediaStore row, used to drop entries that will not receive a photo.
		context.getContentResolver().delete(uri, null, null);

	}

	/**
	 * Loads the image at full size without sampling and returns null on IOException.
	 */
	private static Bitmap getBitmapFromUri(Context ctx, Uri uri) {
		try {
			return MediaStore.Images.Media.getBitmap(
					ctx.getContentResolver(), uri);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void idPhotoInf() {
		// Both sides must be present; each missing one shows its own toast and nothing is sent.
		if (StringUtil.isEmpty(base64front)) {
			Utils.showToast(getApplicationContext(), "请上传您的身份证肖像面照片");
			return;
		}
		if (StringUtil.isEmpty(base64Back)) {
			Utils.showToast(getApplicationContext(), "请上传您的身份证国徽面照片");
			return;
		}
		// Stores both base64 strings in shared preferences before the request is made.
		SharePrefrenceUtil.instance(this).saveString("base64front", base64front);
		SharePrefrenceUtil.instance(this).saveString("base64Back", base64Back);
		// An empty bean is created when none came in the Intent, so the request always has one to
		// fill.
		if (null == bankBean)
			bankBean = new BankBean();
		bankBean.setCardFrontImage(base64front);
		bankBean.setCardBackImage(base64Back);
		bankBean.setTranAbbr("IDPHOTOINF");
		bankBean.setBankInOut("11");
		String cusId = XwgcApplication.getInstance().cus_id;

		// Submit stays disabled until the typed success, network failure, timeout or onFailed
		// callback re-enables it.
		submit.setEnabled(false);
		QGHttpRequest.getInstance().idPhotoInfTeacher(
				this,
				XwgUtils.getUserUUID(getApplicationContext()),
				bankBean,
				new QGHttpHandler<PlainIdResultBean>(this,
						true) {

					@Override
					public void onGetDataSuccess(PlainIdResultBean data) {
						submit.setEnabled(true);
						// A nonzero code with a message forwards that message to baseHandler as
						// 100014 and stops. A nonzero code with an empty message falls through to
						// the Plain checks.
						if (data.code != 0 && !StringUtil.isEmpty(data.msg)) {
							baseHandler.obtainMessage(
									100014, data.msg)
									.sendToTarget();
							return;
						}
						// RespCode "00" means recognition succeeded. The returned name, number,
						// dates, address and issuing office are copied into bankBean.
						if (data.Plain.RespCode.equals("00")) {
							if (null == bankBean)
								bankBean = new BankBean();
							bankBean.setAccountName(data.Plain.getName());
							bankBean.setCertNo(data.Plain.getCardNo());
							bankBean.setStartDate(data.Plain.getStartDate());
							bankBean.setDueDate(data.Plain.getDueDate());
							bankBean.setPerAddr(data.Plain.getPerAddr());
							bankBean.setIdentOrg(data.Plain.getIdentOrg());
							// 处理民族码，应传对应的编码而不是名称
							if (!StringUtil.isEmpty(data.Plain.getNationality())) {
								String tmpNation = data.Plain.getNationality()
										.endsWith(
												getString(R.string.str_bns_pay_nation_tip_3)) ? data.Plain
										.getNationality() : data.Plain
										.getNationality()
										+ getString(R.string.str_bns_pay_nation_tip_3);
								String[] nationName = getResources()
										.getStringArray(R.array.nation_name);
								String[] nationCode = getResources()
										.getStringArray(R.array.nation_code);
								if (nationName.length > 0) {
									List<String> namelist = new ArrayList<String>();
									namelist.add("请选择");
									for (int i = 0; i < nationName.length; i++) {
										BankCardBean mCardBean = new BankCardBean();
										namelist.add(nationName[i]);
										mCardBean.NationName = nationName[i];
										mCardBean.Nationality = nationCode[i];

										if (!StringUtil
												.isEmpty(mCardBean.NationName)
												&& mCardBean.NationName
														.equals(tmpNation)) {
											bankBean.setNationality(mCardBean.Nationality);
											break;
										}

									}

								}

							}

							// The image fields are cleared so the large base64 strings are not
							// carried in the Intent extras.
							bankBean.setCardBackImage("");
							bankBean.setCardFrontImage("");
							startActivity(new Intent(
									GetPhotoTeacher2Activity.this,
									OpenBankTeacher2Activity.class)
									.putExtra("bank_info", bankBean)
									.putExtra("code", strSmsCode)
									.putExtra("from", tag));

						} else {

							// Picks the error text in order: the message mapped by
							// getBjnsBankMessage, then a timeout text for MsgCode R999, then the
							// raw Message. A blank Message gets a fixed recognition-failed text.
							if (!StringUtil.isEmpty(data.Plain.Message)) {
								String message = XwgUtils
										.getBjnsBankMessage(data.Plain.Message);
								if (!StringUtil.isEmpty(message))
									baseHandler
											.obtainMessage(
													100014,
													message).sendToTarget();
								else {
									if (!StringUtil.isEmpty(data.Plain.MsgCode)
											&& data.Plain.MsgCode.equals("R999"))
										baseHandler
												.obtainMessage(
														100014,
														"网络连接超时")
												.sendToTarget();
									else
										baseHandler
												.obtainMessage(
														100014,
														data.Plain.Message)
												.sendToTarget();
								}
							} else
								baseHandler.obtainMessage(
										100014, "识别身份证信息失败")
										.sendToTarget();
						}
					}

					@Override
					public void onNetWorkFailure() {
						submit.setEnabled(true);
						Utils.showToast(
								getApplicationContext(),
								getResources().getString(
										R.string.str_network_failed));
					}

					@Override
					public void onNetWorkTimeOut() {
						submit.setEnabled(true);
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onGetDataSuccess(String responsebody) {
						super.onGetDataSuccess(responsebody);
					}

					@Override
					public void onFailed(String message) {
						submit.setEnabled(true);
						// Only a message containing that specific server-error phrase opens a
						// dialog. Any other failure just re-enables the button.
						if (!StringUtil.isEmpty(message)
								&& message.contains("服务器遇到了一个错误"))
							DialogNewActivity.actionStart(
									GetPhotoTeacher2Activity.this
											.getApplicationContext(), "银行服务暂时不可用");
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Both image views run the same permission and popup flow; only the side flag differs.
		if (v.getId() == R.id.iv_front) {
			isFrontClick = true;

			initWriteSDPemission();
		} else if (v.getId() == R.id.iv_back) {
			isFrontClick = false;
			initWriteSDPemission();
		} else if (v.getId() == R.id.submit) {
			idPhotoInf();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}

	/**
	 * Called through the observer registration; once binding succeeds this screen closes.
	 */
	@Override
	public void bindBankSuccess() {
		finish();
	}

	@Override
	public void unBankSuccess() {

	}

	@Override
	public void rechargeSuccess() {

	}

	@Override
	public void withDrawalsSuccess() {

	}

	@Override
	public void xiaoHuSuccess() {

	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean bill) {

	}

	@Override
	public void orderPay(String orderId, int type) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request codes map back to their actions. 2 is camera and starts capture, 3 is write
		// storage and re-runs initWriteSDPemission, 6 is read storage and opens the gallery. A
		// denial posts 100022 for the camera or 100020 for storage.
		switch (requestCode) {
		case 2:
			try {

				if (XwgUtils.isPermissionGranted(grantResults))
					gotoLocalCamera();
				else
					// 用户授权失败
					baseHandler.obtainMessage(100022)
							.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				if (XwgUtils.isPermissionGranted(grantResults))
					initWriteSDPemission();
				else
					// 用户授权失败
					baseHandler.obtainMessage(100020)
							.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 6:
			try {
				if (XwgUtils.isPermissionGranted(grantResults))
					gotolocalPhoto();
				else
					// 用户授权失败
					baseHandler.obtainMessage(100020)
							.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void clickCamera() {

		// A result of 0 starts the camera. Otherwise the request is made only when CAMERA itself
		// is missing, so a nonzero result with CAMERA granted does nothing.
		int result = PermissionUtils.verifyCameraPermissions(this);
		if (result == 0)
			gotoLocalCamera();
		else if (!PermissionUtils.isGranted(this, Manifest.permission.CAMERA))
			requestPermission(Manifest.permission.CAMERA, 2);
	}

	@Override
	public void clickPhoto() {

		// Same pattern as clickCamera, but it checks storage and uses request code 6.
		int result = PermissionUtils.verifyStoragePermissions(this);
		if (result == 0)
			gotolocalPhoto();
		else if (!PermissionUtils.isGranted(this,
				Manifest.permission.READ_EXTERNAL_STORAGE))
			requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
					6);
	}

	/**
	 * 打开系统相机拍照
	 */
	private void gotoLocalCamera() {
		DebugUtils.error("ID_Capture_Uri:" + imageUri);
		Intent intent = new Intent();
		// 指定开启系统相机的Action
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image into the entry from createImageUri.
		// The result Intent's data is not used for request code 1.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 1);
	}

	private void gotolocalPhoto() {
		Intent intent = new Intent();
		// Request code 2 returns the chosen image's URI in the result Intent's data, which
		// onActivityResult reads.
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 2);
	}

	private void initWriteSDPemission() {

		boolean result = PermissionUtils.isGranted(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Without write permission it asks with code 3, whose grant calls this method again.
		if (!result) {
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
					3);
		} else {
			// Each tap creates a new MediaStore entry. It is deleted if the capture is cancelled
			// or a gallery image is chosen instead.
			imageUri = createImageUri(this);
			PopupWindowUtil.getInstance().showPhotoCamera(this, imageUri, this);
		}
	}

	/**
	 * Validates and sends the same two images under OCRVALIDATE with the customer id. bankBean
	 * must already be non-null, since this path does not create one.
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
		// 交易方法
		bankBean.setTranAbbr("OCRVALIDATE");
		bankBean.setBankInOut("11");
		String cusId = XwgcApplication.getInstance().cus_id;

		submit.setEnabled(false);
		QGHttpRequest.getInstance()
				.ocrScanTeacher(
						this,
						XwgUtils.getUserUUID(getApplicationContext()),
						bankBean,
						cusId,
						new QGHttpHandler<PlainResultBean>(this,
								true) {

							@Override
							public void onGetDataSuccess(PlainResultBean data) {
								submit.setEnabled(true);
								if (data.code != 0
										&& !StringUtil.isEmpty(data.msg)) {
									baseHandler.obtainMessage(
											100014, data.msg)
											.sendToTarget();
									return;
								}
								// On "00" only the images are cleared before moving on; unlike
								// idPhotoInf, no recognized fields are copied.
								if (data.Plain.RespCode.equals("00")) {
									bankBean.setCardBackImage("");
									bankBean.setCardFrontImage("");

									startActivity(new Intent(
											GetPhotoTeacher2Activity.this,
											OpenBankTeacher2Activity.class)
											.putExtra("bank_info", bankBean)
											.putExtra("code", strSmsCode)
											.putExtra("from", tag));

								} else {

									// Same error-text order as idPhotoInf, with a different
									// fallback text when Message is blank.
									if (!StringUtil.isEmpty(data.Plain.Message)) {
										String message = XwgUtils
												.getBjnsBankMessage(data.Plain.Message);
										if (!StringUtil.isEmpty(message))
											baseHandler
													.obtainMessage(
															100014,
															message)
													.sendToTarget();
										else {
											if (!StringUtil.isEmpty(data.Plain.MsgCode)
													&& data.Plain.MsgCode
															.equals("R999"))
												baseHandler
														.obtainMessage(
																100014,
																"网络连接超时")
														.sendToTarget();
											else
												baseHandler
														.obtainMessage(
																100014,
																data.Plain.Message)
														.sendToTarget();
										}
									} else
										baseHandler
												.obtainMessage(
														100014,
														"身份证审核失败")
												.sendToTarget();
								}
							}

							@Override
							public void onNetWorkFailure() {
								submit.setEnabled(true);
								Utils.showToast(
										getApplicationContext(),
										getResources().getString(
												R.string.str_network_failed));
							}

							@Override
							public void onNetWorkTimeOut() {
								submit.setEnabled(true);
								Utils.showToast(getApplicationContext(),
										"网络连接超时，请重试");
							}

							@Override
							public void onGetDataSuccess(String responsebody) {
								super.onGetDataSuccess(responsebody);
							}

							@Override
							public void onFailed(String message) {
								// As in idPhotoInf, only that server-error phrase opens the
								// dialog.
								submit.setEnabled(true);
								if (!StringUtil.isEmpty(message)
										&& message.contains("服务器遇到了一个错误"))
									DialogNewActivity.actionStart(
											GetPhotoTeacher2Activity.this
													.getApplicationContext(),
											"银行服务暂时不可用");

							}
						});

	}

}
