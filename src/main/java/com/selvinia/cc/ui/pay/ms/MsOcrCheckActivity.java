/*
 * Lets the user supply photos of both sides of an identity card, by camera or from the gallery,
 * and uploads them as Base64 for the bank account passed in the launching intent. Tapping a side
 * image records which side is pending and creates a MediaStore entry. The popup's camera or
 * gallery callback then starts an activity with request code 1 or 2, and onActivityResult decodes
 * the returned image, shows it and stores its Base64 in base64front or base64Back. Submit checks
 * that both strings are present, builds an upload bean from bankBean and posts it as JSON; a
 * success response returns the server's IdPNo to the caller and finishes. imageUri and
 * isFrontClick are shared across these steps and are kept through the saved instance state.
 */
package com.selvinia.cc.ui.pay.ms;

import android.app.Activity;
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

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.MELEGetPhoneCodeBean;
import com.selvinia.cc.bean.MsBankResult;
import com.selvinia.cc.bean.MsIdNoBean;
import com.selvinia.cc.bean.MsMELEIdPhotoUploadBean;
import com.selvinia.cc.bean.MsMELEIdPhotoUploadResult;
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
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Acts as its own click listener for the side images and submit button, as a bill-data observer
 * (registered in setListener, removed in onDestroy) and as the camera/gallery choice callback for
 * the photo popup.
 */
public class MsOcrCheckActivity extends BaseActivity implements View.OnClickListener,BillDataObserver,CameraPhotoListener {
	private RelativeLayout layoutParent;
	private TextView tvCapture,tvGallery;
	
	
	/**
	 * MediaStore entry created for the side being captured; the camera writes into it, and a
	 * gallery pick replaces it with the picked image's URI.
	 */
	private Uri imageUri;
	private ImageView iv_front ,iv_back;
	private Button btok,btcancel,submit;
	/**
	 * Which side the pending image belongs to; read when the result is decoded to choose both the
	 * ImageView and the Base64 field.
	 */
	boolean isFrontClick=false;
	private String tag;
	Button btnRefresh;
	/**
	 * Target size passed to calculateSampleSize; images are downsampled by powers of two toward
	 * these bounds before encoding.
	 */
	int ivWidth=1280;
	int ivHeight=800;
	private BankBean bankBean;
	private String strSmsCode;
	/**
	 * Base64 of each decoded side; ocrScan uploads only when both are non-empty.
	 */
	String base64front,base64Back;
	//加载框
	LoadingDialog dialog=new LoadingDialog(this);
	
	
	public static final  String KEY_IMG_URI="key_img_uri";
	/**
	 * Starts this screen for a result with request code 10001, passing the bank account under
	 * "bank_info", which onCreate reads back.
	 */
	public static void actionStart(Activity activity,BankBean bankBean){
	Intent intent=new Intent(activity,MsOcrCheckActivity.class);
	intent.putExtra("bank_info", bankBean);
	activity.startActivityForResult(intent,10001);
		
		
	}
	/**
	 * Decodes the image at result into a downsampled bitmap, shows it in the front or back
	 * ImageView and returns its Base64. It returns null when decoding yields nothing or throws,
	 * which leaves the caller's field null so that submit asks for that side again.
	 */
	public String getBase64StrFromResult(Context context,Uri result,boolean isFront){
		try {
			Bitmap bmp=operateTargetBitmapFromLocalResource(context, result);
			if(null==bmp){
				return null;
			}
			String base64Str = XwgUtils.bitmapToBase64(bmp);
			if(isFront){
				iv_front.setImageBitmap(bmp);
			}else{
				iv_back.setImageBitmap(bmp);
			}
			return base64Str;
		} catch (Exception e) {
			
		}
		return null;
		
	} 
	
	/**
	 * Decodes in two passes: the first reads only the size to choose inSampleSize, the second
	 * decodes the pixels with that factor in RGB_565, which takes two bytes per pixel instead of
	 * four. Any exception yields null.
	 */
	private Bitmap operateTargetBitmapFromLocalResource(Context context,Uri uri){
		try {
			InputStream input_one = context.getContentResolver().openInputStream(uri);//关闭后无法再次使用  需要每次使用打开流
			
			BitmapFactory.Options options=new BitmapFactory.Options();
			//只读取图片尺寸，不加载像素，避免OOM
			options.inJustDecodeBounds=true;
			//读取图片尺寸到options
			try {
				BitmapFactory.decodeStream(input_one,null,options);
			} finally {
				//关闭流
				input_one.close();
			}
			//RGB_565
			options.inPreferredConfig=Bitmap.Config.RGB_565;
			//读取图片内容
			options.inJustDecodeBounds=false;
			//根据宽度和高度计算Bitmap的缩放因子
			options.inSampleSize=calculateSampleSize(options, ivWidth, ivHeight);
			InputStream input_two = context.getContentResolver().openInputStream(uri);//关闭之前打开流之后 再次打开流进行操作
			Bitmap bitmap=BitmapFactory.decodeStream(input_two,null,options);
			input_two.close();
			return bitmap;
			
			
			
			
			
		} catch (Exception e) {
		}
		return null;// 返回空
	}
	
