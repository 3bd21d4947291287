/*
 * Lets the user supply front and back photos of an identity card from the camera or gallery, shows
 * each as a preview and sends both as base64 to an OCR request whose success opens
 * OpenBankCodeActivity. Tapping a preview sets isFrontClick and, once write permission is granted,
 * creates a MediaStore entry and shows a popup with this activity as its CameraPhotoListener.
 * clickCamera and clickPhoto check permissions and launch the camera (request 1) or picker
 * (request 2). onActivityResult decodes the chosen image into the slot named by isFrontClick.
 * imageUri and isFrontClick are kept across recreation, and the activity observes
 * BillManagerSubject between setListener and onDestroy.
 */
package com.selvinia.cc.ui.pay.bjns;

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

public class GetPhotoActivity extends BaseActivity implements View.OnClickListener, BillDataObserver, CameraPhotoListener {
    /**
     * Used both as the saved-state key for imageUri and as the result extra name in
     * setResultSuccess.
     */
    public static final String KEY_IMG_URI = "key_img_uri";
    private RelativeLayout layoutParent;
    private TextView tvCapture, tvGallery;
    private Button btok, btcancel, submit;
    private Uri imageUri;
    private ImageView iv_front, iv_back;
    /**
     * Picks the slot the next result fills; set in onClick before any picker opens and saved in
     * onSaveInstanceState so a recreated activity still fills the right side.
     */
    boolean isFrontClick = false;
    /**
     * Null until a decode succeeds; a failed decode stores null again, which ocrScan treats as a
     * missing photo.
     */
    String base64front, base64Back;
    private BankBean bankBean;
    private String strSmsCode, tag;

    /**
     * Target size for calculateSampleSize; images are halved until one more halving would drop
     * below it.
     */
    int ivWidth = 1280;
    int ivHeight = 800;

