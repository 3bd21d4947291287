/*
 * Lets the user photograph or pick the two sides of an ID card, shrinks and rotates each image,
 * encodes it as Base64, and submits both with the stored bank card data and the ID validity dates
 * and issuing details passed in the launching intent. Tapping a side image sets isFrontClick,
 * makes sure write-storage permission is held, inserts an empty MediaStore row as the camera
 * target and shows a popup whose callbacks, clickCamera and clickPhoto, check permissions and
 * start the camera or the gallery. onActivityResult decodes the returned image after a delay into
 * base64front or base64Back, and the submit button sends both through QGHttpRequest.updateIdCard.
 * The activity registers with two observer subjects in setListener and unregisters in onDestroy,
 * and bindBankSuccess and updateUserSuccess close it.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.Manifest;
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

/**
 * 身份证识别Activity
 */
public class UpdateIDPhotoActivity extends BaseActivity implements View.OnClickListener, BillDataObserver, CameraPhotoListener, BjnsBankDataObserver {
    /**
     * Chooses which side the next camera or gallery result fills: true for the portrait side
     * previewed in iv_front, false for the emblem side in iv_back. It is saved in
     * onSaveInstanceState, so a result that arrives after the activity is recreated still lands on
     * the right side.
     */
    boolean isFrontClick = false;
    private BankBean bankBean;
    private ImageView iv_front, iv_back;
    private Button submit;
    private RelativeLayout layoutParent;
    private TextView tvGallery, tvCapture;
    private Button btok, btcancel;
    /**
     * 当前拍照的uri
     */
    private Uri imageUri;
    /**
     * Filled from the launching intent in onCreate and initData. The date strings are kept as
     * received here and only reformatted when updateIdCard builds the request.
     */
    private String tag,
            strSmsCode,
            strDueDate, strStarDate,// 证件有效期
            msgCode, // 返回码
            strNationly, strNationly2, strIdOrg;//国籍、签发机关

    public static final String KEY_IMG_URI = "key_img_uri";
    /**
     * base64字符串
     */
    String base64front, base64Back;
    /**
     * Target size for decoding. calculateSampleSize keeps halving only while both halved sides
     * stay at least these values, so a large photo is decoded close to this size rather than at
     * full resolution.
     */
    int ivWidth = 1280;
    int ivHeight = 800;

    /**
     * Puts the validity dates, message code, nationality fields and issuing organisation under the
     * same keys that initData reads back, so any key renamed here must be renamed there too.
     */
    public static void actionStart(Activity context, String desc, String code, String DueDate, String msg_code, String StartDate, String Nationly, String Nationly2, String identOrg) {
        Intent intent = new Intent(context, UpdateIDPhotoActivity.class);
        intent.putExtra("DueDate", DueDate);
        intent.putExtra("msg_code", msg_code);
        intent.putExtra("StartDate", StartDate);
        intent.putExtra("identOrg", identOrg);
        intent.putExtra("Nationly", Nationly);//国家地区
        intent.putExtra("Nationly2", Nationly2);//国家地区2
        context.startActivity(intent);
    }

