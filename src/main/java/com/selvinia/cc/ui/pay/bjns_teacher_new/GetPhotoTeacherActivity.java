/*
 * Lets the user photograph or pick the front and back of an ID card, turns each image into a
 * base64 string, and submits both for OCR verification. Tapping either card image records the side
 * in isFrontClick. initWriteSDPemission then inserts a MediaStore entry into imageUri and opens a
 * chooser popup with this activity as its CameraPhotoListener. clickCamera or clickPhoto launches
 * the camera (request 0X1) or the picker (0X2), and onActivityResult decodes the image into
 * base64front or base64Back after a delay. imageUri and isFrontClick survive recreation through
 * the saved instance state. ocrScan sends both strings and, on response code "00", moves on to
 * OpenBankCodeTeacherActivity.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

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
import com.selvinia.cc.ui.other.DialogNewActivity;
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
    private RelativeLayout layoutParent; //布局父容器
	private TextView tvCapture; //拍照选择
	private TextView tvGallery; //相册选择
	private Button btok; //确认选中
	private Button btcancel; //取消选中
	private ImageView iv_front; //身份证正面
	private ImageView iv_back; //身份证反面
	private Button submit; //提交图片识别
	/**
	 * Chooses which ImageView and which base64 field the next photo result fills; it must be set
	 * before the camera or picker starts.
	 */
	boolean isFrontClick = false; //是否是正面点击
	private BankBean bankBean;
	String base64front,base64Back;
	private String strSmsCode;
	private String tag;
	
	/**
	 * Either a MediaStore row inserted by createImageUri for the camera to write into, or the Uri
	 * returned by the picker.
	 */
	private Uri imageUri; //拍摄图像存放的uri
	
	/**
	 * Target size for calculateSampleSize; these numbers bound the downsampling, not the actual
	 * view size.
	 */
	int ivWidth  = 1280; //ImageView的宽
	int ivHeight = 800; //ImageView的高
	
	public static final String KEY_IMG_URI = "key_img_uri";

	/**
	 * 将结果uri转换为需要上传服务器格式的图片的base-64位编码字符串
	 * @param context
	 * @param resultUri
	 * @param isfront 是否身份证正面
	 * @return
	 */
	public String getBase64StrFromResult(Context context, Uri resultUri, boolean isfront) {
		try {
			// Returns null when the stream cannot be opened or decoded; the method then returns
			// null too.
			Bitmap targetPic = operateTargetBitmapFromLocalResource(context,resultUri);
			if (targetPic == null) {
				return null;
			}
			//竖直情况下有时会出现图片左旋转90度，可在此处理
			// The rotation comes from the Exif orientation of the image.
			int degree  = ImageUtil.getBitmapDegree(context, resultUri);
			if (degree > 0) {
				targetPic = ImageUtil.rotateBitmapByDegree(targetPic, degree);
			}
			DebugUtils.error("degree:"+degree);
			// Encodes the rotated bitmap, so the uploaded string and the preview have the same
			// orientation.
			String base64Str = XwgUtils.bitmapToBase64(targetPic);

			if (isfront) {
				iv_front.setImageBitmap(targetPic);
			}else {
				iv_back.setImageBitmap(targetPic);
			}
			return base64Str;
		}catch (Exception e) {
			// Any failure in decoding, rotating or encoding yields null, which leaves the matching
			// base64 field empty.
			return null;
		}
	}

	/**
	 * 生成从本地资源操作的bitmap
	 * @param context
	 * @param result 本地资源uri
	 * @return
	 */
	private Bitmap operateTargetBitmapFromLocalResource(Context context, Uri result) {
		Bitmap targetPic = null;
		InputStream in = null;
		InputStream inputstream = null;
		try {
			in = context.getContentResolver().openInputStream(result); //先拿流
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true; //此处将inJustDecodeBounds设为true,表明返回一个空的bitmap,不进行加载
			BitmapFactory.decodeStream(in,null,option); //这里不生成bitmap
			// RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory of the decoded
			// photo.
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			option.inJustDecodeBounds = false; //重置inJustDecodeBounds
			option.inSampleSize = calculateSampleSize(option,ivWidth,ivHeight); //计算inSampleSize的值
			in.close();
			in = null;

			inputstream = context.getContentResolver().openInputStream(result); //注意：此处必须要重新获取in，否则inSampleSize不起效
			targetPic = BitmapFactory.decodeStream(inputstream,null,option); //根据刚才的到的inSampleSize的值加载成bitmap
			return targetPic;
		} catch (Exception e) {
			// On failure this returns whatever was decoded so far, normally null.
			return targetPic;
		} finally {
			// The finally block closes whichever stream is still open. The first stream was
			// already closed and set to null, so it is not closed twice.
			try {
				if (in != null) in.close();
				if (inputstream != null) inputstream.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * 计算图片简便压缩的大小倍数
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	private int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int inSamplesize = 1;
		DebugUtils.error("raw pic width : "+width+" , height : "+height);
		DebugUtils.error("target pic reqWidth : "+reqWidth+" , reqHeight : "+reqHeight);
		// Downsampling happens only when both sides exceed the target; otherwise the result stays
		// 1.
		if (width > reqWidth && height > reqHeight) {
			int haldWidth = width / 2;
			int halfHeight = height / 2;

			// Doubles the factor while half the image divided by it still covers the target.
			// Example: for a 4000x3000 photo, the halves are 2000x1500. At factor 1 both cover
			// 1280x800, so the factor becomes 2. At factor 2, 1000 < 1280 stops the loop, so it
			// returns 2 and decodes at 2000x1500. A 1920x1080 photo gives 960 < 1280 at once, so
			// it returns 1.
			while (true) {
				if ((haldWidth / inSamplesize) >= reqWidth && (halfHeight / inSamplesize) >= reqHeight) {
					inSamplesize *=  2;
				}else {
					break;
				}
			}
		}
		DebugUtils.error("inSampleSize : "+inSamplesize);
		return inSamplesize;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "code" and "bank_info" are forwarded unchanged to OpenBankCodeTeacherActivity after a
		// successful scan.
		strSmsCode = (String) getIntent().getSerializableExtra("code");
		bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
		if (savedInstanceState != null) {
			// Restores the capture target and side, so a camera result that arrives after the
			// activity was recreated still reads the right Uri and fills the right side.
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
		return LayoutInflater.from(this).inflate(R.layout.activity_get_photo,null);
	}

	@Override
	protected void initData() {
		tag=getIntent().getStringExtra("from");
		changeCenterContent("身份证识别");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE is a touch outside the window; it closes the screen with the custom exit
		// animation.
		if(MotionEvent.ACTION_OUTSIDE==event.getAction()){
			this.finish();
			this.overridePendingTransition(R.anim.sharelovedelete_open, R.anim.sharelovedelete_close);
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

	@Override
	protected void setListener() {
		// Registered here and unregistered in onDestroy, so bindBankSuccess can close this screen.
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
		// The chooser popup is dismissed on every result, whether it succeeded or was cancelled.
		PopupWindowUtil.getInstance().dismissPopuWindow();
		if (resultCode == RESULT_OK) {
			showProgressDialog();
		} else {
			// A cancelled or failed result deletes the entry at imageUri, so an unused inserted
			// MediaStore row is not left behind.
			if (imageUri != null) delteImageUri(this, imageUri);
			return;
		}

		switch (requestCode) {
			case 0X1: //本地拍摄result
				// With EXTRA_OUTPUT the camera wrote the full image to imageUri, so the result
				// Intent is not read here. Decoding runs 2000 ms later on baseHandler, which then
				// gets message 0X1.
				baseHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						operateCaptureResult();
						baseHandler.sendEmptyMessage(0X1);
					}
				}, 2000);
				break;

			case 0X2: //本地相册result
				// The row inserted for a camera shot is not needed when picking, so it is deleted
				// before imageUri is replaced by the picked image's Uri.
				if (imageUri != null) delteImageUri(this, imageUri);
				imageUri = data.getData();
				baseHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						operateGalleryResult();
						baseHandler.sendEmptyMessage(0X2);
					}
				}, 2000);
				break;

			default:
				break;
		}
	}

	private void operateCaptureResult() {
		if (isFrontClick) {  //正面点击情况
			// The side chosen when the chooser opened decides which field receives the string; a
			// failed decode stores null there.
			base64front = getBase64StrFromResult(this,imageUri,isFrontClick);
		}else {
			base64Back = getBase64StrFromResult(this,imageUri,isFrontClick);
		}
	}

	private void operateGalleryResult() {
		if (isFrontClick) {  //正面点击情况
			base64front = getBase64StrFromResult(this,imageUri,isFrontClick);
		}else {
			base64Back = getBase64StrFromResult(this,imageUri,isFrontClick);
		}
	}

	private void setResultSuccess() {
		Intent intent = new Intent();
		intent.putExtra(KEY_IMG_URI,imageUri.toString());
		setResult(RESULT_OK,intent);
	}

	

	



	/**
	 * 创建图片Uri
	 * @param context
	 * @return
	 */
	private Uri createImageUri(Context context) {
		// The name is built from the current time down to seconds, so two entries created in the
		// same second get the same title.
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy_MM_dd:HH_mm_ss");
		String time = timeFormat.format(Calendar.getInstance().getTime()); //时间戳
		String imName = "ID_"+time;
		ContentValues value = new ContentValues();
		value.put(MediaStore.Images.Media.TITLE, imName);
		value.put(MediaStore.Images.Media.DISPLAY_NAME, imName + ".jpeg"); //名称
		value.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Returns the content Uri of the new row; ContentResolver.insert may return null if the
		// insert fails.
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
	}

	/**
	 * 删除图片生成的Uri
	 * @param context
	 * @param uri
	 */
	private void delteImageUri(Context context,Uri uri) {
		context.getContentResolver().delete(uri,null,null);
	}

	private static Bitmap getBitmapFromUri(Context context, Uri uri) {
		try {
			// 读取uri所在的图片
			return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void ocrScan() {
		// Both sides are required; the first missing one stops the submit with its own toast.
		if (StringUtil.isEmpty(base64front)) {
			Utils.showToast(getApplicationContext(),"请上传您的身份证肖像面照片");
			return;
		}

		if (StringUtil.isEmpty(base64Back)) {
			Utils.showToast(getApplicationContext(),"请上传您的身份证国徽面照片");
			return;
		}
		// The base64 images travel inside bankBean together with the fixed transaction fields set
		// below.
		bankBean.setCardFrontImage(base64front);
		bankBean.setCardBackImage(base64Back);
		bankBean.setTranAbbr("OCRVALIDATE");
		bankBean.setBankInOut("11");
		String cus_id = XwgcApplication.getInstance().cus_id;

		// Disabled to stop repeated submissions; each of the four overridden outcome callbacks
		// enables it again.
		submit.setEnabled(false);
		QGHttpRequest.getInstance().ocrScanTeacher(this, XwgUtils.getUserUUID(getApplicationContext()), bankBean,cus_id, new QGHttpHandler<PlainResultBean>(this,true) {
			@Override
			public void onGetDataSuccess(PlainResultBean result) {
				submit.setEnabled(true);
				// A nonzero result code with a message is shown to the user, and Plain is not
				// inspected.
				if(result!=null&&result.code!=0&& !StringUtil.isEmpty(result.msg)){
					baseHandler.obtainMessage(100014,result.msg).sendToTarget();
					return;
				}

				if (result.Plain.RespCode.equals("00")) {
					// Clears the image strings before bankBean is put into the next Intent, so the
					// large base64 data is not carried as an extra.
					bankBean.setCardBackImage("");
					bankBean.setCardFrontImage("");
					startActivity(new Intent(GetPhotoTeacherActivity.this, OpenBankCodeTeacherActivity.class)
							.putExtra("bank_info", bankBean).putExtra("code", strSmsCode).putExtra("from",tag));
				} else {
					if(!StringUtil.isEmpty(result.Plain.Message)){
						// Mapping order: a translated bank message wins, then MsgCode "R999" shows
						// a timeout text, then the raw message; with no message at all a generic
						// failure text is shown.
						String error = XwgUtils.getBjnsBankMessage(result.Plain.Message);
						if(!StringUtil.isEmpty(error)){
							baseHandler.obtainMessage(100014,error).sendToTarget();
						} else if(!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("R999")){
							baseHandler.obtainMessage(100014,"网络连接超时").sendToTarget();
						} else{
							baseHandler.obtainMessage(100014,result.Plain.Message).sendToTarget();
						}
						return;
					}


					baseHandler.obtainMessage(100014, "身份证审核失败").sendToTarget();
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
			public void onFailed(String result) {
				submit.setEnabled(true);
				if(StringUtil.isEmpty(result)){return;}
				// Only a server-error text opens the dialog; other failure texts are ignored.
				if(result.contains("服务器遇到了一个错误")){
					DialogNewActivity.actionStart(getApplicationContext(), "银行服务暂时不可用");
					return;
				}
			}

			@Override
			public void onGetDataSuccess(String result) {
				super.onGetDataSuccess(result);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_front:
				// Both card images share one flow; only isFrontClick tells the later result which
				// side it belongs to.
				isFrontClick = true;
				initWriteSDPemission();
				break;
			case R.id.iv_back:
				isFrontClick = false;
				initWriteSDPemission();
				break;
			case R.id.submit:
				ocrScan();
				break;

			default:
				break;
		}
	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean bill) {

	}

	@Override
	public void unBankSuccess() {

	}

	@Override
	public void bindBankSuccess() {
		// Once the bank binding is reported as done, this screen is no longer needed.
		this.finish();
	}

	@Override
	public void rechargeSuccess() {

	}

	@Override
	public void orderPay(String orderid,int paytype) {

	}

	@Override
	public void xiaoHuSuccess() {

	}

	@Override
	public void withDrawalsSuccess() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request codes 3, 2 and 6 match the requestPermission calls in initWriteSDPemission,
            // clickCamera and clickPhoto. A grant repeats the step that asked for the permission.
            case 3: // 写存储权限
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
            case 2: // 相机权限
                try {
                    if (XwgUtils.isPermissionGranted(grantResults)) {
                        gotoLocalCamera();
                    } else {
                        baseHandler.obtainMessage(100022).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6: // 读存储权限
                try {
                    if (XwgUtils.isPermissionGranted(grantResults)) {
                        gotolocalPhoto();
                    } else {
                        baseHandler.obtainMessage(100020).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void clickCamera() {
        // The camera opens only when verifyCameraPermissions returns 0; otherwise the camera
        // permission is requested if not yet granted, and the camera starts from
        // onRequestPermissionsResult.
        if (PermissionUtils.verifyCameraPermissions(this) == 0) {
            gotoLocalCamera();
        } else {
            if (!PermissionUtils.isGranted(this, "android.permission.CAMERA")) {
                requestPermission("android.permission.CAMERA", 2);
                return;
            }
        }
    }

    @Override
    public void clickPhoto() {
        // Same pattern as clickCamera: the read-storage permission gates the picker, using request
        // code 6.
        if (PermissionUtils.verifyStoragePermissions(this) == 0) {
            gotolocalPhoto();
        } else {
            if (!PermissionUtils.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                requestPermission("android.permission.READ_EXTERNAL_STORAGE", 6);
                return;
            }
        }
    }

    /**
     * 跳转至拍照
     */
    private void gotoLocalCamera() {
        DebugUtils.error("ID_Capture_Uri:" + imageUri);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE); //调用相机
        // The camera writes into imageUri, which initWriteSDPemission created just before the
        // chooser appeared.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 0X1);
    }

    /**
     * 跳转至相册
     */
    private void gotolocalPhoto() {
        Intent intent = new Intent();
        // The picked image's Uri comes back in the result Intent's data, which onActivityResult
        // stores in imageUri.
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 0X2);
    }

    private void initWriteSDPemission() {
        // Inserting into MediaStore happens only with write permission; after a grant,
        // onRequestPermissionsResult calls this method again.
        if (!PermissionUtils.isGranted(GetPhotoTeacherActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }
        // A fresh row is created for every tap, and the popup receives this Uri as the camera
        // target.
        imageUri = createImageUri(this);
        PopupWindowUtil.getInstance().showPhotoCamera(GetPhotoTeacherActivity.this,imageUri,this);
    }
}
