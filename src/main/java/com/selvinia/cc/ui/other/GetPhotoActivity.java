/*
 * Collects photos of the front and back of an identity card, from the camera or the gallery, and
 * submits them with the bank details passed in. Tapping a card image records in isFront which side
 * is being filled. It then creates a MediaStore entry as a camera target and opens the source
 * menu. onActivityResult decodes the returned image, shows it and stores its Base64 JPEG in
 * frontImageData or backImageData. Submitting needs both strings, copies them into bankInfo tagged
 * OCRVALIDATE and sends it, and a successful parsed response opens OpenBankCodeActivity with the
 * same bank details and code.
 */
package com.selvinia.cc.ui.other;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankResponeBean;
import com.selvinia.cc.bean.CodeBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.manager.PageListener;
import com.selvinia.cc.ui.manager.PageNotifier;
import com.selvinia.cc.ui.person.bill.OpenBankCodeActivity;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.BankMsgUtil;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowHelper;
import com.selvinia.cc.util.string.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GetPhotoActivity extends BaseActivity implements OnClickListener,PageListener {
	
    /**
     * Bundle key for the pending image URI; initViews also uses it as the extra name in the result
     * Intent.
     */
    public static final String KEY_IMG_URI = "key_img_uri";
    private TextView captureTextView,galleryTextView;
    
    private RelativeLayout parentLayout;
    private Button okButton,cancelButton;
	private ImageView frontImageView,backImageView;
	private Uri imageUri;
	private String bankCode;
	private BankBean bankInfo;
	/**
	 * Base64 JPEG text for each side, null until an image is picked; initPrefs will not submit
	 * until both are set.
	 */
	String frontImageData,backImageData;

	/**
	 * Which side the pending pick belongs to: true for front, false for back. It is set on each
	 * tap and saved across recreation, because the camera or gallery result only arrives later in
	 * onActivityResult.
	 */
	boolean isFront = false;
	
	/**
	 * Decodes the image at uri, shrinks it with ImageUtil.compressBitmap, encodes it as Base64
	 * JPEG and then recycles both bitmaps. Any exception, including one from a failed decode, is
	 * swallowed and the method returns null.
	 */
	public static String getImageBase64(Context context, Uri uri) {
		String result = null;
		try {
			Bitmap map = loadBitmap(context, uri);
			Bitmap compressBitmap = ImageUtil.compressBitmap(map);
			result = toBase64(compressBitmap);
			map.recycle();
			compressBitmap.recycle();
		} catch (Exception e) {
		}
		return result;
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are forwarded to OpenBankCodeActivity after a successful check, and bankInfo
		// also receives the images before sending.
		bankCode = (String) getIntent().getSerializableExtra("code");
		bankInfo = (BankBean) getIntent().getSerializableExtra("bank_info");
		// Restores the pending target URI and side if the activity was recreated while the camera
		// or gallery was open, so the result goes into the right slot.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable(KEY_IMG_URI);
			isFront = savedInstanceState.getBoolean("is_front");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(KEY_IMG_URI, imageUri);
		outState.putBoolean("is_front", isFront);
	}
	
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_get_photo,
				null);
	}

	@Override
	protected void initData() {
		changeLeftContent("身份证识别");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// touch outside the window closes the activity
		if(4==event.getAction()){
			finish();
			// Called after finish so the custom close animation replaces the default one.
			overridePendingTransition(R.anim.sharelovedelete_open,
					R.anim.sharelovedelete_close);
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void findViews() {
		parentLayout = (RelativeLayout) findViewById(R.id.layout_parent);
		captureTextView = (TextView) findViewById(R.id.tvcapture);
		galleryTextView = (TextView) findViewById(R.id.tvgallery);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton= (Button) findViewById(R.id.btn_cancel);
		frontImageView = (ImageView) findViewById(R.id.iv_front);
		backImageView = (ImageView) findViewById(R.id.iv_back);
	}

	@Override
	protected void setListener() {
		// Registers this screen as a PageNotifier listener. It is removed in onDestroy, and
		// onLoadStart closes the screen.
		PageNotifier.getInstance().dispatch(this);
		
		frontImageView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		
		galleryTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		captureTextView.setOnClickListener(new OnClickListener() {
			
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
    	// The photo source menu is dismissed whatever the outcome.
    	PopupWindowHelper.getInstance().dismiss();
        // A cancelled or failed camera or gallery request deletes the MediaStore entry made when
        // the image was tapped, so no empty image row stays behind.
        if (resultCode != RESULT_OK && (requestCode == 1 || requestCode == 2) && imageUri != null) {
            deleteImageUri(this, imageUri);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:// 点击拍照按钮
            	// The camera has written into imageUri. The image is decoded twice: once at full
            	// size for display, and once inside getImageBase64, which compresses and recycles
            	// its own copy.
            	Bitmap bitmap = loadBitmap(this, imageUri);
            	if (isFront) {
            		frontImageData = getImageBase64(this, imageUri);
            		frontImageView.setImageBitmap(bitmap);
				}else {
					backImageData = getImageBase64(this, imageUri);
					backImageView.setImageBitmap(bitmap);
				}
                break;

            // The gallery returns its own URI, which replaces imageUri. The entry made in onClick
            // is deleted first.
            case 2:
                if (imageUri != null) {
                    deleteImageUri(this, imageUri);
                }
                imageUri = data.getData();
                // As with the camera, the displayed bitmap and the encoded data come from separate
                // decodes of the gallery URI.
                Bitmap gallerImage = loadBitmap(this, imageUri);
                if (isFront) {
                	frontImageView.setImageBitmap(gallerImage);
                	frontImageData = getImageBase64(this, imageUri);
				}else {
					backImageData=getImageBase64(this, imageUri);
					backImageView.setImageBitmap(gallerImage);
				}
                break;
            }
        }
    }
    
    
    private void initViews() {
        Intent i = new Intent();
        String str = imageUri.toString();
        i.putExtra(KEY_IMG_URI, str);
        setResult(RESULT_OK, i);
    }

    /**
     * Inserts an empty JPEG row into external MediaStore images and returns its URI for the camera
     * to write into. The title is "ID_" plus the current time in the pattern yyyy_MM_dd:HH_mm_ss,
     * and DISPLAY_NAME adds ".jpeg".
     */
    private Uri createImageUri(Context context) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy_MM_dd:HH_mm_ss");
        String date = sDateFormat.format(Calendar.getInstance().getTime());
        String name = "ID_" + date;
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, name);
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpeg");
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    private void deleteImageUri(Context context, Uri uri) {
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Returns null if reading throws IOException; other exceptions propagate to the caller.
     */
    private static Bitmap loadBitmap(Context context, Uri uri) {
        Bitmap image = null;
        try {
            image = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Encodes at JPEG quality 100 with Base64.DEFAULT, which wraps the text into lines, and
     * returns null for a null bitmap. Calling toByteArray after close works because closing a
     * ByteArrayOutputStream has no effect, so the repeated close in finally is harmless too.
     */
    private static String toBase64(Bitmap image) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (image != null) {
                baos = new ByteArrayOutputStream();
                image.compress(CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes,Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    private void initPrefs() {
		// The front is checked first, so with both sides missing only the front prompt shows.
		// Either gap returns before any request is sent.
		if (StringUtil.isEmpty(frontImageData)) {
			AppUtils.showToast(
					getApplicationContext(), "请上传您的身份证正面"
					);
			return;
		}else if (StringUtil.isEmpty(backImageData)) {
			AppUtils.showToast(
					getApplicationContext(), "请上传您的身份证反面"
					);
			return;
		}
		
		// bankInfo is filled in place, so the extra later forwarded to OpenBankCodeActivity
		// carries the images and the OCRVALIDATE tag as well.
		bankInfo.setCardFrontImage(frontImageData);
		bankInfo.setCardBackImage(backImageData);
    	bankInfo.setTranAbbr("OCRVALIDATE");
        bankInfo.setBankInOut("0");
        // The request also carries the device id from XwgUtils.getUuid and the user id cached on
        // the application.
        String ccid = XwgcApplication.getInstance().userId;
        XwgApiClient.getInstance().updateBankSettingId(GetPhotoActivity.this,
                XwgUtils.getUuid(getApplicationContext()),bankInfo,ccid,
                new QGHttpHandler<CodeBean>(GetPhotoActivity.this, true) {
		@Override
		public void onGetDataSuccess(CodeBean result) {
			// Code 0 does nothing here. Moving on to the next screen is handled in
			// onGetDataSuccess(String).
			if (result.code != 0) {
				if (!StringUtil.isEmpty(result.msg)) {
					AppUtils.showToast(
						getApplicationContext(), result.msg
						);
				}
			} 
		}

		@Override
		public void onNetWorkFailure() {
			AppUtils.showToast(getApplicationContext(),
					getResources().getString(R.string.str_network_failed));
		}

		@Override
		public void onNetWorkTimeOut() {
			AppUtils.showToast(getApplicationContext(), "网络连接超时，请重试");
		}

        @Override
        public void onGetDataSuccess(String rawResponse) {
            super.onGetDataSuccess(rawResponse);
            LogUtils.logWarningWithTag("==ocrScan==", rawResponse);

				try {
					// The raw body is logged and then parsed with BankMsgUtil. Success opens the
					// next step; otherwise the server message is shown, or the generic failure
					// text if there is none. A parse exception also shows the generic text.
					BankResponeBean responseBean = BankMsgUtil.parseResponse(rawResponse);

					if (responseBean.isSuccress()) {
						startActivity(new Intent(GetPhotoActivity.this,OpenBankCodeActivity.class).putExtra("bank_info",bankInfo).putExtra("code", bankCode));
					}else {
						if (!StringUtil.isEmpty(responseBean.getMessage())) {
                        AppUtils.showToast(getApplicationContext(), responseBean.getMessage());
						}else {
                        AppUtils.showToast(getApplicationContext(), "身份证审核失败");
						}
					}
				} catch (Exception e) {
                    AppUtils.showToast(getApplicationContext(), "身份证审核失败");
				}
        }

        });
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.iv_back:
			isFront = false;
			// Each tap creates a fresh MediaStore entry before the menu opens, because the camera
			// option needs a target URI; a gallery pick deletes it when it returns.
			imageUri = createImageUri(this);
			PopupWindowHelper.getInstance().showPhotoSourceMenu(GetPhotoActivity.this, imageUri);
			break;
		case R.id.iv_front:
			isFront = true;
			imageUri = createImageUri(this);
			PopupWindowHelper.getInstance().showPhotoSourceMenu(GetPhotoActivity.this, imageUri);
			break;
			case R.id.submit:
				initPrefs();
				break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PageNotifier.getInstance().removeListener(this);
	}

	/**
	 * A load-start notification from PageNotifier closes this screen.
	 */
	@Override
	public void onLoadStart() {
		finish();
	}

	@Override
	public void onLoadEnd() {
	}

	@Override
	public void onRefreshStart() {
	}

	@Override
	public void onRefreshEnd() {
	}

	@Override
	public void onPageChanged(int position) {
	}
}