    /**
     * 将拍出的图片uri 转为base64字符串编码
     *
     * @param context       上下文
     * @param result_uri    拍照返回的图片Uri
     * @param IdentPosition 哪个面
     * @return 图片的base64字符串，失败时返回null
     */
    public String getBase64StrFromResult(Context context, Uri result_uri, boolean IdentPosition) {
        // Any exception thrown while decoding, rotating or encoding returns null. The preview is
        // left unchanged in that case, because it is only set after encoding succeeds.
        Bitmap bm = null;
        try {
            bm = operateTargetBitmapFromLocalResource(context, result_uri);
            if (bm == null) {
                return null;
            }
            String base64Str = null;
            // The degree read for the uri is applied only when it is positive. The rotated bitmap
            // replaces bm, so both the preview and the encoded string are upright.
            int degree = ImageUtil.getBitmapDegree(context, result_uri);
            if (degree > 0) {
                Bitmap newbitmap = ImageUtil.rotateBitmapByDegree(bm, degree);
                bm = newbitmap;
            }
            DebugUtils.error("degree:" + degree);
            base64Str = XwgUtils.bitmapToBase64(bm);
            // The flag passed in picks which preview shows the result, matching the field that the
            // caller assigns the returned string to.
            if (IdentPosition) {
                iv_front.setImageBitmap(bm);
            } else {
                iv_back.setImageBitmap(bm);
            }
            return base64Str;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读取本地资源的bitmap并按采样率进行压缩.
     *
     * @param context
     * @param uri     (本地资源的uri)
     */
    private Bitmap operateTargetBitmapFromLocalResource(Context context, Uri uri) {
        // Decodes in two passes: the first pass only measures the image and the second decodes it
        // with the computed sample size, so a full-size bitmap is never allocated.
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode fills outWidth and outHeight without
            // allocating pixels.
            options.inJustDecodeBounds = true;// 先获取原大小
            BitmapFactory.decodeStream(input, null, options);
            // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves
            // the memory of the decoded bitmap.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            int scale = calculateSampleSize(options, ivWidth, ivHeight);
            options.inSampleSize = scale;
            // The bounds pass consumed the stream, so it is closed and reopened from the content
            // resolver before the real decode. Reusing it would decode from the wrong position.
            input.close();
            input = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(input, null, options);
        } catch (Exception e) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * 计算相应的采样率
     *
     * @param options     option
     * @param reqWidth    目标宽度
     * @param reqHeight   目标高度
     * @return
     */
    private int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int width = options.outWidth;//实际的宽度
        final int height = options.outHeight;//实际的高度

        DebugUtils.error("raw pic width : " + width + " , height : " + height);
        DebugUtils.error("target pic reqWidth : " + reqWidth + " , reqHeight : " + reqHeight);

        // Worked example: for a 4000 x 3000 photo and a 1280 x 800 target, the halves are 2000 and
        // 1500. With 1, both are at least the target, so the value becomes 2. Then 1000 is below
        // 1280 and the loop stops, giving 2 and a 2000 x 1500 decode. An image no larger than 1280
        // x 800 on both sides skips the loop and gets 1.
        int inSampleSize = 1;

        if (width > reqWidth || height > reqHeight) {
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;

            // A further halving is taken only while both sides would still be at least 1280 and
            // 800 afterwards, and the value always stays a power of two.
            while ((halfWidth / inSampleSize) >= reqWidth && (halfHeight / inSampleSize) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        DebugUtils.error("inSampleSize : " + inSampleSize);
        return inSampleSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // strSmsCode and bankBean come from the extras named code and bank_info. updateIdCard
        // builds its own BankBean from the stored card rather than using this field.
        strSmsCode = (String) getIntent().getSerializableExtra("code");
        bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
        // When the activity is recreated while the camera or gallery is in front, the target uri
        // and the chosen side are restored, so onActivityResult can decode the file the camera
        // wrote.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable(KEY_IMG_URI);
            isFrontClick = savedInstanceState.getBoolean("is_front_click", isFrontClick);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that onCreate restores from.
        outState.putParcelable(KEY_IMG_URI, imageUri);
        outState.putBoolean("is_front_click", isFrontClick);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.acitivity_update_id_photo, null);
    }

    @Override
    protected void initData() {
        // Dates stay in the form they were passed in. updateIdCard removes their hyphens and maps
        // a long-term due date when it builds the request.
        tag = getIntent().getStringExtra("from");
        strDueDate = getIntent().getStringExtra("DueDate");
        msgCode = getIntent().getStringExtra("msg_code");

        strStarDate = getIntent().getStringExtra("StartDate");
        strNationly = getIntent().getStringExtra("Nationly");//国籍
        strNationly2 = getIntent().getStringExtra("Nationly2");//国籍2
        strIdOrg = getIntent().getStringExtra("identOrg");//签发机关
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
        // Registers with both singleton subjects so that bank-binding and user-update
        // notifications reach bindBankSuccess and updateUserSuccess. onDestroy removes both
        // registrations.
        BillManagerSubject.getInstance().registerDataSubject(this);
        BjnsBankManagerSubject.getInstance().registerDataSubject(this);
        // Both side images share onClick, which tells them apart by view id.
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
        // Finishes directly without calling super and without setting a result.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo popup is dismissed for every result, including cancellations.
        PopupWindowUtil.getInstance().dismissPopuWindow();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Decoding runs 2000 ms later on baseHandler, while the progress dialog shown just
                // before is on screen. Afterwards the request code is sent to the same handler as
                // an empty message.
                case 1:// 返回拍照
                    showProgressDialog();
                    baseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            operateCaptureResult();
                            baseHandler.sendEmptyMessage(1);
                        }
                    }, 2000);
                    break;
                case 2:// 返回相册
                    showProgressDialog();
                    // A gallery pick never uses the row inserted for the camera, so that empty row
                    // is deleted before imageUri is replaced by the uri of the picked image.
                    if (imageUri != null) {
                        delteImageUri(UpdateIDPhotoActivity.this, imageUri);
                    }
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
        } else if ((requestCode == 1 || requestCode == 2) && imageUri != null) {
            delteImageUri(UpdateIDPhotoActivity.this, imageUri);
            imageUri = null;
        }
    }

    /**
     * The string for the side chosen by isFrontClick is overwritten even when decoding returns
     * null, so a failed result clears that side and the user must pick it again before submitting.
     */
    private void operateCaptureResult() {
        if (isFrontClick) {
            base64front = getBase64StrFromResult(UpdateIDPhotoActivity.this, imageUri, isFrontClick);//取得bastr
        } else {
            base64Back = getBase64StrFromResult(UpdateIDPhotoActivity.this, imageUri, isFrontClick);//取得bastr
        }
    }

    private void operateGalleryResult() {
        if (isFrontClick) {
            base64front = getBase64StrFromResult(UpdateIDPhotoActivity.this, imageUri, isFrontClick);//取得bastr
        } else {
            base64Back = getBase64StrFromResult(UpdateIDPhotoActivity.this, imageUri, isFrontClick);//取得bastr
        }
    }

    private void setResultSuccess() {
        Intent intent = new Intent();
        intent.putExtra(KEY_IMG_URI, imageUri.toString());
        setResult(RESULT_OK, intent);
    }

    /**
     * 插入数据后生成新的Image路径
     *
     * @param context
     * @return
     */
    private Uri createImageUri(Context context) {
        // Inserts an empty JPEG row into external images and returns its content uri, which the
        // camera writes into through EXTRA_OUTPUT. The insert may return null, and imageUri is
        // then null.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy_MM_dd:HH_mm_ss");
        String nowTime = sf.format(Calendar.getInstance().getTime());
        String filename = "ID_" + nowTime;//拍摄生成文件名称
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename + ".jpeg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 删除指定的图片Uri
     *
     * @param context
     * @param uri
     */
    private void delteImageUri(Context context, Uri uri) {
        // Removes the media row behind the uri. It is used to discard camera target rows that were
        // never filled.
        context.getContentResolver().delete(uri, null, null);
    }

    private static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try {
            // 读取uri所在的图片
            return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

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
        QGHttpRequest.getInstance().ocrScan(UpdateIDPhotoActivity.this, XwgUtils.getUserUUID(getApplicationContext()), bankBean, cus_id, new QGHttpHandler<PlainResultBean>(UpdateIDPhotoActivity.this, true) {
            @Override
            public void onGetDataSuccess(PlainResultBean response) {
                submit.setEnabled(true);
                if (response.code != 0 && !StringUtil.isEmpty(response.msg)) {
                    baseHandler.obtainMessage(100014, response.msg).sendToTarget();
                    return;
                }
                if (response.Plain.RespCode.equals("00")) {
                    bankBean.setCardBackImage("");
                    bankBean.setCardFrontImage("");
                    startActivity(new Intent(UpdateIDPhotoActivity.this, OpenBankCodeActivity.class)
                            .putExtra("bank_info", bankBean).putExtra("code", strSmsCode).putExtra("from", tag));
                } else {
                    if (!StringUtil.isEmpty(response.Plain.Message)) {
                        String msg = XwgUtils.getBjnsBankMessage(response.Plain.Message);
                        if (!StringUtil.isEmpty(msg)) {
                            baseHandler.obtainMessage(100014, msg).sendToTarget();
                        } else {
                            if (!StringUtil.isEmpty(response.Plain.MsgCode) && response.Plain.MsgCode.equals("R999")) {
                                baseHandler.obtainMessage(100014, "网络连接超时").sendToTarget();
                            } else {
                                baseHandler.obtainMessage(100014, response.Plain.Message).sendToTarget();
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
            public void onFailed(String errorStr) {
                submit.setEnabled(true);
                if (!StringUtil.isEmpty(errorStr)) {
                    if (errorStr.contains("服务器遇到了一个错误")) {
                        Utils.showToast(getApplicationContext(), "银行服务暂时不可用");
                    }
                }
            }

            @Override
            public void onGetDataSuccess(String response) {
                super.onGetDataSuccess(response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each side tap first records the side, then goes through initWriteSDPemission, which
        // creates a new target uri before the popup appears. Submit runs updateIdCard.
        if (v.getId() == R.id.iv_front) {//点击正面上传
            isFrontClick = true;
            initWriteSDPemission();
        } else if (v.getId() == R.id.iv_back) {//反面上传
            isFrontClick = false;
            initWriteSDPemission();
        } else if (v.getId() == R.id.submit) {//提交
            updateIdCard();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the singleton subjects from calling back into this destroyed
        // activity.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
        BjnsBankManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void orderPay(String orderNo, int channel) {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean bankBean) {
    }

    @Override
    public void bindBankSuccess() {
        // Closes the screen once a bank-binding success is broadcast through BillManagerSubject.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // These are permission request codes, separate from the activity request codes 1 and 2 in
        // onActivityResult: 6 is the gallery read, 3 is the storage write and 2 is the camera.
        // Granting write access re-enters initWriteSDPemission, which now creates the uri and
        // shows the popup. A denial sends 100020 or 100022 to baseHandler.
        switch (requestCode) {
            case 6://读取相册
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
            case 3://写入SD卡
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
            case 2://拍照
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
        }
    }

    @Override
    public void clickCamera() {
        // Opens the camera at once when verifyCameraPermissions returns 0. Otherwise it requests
        // CAMERA with code 2, but only if that permission is not already granted, and the grant
        // callback then opens the camera.
        if (PermissionUtils.verifyCameraPermissions(UpdateIDPhotoActivity.this) == 0) {
            gotoLocalCamera();
        } else if (!PermissionUtils.isGranted(UpdateIDPhotoActivity.this, Manifest.permission.CAMERA)) {
            requestPermission(Manifest.permission.CAMERA, 2);
        }
    }

    @Override
    public void clickPhoto() {
        // Works like clickCamera but for storage: READ_EXTERNAL_STORAGE is requested with code 6,
        // and the grant callback then opens the gallery.
        if (PermissionUtils.verifyStoragePermissions(UpdateIDPhotoActivity.this) == 0) {
            gotolocalPhoto();
        } else if (!PermissionUtils.isGranted(UpdateIDPhotoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 6);
        }
    }

    /**
     * 进入拍照
     */
    private void gotoLocalCamera() {
        // The camera writes its output to imageUri, the row created by createImageUri.
        // onActivityResult under request 1 decodes that uri and never reads the returned intent.
        DebugUtils.error("ID_Capture_Uri:" + imageUri);
        Intent intent = new Intent();
        //使用拍照的响应码
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }

    /**
     * 从相册中选择
     */
    private void gotolocalPhoto() {
        // ACTION_PICK on external images returns the chosen image's uri as the result data, which
        // onActivityResult reads under request 2.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    //京农银变更身份证信息
    private void updateIdCard() {
        // Both sides must be encoded before anything is sent, and each missing side shows its own
        // toast.
        if (StringUtil.isEmpty(base64front)) {
            Utils.showToast(getApplicationContext(), "请上传您的身份证肖像面照片");
            return;
        }
        if (StringUtil.isEmpty(base64Back)) {
            Utils.showToast(getApplicationContext(), "请上传您的身份证国徽面照片");
            return;
        }
        // Identity details come from the bound card stored locally. When none is stored, the
        // method returns without sending a request or showing a message.
        BankCardResultBean cardBean = DataBaseUtil.getBankBindData();
        if (cardBean != null) {
            BankBean bankBean = BankUtil.getBankBean(cardBean);
            bankBean.setCardFrontImage(base64front);
            bankBean.setCardBackImage(base64Back);
            // Without a tag number, the customer name and ID number are filled from the account
            // name and the certificate number.
            if (StringUtil.isEmpty(bankBean.getTagNumber())) {
                bankBean.setCustName(bankBean.getAccountName());
                bankBean.setIdNo(bankBean.getCertNo());
            }
            // A due date containing 长期 (long-term) is sent as 99991231. Hyphens are then removed
            // from both dates.
            String dueDate = strDueDate.contains("长期") ? "99991231" : strDueDate;
            bankBean.setIdExDate(dueDate.replace("-", ""));//过期时间
            // The stripped start date is written back into strStarDate, so a repeated submit
            // strips an already stripped value and sends the same result.
            strStarDate = strStarDate.replace("-", "");
            bankBean.setIdEfDate(strStarDate);//开始时间
            bankBean.setNationality(strNationly);//国籍
            bankBean.setNationalST(strNationly2);//国家地区2
            bankBean.setIdentOrg(strIdOrg);//签发机关
            bankBean.setTranAbbr("SFZYXQXG");
            bankBean.setBankInOut("11");
            // Submit stays disabled while the request runs. Each of the four callbacks overridden
            // below enables it again.
            submit.setEnabled(false);
            QGHttpRequest.getInstance().updateIdCard(UpdateIDPhotoActivity.this, XwgUtils.getUserUUID(UpdateIDPhotoActivity.this), bankBean, new QGHttpHandler<PlainResultBean>(UpdateIDPhotoActivity.this, true) {
                @Override
                public void onGetDataSuccess(PlainResultBean response) {
                    submit.setEnabled(true);
                    // A nonzero code with a message is shown through baseHandler message 100014
                    // before Plain is examined.
                    if (response.code != 0 && !StringUtil.isEmpty(response.msg)) {
                        baseHandler.obtainMessage(100014, response.msg).sendToTarget();
                        return;
                    }
                    // On RespCode 00 with msgCode 809, the activity opens BankKHXXBLActivity and
                    // stays open. Any other msgCode shows a toast, notifies BjnsBankManagerSubject
                    // observers and finishes.
                    if (response.Plain.RespCode.equals("00")) {
                        if (!StringUtil.isEmpty(msgCode) && msgCode.equals("809")) {
                            BankKHXXBLActivity.actionStart(UpdateIDPhotoActivity.this, msgCode);
                        } else {
                            Utils.showToast(UpdateIDPhotoActivity.this, "更新成功");
                            BjnsBankManagerSubject.getInstance().updateUserSuccess();
                            finish();
                        }
                    } else {
                        // A failed response with an empty message shows nothing, leaving only
                        // submit enabled again.
                        if (!StringUtil.isEmpty(response.Plain.Message)) {
                            baseHandler.obtainMessage(100014, response.Plain.Message).sendToTarget();
                        }
                    }
                }

                @Override
                public void onFailed(String errorStr) {
                    // Only an error containing the server-error text produces a message. Other
                    // errors only enable submit again.
                    if (!StringUtil.isEmpty(errorStr)) {
                        if (errorStr.contains("服务器遇到了一个错误")) {
                            baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                        }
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
     * 初始化读写SD卡
     */
    private void initWriteSDPemission() {
        // Write permission must be held before the row is inserted into external media. When it is
        // missing, it is requested with code 3 and the grant callback calls this method again.
        // Each pass that gets through replaces imageUri with a new row, so each tap has its own
        // target.
        if (!PermissionUtils.isGranted(UpdateIDPhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        } else {
            imageUri = createImageUri(UpdateIDPhotoActivity.this);
            PopupWindowUtil.getInstance().showPhotoCamera(UpdateIDPhotoActivity.this, imageUri, UpdateIDPhotoActivity.this);
        }
    }

    @Override
    public void updateUserSuccess() {
        // Closes the screen when a user-update success is broadcast through
        // BjnsBankManagerSubject.
        finish();
    }
}
