/*
 * Lets the user supply photos of the front and back of an ID card, then sends them with ID details
 * to a bank service. Tapping either image view records which side is being set, checks
 * write-storage permission, creates an empty MediaStore entry and shows a camera-or-gallery popup
 * whose choices call back into clickCamera or clickPhoto. Each photo returned through
 * onActivityResult is decoded at reduced size, rotated upright, shown in its view and kept as a
 * base64 string. Submitting requires both strings and builds a BankBean for the update request.
 * Registration with two observer subjects lets bank events finish the screen; it is undone in
 * onDestroy.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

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
import com.selvinia.cc.ui.pay.bjns.OpenBankCodeActivity;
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

/**
 * Acts as its own click listener, photo-source listener and observer of bill and bank events; most
 * observer callbacks are empty.
 */
public class UpdateIDPhotoTeacherActivity extends BaseActivity implements View.OnClickListener, BillDataObserver, CameraPhotoListener, BjnsBankDataObserver {

    private RelativeLayout layoutParent;
    private TextView tvCapture, tvGallery;
    private Button btok, btcancel;
    /**
     * Chooses which side the next photo fills: true for the front view, false for the back; it is
     * saved across recreation.
     */
    boolean isFrontClick = false;

    /**
     * Content URI of the current photo: first the MediaStore entry created before capture, later
     * replaced by the gallery pick.
     */
    private Uri imageUri;

    private ImageView iv_front;
    private ImageView iv_back;
    private Button submit;
    private String strSmsCode;
    /**
     * Base64 of the decoded front and back photos; null or empty means that side is not yet set,
     * which blocks submission.
     */
    String        base64front;
    String        base64Back;
    private BankBean bankBean;
    /**
     * Target size passed to calculateSampleSize; decoding stops halving once the halved image
     * would drop below it.
     */
    int ivWidth  = 1280;
    int ivHeight = 800;
    private String tag;
    private String strUserName;
    private String strIDNo;
    private String strDueDate;
    private String strStarDate;
    private String strNationly;
    private String strNationly2;
    private String strIdOrg;
    private String msgCode;

    /**
     * Starts this screen with the ID details that initData reads back under the same extra keys.
     */
    public static void actionStart(Activity mContext, String name, String idNo, String dueDate, String strCode,String strDate,String nationly,String nationly2,String identOrg) {
        mContext.startActivity(new Intent(mContext, UpdateIDPhotoTeacherActivity.class)
                .putExtra("name", name)
                .putExtra("IdNo", idNo)
                .putExtra("DueDate", dueDate)
                .putExtra("msg_code", strCode)
                .putExtra("StartDate",strDate)
                .putExtra("identOrg",identOrg)
                .putExtra("Nationly",nationly)
                .putExtra("Nationly2",nationly2)
        );
    }

    public static final String KEY_IMG_URI = "key_img_uri";

