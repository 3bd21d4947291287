/*
 * Lets the user supply bank card photos by camera or gallery and uploads the front one for
 * recognition. Tapping an image view records which side was chosen, creates a MediaStore entry and
 * opens a popup, whose clickCamera and clickPhoto callbacks start the matching activity.
 * onActivityResult waits two seconds, then decodes the image at reduced size, shows it and keeps
 * it as Base64. Submit sends the front image with the card number from the bank_info extra, and on
 * a success code returns the server's ImgSeq to the caller and finishes. imageUri and isFrontClick
 * are saved and restored because the result can arrive after the activity was recreated.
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
import android.provider.MediaStore.Images.Media;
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
import com.selvinia.cc.bean.MECardImgUploadResult;
import com.selvinia.cc.bean.MELEGetPhoneCodeBean;
import com.selvinia.cc.bean.MsBankResult;
import com.selvinia.cc.bean.MsIdNoBean;
import com.selvinia.cc.bean.msMECardImgUploadBean;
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

public class MsBankCardOcrCheckActivity extends BaseActivity implements View.OnClickListener, BillDataObserver, CameraPhotoListener{

    private TextView tvCapture, tvGallery;
    private Button btok, btcancel;
    /**
     * Records which image view started the current pick, and so whether the result fills iv_front
     * and base64front or iv_back and base64Back.
     */
    boolean isFrontClick = false;
    private RelativeLayout layoutParent;
    private String strSmsCode;
    private Button submit;
    Button btnRefresh;
    private ImageView iv_front, iv_back;
    /**
     * Base64 of the decoded, downsampled images; each stays null until a decode for that side
     * succeeds, and ocrScan refuses to upload while the front one is empty.
     */
    String base64front, base64Back;
    private String tag;
    /**
     * Target size for downsampling; calculateSampleSize keeps doubling only while both halved
     * dimensions stay at or above these values.
     */
    int ivWidth = 1280, ivHeight = 800;
    private BankBean bankBean;
    LoadingDialog dialog = new LoadingDialog(this);

    public static final String KEY_IMG_URI = "key_img_uri";

    /**
     * Starts this screen for a result with the card passed as the bank_info extra; on a successful
     * upload the caller receives RESULT_OK with an ImgSeq extra under request code 10003.
     */
    public static void actionStart(Activity context, BankBean bean){
        context.startActivityForResult(new Intent(context, MsBankCardOcrCheckActivity.class).putExtra("bank_info", bean), 10003);
    }

    /**
     * 通过uri获取base64字符串
     *
     * @param context 上下文对象
     * @param uri uri地址
     * @param isFront 是否为正面图片
     * @return base64字符串，失败时为null
     */
    public String getBase64StrFromResult(Context context, Uri uri, boolean isFront) {
        // Any failure, including an unreadable URI or an undecodable image, comes back as null
        // instead of an exception, and the matching ImageView then keeps its previous picture.
        try {
            // 1.获取压缩后的bitmap对象
            Bitmap bitmap = operateTargetBitmapFromLocalResource(context, uri);
            // 2.bitmapToBase64
            String base64 = null;
            if (bitmap == null)
                return null;
            base64 = XwgUtils.bitmapToBase64(bitmap);
            if(isFront){
                iv_front.setImageBitmap(bitmap);
            }else{
                iv_back.setImageBitmap(bitmap);
            }

            return base64;
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap operateTargetBitmapFromLocalResource(Context context, Uri uri){
        // Reads the image twice: the first pass with inJustDecodeBounds only fills outWidth and
        // outHeight but consumes the stream, so the URI is reopened for the real decode with the
        // computed inSampleSize. RGB_565 stores two bytes per pixel instead of four for ARGB_8888,
        // halving memory. Any exception, such as a null stream from the resolver, yields null.
        try {
            // 1.获取uri的InputStream
            InputStream input = context.getContentResolver().openInputStream(uri);
            // 2.对bitmap进行压缩
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // 必须设置为false,否则无法获取bitmap对象
            options.inJustDecodeBounds = false;
            // 计算缩放比
            options.inSampleSize = calculateSampleSize(options, ivWidth, ivHeight);
            input.close();

            // 3.解码bitmap对象
            input = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Doubles inSampleSize while half of each dimension divided by it still meets both targets.
     * Example: a 4000x3000 image with a 1280x800 target has halves 2000x1500; at 1 both fit, so it
     * becomes 2; at 2 the width gives 1000, below 1280, so it stops and returns 2, giving a
     * 2000x1500 bitmap. An image narrower than twice the target width or lower than twice the
     * target height keeps 1.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int originalWidth = options.outWidth;
        final int outHeight = options.outHeight;
        int inSampleSize = 1;

        DebugUtils.error("raw pic width : " + originalWidth + " , height : " + outHeight);
        DebugUtils.error("target pic reqWidth : " + reqWidth + " , reqHeight : " + reqHeight);
        final int halfWidth = originalWidth / 2;
        final int halfHeight = outHeight / 2;

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while ((halfWidth / inSampleSize) >= reqWidth && (halfHeight / inSampleSize) >= reqHeight) {
            inSampleSize *= 2;
        }
        DebugUtils.error("inSampleSize : " + inSampleSize);
        return inSampleSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        strSmsCode = (String) getIntent().getSerializableExtra("code");
        bankBean = (BankBean)getIntent().getSerializableExtra("bank_info");
        // Restores the pending capture target and side, so a camera result that arrives after
        // recreation still reads the right URI and fills the right image view.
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
        return LayoutInflater.from(this).inflate(R.layout.activity_ms_bank_card_ocr_check,null);
    }

    @Override
    protected void initData() {
        tag = getIntent().getStringExtra("from");

        changeLeftContent("身份证识别");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the window closes the screen with its exit animation.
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
        submit = (Button)findViewById(R.id.submit);
    }

    @Override
    protected void setListener() {
        // Registering for bill events lets bindBankSuccess close this screen; onDestroy
        // unregisters the same instance.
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
        // Back finishes without setting a result, so the caller sees RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera and gallery chooser popup is closed whatever the outcome.
        PopupWindowUtil.getInstance().dismissPopuWindow();
        // The entry made for the camera is deleted when the camera is cancelled or the gallery is used.
        if((requestCode == 2 || requestCode == 1 && resultCode != RESULT_OK) && imageUri != null){
            delteImageUri(this, imageUri);
        }
        if(resultCode == RESULT_OK){
            // The progress dialog appears at once, while the image is only read after the 2000 ms
            // delay below.
            showProgressDialog();
            switch (requestCode) {
                // 拍照上传
                case 1:
                    // Decodes after a two second delay, then sends baseHandler an empty message
                    // whose what equals the request code.
                    baseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            operateCaptureResult();
                            baseHandler.sendEmptyMessage(1);
                        }
                    }, 2000);
                    break;
                // 相册选择
                case 2:
                    // For a gallery pick, imageUri is replaced by the picked content URI. The
                    // entry created in onClick was deleted above.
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

    private Uri imageUri;

    /**
     * Camera and gallery results decode the same way from imageUri; they differ only in which URI
     * it holds at this point.
     */
    private void operateCaptureResult() {
        if(isFrontClick) {
            base64front = getBase64StrFromResult(this, imageUri, isFrontClick);
        }else{
            base64Back = getBase64StrFromResult(this, imageUri, isFrontClick);
        }
    }

    private void operateGalleryResult() {
        if(isFrontClick) {
            base64front = getBase64StrFromResult(this, imageUri, isFrontClick);
        }else{
            base64Back = getBase64StrFromResult(this, imageUri, isFrontClick);
        }
    }

    /**
     * Requires imageUri to be non-null, since its string form is returned under KEY_IMG_URI.
     */
    private void setResultSuccess(){
        Intent intent = new Intent();
        intent.putExtra(KEY_IMG_URI, imageUri.toString());
        setResult(RESULT_OK, intent);
    }

    /**
     * Inserts a new external image row named ID_ plus a timestamp in the pattern
     * yyyy_MM_dd:HH_mm_ss and returns its content URI, which the camera writes into through
     * EXTRA_OUTPUT; the resolver returns null if the insert fails.
     */
    private Uri createImageUri(Context context) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd:HH_mm_ss");
        String fileName = "ID_" + df.format(Calendar.getInstance().getTime());
        ContentValues values = new ContentValues();
        values.put(Media.TITLE, fileName);
        values.put(Media.DISPLAY_NAME, fileName+ ".jpeg");
        values.put(Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
    }

    private void delteImageUri(Context context, Uri uri){
        // Removes the MediaStore row so that an unused capture target does not remain in the media
        // store.
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Loads the image at full size through MediaStore; an IOException is printed and null is
     * returned.
     */
    private static Bitmap getBitmapFromUri(Context context, Uri imageUri) {
        Bitmap bitmap = null;
        try {
            bitmap = Media.getBitmap(context.getContentResolver(), imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Only the front image is required and sent; base64Back is not part of the request. The card
     * number and EProtocolAcNo come from the bank_info extra, so bankBean must be non-null here.
     */
    private void ocrScan(){
        if(StringUtil.isEmpty(base64front)){
            Utils.showToast(getApplicationContext(), "请上传您的银行卡照片");
            return;
        }
        msMECardImgUploadBean bean = new msMECardImgUploadBean();
        bean.TAcNo = bankBean.getBankCardNo();
        bean.CardImgData = base64front;
        bean.EProtocolAcNo = bankBean.EProtocolAcNo;
        msMECardImgUpload(bean);
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each tap creates a fresh MediaStore entry before the chooser opens, so the camera has a
        // target; the popup reports the user's choice back through clickCamera or clickPhoto.
        if(id == R.id.iv_front) {
            isFrontClick = true;
            imageUri = createImageUri(this);
            PopupWindowUtil.getInstance().showPhotoCamera(this, imageUri, this);
        }else if(id == R.id.iv_back){
            isFrontClick = false;
            imageUri = createImageUri(this);
            PopupWindowUtil.getInstance().showPhotoCamera(this, imageUri, this);
        }else if(id == R.id.submit){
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

    @Override
    public void bindBankSuccess() {
        // A successful card binding reported through the bill subject closes this screen as well.
        finish();
    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean item) {

    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void orderPay(String order_id, int paytype) {

    }

    private void msMECardImgUpload(msMECardImgUploadBean bean){
        dialog.loadingSoft();
        if(bankBean == null)
            return;
        String mobilePhone = bankBean.getMobilePhone();
        String schoolId = XwgcApplication.getInstance().sch_id;
        // Gson serializes the bean under its field names TAcNo, CardImgData and EProtocolAcNo, and
        // the request carries the school id from the application singleton.
        String oJson = new Gson().toJson(bean);
        QGHttpRequest.getInstance().msMECardImgUpload(getApplicationContext(), schoolId,
                oJson, new QGHttpHandler<MECardImgUploadResult>(this) {
                    @Override
                    public void onGetDataSuccess(MECardImgUploadResult result) {
                        dialog.dismissDialog();
                        // DS00000 is the only code treated as success: it sets RESULT_OK with the
                        // server's ImgSeq and closes the screen. 511 maps to a fixed
                        // service-unavailable text, any other result with a message posts that
                        // message to baseHandler, and a null result or one without a message shows
                        // nothing.
                        if (result != null && result.code.equals("DS00000")) {
                            Utils.showToast(MsBankCardOcrCheckActivity.this, "身份证上传成功");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent.putExtra("ImgSeq", result.ImgSeq));
                            finish();
                        }else if (result != null && result.code.equals("511")) {
                            baseHandler.obtainMessage(100014, "服务不可用").sendToTarget();
                        } else if (result != null && !StringUtil.isEmpty(result.message)) {
                            baseHandler.obtainMessage(100014, result.message).sendToTarget();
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
     * Sends the cardholder's certificate number as IdNo. The success branch takes no action, and
     * other outcomes post an error text to baseHandler, with a fixed message when the server gives
     * none.
     */
    private void msMECardImgUploadQuery(){
        if(bankBean == null)
            return;
        String mobilePhone = bankBean.getMobilePhone();
        String schoolId = XwgcApplication.getInstance().sch_id;
        MsIdNoBean bean = new MsIdNoBean();
        bean.IdNo = bankBean.getCertNo();
        String oJson = new Gson().toJson(bean);
        QGHttpRequest.getInstance().msMECardImgUploadQuery(getApplicationContext(), schoolId,
                oJson, new QGHttpHandler<MsBankResult>(this) {
                    @Override
                    public void onGetDataSuccess(MsBankResult result) {
                        if (result != null && result.code.equals("DS00000")) {
                        }else if (result != null && result.code.equals("511")) {
                            baseHandler.obtainMessage(100014, "服务不可用").sendToTarget();
                        } else if (result != null && !StringUtil.isEmpty(result.message)) {
                            baseHandler.obtainMessage(100014, result.message).sendToTarget();
                        } else {
                            baseHandler.obtainMessage(100014, "发送短信验证码失败").sendToTarget();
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
     * Requests an SMS with template C01 to the card's phone number; on DS00000 the returned
     * MessageTaskId is stored on bankBean. Unlike the upload, these callbacks do not touch the
     * loading dialog.
     */
    private void msSendSms(){
        if(bankBean == null)
            return;
        String mobilePhone = bankBean.getMobilePhone();
        String schoolId = XwgcApplication.getInstance().sch_id;
        MELEGetPhoneCodeBean bean = new MELEGetPhoneCodeBean();
        bean.MobilePhone = mobilePhone;
        bean.TemplateId = "C01";
        String oJson = new Gson().toJson(bean);
        QGHttpRequest.getInstance().msSendSms(getApplicationContext(), schoolId,
                oJson, new QGHttpHandler<MsBankResult>(this) {
                    @Override
                    public void onGetDataSuccess(MsBankResult result) {
                        if (result != null && result.code.equals("DS00000")) {
                            bankBean.MessageTaskId = result.MessageTaskId;
                        }else if (result != null && result.code.equals("511")) {
                            baseHandler.obtainMessage(100014, "服务不可用").sendToTarget();
                        } else if (result != null && !StringUtil.isEmpty(result.message)) {
                            baseHandler.obtainMessage(100014, result.message).sendToTarget();
                        } else {
                            baseHandler.obtainMessage(100014, "发送短信验证码失败").sendToTarget();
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

    @Override
    public void clickCamera() {
        // Proceeds only when the permission check returns 0; the camera writes into the imageUri
        // created in onClick, and request code 1 routes the result to the capture branch.
        if(PermissionUtils.verifyCameraPermissions(this) == 0){
            DebugUtils.error("ID_Capture_Uri:" + imageUri);
            Intent intent = new Intent();
            intent.setAction("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 1);
        }else{
            Utils.showToast(this, "没有此权限，无法开启这个功能，请开启权限。");
        }
    }

    @Override
    public void clickPhoto() {
        // Opens a picker over external images with request code 2; onActivityResult replaces
        // imageUri with the picked URI.
        if(PermissionUtils.verifyStoragePermissions(this) == 0){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 2);
        }else{
            Utils.showToast(this, "没有此权限，无法开启这个功能，请开启权限。");
        }
    }

}