	/**
	 * Doubles the factor while half the raw size divided by it still covers both targets, so the
	 * result is a power of two. With 4000x3000 and 1280x800, halves 2000 and 1500 pass at 1,
	 * giving 2; 2000/2=1000 is below 1280, so 2 is returned and the decode is about 2000x1500. A
	 * 1280x800 source gives 1.
	 */
	private int calculateSampleSize(BitmapFactory.Options options, int reqWidth,int reqHeight) {
		int width=options.outWidth;
		int height=options.outHeight;
		DebugUtils.error("raw pic width : "+width+" , height : "+height);
		DebugUtils.error("target pic reqWidth : "+reqWidth+" , reqHeight : "+reqHeight);
		int inSampleSize=1;//默认比例大小
		int halfWidth=width/2; 
		int halfheight=height/2;
		//循环递增inSampleSize的大小
		while ((halfWidth/inSampleSize)>=reqWidth && (halfheight/inSampleSize)>=reqHeight) {
			inSampleSize*=2;//默认2的x次幂
		}
		DebugUtils.error("inSampleSize : "+inSampleSize);
	
	return inSampleSize;
	
}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bankBean stays null if the launcher gave no "bank_info"; the upload methods check for
		// that before using it.
		strSmsCode=(String) getIntent().getSerializableExtra("code");
		bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
		// Restoring the pending URI and side lets a result that arrives after the activity was
		// recreated still be decoded into the right slot.
		if(savedInstanceState!=null){
			imageUri=savedInstanceState.getParcelable(KEY_IMG_URI);
			isFrontClick=savedInstanceState.getBoolean("is_front_click");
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
		return LayoutInflater.from(this).inflate(R.layout.activity_ocr_check, null);
	}
	

