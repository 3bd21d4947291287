/*
 * Lets the user supply photos of both sides of an ID card, by camera or from the gallery, and then
 * sends them to the bank to read the card's details. Tapping a side records which one in
 * isFrontClick and inserts an empty MediaStore row as the camera target. It then opens a picker
 * popup whose clickCamera or clickPhoto callback starts the capture or pick. onActivityResult
 * decodes the returned image, shows it, and stores it as Base64 for that side. Submit requires the
 * agreement box and both photos, then calls idPhotoInf; on success the returned identity fields
 * are copied into bankBean and OpenBankNewActivity is started. emptyImageUri tracks a row that has
 * not received a photo, so it can be deleted when the capture is abandoned.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GetPhotoNewActivity extends BaseActivity implements View.OnClickListener,BillDataObserver,CameraPhotoListener{
	
	private ImageView iv_front,iv_back;
	boolean isFrontClick = false;
	public static final String KEY_IMG_URI = "key_img_uri";
	private Button btok,btcancel;
	String base64front,base64Back;
	private Uri imageUri;
	private RelativeLayout layoutParent;
	private TextView tvCapture,tvGallery;
	private BankBean bankBean;
	private List<BankCardBean> listBank;
	int ivWidth = 1280, ivHeight = 800;
	private String strSmsCode,tag;
	private CheckBox rdAgreement;
	private TextView tvAgreement;
	private Button submit;
	private TextView tv_bank_tip;
	private Uri emptyImageUri;


	/**
	 * Decodes the URI downsampled to about 1280x800 and turns it upright using the orientation
	 * read from the image. As a side effect it shows the result in the front or back view. Returns null
	 * on any failure, and the caller stores that null, so the side then counts as not uploaded.
	 */
	public String getBase64StrFromResult(Context context,Uri imgUri,boolean isFront) {

		try {
			Bitmap bitmap = operateTargetBitmapFromLocalResource(context, imgUri);
			if (bitmap == null)
				return null;
			// Only a positive angle triggers a rotation, so an image that reports 0, or a value
			// below zero, is shown and encoded as decoded.
			int degree = ImageUtil.getBitmapDegree(context, imgUri);
			if (degree > 0) {
				bitmap = ImageUtil.rotateBitmapByDegree(bitmap, degree);
			}
			DebugUtils.error("degree:" + degree);	
			
			String bse64 = XwgUtils.bitmapToBase64(bitmap);

			// The view is updated only after encoding succeeds; if decoding or encoding throws,
			// the old picture stays visible while the field for that side is set to null.
			if (isFront){
				iv_front.setImageBitmap(bitmap);
			}else {
				iv_back.setImageBitmap(bitmap);
			}
			return bse64;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Decodes in two passes, the first reading only the bounds to choose a power-of-two sample
	 * size and the second decoding the pixels. RGB_565 uses 2 bytes per pixel instead of the 4 of
	 * ARGB_8888. Any exception yields null, and decodeStream itself may also return null.
	 */
	private Bitmap operateTargetBitmapFromLocalResource(Context context,
			Uri imgUri) {
		InputStream ips = null;
		try {
			ips = context.getContentResolver().openInputStream(
					imgUri);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(ips, null, opt);// 读取完必须关闭输入流

			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inJustDecodeBounds = false;
			opt.inSampleSize = calculateSampleSize(opt, ivWidth, ivHeight);

			// The bounds pass has already consumed the stream, so a fresh one is opened for the
			// pixel pass; whichever stream is open last is closed in the finally block.
			ips.close();
			ips = context.getContentResolver().openInputStream(imgUri);
			return BitmapFactory.decodeStream(ips, null, opt);
		} catch (Exception e) {
			return null;
		} finally {
			if (ips != null) {
				try {
					ips.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取压缩图片的采样因子
	 */
	private int calculateSampleSize(BitmapFactory.Options opt, int reqWidth,
			int reqHeight) {
		final int rawW = opt.outWidth;
		final int rawH = opt.outHeight;
		DebugUtils.error("raw pic width : " + rawW + " , height : " + rawH);
		DebugUtils.error("target pic reqWidth : " + reqWidth + " , reqHeight : "
				+ reqHeight);
		int inSampleSize = 1; // 默认不缩放
		// Worked example for a 4000x3000 image: halves 2000 and 1500 both pass at 1, so the size
		// becomes 2; at 2, 1000 < 1280 stops the loop, so 2 is returned and the bitmap decodes at
		// 2000x1500. Each decoded side stays at or above the request, and at least one side ends
		// up below twice the request. A 1000x700 image, or a failed bounds pass with non-positive
		// sizes, keeps 1.
		int rawHalfW = rawW / 2;
		int rawHalfH = rawH / 2;
		/*
		 * 1.rawW/2/inSampleSize>=desWidth 2.rawH/2/inSampleSize>=desHeight
		 * 3.inSampleSize=inSampleSize*2 默认inSampleSize为1,要和2的次方对应,2,4,8,16……
		 */
		while ((rawHalfW / inSampleSize) >= reqWidth
				&& (rawHalfH / inSampleSize) >= reqHeight) {
			inSampleSize *= 2;
		}
		DebugUtils.error("inSampleSize : " + inSampleSize);
		return inSampleSize;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SMS code and bank bean come in as extras and are forwarded to the next screen;
		// bankBean may be null here, and idPhotoInf creates one in that case.
		strSmsCode=(String)getIntent().getSerializableExtra("code");
		bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
		// The screen can be recreated while the camera app is in front; the target URI, the chosen
		// side and the pending empty row are restored so the result still lands on the right side.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable(KEY_IMG_URI);
			isFrontClick = savedInstanceState.getBoolean("is_front_click", isFrontClick);
			emptyImageUri = savedInstanceState.getParcelable("empty_img_uri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(KEY_IMG_URI, imageUri);
		outState.putBoolean("is_front_click", isFrontClick);
		outState.putParcelable("empty_img_uri", emptyImageUri);
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_get_photo2, null);
	}

	@Override
	protected void initData() {
		// The "from" tag is only passed on to OpenBankNewActivity.
		tag=getIntent().getStringExtra("from");
		changeCenterContent("开通电子账户");
		initBnsAgreementView();
		// Fetched at start so the bank-list popup behind the tip text can open without waiting.
		getBankCardList();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return super.onTouchEvent(event);
	}

	@Override
	protected void findViews() {
		tvAgreement=(TextView)findViewById(R.id.tvAgreement);
		rdAgreement=(CheckBox)findViewById(R.id.rdAgreement);
		tv_bank_tip=(TextView)findViewById(R.id.tv_bank_tip);
		tv_bank_tip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );

		layoutParent = (RelativeLayout)findViewById(R.id.layout_parent);
		tvCapture = (TextView)findViewById(R.id.tvcapture);
		tvGallery = (TextView)findViewById(R.id.tvgallery);
		btok = (Button)findViewById(R.id.btn_ok);
		btcancel = (Button)findViewById(R.id.btn_cancel);

		iv_front=(ImageView)findViewById(R.id.iv_front);
		iv_back=(ImageView)findViewById(R.id.iv_back);

		submit=(Button)findViewById(R.id.submit);

	}

	@Override
	protected void setListener() {
		// Registered as an observer so bindBankSuccess can close this screen; the matching
		// unregister is in onDestroy.
		BillManagerSubject.getInstance().registerDataSubject(this);
		tv_bank_tip.setOnClickListener(this);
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
		// Finishing here lets onDestroy see isFinishing and delete any pending empty row.
		finish();
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker popup is closed for every result, including a cancel.
		PopupWindowUtil.getInstance().dismissPopuWindow();
		// A successful capture has filled the row, so it is no longer tracked as empty; a
		// cancelled capture or any gallery result deletes the unused row. Example: tap the front
		// side and then pick from the gallery, and the inserted row is removed while imageUri is
		// replaced by the picked URI.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			emptyImageUri = null;
		} else {
			deleteEmptyImageUri();
		}
		if (resultCode != RESULT_OK)
			return;
		
		showProgressDialog();
		switch (requestCode) {
		case 1:
			// Decoding starts 2000 ms after the result; the side it fills is read from
			// isFrontClick at that time.
			baseHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					operateCaptureResult();
					
					baseHandler.sendEmptyMessage(1);	
				}
			}, 2000);
			break;
		case 2:

			// With a gallery pick the image comes from the result data, while with a capture the
			// camera wrote into the imageUri already held.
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

	private void operateCaptureResult() {
		


		// Both handlers overwrite the chosen side, so a failed decode clears a photo that was
		// already accepted.
		if (isFrontClick){
			base64front = getBase64StrFromResult(this, imageUri, isFrontClick);
		}else {
			base64Back = getBase64StrFromResult(this, imageUri, isFrontClick);
		}
	}
	
	private void operateGalleryResult() {	
		
		if (isFrontClick){
			base64front = getBase64StrFromResult(this, imageUri, isFrontClick);
		}else {
			base64Back = getBase64StrFromResult(this, imageUri, isFrontClick);
		}
	}
	
		private void setResultSuccess() {
			Intent intent = new Intent();
			intent.putExtra(KEY_IMG_URI, imageUri.toString());
			setResult(RESULT_OK, intent);
		}
		private Uri createImageUri(Context context) {
			// The row is named from the current time to the second, and insert may return null; in
			// that case the camera gets no output URI.
			String name= "ID_" + new SimpleDateFormat("yyyy_MM_dd:HH_mm_ss")
			.format(Calendar.getInstance().getTime());
	   	
	    ContentValues values = new ContentValues();
	    values.put(MediaStore.Images.Media.TITLE, name);
	    values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpeg");
	    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
	    return context.getContentResolver().insert(
		    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		
		private void delteImageUri(Context context, Uri uri) {
			context.getContentResolver().delete(uri, null, null);
		}

		private static Bitmap getBitmapFromUri(Context context, Uri uri) {
			try {
				return MediaStore.Images.Media.getBitmap(
						context.getContentResolver(), uri);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		private void idPhotoInf() {

			// Only the first missing side is reported, front before back; a null from a failed
			// decode counts as missing.
			if (StringUtil.isEmpty(base64front)){
				Utils.showToast(getApplicationContext(),"请上传您的身份证肖像面照片");
				return;
			}
			if (StringUtil.isEmpty(base64Back)){
				Utils.showToast(getApplicationContext(),"请上传您的身份证国徽面照片");
				return;
			}

			SharePrefrenceUtil.instance(this).saveString("base64front",base64front);
			SharePrefrenceUtil.instance(this).saveString("base64Back",base64Back);
			// The photos and the fixed transaction values are written into bankBean before the
			// request, so the same object carries them on to the next screen.
			if (bankBean==null){
				bankBean = new BankBean();
			}
			bankBean.setCardFrontImage(base64front);
			bankBean.setCardBackImage(base64Back);
			bankBean.setTranAbbr("IDPHOTOINF");
			bankBean.setBankInOut("11");
			String cus_id = XwgcApplication.getInstance().cus_id;

			// Submit stays disabled until one of the four callbacks runs; each of them re-enables
			// it first.
			submit.setEnabled(false);
			QGHttpRequest.getInstance().idPhotoInf(GetPhotoNewActivity.this, XwgUtils.getUserUUID(getApplicationContext()), bankBean, new QGHttpHandler<PlainIdResultBean>(GetPhotoNewActivity.this,true) {
				@Override
				public void onGetDataSuccess(PlainIdResultBean data) {
					submit.setEnabled(true);
					// A nonzero code with an empty message does not stop here; it falls through to
					// the Plain response below.
					if (data.code != 0 && !StringUtil.isEmpty(data.msg)){
						PopupWindowUtil2.getInstance().initBankMessageOKView(GetPhotoNewActivity.this, layout_center,getString(R.string.str_xwg_478), data.msg);
					}else {
						if (data.Plain.RespCode.equals("00")) {

							if (bankBean==null){
								bankBean = new BankBean();
							}
							bankBean.setAccountName(data.Plain.getName());
							bankBean.setCertNo(data.Plain.getCardNo());

							bankBean.setStartDate(data.Plain.getStartDate());
							bankBean.setDueDate(data.Plain.getDueDate());
							bankBean.setPerAddr(data.Plain.getPerAddr());
							bankBean.setIdentOrg(data.Plain.getIdentOrg());

							// The nation name is normalised to end with the suffix string and then
							// matched exactly against nation_name, and the code at the same index
							// in nation_code is stored. Both arrays must therefore list the same
							// nations in the same order. If nothing matches, the nationality is
							// left unset. Exceptions are only logged, so the navigation below
							// still happens.
							try {
								String nationality = "";
								if (!StringUtil.isEmpty(data.Plain.getNationality())){
									if (data.Plain.getNationality().endsWith(getString(R.string.str_bns_pay_nation_tip_3))){
										nationality = data.Plain.getNationality();
									}else {
										nationality = data.Plain.getNationality() + getString(R.string.str_bns_pay_nation_tip_3);
									}
									String [] nationName = getResources().getStringArray(R.array.nation_name);
									String [] nationCode = getResources().getStringArray(R.array.nation_code);
									if (nationName.length > 0){
										List<String> listTemp = new ArrayList<String>();
										listTemp.add("请选择");
										for (int i = 0; i < nationName.length; i++) {
											BankCardBean bean = new BankCardBean();
											listTemp.add(nationName[i]);
											bean.NationName = nationName[i];
											bean.Nationality = nationCode[i];
											if (!StringUtil.isEmpty(bean.NationName) && bean.NationName.equals(nationality)){
												bankBean.setNationality(bean.Nationality);
												break;
											}
										}
									}

								}
							}catch (Exception e){
								e.printStackTrace();
							}


							// This screen stays open after starting the next one; it closes when
							// bindBankSuccess arrives.
							startActivity(new Intent(GetPhotoNewActivity.this,OpenBankNewActivity.class).putExtra("bank_info", bankBean).putExtra("code", strSmsCode).putExtra("from", tag));
							
						}else {
							// The message order is: the text mapped by getBjnsBankMessage if it is
							// non-empty, then a timeout notice for MsgCode R999, then the raw
							// Message. A response with no Message gets the generic
							// recognition-failure text.
							if (!StringUtil.isEmpty(data.Plain.Message)) {
								String msg = XwgUtils.getBjnsBankMessage(data.Plain.Message);
								if (!StringUtil.isEmpty(msg)) {
									PopupWindowUtil2.getInstance().initBankMessageOKView(GetPhotoNewActivity.this, layout_center,getString(R.string.str_xwg_478), msg);
								} else {
									if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("R999")) {
										baseHandler.obtainMessage(100014,"网络连接超时").sendToTarget();
									} else {
										PopupWindowUtil2.getInstance().initBankMessageOKView(GetPhotoNewActivity.this, layout_center, getString(R.string.str_xwg_478), data.Plain.Message);
									}
								}
								return;
							}
							baseHandler.obtainMessage(100014,"识别身份证信息失败").sendToTarget();
						}
					}
				}

				@Override
				public void onNetWorkFailure() {
					submit.setEnabled(true);
					Utils.showToast(getApplicationContext(),getResources().getString(R.string.str_network_failed));
				}

				@Override
				public void onNetWorkTimeOut() {
					submit.setEnabled(true);
					Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
				}
				@Override
				public void onFailed(String failed) {
					submit.setEnabled(true);
					// Only a failure text containing that server-error phrase opens the dialog;
					// any other failure just re-enables submit.
					if (!StringUtil.isEmpty(failed) && failed.contains("服务器遇到了一个错误")){
						DialogNewActivity.actionStart(getApplicationContext(),"银行服务暂时不可用");
					}
				}
			});
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_bank_tip){
				clickBankTip();
			}else if (v.getId() == R.id.iv_front) {
				// The side is set before the permission check because it is read only later, when
				// the capture or pick result comes back.
				isFrontClick = true;
				initWriteSDPemission();		
			}else if (v.getId() == R.id.iv_back) {
				isFrontClick = false;
				initWriteSDPemission();
			}else if (v.getId() == R.id.submit) {
				// The agreement checkbox must be ticked before any request is made.
				if (!rdAgreement.isChecked()){
					XwgUtils.showDialog(GetPhotoNewActivity.this,layout_center,getString(R.string.str_bns_agreement_tips_1));
					return;
				}
				idPhotoInf();
			}
			
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this unregister, the subject would keep a reference to this activity after it is
		// destroyed.
		BillManagerSubject.getInstance().unregisterDataSubject(this);
		// A screen destroyed to be recreated keeps the row the camera may still be writing.
		if (isFinishing())
			deleteEmptyImageUri();
	}

	private void deleteEmptyImageUri() {
		// The field is cleared even when the delete throws, so each row gets one delete attempt.
		if (emptyImageUri != null) {
			try {
				delteImageUri(this, emptyImageUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
			emptyImageUri = null;
		}
	}

	@Override
	public void bindBankSuccess() {
			finish();
	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean bean) {

	}

	@Override
	public void withDrawalsSuccess() {

	}

	@Override
	public void orderPay(String orderId, int flag) {

	}

	@Override
	public void rechargeSuccess() {

	}

	@Override
	public void xiaoHuSuccess() {

	}

	@Override
	public void unBankSuccess() {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Request codes match the calls in this class: 3 for write storage re-enters
		// initWriteSDPemission, 2 for camera opens the camera, and 6 for read storage opens the
		// gallery. A denial sends one of two handler messages instead.
		switch (requestCode) {
			case 3:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						initWriteSDPemission();
					} else {
						baseHandler.obtainMessage(100020).sendToTarget();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						gotoLocalCamera();
					} else {
						baseHandler.obtainMessage(100022).sendToTarget();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case 6:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						gotolocalPhoto();
					} else {
						baseHandler.obtainMessage(100020).sendToTarget();
					}
				}catch (Exception e){
					e.printStackTrace();
				}

				break;
		}
	}

	@Override
	public void clickCamera() {

		// A zero result opens the camera at once; otherwise camera permission is requested with
		// code 2, but only when it is not granted yet.
		if (PermissionUtils.verifyCameraPermissions(this) == 0) {
			gotoLocalCamera();
		} else {
			//请求权限
			if (!PermissionUtils.isGranted(this, android.Manifest.permission.CAMERA)){
				requestPermission(android.Manifest.permission.CAMERA, 2);
			}
		}

	}

	@Override
	public void clickPhoto() {
		// 判断是否有权限
		if (PermissionUtils.verifyStoragePermissions(this) == 0){
			// Like clickCamera, but it checks storage and requests read access with code 6.
			gotolocalPhoto();
		}else {
			//请求权限
			if (!PermissionUtils.isGranted(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)){
				requestPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, 6);
			}
		}
	}

	private void gotoLocalCamera() {
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// Passing EXTRA_OUTPUT makes the camera write the full-size image into the inserted row,
		// which is why the capture result is read from imageUri rather than from the returned
		// intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 1);
	}

	private void gotolocalPhoto() {

		Intent intent = new Intent();
		// ACTION_PICK on the external images URI returns the chosen item's content URI in the
		// result data.
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 2);
	}

	private void initWriteSDPemission() {
		// Without write permission, the request uses code 3, whose grant calls this method again.
		if (!PermissionUtils.isGranted(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
		}else {
			// The previous pending row is deleted before a new one is created, so repeated taps
			// leave at most one empty row.
			deleteEmptyImageUri();
			imageUri = createImageUri(this);
			emptyImageUri = imageUri;
			PopupWindowUtil.getInstance().showPhotoCamera(this, imageUri, this);
		}
	}
		
		private void ocrScan() {

			if (StringUtil.isEmpty(base64front)){
				Utils.showToast(getApplicationContext(),"请上传您的身份证肖像面照片");
				return;
			}
			if (StringUtil.isEmpty(base64Back)){
				Utils.showToast(getApplicationContext(),"请上传您的身份证国徽面照片");
				return;
			}

			bankBean.setCardFrontImage(base64front);
			bankBean.setCardBackImage(base64Back);
			bankBean.setTranAbbr("OCRVALIDATE");
			bankBean.setBankInOut("11");
			String cus_id = XwgcApplication.getInstance().cus_id;

			submit.setEnabled(false);
			QGHttpRequest.getInstance().ocrScan(GetPhotoNewActivity.this, XwgUtils.getUserUUID(getApplicationContext()), bankBean, cus_id, new QGHttpHandler<PlainResultBean>(GetPhotoNewActivity.this,true) {
				@Override
				public void onGetDataSuccess(PlainResultBean data) {
					submit.setEnabled(true);
					if (data.code != 0 && !StringUtil.isEmpty(data.msg)){
						baseHandler.obtainMessage(100014, data.msg).sendToTarget();
					}else {
						if (data.Plain.RespCode.equals("00")) {

							bankBean.setCardBackImage("");
							bankBean.setCardFrontImage("");

							startActivity(new Intent(GetPhotoNewActivity.this,OpenBankNewActivity.class).putExtra("bank_info", bankBean).putExtra("code", strSmsCode).putExtra("from", tag));

						}else {
							if (!StringUtil.isEmpty(data.Plain.Message)) {
								String msg = XwgUtils.getBjnsBankMessage(data.Plain.Message);
								if (!StringUtil.isEmpty(msg)) {
									baseHandler.obtainMessage(100014, msg).sendToTarget();
								} else {
									if (!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("R999")) {
										baseHandler.obtainMessage(100014,"网络连接超时").sendToTarget();
									} else {
										baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();
									}
								}
								return;
							}
							baseHandler.obtainMessage(100014,"身份证审核失败").sendToTarget();
						}
					}
				}

				@Override
				public void onNetWorkFailure() {
					submit.setEnabled(true);
					Utils.showToast(getApplicationContext(),getResources().getString(R.string.str_network_failed));
				}

				@Override
				public void onNetWorkTimeOut() {
					submit.setEnabled(true);
					Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
				}
				@Override
				public void onFailed(String failed) {
					submit.setEnabled(true);
					if (!StringUtil.isEmpty(failed) && failed.contains("服务器遇到了一个错误")){
						DialogNewActivity.actionStart(getApplicationContext(),"银行服务暂时不可用");
					}
				}
			});

		}

	//获取银行列表
	private void getBankCardList() {

		String userId = XwgUtils.getUserUUID(getApplicationContext());
		QGHttpRequest.getInstance().getBankCardListTeacher(GetPhotoNewActivity.this,userId, new QGHttpHandler<PlainResultBean>(GetPhotoNewActivity.this,false) {
			@Override
			public void onGetDataSuccess(PlainResultBean data) {
				if (data.code != 0 && !StringUtil.isEmpty(data.msg)){
					baseHandler.obtainMessage(100014, data.msg).sendToTarget();
				}else {
					// The list is accepted only with RespCode "00" and a non-empty JSON string;
					// Gson parses it into bank cards, and only a non-empty result is saved to the
					// database.
					if (data.Plain.RespCode.equals("00") && !StringUtil.isEmpty(data.Plain.List)) {
						Gson gson = new Gson();
						listBank = gson.fromJson(data.Plain.List, new TypeToken<List<BankCardBean>>() {}.getType());
						if (listBank != null && listBank.size() > 0){
							DataBaseUtil.saveBankCardList(listBank);
						}
					}else {
						if (!StringUtil.isEmpty(data.Plain.Message)) {
							return;
						}
					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(),getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
			}
			@Override
			public void onFailed(String failed) {
				// Only the server-error phrase produces a message; other failures leave listBank
				// as it was.
				if (!StringUtil.isEmpty(failed) && failed.contains("服务器遇到了一个错误")){
					baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
				}
			}
		});
	}

	private void clickBankTip(){
		// When no list is loaded yet, a new fetch starts and the user must tap again once it
		// arrives.
		if (listBank != null && listBank.size() > 0) {
			PopupWindowUtil2.getInstance().initBankListView(GetPhotoNewActivity.this, layout_center, listBank);
		}else {
			Utils.showToast(getApplicationContext(),"暂未获取到支持的银行数据，请稍后再试");
			getBankCardList();
		}
	}


	private void initBnsAgreementView() {
		try {
			String str = getString(R.string.str_open_bank_agreement_2);
			SpannableString agreementText = new SpannableString(str);
			ForegroundColorSpan gren = new ForegroundColorSpan(Color.parseColor("#5EB5FF"));

			ClickableSpan click = new ClickableSpan(){
				@Override
				public void onClick(View widget) {
					startActivity(new Intent(GetPhotoNewActivity.this,BankAgreementWeb2Activity.class));
				}
			};

			try {
				// The link covers 18 characters from the first "《". If that character is missing,
				// indexOf returns -1, setSpan throws, and the inner catch leaves the text without
				// a link.
				int start = str.indexOf("《");
				agreementText.setSpan(click, start, start + 18,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}catch (Exception e){
				e.printStackTrace();
			}
			// A ClickableSpan receives taps only when the TextView uses LinkMovementMethod; the
			// transparent highlight hides the tap background.
			tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
			tvAgreement.setHighlightColor(Color.TRANSPARENT);

			ForegroundColorSpan c1 = new ForegroundColorSpan(getResources().getColor(R.color.black));
			// These color ranges use fixed offsets up to 31; a shorter string throws, and the
			// outer catch then leaves the text view without this text.
			agreementText.setSpan(c1, 0,12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan c2 = new ForegroundColorSpan(getResources().getColor(R.color.blue));
			agreementText.setSpan(c2,12,30,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan c3 = new ForegroundColorSpan(getResources().getColor(R.color.black));
			agreementText.setSpan(c3,30,31,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			tvAgreement.setText(agreementText);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