    /**
     * 从相册获取图片相关代码
     */
    public String getBase64StrFromResult(Context context, Uri resultUri, boolean isFront) {
        // Decodes a downsampled bitmap, previews it in the front or back ImageView and returns its
        // base64; any exception, or a null bitmap, yields null and leaves the preview unchanged.
        String base64 = null;
        try {
            Bitmap bitmap = operateTargetBitmapFromLocalResource(context, resultUri);
            if (bitmap == null) {
                return null;
            } else {
                // The rotation is only logged; the bitmap is encoded and shown as decoded.
                int bitmapDegree = ImageUtil.getBitmapDegree(resultUri.getPath());
                DebugUtils.error("degree:" + bitmapDegree);
                base64 = XwgUtils.bitmapToBase64(bitmap);
                if (isFront) {
                    iv_front.setImageBitmap(bitmap);
                } else {
                    iv_back.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return base64;
    }

    /**
     * Two-pass decode: the bounds-only pass fills outWidth and outHeight without allocating
     * pixels, then the sample size is chosen and the real decode runs. Returns null on any
     * exception, including an unopenable uri.
     */
    private Bitmap operateTargetBitmapFromLocalResource(Context context, Uri resultUri) {
        try {
            Bitmap bitmap = null;
            InputStream stream = context.getContentResolver().openInputStream(resultUri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // 主要是这一部，读取图片尺寸，然后根据实际需要，通过设置options.inSampleSize来对bitmap压缩
            // 设置为ture,只读取图片大小,直接返回null
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, opts);
            // RGB_565 stores 2 bytes per pixel instead of 4, halving memory at the cost of alpha.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inJustDecodeBounds = false;
            int sampleSize = calculateSampleSize(opts, ivWidth, ivHeight);
            opts.inSampleSize = sampleSize;
            stream.close();
            // A second stream is opened because the bounds pass has already consumed the first
            // one.
            InputStream decodeStream = context.getContentResolver().openInputStream(resultUri);
            bitmap = BitmapFactory.decodeStream(decodeStream, null, opts);
            decodeStream.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a power of two; it stays 1 when the image is under twice the target in either
     * dimension, and also when the bounds pass failed, since -1 / 2 is 0 and the loop never runs.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        DebugUtils.error("raw pic width : " + width + " , height : " + height);
        DebugUtils.error("target pic reqWidth : " + reqWidth + " , reqHeight : " + reqHeight);
        int inSampleSize = 1;
        // 将宽高减半
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        // Example: 4000x3000 gives halves 2000x1500; at 1 both meet 1280x800 so it doubles to 2;
        // 1000 < 1280 stops it, so the decode is 2000x1500.
        while ((halfWidth / inSampleSize) >= reqWidth && (halfHeight / inSampleSize) >= reqHeight) {
            inSampleSize *= 2;
        }
        DebugUtils.error("inSampleSize : " + inSampleSize);
        return inSampleSize;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are forwarded unchanged to OpenBankCodeActivity on OCR success; bankBean is
        // also filled in by ocrScan.
        strSmsCode = (String) getIntent().getSerializableExtra("code");
        bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
        // Restores state lost if the system recreated the activity while the camera was open, so
        // the camera's output uri and target slot are still known.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable(KEY_IMG_URI);
            isFrontClick = savedInstanceState.getBoolean("is_front_click");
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
        // The "from" tag is passed along to the next screen untouched.
        tag = getIntent().getStringExtra("from");
        changeCenterContent("身份证识别");
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches reported as outside the window close the screen, with the custom exit
        // animation; all others go to the default handling.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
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

    @Override
    protected void setListener() {
        // Paired with the unregister in onDestroy so the subject does not keep calling a destroyed
        // activity.
        BillManagerSubject.getInstance().registerDataSubject(this);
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
        // Back simply closes the screen without setting a result.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PopupWindowUtil.getInstance().dismissPopuWindow();
        // The uri made for the camera is deleted when the camera is cancelled or the gallery is used.
        if ((requestCode == 2 || requestCode == 1 && resultCode != RESULT_OK) && imageUri != null) {
            delteImageUri(this, imageUri);
        }
        // Cancelled results decode nothing, so the earlier preview and base64 for that side
        // remain.
        if (resultCode == RESULT_OK) {
            showProgressDialog();
            switch (requestCode) {
                case 1:
                    // Decoding runs 2 seconds later on baseHandler, after which empty message 1 is
                    // sent to it; the progress dialog was shown just above.
                    baseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            operateCaptureResult();
                            baseHandler.sendEmptyMessage(1);
                        }
                    }, 2000);

                    break;
                case 2:
                    // The picked content uri replaces the camera uri deleted above, and the
                    // delayed decode reads from it.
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
    }

    /**
     * The camera wrote its picture into imageUri through EXTRA_OUTPUT, so the decode reads from
     * the same uri that was handed to it.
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

    private void setResultSuccess() {
        Intent intent = new Intent();
        intent.putExtra(KEY_IMG_URI, imageUri.toString());
        setResult(RESULT_OK, intent);
    }

    /**
     * Inserts an empty image row in external MediaStore named "ID_" plus a timestamp and returns
     * its content uri, which the camera fills; ContentResolver.insert may return null.
     */
    private Uri createImageUri(Context context) {
        String name = "ID_"
                + new SimpleDateFormat("yyyy_MM_dd:HH_mm_ss").format(Calendar.getInstance().getTime());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpeg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Removes the MediaStore row, and with it any image the camera wrote.
     */
    private void delteImageUri(Context context, Uri uri) {
        context.getContentResolver().delete(uri, null, null);
    }

    private static Bitmap getBitmapFromUri(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 进行OCR请求扫描结果
     */
    private void ocrScan() {
        // The front is checked first, so with both sides missing only the front prompt appears.
        if (StringUtil.isEmpty(base64front)){
            Utils.showToast(getApplicationContext(),"请上传您的身份证肖像面照片");
            return;
        }
        if (StringUtil.isEmpty(base64Back)){
            Utils.showToast(getApplicationContext(),"请上传您的身份证国徽面照片");
            return;
        }
        // Images and fixed transaction fields are written into the shared bankBean; the images are
        // cleared again only on a "00" response.
        bankBean.setCardFrontImage(base64front);
        bankBean.setCardBackImage(base64Back);
        bankBean.setTranAbbr("OCRVALIDATE");
        bankBean.setBankInOut("11");
        String userId = XwgcApplication.getInstance().cus_id;
        // Disabled against duplicate submits; the timeout, network-failure, parsed-success and
        // onFailed callbacks re-enable it.
        submit.setEnabled(false);
        final String uuid = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().ocrScan(this, uuid, bankBean, userId, new QGHttpHandler<PlainResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(String result) {
                super.onGetDataSuccess(result);
            }

            @Override
            public void onNetWorkTimeOut() {
                submit.setEnabled(true);
                Utils.showToast(GetPhotoActivity.this.getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                submit.setEnabled(true);
                Utils.showToast(GetPhotoActivity.this.getApplicationContext(),
                        GetPhotoActivity.this.getResources().getString(R.string.str_network_failed));

            }

            @Override
            public void onGetDataSuccess(PlainResultBean plainResultBean) {
                submit.setEnabled(true);
                // Code 0 or an empty msg counts as a delivered reply; then RespCode "00" proceeds.
                // Otherwise the shown text is the mapped bank message, else the timeout text when
                // MsgCode is "R999", else the raw Message. For example RespCode "05" with an
                // unmapped Message and MsgCode "R999" shows the timeout text. An empty Message
                // gives the generic failure text, and all of these go to baseHandler as message
                // 100014.
                if (0 == plainResultBean.code || StringUtil.isEmpty(plainResultBean.msg)) {
                    if (plainResultBean.Plain.RespCode.equals("00")){
                        // Clearing the base64 strings keeps these large images out of the intent
                        // extras carrying bankBean.
                        bankBean.setCardBackImage("");
                        bankBean.setCardFrontImage("");
                        startActivity(new Intent(GetPhotoActivity.this, OpenBankCodeActivity.class)
                                .putExtra("bank_info", bankBean).putExtra("code",strSmsCode).putExtra("from",tag));
                    } else if (!StringUtil.isEmpty(plainResultBean.Plain.Message)) {

                        String message = XwgUtils.getBjnsBankMessage(plainResultBean.Plain.Message);
                        if (!StringUtil.isEmpty(message)) {
                            baseHandler.obtainMessage(100014, message).sendToTarget();
                        } else if (!StringUtil.isEmpty(plainResultBean.Plain.MsgCode) && plainResultBean.Plain.MsgCode.equals("R999")) {
                            baseHandler.obtainMessage(100014, "网络连接超时").sendToTarget();
                        } else {
                            baseHandler.obtainMessage(100014, plainResultBean.Plain.Message).sendToTarget();
                        }
                    } else {
                        baseHandler.obtainMessage(100014, "身份证审核失败").sendToTarget();
                    }
                } else {
                    baseHandler.obtainMessage(100014, plainResultBean.msg).sendToTarget();
                }
            }
            @Override
            public void onFailed(String failMsg) {
                submit.setEnabled(true);
                // Only this server-error text opens DialogNewActivity; other failures just
                // re-enable the button.
                if (!StringUtil.isEmpty(failMsg)&&failMsg.contains("服务器遇到了一个错误")){
                    DialogNewActivity.actionStart(GetPhotoActivity.this.getApplicationContext(),"银行服务暂时不可用");
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        // Both previews record the target side first, then go through the write-permission check
        // that creates the camera uri and shows the popup.
        if (view.getId()==R.id.iv_front){
            isFrontClick = true;
            initWriteSDPemission();
        }else if (view.getId()==R.id.iv_back){
            isFrontClick = false;
            initWriteSDPemission();
        }else if (view.getId()==R.id.submit){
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
        // When the subject reports a bound bank, this screen closes so navigation does not come
        // back to it.
        finish();
    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBankBean) {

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
    public void orderPay(String orderNo, int distribution) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes match the callers: 3 write storage retries initWriteSDPemission, 2 camera
        // launches the camera, 6 read storage opens the picker. Denials send message 100020 for
        // storage and 100022 for the camera.
        switch (requestCode) {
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
                        gotoLocalCamera();
                    } else {
                        baseHandler.obtainMessage(100022).sendToTarget();
                    }
                } catch (Exception e) {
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void clickCamera() {
        // A result of 0 means already granted; otherwise CAMERA is requested with code 2 and the
        // flow resumes in onRequestPermissionsResult.
        int permission = PermissionUtils.verifyCameraPermissions(this);
        if (permission == 0) {
            // 拥有权限
            gotoLocalCamera();
        } else {
            if (!PermissionUtils.isGranted(this, Manifest.permission.CAMERA)) {
                requestPermission(Manifest.permission.CAMERA, 2);
            }
        }
    }

    @Override
    public void clickPhoto() {
        // Same pattern as clickCamera, requesting read storage with code 6 so the picker opens
        // from onRequestPermissionsResult.
        int permission = PermissionUtils.verifyStoragePermissions(this);
        if (permission == 0) {
            // 拥有权限
            gotolocalPhoto();
        } else {
            if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 6);
            }
        }
    }

    /**
     * 打开本地相机
     */
    private void gotoLocalCamera() {
        // imageUri was created by initWriteSDPemission; with EXTRA_OUTPUT set the camera saves the
        // full image there rather than in the result intent, which is why request 1 ignores data.
        DebugUtils.error("ID_Capture_Uri:" + imageUri);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }

    /**
     * 打开本地相册
     */
    private void gotolocalPhoto() {
        // ACTION_PICK over external images returns the chosen item's uri in the result intent's
        // data, read for request 2.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    private void initWriteSDPemission() {
        // Write permission is needed before inserting the MediaStore row; when it is missing the
        // request uses code 3 and this method runs again once it is granted. Each tap creates a
        // new row.
        if(!PermissionUtils.isGranted(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }else{
            imageUri = createImageUri(this);
            PopupWindowUtil.getInstance().showPhotoCamera(this, imageUri, this);
        }
    }
}