	@Override
	protected void initData() {
		tag = getIntent().getStringExtra("from");
		this.changeLeftContent( "身份证识别") ;
	}
	//空白处退出
		@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch reported outside the window closes the screen with the custom exit animation.
		if(MotionEvent.ACTION_OUTSIDE==event.getAction()){
		     finish();
		     overridePendingTransition(R.anim.sharelovedelete_open,R.anim.sharelovedelete_close);
		     return true;
		}
		return super.onTouchEvent(event);
	}


	@Override
	protected void findViews() {
		layoutParent=(RelativeLayout) findViewById(R.id.layout_parent);
		tvCapture=(TextView) findViewById(R.id.tvcapture);
		tvGallery=(TextView) findViewById(R.id.tvgallery);
		btok=(Button) findViewById(R.id.btn_ok);
		btcancel=(Button) findViewById(R.id.btn_cancel);
		iv_front=(ImageView) findViewById(R.id.iv_front);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		submit=(Button) findViewById(R.id.submit);
	}

	@Override
	protected void setListener() {
		// Pairs with unregisterDataSubject in onDestroy; while registered, bindBankSuccess closes
		// this screen.
		BillManagerSubject.getInstance().registerDataSubject(this);
		iv_front.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		submit.setOnClickListener(this);
	this.tvGallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});	
	this.tvCapture.setOnClickListener(new View.OnClickListener() {
				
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes the photo popup whatever the outcome.
		PopupWindowUtil.getInstance().dismissPopuWindow();
		// The entry made for the camera is deleted when the camera is cancelled or the gallery is used.
		if((requestCode==2 || requestCode==1 && resultCode!=RESULT_OK) && imageUri!=null){
			delteImageUri(this, imageUri);
		}
		// On success, decoding is posted two seconds later behind the progress dialog, after which
		// message 1 (camera) or 2 (gallery) goes to baseHandler.
		if(resultCode==RESULT_OK){
			
			showProgressDialog();
			
			switch (requestCode) {
			case 1:
				baseHandler.postDelayed(new Runnable() {
					public void run() {
						operateCaptureResult();
						if(imageUri!=null){
							delteImageUri(MsOcrCheckActivity.this, imageUri);
						}
						baseHandler.sendEmptyMessage(1);
					};
				}, 2*1000);
				break;
			case 2:
				// The picked image's URI replaces imageUri, whose created entry was already
				// deleted above.
				imageUri=data.getData();
				baseHandler.postDelayed(new Runnable() {
					public void run() {
						operateGalleryResult();
						baseHandler.sendEmptyMessage(2);
					};
				}, 2*1000);
				break;	
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Stores the Base64 of imageUri in the field for the side recorded by isFrontClick.
	 */
	private void operateCaptureResult(){
		if(isFrontClick){
			base64front = getBase64StrFromResult(this, imageUri, isFrontClick);
		}else{
			base64Back = getBase64StrFromResult(this, imageUri, isFrontClick);
		}
		
	}
	private void operateGalleryResult(){
		if(isFrontClick){
			base64front = getBase64StrFromResult(this, imageUri, isFrontClick);
		}else{
			base64Back = getBase64StrFromResult(this, imageUri, isFrontClick);
		}
		

		
		
	}
	private void setResultSuccess(){
		Intent data=new Intent();
		data.putExtra(KEY_IMG_URI, imageUri.toString());
		setResult(RESULT_OK, data);
	
	}
	/**
	 * 创建图片保存的地址
	 */
	private Uri createImageUri(Context context){
		// Names the entry "ID_" plus the current time to the second and sets its title, a .jpeg
		// display name and the JPEG MIME type. insert returns the new content URI that the camera
		// is told to write to.
		String mImageName="ID_"+ new SimpleDateFormat("yyyy_MM_dd:HH_mm_ss").format(Calendar.getInstance().getTime());
		ContentValues contentValues=new ContentValues();
		contentValues.put(MediaStore.Images.Media.TITLE, mImageName);
		contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, mImageName+".jpeg");
		contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
	}
	
	private void delteImageUri(Context context,Uri uri){
		context.getContentResolver().delete(uri, null, null);
	}
	
	private static Bitmap getBitmapFromUri(Context context,Uri uri){
		Bitmap bitmap=null;
		try {
			bitmap=MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
		
	}
	
	/**
	 * Shows a toast naming whichever side is missing and stops there. Otherwise it builds the
	 * upload bean from bankBean's account name, ID number and EProtocolAcNo plus the two Base64
	 * strings.
	 */
	private void ocrScan(){
		
		if(StringUtil.isEmpty(base64front)){
			Utils.showToast(getApplicationContext(),"请上传您的身份证肖像面照片");
			return;
		}
		if(StringUtil.isEmpty(base64Back)){
			Utils.showToast(getApplicationContext(), "请上传您的身份证国徽面照片");
			return;
		}
		
		
		MsMELEIdPhotoUploadBean bean=new MsMELEIdPhotoUploadBean();
		bean.CifName=bankBean.getAccountName();
		bean.IdNo=bankBean.getCertNo();
		bean.IdPASide=base64front;
		bean.IdPBSide=base64Back;
		bean.EProtocolAcNo = bankBean.EProtocolAcNo;
		msMELEIdPhotoUpload(bean);
				
		
		
	}

	@Override
	public void onClick(View v) {
		// Each side tap creates a fresh MediaStore entry before opening the popup, so the camera
		// has an output target for that side.
		if(v.getId()==R.id.iv_front){
			isFrontClick=true;
			imageUri = createImageUri(this);
			PopupWindowUtil.getInstance().showPhotoCamera(this, imageUri, this);
		}else if(v.getId()==R.id.iv_back){
			isFrontClick=false;
			imageUri = createImageUri(this);
			PopupWindowUtil.getInstance().showPhotoCamera(this, imageUri, this);
		}else if(v.getId()==R.id.submit){
			ocrScan();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}
	@Override
	public void rechargeSuccess() {
		
	}
	/**
	 * Closes this screen when the shared subject reports a successful bank binding.
	 */
	@Override
	public void bindBankSuccess() {
		// 绑定成功
		finish();
	}
	@Override
	public void withDrawalsSuccess() {
		
	}
	@Override
	public void xiaoHuSuccess() {
		
	}
	@Override
	public void unBankSuccess() {
		
	}
	@Override
	public void bankBillDeletaSuccess(BillBankBean bean) {
		
	}
	@Override
	public void orderPay(String order,int payWay) {
		
	}
	
	
	/**
	 * Shows the loading dialog, serialises the bean with Gson and posts it with the application's
	 * sch_id. Code DS00000 returns IdPNo to the caller as RESULT_OK and finishes. Code 511 or a
	 * non-empty message goes to baseHandler as message 100014. Network failure and timeout dismiss
	 * the dialog and show a toast.
	 */
	private void msMELEIdPhotoUpload(MsMELEIdPhotoUploadBean bean){
		dialog.loadingSoft();
		if(bankBean == null){
			return;
		}
		bankBean.getMobilePhone();
		String sch_id=XwgcApplication.getInstance().sch_id;
		Gson gson=new Gson();
		String jsonStr=gson.toJson(bean);
		QGHttpRequest.getInstance().msMELEIdPhotoUpload(getApplicationContext(), sch_id, jsonStr, new QGHttpHandler<MsMELEIdPhotoUploadResult>(this) {

			@Override
			public void onGetDataSuccess(MsMELEIdPhotoUploadResult result) {
				dialog.dismissDialog();
				if(result!=null && result.code.equals("DS00000")){
					
					Utils.showToast(MsOcrCheckActivity.this, "身份证上传成功");
					
					setResult(RESULT_OK,new Intent().putExtra("IdPNo", result.IdPNo));
					finish();
					
				}else if(result!=null && result.code.equals("511")){
					baseHandler.obtainMessage(100014,"服务不可用").sendToTarget();
				}
				else if(result!=null && !StringUtil.isEmpty(result.message)){
					baseHandler.obtainMessage(100014,result.message).sendToTarget();
				}
				
			}

			@Override
			public void onNetWorkFailure() {
				dialog.dismissDialog();
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onNetWorkTimeOut() {
				dialog.dismissDialog();
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
		
	}
	/**
	 * Posts bankBean's ID number as JSON. Any response other than DS00000 is reported through
	 * message 100014, using a fixed text when the response carries no message.
	 */
	private void msMELEIdPhotoUploadResult() {
		if(bankBean == null){
			return;
		}
		bankBean.getMobilePhone();
		String sch_id=XwgcApplication.getInstance().sch_id;
		MsIdNoBean msIdNoBean = new MsIdNoBean();
		msIdNoBean.IdNo  = bankBean.getCertNo();
		Gson gson=new Gson();
		String jsonStr = gson.toJson(msIdNoBean);
		QGHttpRequest.getInstance().msMELEIdPhotoUploadResult(getApplicationContext(), sch_id, jsonStr, new QGHttpHandler<MsBankResult>(this) {

			@Override
			public void onGetDataSuccess(MsBankResult result) {
				if(result!=null && result.code.equals("DS00000")){
					
					
					
				}else if(result!=null && result.code.equals("511")){
					baseHandler.obtainMessage(100014,"服务不可用").sendToTarget();
				}
				else if(result!=null && !StringUtil.isEmpty(result.message)){
					baseHandler.obtainMessage(100014,result.message).sendToTarget();
				}else{
					baseHandler.obtainMessage(100014,"发送短信验证码失败").sendToTarget();
				}
				
			}

			@Override
			public void onNetWorkFailure() {
				dialog.dismissDialog();
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onNetWorkTimeOut() {
				dialog.dismissDialog();
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
		
		
	}
	/**
	 * Requests an SMS code for bankBean's mobile phone with template C01. On DS00000 the returned
	 * MessageTaskId is stored on bankBean; other responses go to baseHandler as message 100014, as
	 * in the other calls.
	 */
	private void msSendSms() {

		if(bankBean == null){
			return;
		}
		String muber = bankBean.getMobilePhone();
		String sch_id=XwgcApplication.getInstance().sch_id;
		MELEGetPhoneCodeBean bean=new MELEGetPhoneCodeBean();
		bean.MobilePhone=muber;
		bean.TemplateId="C01";
		Gson gson=new Gson();
		String jsonStr=gson.toJson(bean);
		QGHttpRequest.getInstance().msSendSms(getApplicationContext(), sch_id, jsonStr, new QGHttpHandler<MsBankResult>(this) {

			@Override
			public void onGetDataSuccess(MsBankResult result) {
				if(result!=null && result.code.equals("DS00000")){
					
					bankBean.MessageTaskId = result.MessageTaskId;
					
					
				}else if(result!=null && result.code.equals("511")){
					baseHandler.obtainMessage(100014,"服务不可用").sendToTarget();
				}
				else if(result!=null && !StringUtil.isEmpty(result.message)){
					baseHandler.obtainMessage(100014,result.message).sendToTarget();
				}else{
					baseHandler.obtainMessage(100014,"发送短信验证码失败").sendToTarget();
				}
				
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
		
	}
	/**
	 * 拍照
	 */
	@Override
	public void clickCamera() {
		// Launches the camera with imageUri as EXTRA_OUTPUT, so the photo is written into the
		// entry created on the side tap. Request code 1 routes the result to the camera branch of
		// onActivityResult.
		if (PermissionUtils.verifyCameraPermissions(this)==0) {// 有权限
			// 调用相机拍照
			DebugUtils.error("ID_Capture_Uri:" + imageUri);
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, 1);
		} else {
			Utils.showToast(this, "没有此权限，无法开启这个功能，请开启权限。");
		}
	}
	/**
	 * 相册中选择一张
	 */
	@Override
	public void clickPhoto() {
		// Opens the system picker over external images. Request code 2 routes its result to the
		// gallery branch, where the returned URI replaces imageUri.
		if (PermissionUtils.verifyStoragePermissions(this)==0) {// 有权限
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 2);
		} else {
			Utils.showToast(this, "没有此权限，无法开启这个功能，请开启权限。");
		}
	}
	
}
