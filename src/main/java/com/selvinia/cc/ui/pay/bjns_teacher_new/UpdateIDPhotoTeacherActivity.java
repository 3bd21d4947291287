/*
 * Lets the user photograph or pick both sides of an ID card and submit them, with the card's
 * validity details, to update the bound bank record. Tapping a side records it in isFrontClick
 * and, once write-storage permission is held, creates a MediaStore image entry and shows a popup.
 * The popup gets this activity as its CameraPhotoListener, so clickCamera or clickPhoto starts the
 * camera (request 1) or the gallery (request 2). onActivityResult waits two seconds on
 * baseHandler, then decodes, downsamples and rotates the image and keeps it as Base64 in
 * base64front or base64Back. Submit runs updateIdCard, which needs both strings and sends them
 * through QGHttpRequest. imageUri and isFrontClick are saved across activity recreation.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.CameraPhotoListener;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.observer.BjnsBankDataObserver;
import com.selvinia.cc.ui.observer.BjnsBankManagerSubject;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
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

public class UpdateIDPhotoTeacherActivity extends BaseActivity implements View.OnClickListener, BillDataObserver,
														   CameraPhotoListener, BjnsBankDataObserver {
	/**
	 * Serves as the saved-state key for imageUri and as the result extra key in setResultSuccess.
	 */
	public static final String KEY_IMG_URI = "key_img_uri";
	private ImageView iv_front;
	private ImageView iv_back;
	private Button submit;
	/**
	 * Base64 JPEG data for each side, filled only by a successful decode; a null or empty value
	 * blocks both submit paths.
	 */
	String base64front;
	String base64Back;
	private RelativeLayout layoutParent;
	private TextView tvCapture;
	private TextView tvGallery;
	private Button btok;
	private Button btcancel;
	/**
	 * Chooses which side the next camera or gallery result fills; onClick sets it before
	 * permissions or the popup run.
	 */
	boolean isFrontClick = false;
	/**
	 * Target bounds passed to calculateSampleSize; the decoded bitmap is cut down by powers of two
	 * to come near them.
	 */
	int ivWidth = 1280;
	int ivHeight = 800;
	private String tag;
	private String strSmsCode;
	private BankBean bankBean;
	private String strDueDate;//身份证的有效期
	private String msgCode;
	private String strStarDate;
	private String strNationly;
	private String strNationly2;
	private
	String strIdOrg;

	/**
	 * Extra keys here must match the ones read in initData, plus "code", which onCreate reads.
	 */
	public static void actionStart(Activity context, String tag, String sms_code, String strDueDate, String msgCode,
								   String strStarDate, String strNationly, String strNationly2, String strIdOrg) {
		Intent intent = new Intent(context, UpdateIDPhotoTeacherActivity.class);
		intent.putExtra("from", tag);
		intent.putExtra("code", sms_code);
		intent.putExtra("DueDate", strDueDate);
		intent.putExtra("msg_code", msgCode);
		intent.putExtra("StartDate", strStarDate);
		intent.putExtra("identOrg", strIdOrg);
		intent.putExtra("Nationly", strNationly);
		intent.putExtra("Nationly2", strNationly2);
		context.startActivity(intent);
	}

	/**
	 * The MediaStore entry the camera writes into, or the picked image's URI after a gallery
	 * result.
	 */
	private Uri imageUri;
	/**
	 * Returns null when decoding fails or throws. As a side effect it shows the rotated bitmap in
	 * the front or back view, so it has to run on the UI thread, as the baseHandler Runnables do.
	 */
	public String getBase64StrFromResult(Context context, Uri resultUri, boolean isFrontClick) {
		try {
			Bitmap bitmap = operateTargetBitmapFromLocalResource(context, resultUri);
			if (bitmap == null)
				return null;

			// The rotation comes from the Exif orientation of the image and is applied before
			// encoding, so the uploaded image matches the one shown.
			int degree = ImageUtil.getBitmapDegree(context, resultUri);
			if (degree > 0){
				bitmap = ImageUtil.rotateBitmapByDegree(bitmap, degree);
			}
			DebugUtils.error("degree:" + degree);
			String base64 = XwgUtils.bitmapToBase64(bitmap);
			if (isFrontClick) {
				iv_front.setImageBitmap(bitmap);
			} else {
				iv_back.setImageBitmap(bitmap);
			}
			return base64;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Decodes in two passes: a bounds-only pass fills outWidth and outHeight, then a real decode
	 * uses the sample size worked out from them. Each pass opens its own stream because the first
	 * one has been read through. Any exception gives null.
	 */
	private  Bitmap operateTargetBitmapFromLocalResource(Context context, Uri resultUri){
		try {
			InputStream input1 = context.getContentResolver().openInputStream(resultUri);
			BitmapFactory.Options targetOptions = new BitmapFactory.Options();
			targetOptions.inJustDecodeBounds = true;
			Bitmap targetBitmap;
			try {
				targetBitmap = BitmapFactory.decodeStream(input1, null, targetOptions);
			} finally {
				input1.close() ;
			}
			// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, which halves the
			// memory of the decoded photo.
			targetOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			targetOptions.inJustDecodeBounds = false;
			targetOptions.inSampleSize = calculateSampleSize(targetOptions, ivWidth, ivHeight);
			InputStream input2 = context.getContentResolver().openInputStream(resultUri);
			try {
				targetBitmap = BitmapFactory.decodeStream(input2, null, targetOptions);
			} finally {
				input2.close();
			}
			return targetBitmap;
		}catch (Exception e){
			return null;
		}
	}

	/**
	 * For a 4000x3000 photo against 1280x800, the halves are 2000 and 1500. At sample size 1, both
	 * halves reach their bounds, so the size doubles to 2. Then 1000 is below 1280 and the loop
	 * stops, returning 2, which decodes to about 2000x1500. A 1920x1080 photo gives halves of 960
	 * and 540, so it stays at 1.
	 */
	private int calculateSampleSize(BitmapFactory.Options targetOptions, int reqWidth, int reqHeight) {
		int width = targetOptions.outWidth;
		int height = targetOptions.outHeight;
		DebugUtils.error("raw pic width : "+width+" , height : "+height) ;
		DebugUtils.error("target pic reqWidth : "+reqWidth+" , reqHeight : "+reqHeight) ;
		int inSampleSize = 1;
		if (width > reqWidth || height > reqHeight) {
			// width / 2 is already integer division, so Math.round gets a whole number and changes
			// nothing.
			int widthRadio = Math.round(width / 2);
			int heightRadio = Math.round(height / 2);
			// Both halved sides must still reach their bound before the sample size doubles again.
			while ((widthRadio / inSampleSize) >= reqWidth && (heightRadio / inSampleSize) >= reqHeight) {
				inSampleSize *= 2;
			}
		}
		DebugUtils.error("inSampleSize : "+inSampleSize) ;
		return inSampleSize;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SMS code comes from the "code" extra and bankBean from "bank_info"; ocrScan uses
		// bankBean without a null check.
		strSmsCode = (String) getIntent().getSerializableExtra("code");
		bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
		// Restores the pending photo target and side when the activity is rebuilt, for example
		// while the camera app is in front.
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
		return LayoutInflater.from(this).inflate(R.layout.acitivity_update_id_photo,
															null);
	}

	@Override
	protected void initData() {
		// Reads the extras that actionStart puts under the same keys.
		tag = getIntent().getStringExtra("from");
		strDueDate = getIntent().getStringExtra("DueDate");
		msgCode = getIntent().getStringExtra("msg_code");
		strStarDate = getIntent().getStringExtra("StartDate");
		strNationly = getIntent().getStringExtra("Nationly");
		strNationly2 = getIntent().getStringExtra("Nationly2");
		strIdOrg = getIntent().getStringExtra("identOrg");
		changeCenterContent("身份证识别");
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
		// Both subjects call back into this activity; bindBankSuccess and updateUserSuccess close
		// it. onDestroy unregisters both.
		BillManagerSubject.getInstance().registerDataSubject(this);
		BjnsBankManagerSubject.getInstance().registerDataSubject(this);
		iv_front.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		tvGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		tvCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes the photo popup whether the camera or picker returned a result or was cancelled.
		PopupWindowUtil.getInstance().dismissPopuWindow();
		// On cancel, deletes the MediaStore entry made in initWriteSDPemission so no empty image
		// row stays behind.
		if (resultCode != RESULT_OK) {
			if ((requestCode == 1 || requestCode == 2) && imageUri != null) {
				delteImageUri(this, imageUri);
			}
			return;
		}
		switch (requestCode) {
			case 1:
				// The decode runs two seconds later inside a Runnable on baseHandler. After that,
				// message 1 (camera) or 2 (gallery) goes to the same handler.
				showProgressDialog();
				baseHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						operateCaptureResult();
						baseHandler.sendEmptyMessage(1);
					}
				}, 2000);
				break;
			case 2:
				showProgressDialog();
				// A gallery pick replaces imageUri with the chosen image's URI. The media entry
				// made for the camera is deleted first.
				if (imageUri != null) {
					delteImageUri(this, imageUri);
				}
				// From here on, imageUri points at the user's chosen image rather than an entry
				// this activity created.
				imageUri = data.getData();
				baseHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						operateGalleryResult();
						baseHandler.sendEmptyMessage(2);
					}
				}, 2000);
				break;
		}
	}

	/**
	 * Uses the same side selection as the gallery path; only the source of imageUri differs.
	 */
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

	/**
	 * Puts imageUri as a string into the result Intent; imageUri must be non-null here.
	 */
	private void setResultSuccess() {
		Intent intent = new Intent();
		intent.putExtra(KEY_IMG_URI, imageUri.toString());
		setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * Inserts an empty JPEG row into external images, named from the current time with the pattern
	 * above. The returned content URI becomes the camera's EXTRA_OUTPUT.
	 */
	private Uri createImageUri(Context context) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd:HH_mm_ss");
		String strTime = sdf.format(Calendar.getInstance().getTime());
		String name = "ID_" + strTime;

		ContentValues contentValues = new ContentValues();
		contentValues.put(MediaStore.Images.Media.TITLE, name);
		contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpeg");
		contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				contentValues);
	}

	private void delteImageUri(Context context, Uri uri) {
		// 删除图片
		context.getContentResolver().delete(uri, null, null);
	}

	/**
	 * Decodes the full image through MediaStore with no downsampling, returning null on
	 * IOException.
	 */
	private static Bitmap getBitmapFromUri(Context context, Uri uri) {
		try {
			return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sends both Base64 images on the bankBean field with transaction OCRVALIDATE. Submit stays
	 * disabled until a callback turns it back on.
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
		submit.setEnabled(false);
		QGHttpRequest.getInstance().ocrScanTeacher(this, XwgUtils.getUserUUID(getApplicationContext()),
												   bankBean, cus_id, new QGHttpHandler<PlainResultBean>(this, true) {
					@Override
					public void onGetDataSuccess(PlainResultBean plainResultBean) {
						submit.setEnabled(true);
						// A reply counts as usable when code is 0 or msg is empty; only RespCode
						// "00" inside Plain counts as passing.
						if (plainResultBean.code == 0 || StringUtil.isEmpty(plainResultBean.msg)) {
							if (plainResultBean.Plain.RespCode.equals("00")) {
								//验证成功，清空身份证图片
								bankBean.setCardBackImage("");
								bankBean.setCardFrontImage("");
								Intent intent = new Intent(UpdateIDPhotoTeacherActivity.this, OpenBankCodeTeacherActivity.class);
								intent.putExtra("bank_info", bankBean);
								intent.putExtra("code", strSmsCode);
								intent.putExtra("from", tag);
								startActivity(intent);
							} else {
								//验证失败
								if (!StringUtil.isEmpty(plainResultBean.Plain.Message)) {
									// The user message is chosen in order: the mapped bank
									// message, then the timeout text when MsgCode is "R999", then
									// the raw Message. When Message is empty, a fixed failure text
									// is used.
									String msg = XwgUtils.getBjnsBankMessage(plainResultBean.Plain.Message);
									if (!StringUtil.isEmpty(msg)) {
										baseHandler.obtainMessage(100014, msg).sendToTarget();
									} else if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) &&
											plainResultBean.Plain.MsgCode.equals("R999")) {
										baseHandler.obtainMessage(100014, "网络连接超时").sendToTarget();
									} else {
										baseHandler.obtainMessage(100014, plainResultBean.Plain.Message)
												   .sendToTarget();
									}
								} else {
									baseHandler.obtainMessage(100014, "身份证审核失败").sendToTarget();
								}

							}
						} else {
							baseHandler.obtainMessage(100014, plainResultBean.msg).sendToTarget();
						}
					}

					@Override
					public void onNetWorkFailure() {
						submit.setEnabled(true);
						Utils.showToast(getApplicationContext(),
										getResources().getString(R.string.str_network_failed));
					}

					@Override
					public void onNetWorkTimeOut() {
						submit.setEnabled(true);
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onFailed(String error) {
						submit.setEnabled(true);
						// Only errors containing the server-error text show a toast; other
						// failures just re-enable submit.
						if (!StringUtil.isEmpty(error) && error.contains("服务器遇到了一个错误")) {
							Utils.showToast(getApplicationContext(), "银行服务暂时不可用");
						}
					}

					@Override
					public void onGetDataSuccess(String s) {
						super.onGetDataSuccess(s);
					}
				});
	}

	/**
	 * Only the two photo views and submit are handled; each photo view first records its side so
	 * the later result lands in the right field.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_front) {
			isFrontClick = true;
			initWriteSDPemission();
		} else if (v.getId() == R.id.iv_back) {
			isFrontClick = false;
			initWriteSDPemission();
		} else if (v.getId() == R.id.submit) {
			updateIdCard();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
		BjnsBankManagerSubject.getInstance().unregisterDataSubject(this);
	}

	/**
	 * A successful bank bind elsewhere closes this screen.
	 */
	@Override
	public void bindBankSuccess() {
		finish();
	}

	@Override
	public void xiaoHuSuccess() {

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
	public void orderPay(String orderSn, int payEntry) {

	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean bankBean) {

	}

	/**
	 * Request code 6 (read storage) opens the gallery, 3 (write storage) reruns
	 * initWriteSDPemission, and 2 (camera) opens the camera. A denial sends message 100020, or
	 * 100022 for the camera.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 6:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						gotolocalPhoto() ;
					} else {
						baseHandler.obtainMessage(100020).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						initWriteSDPemission();
					} else {
						baseHandler.obtainMessage(100020).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						gotoLocalCamera() ;
					} else {
						baseHandler.obtainMessage(100022).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}


	@Override
	public void clickCamera() {
		// When the camera permission is not granted it is requested with code 2, and
		// onRequestPermissionsResult continues the flow.
		int permissionCamera = PermissionUtils.verifyCameraPermissions(this);
		if (permissionCamera == PackageManager.PERMISSION_GRANTED) {
			gotoLocalCamera() ;
		}else{
			if (!PermissionUtils.isGranted(this, Manifest.permission.CAMERA)) {
				requestPermission(Manifest.permission.CAMERA, 2);
			}
		}
	}

	@Override
	public void clickPhoto() {
		int permission = PermissionUtils.verifyStoragePermissions(this);
		// 读写权限
		if (permission == PackageManager.PERMISSION_GRANTED) {
			gotolocalPhoto();
		} else {
			// 没有权限 申请权限
			if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 6) ;
			}
		}
	}

	private void gotoLocalCamera() {
		DebugUtils.error("ID_Capture_Uri:" +imageUri);
		Intent intent = new Intent();
		// With EXTRA_OUTPUT set, the camera writes the full image into imageUri, which is why the
		// result handler reads imageUri rather than the returned Intent.
		intent.setAction("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 1);
	}

	private void gotolocalPhoto() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		// The picker result carries the chosen item's content URI in getData(), which
		// onActivityResult stores in imageUri.
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 2);
	}

	/**
	 * 更新身份证信息
	 */
	private void updateIdCard() {
		// Both sides must be decoded before anything is sent; the first missing side gets its own
		// toast.
		if (StringUtil.isEmpty(base64front)) {
			Utils.showToast(getApplicationContext(), "请上传您的身份证肖像面照片");
			return;
		}

		if (StringUtil.isEmpty(base64Back)) {
			Utils.showToast(getApplicationContext(), "请上传您的身份证国徽面照片");
			return;
		}
		// Starts from a fresh BankBean built from the stored binding data, not from the bankBean
		// field. With no stored binding, nothing is sent and nothing is shown.
		BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindData();
		if (bankCardResultBean != null) {
			BankBean bankBean = BankUtil.getBankBean(bankCardResultBean);
			bankBean.setCardFrontImage(base64front);
			bankBean.setCardBackImage(base64Back);
			// With no tag number, the customer name and ID number are filled from the account name
			// and cert number.
			if (StringUtil.isEmpty(bankBean.getTagNumber())) {
				bankBean.setCustName(bankBean.getAccountName());
				bankBean.setIdNo(bankBean.getCertNo());
			}

			// A due date containing the long-term marker becomes "99991231"; otherwise the dashes
			// are stripped, so "2030-01-01" becomes "20300101".
			String strExDate = (strDueDate.contains("长期") ? "99991231" : strDueDate).replace("-", "");
			// Stripping dashes again on a later submit changes nothing, so writing the result back
			// into the field is harmless.
			strStarDate = strStarDate.replace("-", "");
			bankBean.setIdExDate(strExDate);//到期日期
			bankBean.setIdEfDate(strStarDate);//生效日期
			bankBean.setNationality(strNationly);//国籍
			bankBean.setNationalST(strNationly2);//国籍二字国代码
			bankBean.setIdentOrg(strIdOrg);//发证机关
			bankBean.setTranAbbr("SFZYXQXG");
			bankBean.setBankInOut("11");
			submit.setEnabled(false);
			QGHttpRequest.getInstance().updateIdCardTeacher(this, XwgUtils.getUserUUID(this), bankBean,
														  new QGHttpHandler<PlainResultBean>(this, true) {
															  @Override
															  public void onGetDataSuccess(
																	  PlainResultBean plainResultBean) {
																  submit.setEnabled(true);
																  if (plainResultBean.code == 0 ||
																		  StringUtil.isEmpty(plainResultBean.msg)) {
																	  if (plainResultBean.Plain.RespCode.equals("00")) {
																		  // msgCode "809" opens the next account screen
																		  // instead of finishing; any other value notifies
																		  // observers and closes.
																		  if (!StringUtil.isEmpty(msgCode) &&
																				  msgCode.equals("809")) {
																			  //跳转
																			  BankKHXXBLTeacherActivity.actionStart(
																					  UpdateIDPhotoTeacherActivity.this,
																					  msgCode);
																		  } else {
																			  //更新成功,重新查询银行数据
																			  Utils.showToast(
																					  UpdateIDPhotoTeacherActivity.this,
																					  "更新成功");
																			  // Tells the registered observers that the user
																			  // update succeeded, so they can reload bank data.
																			  BjnsBankManagerSubject.getInstance()
																									.updateUserSuccess();

																			  finish();
																		  }
																	  } else {
																		  //验证失败
																		  if (!StringUtil.isEmpty(
																				  plainResultBean.Plain.Message)) {
																			  baseHandler.obtainMessage(100014,
																										plainResultBean.Plain.Message)
																						 .sendToTarget();
																		  }

																	  }
																  } else {
																	  baseHandler.obtainMessage(100014, plainResultBean.msg)
																				 .sendToTarget();
																  }

															  }

															  @Override
															  public void onFailed(String error) {
																  // A server-error message goes to baseHandler as
																  // message 100014; any other error only re-enables
																  // submit.
																  if (!StringUtil.isEmpty(error) &&
																		  error.contains("服务器遇到了一个错误")) {
																	  baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
																  }
																  submit.setEnabled(true);
															  }

															  @Override
															  public void onNetWorkFailure() {
																  Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
																  submit.setEnabled(true);
															  }

															  @Override
															  public void onNetWorkTimeOut() {
																  Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
																  submit.setEnabled(true);
															  }
														  });
		}
	}

	/**
	 * Without write permission it asks for it with code 3, and onRequestPermissionsResult calls
	 * back here once it is granted. With permission, each tap creates a new MediaStore entry
	 * before the popup opens.
	 */
	private void initWriteSDPemission() {
		if (!PermissionUtils.isGranted(UpdateIDPhotoTeacherActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// 没有权限 申请权限
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3) ;
		} else {
			// 先在媒体库中创建图片地址，拍照结果保存到该地址
			imageUri = createImageUri(UpdateIDPhotoTeacherActivity.this);
			PopupWindowUtil.getInstance().showPhotoCamera(UpdateIDPhotoTeacherActivity.this, imageUri, UpdateIDPhotoTeacherActivity.this) ;
		}
	}

	/**
	 * Another screen's successful user update also closes this one.
	 */
	@Override
	public void updateUserSuccess() {
		finish();
	}
}