    /**
     * Returns the base64 of the photo at mUri and shows the bitmap in the front view when flag is
     * true, otherwise in the back view. It returns null if the image cannot be decoded or any step
     * throws, so the side stays unset.
     */
    public String getBase64StrFromResult(Context mContext, Uri mUri, boolean flag) {
        try {
            Bitmap bmp = operateTargetBitmapFromLocalResource(mContext, mUri);
            if (bmp == null) return null;

            int degree = ImageUtil.getBitmapDegree(mContext, mUri);
            // Photos often carry their orientation as metadata instead of rotated pixels; rotating
            // here makes the displayed and uploaded image upright.
            if (degree > 0) bmp = ImageUtil.rotateBitmapByDegree(bmp, degree);

            DebugUtils.error("degree:" + degree);

            String base64Str = XwgUtils.bitmapToBase64(bmp);
            if (flag) {
                iv_front.setImageBitmap(bmp);
            } else {
                iv_back.setImageBitmap(bmp);
            }
            return base64Str;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decodes in two passes: first only the dimensions, then the pixels at a sample size chosen
     * from them. Any failure, including an unopenable URI, gives null.
     */
    private Bitmap operateTargetBitmapFromLocalResource(Context mContext, Uri mUri) {
        try {
            InputStream input = mContext.getContentResolver().openInputStream(mUri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, nothing is allocated; only outWidth and outHeight are
            // filled for the sample-size calculation.
            BitmapFactory.decodeStream(input, null, options);

            // RGB_565 uses two bytes per pixel instead of four, halving the memory of the decoded
            // bitmap.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateSampleSize(options, ivWidth, ivHeight);
            input.close();
            // The bounds pass has consumed the stream, so a fresh one is opened for the real
            // decode.
            input = mContext.getContentResolver().openInputStream(mUri);
            Bitmap bmp = BitmapFactory.decodeStream(input, null, options);
            input.close();
            return bmp;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a power-of-two sample size, doubling while half of each raw side divided by the
     * current size still reaches the target. For a 4000x3000 photo against 1280x800: halves are
     * 2000x1500, size 1 passes so it becomes 2, then 1000 is below 1280, giving 2 and a 2000x1500
     * bitmap. A 1920x1080 photo halves to 960x540, which fails at once, giving 1.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int rawWidth = options.outWidth;
        final int rawHeight = options.outHeight;
        DebugUtils.error("raw pic width : " + rawWidth + " , height : " + rawHeight);
        DebugUtils.error("target pic reqWidth : " + reqWidth + " , reqHeight : " + reqHeight);
        int inSampleSize = 1;
        int ratioWidth = rawWidth / 2;
        int ratioHeight = rawHeight / 2;

        while (ratioWidth / inSampleSize >= reqWidth && ratioHeight / inSampleSize >= reqHeight) {
            inSampleSize = inSampleSize * 2;
        }
        DebugUtils.error("inSampleSize : " + inSampleSize);
        return inSampleSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The code and bank bean come from extras that actionStart does not set, so they are null
        // unless another launcher supplies them.
        strSmsCode = (String) getIntent().getSerializableExtra("code");
        bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
        // After recreation, such as while the camera app was in front, the pending URI and chosen
        // side are restored so the result still lands in the right view.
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
        return LayoutInflater.from(this).inflate(R.layout.acitivity_update_id_photo, null);
    }

    @Override
    protected void initData() {
        // Reads the extras written by actionStart; "from" is not among them and stays null unless
        // another launcher sets it.
        tag = getIntent().getStringExtra("from");
        strUserName = getIntent().getStringExtra("name");
        strIDNo = getIntent().getStringExtra("IdNo");
        strDueDate = getIntent().getStringExtra("DueDate");
        msgCode = getIntent().getStringExtra("msg_code");
        strStarDate = getIntent().getStringExtra("StartDate");
        strNationly = getIntent().getStringExtra("Nationly");
        strNationly2 = getIntent().getStringExtra("Nationly2");
        strIdOrg = getIntent().getStringExtra("identOrg");
        DebugUtils.error("msg_code" + msgCode);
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
        // Both registrations are removed in onDestroy; bindBankSuccess and updateUserSuccess below
        // finish this screen when those subjects report success.
        BillManagerSubject.getInstance().registerDataSubject(this);
        BjnsBankManagerSubject.getInstance().registerDataSubject(this);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PopupWindowUtil.getInstance().dismissPopuWindow();
        // Request codes 1 and 2 are the camera and gallery launches from gotoLocalCamera and
        // gotolocalPhoto; they are separate from the permission request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:    //拍照
                    showProgressDialog();
                    // The photo is processed after a 2000 ms delay while a progress dialog shows,
                    // then an empty message 1 tells baseHandler the capture step is done.
                    baseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The camera wrote the full image to imageUri because of EXTRA_OUTPUT,
                            // so it is read from there and not from data.
                            operateCaptureResult();
                            baseHandler.sendEmptyMessage(1);
                        }
                    }, 2000);
                    break;
                case 2:    //选择照片
                    showProgressDialog();
                    // The empty MediaStore entry made for a possible camera shot is not needed
                    // once a gallery image is chosen, so it is deleted before imageUri is replaced
                    // by the picked URI.
                    if (imageUri != null) delteImageUri(this, imageUri);
                    imageUri = data.getData();
                    baseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            operateGalleryResult();
                            baseHandler.sendEmptyMessage(2);//照片抓取
                        }
                    }, 2000);
                    break;
            }
        } else if ((requestCode == 1 || requestCode == 2) && imageUri != null) {
            delteImageUri(this, imageUri);
        }
    }

    /**
     * Stores the base64 result in the field for the side chosen when the image view was tapped.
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
     * Returns the current photo URI as a string under KEY_IMG_URI; imageUri must be non-null here.
     */
    private void setResultSuccess() {
        Intent intent = new Intent();
        intent.putExtra(KEY_IMG_URI, imageUri.toString());
        setResult(RESULT_OK, intent);
    }

    /**
     * Inserts an empty JPEG row into external images and returns its content URI for the camera to
     * write into; the name is "ID_" plus a timestamp. ContentResolver.insert can return null.
     */
    private Uri createImageUri(Context mContext) {
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd:HH_mm_ss").format(Calendar.getInstance().getTime());
        String fileName = "ID_" + timeStamp;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName + ".jpeg");
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        return mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void delteImageUri(Context mContext, Uri uri) {
        mContext.getContentResolver().delete(uri, null, null);
    }

    /**
     * Loads the full-size bitmap with no downsampling; returns null on IOException.
     */
    private static Bitmap getBitmapFromUri(Context ctx, Uri uri) {
        try {
            return MediaStore.Images.Media.getBitmap(ctx.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends both photos to the OCR request with the customer id; both sides must be set first,
     * otherwise a toast names the missing side. The submit button stays disabled until any
     * callback arrives.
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
        QGHttpRequest.getInstance().ocrScanTeacher(this, XwgUtils.getUserUUID(getApplicationContext()), bankBean,cus_id, new QGHttpHandler<PlainResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(PlainResultBean infosResultBean) {
                submit.setEnabled(true);
                // A nonzero code with a message is a service-level error; the text goes to
                // baseHandler as message 100014 and the response body is not read.
                if (infosResultBean.code != 0 && !StringUtil.isEmpty(infosResultBean.msg)) {
                    baseHandler.obtainMessage(100014, infosResultBean.msg).sendToTarget();
                    return;
                }
                if (infosResultBean.Plain.RespCode.equals("00")) {
                    // The image strings are cleared so the large base64 data is not carried in the
                    // Intent extras to OpenBankCodeActivity.
                    bankBean.setCardBackImage("");
                    bankBean.setCardFrontImage("");
                    startActivity(new Intent(UpdateIDPhotoTeacherActivity.this, OpenBankCodeActivity.class).putExtra("bank_info", bankBean).putExtra("code", strSmsCode).putExtra("from", tag));
                } else {//验证失败
                    if (!StringUtil.isEmpty(infosResultBean.Plain.Message)) {
                        // A message with a mapped text shows that text; otherwise "R999" shows a
                        // timeout notice and any other code shows the raw message. Without a
                        // message, a generic failure text is used.
                        String message = XwgUtils.getBjnsBankMessage(infosResultBean.Plain.Message);
                        if (!StringUtil.isEmpty(message)) {
                            baseHandler.obtainMessage(100014, message).sendToTarget();
                        } else {
                            if(!StringUtil.isEmpty(infosResultBean.Plain.MsgCode) && infosResultBean.Plain.MsgCode.equals("R999")){
                                baseHandler.obtainMessage(100014, "网络连接超时").sendToTarget();
                            }else{
                                baseHandler.obtainMessage(100014, infosResultBean.Plain.Message).sendToTarget();
                            }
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
            public void onFailed(String s) {
                submit.setEnabled(true);
                // Only a failure whose text holds the server-error phrase gets a toast; other
                // failure texts are ignored.
                if(!StringUtil.isEmpty(s) && s.contains("服务器遇到了一个错误")){
                    Utils.showToast(getApplicationContext(), "银行服务暂时不可用");
                }
            }
            @Override
            public void onGetDataSuccess(String s) {
                super.onGetDataSuccess(s);
            }
        });
    }

    @Override
    public void onClick(View v) {//点击身份证或者国徽区
        // Both image views set the target side, then go through the storage-permission check
        // before the photo popup can appear.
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


    /**
     * Unregistering prevents either subject from calling back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
        BjnsBankManagerSubject.getInstance().unregisterDataSubject(this);
    }

    //RequestCodeCallBack
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 follows the camera request in clickCamera, code 3 the write-storage request in
        // initWriteSDPemission, and code 6 the read-storage request in clickPhoto. A denial sends
        // message 100022 or 100020 to baseHandler.
        switch (requestCode) {
            case 2://获取拍照权限回调
                boolean isCamera = false;
                try {
                    isCamera = XwgUtils.isPermissionGranted(grantResults);
                    if (isCamera) {
                        gotoLocalCamera();
                    } else {
                        baseHandler.obtainMessage(100022).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3://获取存储权限回调
                boolean isStorage = false;
                try {
                    isStorage = XwgUtils.isPermissionGranted(grantResults);
                    if (isStorage) {
                        // Re-enters the check, which now passes, so the MediaStore entry is
                        // created and the popup shown.
                        initWriteSDPemission();
                    } else {
                        baseHandler.obtainMessage(100020).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 6://获取读取文件夹权限回调
                boolean isLocaPhoto = false;
                try {
                    isLocaPhoto = XwgUtils.isPermissionGranted(grantResults);
                    if (isLocaPhoto) {
                        gotolocalPhoto();
                    } else {
                        baseHandler.obtainMessage(100020).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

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

    /***
     * CameraPhotoListener
     **/
    @Override
    public void clickCamera() {  //申请相机权限
        // Opens the camera at once when permission is held; otherwise it requests CAMERA, and the
        // result arrives in onRequestPermissionsResult under code 2.
        if (PermissionUtils.verifyCameraPermissions(this) == PackageManager.PERMISSION_GRANTED) {
            gotoLocalCamera();
        } else {
            if (!PermissionUtils.isGranted(UpdateIDPhotoTeacherActivity.this, Manifest.permission.CAMERA)) {
                requestPermission(Manifest.permission.CAMERA, 2);
            }
        }
    }

    @Override
    public void clickPhoto() { //从相册选择
        // Same pattern for gallery access, requesting READ_EXTERNAL_STORAGE under code 6.
        if (PermissionUtils.verifyStoragePermissions(this) == PackageManager.PERMISSION_GRANTED) {
            gotolocalPhoto();
        } else {
            if (!PermissionUtils.isGranted(UpdateIDPhotoTeacherActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 6);
            }
        }

    }

    private void gotoLocalCamera() {
        DebugUtils.error("ID_Capture_Uri:" + imageUri);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size image to imageUri, which must already
        // hold the entry from createImageUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }

    private void gotolocalPhoto() {
        Intent picture = new Intent();
        picture.setAction(Intent.ACTION_PICK);
        // ACTION_PICK over the external images collection returns the chosen image's content URI
        // in the result data.
        picture.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(picture, 2);
    }

    /**
     * Needs both photos, then builds the request from the stored bound-card record; if no record
     * exists, nothing is sent and no message is shown.
     */
    private void updateIdCard() {//更新身份证
        if (StringUtil.isEmpty(base64front)) {
            Utils.showToast(getApplicationContext(), "请上传您的身份证肖像面照片");
            return;
        }
        if (StringUtil.isEmpty(base64Back)) {
            Utils.showToast(getApplicationContext(), "请上传您的身份证国徽面照片");
            return;
        }

        BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindData();
        if(bankCardResultBean !=null){
            // This local bean shadows the field and starts from the stored card data, not from the
            // intent extra.
            BankBean bankBean = BankUtil.getBankBean(bankCardResultBean);
            bankBean.setCardFrontImage(base64front);
            bankBean.setCardBackImage(base64Back);
            bankBean.setCustName(strUserName);
            bankBean.setIdNo(strIDNo);
            String DueDate = strDueDate;
            // A due date containing the long-term marker becomes 99991231; hyphens are then
            // removed, so "2030-05-01" becomes "20300501". The start date gets the same hyphen
            // removal.
            if (DueDate.contains("长期")) {
                DueDate = "99991231";
            }
            DueDate = DueDate.replace("-", "");
            bankBean.setIdExDate(DueDate);
            strStarDate = strStarDate.replace("-", "");
            bankBean.setIdEfDate(strStarDate);
            bankBean.setNationality(strNationly);
            bankBean.setNationalST(strNationly2);
            bankBean.setIdentOrg(strIdOrg);
            bankBean.setTranAbbr("SFZYXQXG");
            bankBean.setBankInOut("11");
            // Disabled to block duplicate submissions; each callback below re-enables it.
            submit.setEnabled(false);
            QGHttpRequest.getInstance().updateIdCardTeacher(this, XwgUtils.getUserUUID(this), bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(PlainResultBean bankCardResultBean) {
                    submit.setEnabled(true);
                    if(bankCardResultBean.code !=0 && !StringUtil.isEmpty(bankCardResultBean.msg)){
                        baseHandler.obtainMessage(100014, bankCardResultBean.msg).sendToTarget();
                        return;
                    }
                    // RespCode "00" is the success branch. With msgCode "809" the flow continues
                    // to BankKHXXBLTeacherActivity; otherwise it shows a toast, notifies the bank
                    // subject's observers and closes.
                    if (bankCardResultBean.Plain.RespCode.equals("00")) {
                        if(!StringUtil.isEmpty(msgCode) && msgCode.equals("809")){
                            BankKHXXBLTeacherActivity.actionStart(UpdateIDPhotoTeacherActivity.this,msgCode);
                        }else{
                            Utils.showToast(UpdateIDPhotoTeacherActivity.this, "更新成功");
                            BjnsBankManagerSubject.getInstance().updateUserSuccess();
                            finish();
                        }
                    } else {//验证失败
                        // A failed response with no message shows nothing, though the button is
                        // re-enabled.
                        if(!StringUtil.isEmpty(bankCardResultBean.Plain.Message)){
                            baseHandler.obtainMessage(100014, bankCardResultBean.Plain.Message).sendToTarget();
                        }
                    }
                }
                @Override
                public void onFailed(String s) {
                    if(!StringUtil.isEmpty(s) && s.contains("服务器遇到了一个错误")){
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
     * Creates the MediaStore entry only once write permission is held; otherwise it requests it
     * under code 3, and the grant callback calls this method again.
     */
    private void initWriteSDPemission() {//判断是否获取到了SD卡写入权限  如果没有则请求权限 获取后再创建UriPath
        if(PermissionUtils.isGranted(UpdateIDPhotoTeacherActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            imageUri = createImageUri(this);
            // Passing this as the listener routes the popup's camera and gallery choices to
            // clickCamera and clickPhoto.
            PopupWindowUtil.getInstance().showPhotoCamera(this, imageUri,this);
            return ;
        }
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,3);
    }

    @Override
    public void xiaoHuSuccess() {

    }

    /**
     * Any update success reported by the bank subject closes this screen.
     */
    @Override
    public void updateUserSuccess() {
        finish();
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean bankBillBean) {

    }

    @Override
    public void orderPay(String orderNo, int status) {

    }
}
