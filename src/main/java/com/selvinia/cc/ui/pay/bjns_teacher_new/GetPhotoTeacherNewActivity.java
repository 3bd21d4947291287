/*
 * Collects photos of both sides of an identity card, turns each into a downsampled, upright Base64
 * string, and submits both with the bank account data to a server request. When the user taps the
 * front or back image, the code records the side in isFrontClick, checks the write-storage
 * permission, inserts an empty MediaStore row and shows a popup. The popup calls back into
 * clickCamera or clickPhoto, which launch the camera (request 1) or the gallery (request 2).
 * onActivityResult decodes the chosen image into base64front or base64Back. Submit needs the
 * agreement box checked and both strings, then sends the recognition request and opens
 * OpenBankTeacherNewActivity on success.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.Manifest;
import android.app.Activity;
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
import android.provider.MediaStore.Images.Media;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.selvinia.cc.ui.pay.bjns.BankAgreementWeb2Activity;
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
import java.util.Date;
import java.util.List;

/**
 * 拍照获取身份证正反面信息
 */
public class GetPhotoTeacherNewActivity extends BaseActivity implements OnClickListener, BillDataObserver, CameraPhotoListener {

    /**
     * Used twice: as the saved-state key for the pending image uri, and as the extra key that
     * setResultSuccess puts into the result Intent.
     */
    public static final String KEY_IMG_URI = "key_img_uri";

    /**
     * Supported bank cards parsed from the server by getBankCardList. It stays null until a
     * response with a non-empty list arrives, and clickBankTip shows its popup only when this
     * holds at least one entry.
     */
    private List<BankCardBean> listBank;
    /**
     * Account data from the "bank_info" extra. idPhotoInf creates an empty bean if it is missing,
     * fills it with the images and the recognised identity fields, then passes it to the next
     * screen.
     */
    private BankBean bankBean;
    /**
     * Taken from the "code" extra and forwarded unchanged to the next activity; nothing here reads
     * it otherwise.
     */
    private String strSmsCode;
    /**
     * Set from the "from" extra in initData and forwarded with the bean so the next screen
     * receives the same origin value.
     */
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        strSmsCode = (String) getIntent().getSerializableExtra("code");
        bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
        // The camera or gallery app can run while this activity is destroyed. Restoring the
        // pending uri and the chosen side lets the result go to the right row and the right
        // ImageView; without it the camera result would read a null uri. The current field value,
        // false, is the fallback when the key is absent.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable(KEY_IMG_URI);
            isFrontClick = savedInstanceState.getBoolean("is_front_click", isFrontClick);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored here so that onCreate can restore the pending capture target after recreation.
        outState.putParcelable(KEY_IMG_URI, imageUri);
        outState.putBoolean("is_front_click", isFrontClick);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_get_photo2, null);
    }

    private TextView tvCapture, tvGallery;

    private Uri imageUri;

    private Button btok, btcancel, submit;

    private ImageView iv_front, iv_back;

    private TextView tv_bank_tip;

    private RelativeLayout layoutParent;

    private TextView tvAgreement;

    private CheckBox rdAgreement;

    @Override
    protected void initData() {
        // Runs the title, the agreement link text and the bank list request in that order. The
        // list is fetched up front so the bank tip popup usually has data on its first tap.
        tag = getIntent().getStringExtra("from");
        changeCenterContent("开通电子账户");
        initBnsAgreementView();
        getBankCardList();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void findViews() {
        tvAgreement = (TextView) findViewById(R.id.tvAgreement);
        rdAgreement = (CheckBox) findViewById(R.id.rdAgreement);
        tv_bank_tip = (TextView) findViewById(R.id.tv_bank_tip);
        // setFlags replaces the paint flags with the underline flag alone, so the tip text is
        // drawn underlined like a link.
        tv_bank_tip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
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
        // Registers as an observer so that bindBankSuccess, reported through the subject, finishes
        // this screen. onDestroy removes the registration so the subject does not keep a reference
        // to a finished activity.
        BillManagerSubject.getInstance().registerDataSubject(this);
        tv_bank_tip.setOnClickListener(this);
        iv_front.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        submit.setOnClickListener(this);
        tvGallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        tvCapture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, so the back key always closes this screen.
        finish();
    }

    /**
     * Request code 1 comes from the camera and 2 from the gallery picker. The popup is dismissed
     * for every result, but a cancelled result only removes the unused picture row, so the
     * previous photo for that side is kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PopupWindowUtil.getInstance().dismissPopuWindow();
        if (resultCode != Activity.RESULT_OK && imageUri != null && (requestCode == 1 || requestCode == 2)) {
            delteImageUri(this, imageUri);
        }
        if (resultCode == Activity.RESULT_OK) {
            // The progress dialog opens before the delayed decode. After 2000 ms the posted
            // runnable decodes the image and then sends baseHandler an empty message carrying the
            // request code.
            showProgressDialog();
            switch (requestCode) {
                case 1:
                    baseHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            operateCaptureResult();
                            baseHandler.sendEmptyMessage(1);
                        }
                    }, 2000);
                    break;
                case 2:
                    // The gallery returns the chosen content uri here, and it replaces the
                    // pre-created capture uri, whose empty row is removed first.
                    if (imageUri != null) {
                        delteImageUri(this, imageUri);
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
                default:
                    break;
            }
        }
    }

    /**
     * Hold the encoded front and back images. Only the result handlers set them, and a failed
     * decode stores null, which clears an earlier photo for that side. idPhotoInf refuses to
     * submit until both are non-empty.
     */
    String base64front, base64Back;

    /**
     * The camera wrote its image into imageUri through EXTRA_OUTPUT, so the uri is decoded here
     * rather than anything in the result Intent. isFrontClick chooses which field and which
     * ImageView receive it.
     */
    private void operateCaptureResult() {
        if (isFrontClick) {
            base64front = getBase64StrFromResult(this, imageUri, isFrontClick);
        } else {
            base64Back = getBase64StrFromResult(this, imageUri, isFrontClick);
        }
    }

    /**
     * Same routing as the camera path, but imageUri is the gallery's content uri, which
     * onActivityResult has already swapped in.
     */
    private void operateGalleryResult() {
        if (isFrontClick) {
            base64front = getBase64StrFromResult(this, imageUri, isFrontClick);
        } else {
            base64Back = getBase64StrFromResult(this, imageUri, isFrontClick);
        }
    }

    /**
     * Reports the current image uri as a string under KEY_IMG_URI. imageUri must be non-null when
     * this is called.
     */
    private void setResultSuccess() {
        Intent intent = new Intent();
        intent.putExtra(KEY_IMG_URI, imageUri.toString());
        setResult(RESULT_OK, intent);
    }

    /**
     * Inserts an empty row into the external image collection and returns its uri for the camera
     * to write into. The title is "ID_" followed by the time in year_month_day:hour_minute_second
     * form, and the display name adds ".jpeg". The insert can return null, and that null is then
     * passed on as the capture target.
     */
    private Uri createImageUri(Context context) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy_MM_dd:HH_mm_ss");
        Date date = Calendar.getInstance().getTime();
        String imageFileName = "ID_" + sDateFormat.format(date);
        ContentValues values = new ContentValues();
        values.put(Media.TITLE, imageFileName);
        values.put(Media.DISPLAY_NAME, imageFileName + ".jpeg");
        values.put(Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Deleting by the row's own uri with no selection removes only that row. It is used to drop a
     * capture row that a cancelled result or a gallery pick left empty.
     */
    private void delteImageUri(Context context, Uri uri) {
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Null-tolerant close used in finally blocks. A failure while closing is logged, not thrown,
     * so it cannot hide the method's result.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the image at full size through MediaStore and returns null when reading fails.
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
     * Which card side the next camera or gallery result belongs to. onClick sets it before the
     * permission and popup flow, and it is saved across recreation.
     */
    boolean isFrontClick = false;
    /**
     * Target size for downsampling in calculateSampleSize. Decoded images stay at or above 1280 by
     * 800 on both axes where the source allows.
     */
    int ivWidth = 1280, ivHeight = 800;

    /**
     * Returns null if decoding fails or anything throws, and that null becomes the side's stored
     * string. Otherwise the bitmap is rotated before encoding, so the uploaded image and the one
     * shown have the same orientation. The isFrontClick parameter shadows the field and picks the
     * ImageView.
     */
    public String getBase64StrFromResult(Context context, Uri uri, boolean isFrontClick) {
        try {
            Bitmap bitmap = operateTargetBitmapFromLocalResource(context, uri);
            if (bitmap != null) {
                // The rotation comes from the Exif orientation of the image, and only a
                // positive value rotates the bitmap.
                int degree = ImageUtil.getBitmapDegree(context, uri);
                if (degree > 0) {
                    bitmap = ImageUtil.rotateBitmapByDegree(bitmap, degree);
                }
                DebugUtils.error("degree:" + degree);
            } else {
                return null;
            }
            // The Base64 text is made from the downsampled, rotated bitmap, not from the original
            // file bytes.
            String base64 = XwgUtils.bitmapToBase64(bitmap);
            if (isFrontClick) {
                iv_front.setImageBitmap(bitmap);
            } else {
                iv_back.setImageBitmap(bitmap);
            }
            return base64;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reads the uri twice because the bounds-only pass consumes the first stream. The second,
     * fresh stream is decoded with the computed sample size. Returns null on any exception, for
     * example when the uri no longer resolves.
     */
    private Bitmap operateTargetBitmapFromLocalResource(Context context, Uri uri) {
        InputStream is = null;
        InputStream isData = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            is = context.getContentResolver().openInputStream(uri);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This pass returns no bitmap; it only fills outWidth and outHeight, which
            // calculateSampleSize reads. If the image cannot be parsed they are left at -1, and
            // the sample size stays 1.
            BitmapFactory.decodeStream(is, null, options);
            // set the bitmap options decode config
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Calculate inSampleSize
            options.inJustDecodeBounds = false;
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha.
            // Together with the sample size this bounds memory for large camera photos.
            options.inSampleSize = calculateSampleSize(options, ivWidth, ivHeight);
            // close older inputstream
            is.close();
            // get the raw decode stream
            isData = context.getContentResolver().openInputStream(uri);
            // Decode bitmap with inSampleSize set
            return BitmapFactory.decodeStream(isData, null, options);
        } catch (Exception e) {
            return null;
        } finally {
            // The finally block runs on every path, so both streams are closed even when the
            // second open or the decode throws.
            closeQuietly(is);
            closeQuietly(isData);
        }
    }

    /**
     * Doubles the sample size while half the raw size, divided by it, still reaches the target on
     * both axes, so the decoded image never drops below the target. Example with a 1280x800
     * target: 4000x3000 gives halves 2000x1500; at 1 both pass, so the size becomes 2; at 2, 1000
     * is below 1280, so the result is 2 and the decode is 2000x1500. A 1280x800 source is not
     * larger on either axis and returns 1.
     */
    private int calculateSampleSize(final BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int raw_width = options.outWidth;
        final int raw_height = options.outHeight;
        int inSampleSize = 1;
        DebugUtils.error("raw pic width : " + raw_width + " , height : " + raw_height);
        DebugUtils.error("target pic reqWidth : " + reqWidth + " , reqHeight : " + reqHeight);
        if (raw_width > reqWidth || raw_height > reqHeight) {
            final int half_raw_width = raw_width / 2;
            final int half_raw_height = raw_height / 2;
            while ((half_raw_width / inSampleSize) >= reqWidth && (half_raw_height / inSampleSize) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        DebugUtils.error("inSampleSize : " + inSampleSize);
        return inSampleSize;
    }

    /**
     * Refuses to submit until both sides are present. It then saves both strings to shared
     * preferences under "base64front" and "base64Back", writes them and the transaction fields
     * into bankBean, and disables submit. The bean success, network failure, timeout and onFailed
     * callbacks each enable it again, which blocks double submission while a request is pending.
     */
    private void idPhotoInf() {
        if (StringUtil.isEmpty(base64front)) {
            Utils.showToast(getApplicationContext(), "请上传您的身份证肖像面照片");
            return;
        }
        if (StringUtil.isEmpty(base64Back)) {
            Utils.showToast(getApplicationContext(), "请上传您的身份证国徽面照片");
            return;
        }
        SharePrefrenceUtil.instance(this).saveString("base64front", base64front);
        SharePrefrenceUtil.instance(this).saveString("base64Back", base64Back);
        if (bankBean == null) {
            bankBean = new BankBean();
        }
        bankBean.setCardFrontImage(base64front);
        bankBean.setCardBackImage(base64Back);
        bankBean.setTranAbbr("IDPHOTOINF");
        bankBean.setBankInOut("11");
        String cus_id = XwgcApplication.getInstance().cus_id;
        submit.setEnabled(false);
        QGHttpRequest.getInstance().idPhotoInfTeacher(this, XwgUtils.getUserUUID(getApplicationContext()), bankBean, new QGHttpHandler<PlainIdResultBean>(this, true) {

            @Override
            public void onGetDataSuccess(PlainIdResultBean bean) {
                submit.setEnabled(true);
                // Checks in order: a non-zero code with a message shows a popup; otherwise
                // Plain.RespCode "00" means success. The success check reads Plain.RespCode
                // directly, so a response reaching it must carry Plain and a RespCode.
                if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                    PopupWindowUtil2.getInstance().initBankMessageOKView(GetPhotoTeacherNewActivity.this, layout_center, getString(R.string.str_xwg_478), bean.msg);
                } else if (bean.Plain.RespCode.equals("00")) {
                    if (bankBean == null) {
                        bankBean = new BankBean();
                    }
                    // Copies the recognised name, certificate number, validity dates, address and
                    // issuing office into the bean that goes to the next screen.
                    bankBean.setAccountName(bean.Plain.getName());
                    bankBean.setCertNo(bean.Plain.getCardNo());
                    bankBean.setStartDate(bean.Plain.getStartDate());
                    bankBean.setDueDate(bean.Plain.getDueDate());
                    bankBean.setPerAddr(bean.Plain.getPerAddr());
                    bankBean.setIdentOrg(bean.Plain.getIdentOrg());
                    try {
                        if (!StringUtil.isEmpty(bean.Plain.getNationality())) {
                            // Adds the suffix resource when the returned nationality lacks it; for
                            // example, "X" becomes "X" plus the suffix. The result is matched
                            // exactly against nation_name, and the code at the same index in
                            // nation_code is stored. The two arrays must be parallel. Any
                            // exception is caught, so navigation still happens, with the
                            // nationality unset.
                            String country = bean.Plain.getNationality().endsWith(getString(R.string.str_bns_pay_nation_tip_3)) ? bean.Plain.getNationality() : bean.Plain.getNationality() + getString(R.string.str_bns_pay_nation_tip_3);
                            String[] nationlist = getResources().getStringArray(R.array.nation_name);
                            String[] SitizenTypeValues = getResources().getStringArray(R.array.nation_code);
                            if (nationlist.length > 0) {
                                List<String> data_list = new ArrayList();
                                data_list.add("请选择");

                                for (int i = 0; i < nationlist.length; i++) {
                                    BankCardBean model = new BankCardBean();
                                    data_list.add(nationlist[i]);
                                    model.NationName = nationlist[i];
                                    model.Nationality = SitizenTypeValues[i];
                                    if (!StringUtil.isEmpty(model.NationName) && model.NationName.equals(country)) {
                                        bankBean.setNationality(model.Nationality);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The forwarded bean still contains both Base64 images, along with the
                    // recognised fields.
                    startActivity(new Intent(GetPhotoTeacherNewActivity.this, OpenBankTeacherNewActivity.class).putExtra("bank_info", bankBean).putExtra("code", strSmsCode).putExtra("from", tag));
                } else if (!StringUtil.isEmpty(bean.Plain.Message)) {
                    // A bank message is first mapped through getBjnsBankMessage. If that gives
                    // nothing, MsgCode "R999" is shown as a timeout, and any other code shows the
                    // raw message.
                    String message = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
                    if (!StringUtil.isEmpty(message)) {
                        PopupWindowUtil2.getInstance().initBankMessageOKView(GetPhotoTeacherNewActivity.this, layout_center, getString(R.string.str_xwg_478), message);
                    } else if (!StringUtil.isEmpty(bean.Plain.MsgCode) && bean.Plain.MsgCode.equals("R999")) {
                        baseHandler.obtainMessage(100014, "网络连接超时").sendToTarget();
                    } else {
                        PopupWindowUtil2.getInstance().initBankMessageOKView(GetPhotoTeacherNewActivity.this, layout_center, getString(R.string.str_xwg_478), bean.Plain.Message);
                    }
                } else {
                    baseHandler.obtainMessage(100014, "识别身份证信息失败").sendToTarget();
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
            public void onFailed(String msg) {
                submit.setEnabled(true);
                // Only a message containing the server-error text opens the unavailable-service
                // dialog. Other failures just re-enable the button without showing anything.
                if (!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")) {
                    DialogNewActivity.actionStart(getApplicationContext(), "银行服务暂时不可用");
                }
            }

            @Override
            public void onGetDataSuccess(String msg) {
                super.onGetDataSuccess(msg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Not chained to the checks below, but the tip id never matches them, so a tap runs
        // exactly one action.
        if (v.getId() == R.id.tv_bank_tip)
            clickBankTip();
        if (v.getId() == R.id.iv_front) {
            isFrontClick = true;
            initWriteSDPemission();
        } else if (v.getId() == R.id.iv_back) {
            isFrontClick = false;
            initWriteSDPemission();
        } else if (v.getId() == R.id.submit) {
            // The agreement box is checked before idPhotoInf, so an unchecked box shows a dialog
            // and sends no request.
            if (!rdAgreement.isChecked()) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_agreement_tips_1));
                return;
            }
            idPhotoInf();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Reported through the observer subject; closes this screen once a bank binding succeeds.
     */
    @Override
    public void bindBankSuccess() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] permModels) {
        super.onRequestPermissionsResult(requestCode, permissions, permModels);
        switch (requestCode) {
            case 3://写sd卡
                try {
                    if (XwgUtils.isPermissionGranted(permModels)) {
                        initWriteSDPemission();
                    } else {
                        baseHandler.obtainMessage(100020).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2://camera
                try {
                    if (XwgUtils.isPermissionGranted(permModels)) {
                        gotoLocalCamera();
                    } else {
                        baseHandler.obtainMessage(100022).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6://读取sd卡
                try {
                    if (XwgUtils.isPermissionGranted(permModels)) {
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
        int state = PermissionUtils.verifyCameraPermissions(this);
        if (state == 0) {
            gotoLocalCamera();
        } else if (!PermissionUtils.isGranted(this, Manifest.permission.CAMERA)) {
            requestPermission(Manifest.permission.CAMERA, 2);
        }
    }

    @Override
    public void clickPhoto() {
        int state = PermissionUtils.verifyStoragePermissions(this);
        if (state == 0) {
            gotolocalPhoto();
        } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 6);
        }
    }

    /**
     * EXTRA_OUTPUT makes the camera write the full image into the pre-created row instead of
     * returning a thumbnail. That is why the request-1 result is read from imageUri.
     */
    private void gotoLocalCamera() {
        DebugUtils.error("ID_Capture_Uri:" + imageUri);
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }

    /**
     * Picks from the external image collection with request code 2. The returned data uri replaces
     * imageUri in onActivityResult.
     */
    private void gotolocalPhoto() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * Each tap with the permission granted inserts a fresh MediaStore row, which becomes the
     * capture target. The popup receives that uri and this activity as its listener. Without the
     * permission, code 3 is requested and its grant re-enters this method.
     */
    private void initWriteSDPemission() {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        } else {
            imageUri = createImageUri(this);
            PopupWindowUtil.getInstance().showPhotoCamera(this, imageUri, this);
        }
    }

    /**
     * Same checks as idPhotoInf, but it sends the validation transaction with cus_id and does not
     * create bankBean, so bankBean must be non-null. On success it clears both images from the
     * bean before forwarding it.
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
        QGHttpRequest.getInstance().ocrScanTeacher(this, XwgUtils.getUserUUID(getApplicationContext()), bankBean, cus_id, new QGHttpHandler<PlainResultBean>(this, true) {

            @Override
            public void onGetDataSuccess(PlainResultBean bean) {
                submit.setEnabled(true);
                // Errors here go to baseHandler as message text instead of popups. The branch
                // order is the same as in idPhotoInf: server code, then RespCode "00", then the
                // bank message or R999, then a generic failure.
                if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                    baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                } else if (bean.Plain.RespCode.equals("00")) {
                    bankBean.setCardBackImage("");
                    bankBean.setCardFrontImage("");
                    startActivity(new Intent(GetPhotoTeacherNewActivity.this, OpenBankTeacherNewActivity.class).putExtra("bank_info", bankBean).putExtra("code", strSmsCode).putExtra("from", tag));
                } else if (!StringUtil.isEmpty(bean.Plain.Message)) {
                    String message = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
                    if (!StringUtil.isEmpty(message)) {
                        baseHandler.obtainMessage(100014, message).sendToTarget();
                    } else if (!StringUtil.isEmpty(bean.Plain.MsgCode) && bean.Plain.MsgCode.equals("R999")) {
                        baseHandler.obtainMessage(100014, "网络连接超时").sendToTarget();
                    } else {
                        baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
                    }
                } else {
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
            public void onFailed(String msg) {
                submit.setEnabled(true);
                if (!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")) {
                    DialogNewActivity.actionStart(getApplicationContext(), "银行服务暂时不可用");
                }
            }

            @Override
            public void onGetDataSuccess(String msg) {
                super.onGetDataSuccess(msg);
            }
        });

    }

    /**
     * Of the observer callbacks, only bindBankSuccess has an effect; this one and those that
     * follow ignore their events.
     */
    @Override
    public void bankBillDeletaSuccess(BillBankBean bean) {

    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void orderPay(String fftxnSn, int flag) {

    }

    /**
     * Parses Plain.List, a JSON array, into BankCardBean objects. The TypeToken gives Gson the
     * generic list type that erasure would otherwise lose. A non-empty list is also saved through
     * DataBaseUtil. A non-zero code with a message and the server-error text in onFailed are
     * reported through baseHandler.
     */
    private void getBankCardList() {
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().getBankCardListTeacher(this, userUUID, new QGHttpHandler<PlainResultBean>(this, false) {
            @Override
            public void onGetDataSuccess(PlainResultBean bean) {
                if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                    baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                } else if (bean.Plain.RespCode.equals("00") && !StringUtil.isEmpty(bean.Plain.List)) {
                    listBank = new Gson().fromJson(bean.Plain.List, new TypeToken<List<BankCardBean>>() {
                    }.getType());
                    if (listBank != null && listBank.size() > 0) {
                        DataBaseUtil.saveBankCardList(listBank);
                    }
                } else {
                    StringUtil.isEmpty(bean.Plain.Message);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")) {
                    baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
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

            @Override
            public void onGetDataSuccess(String msg) {
                super.onGetDataSuccess(msg);
            }
        });

    }


    /**
     * When no list has arrived yet, this shows a toast and requests the list again. The user has
     * to tap again once the response arrives to see the popup.
     */
    private void clickBankTip() {
        if (listBank != null && listBank.size() > 0) {
            PopupWindowUtil2.getInstance().initBankListView(this, layout_center, listBank);
        } else {
            Utils.showToast(getApplicationContext(), "暂未获取到支持的银行数据，请稍后再试");
            getBankCardList();
        }
    }

    /**
     * Builds the agreement sentence with a tappable part. The clickable span starts at the first
     * "《" and covers 18 characters; it opens BankAgreementWeb2Activity. If "《" is missing, indexOf
     * gives -1 and setSpan throws. The inner catch absorbs that, so the text appears without a
     * link.
     */
    private void initBnsAgreementView() {
        try {
            String str = getString(R.string.str_open_bank_agreement_2);
            SpannableString spannableString = new SpannableString(str);
            ClickableSpan clickableSpan_2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(GetPhotoTeacherNewActivity.this, BankAgreementWeb2Activity.class));
                }
            };
            try {
                int k = str.indexOf("《");
                spannableString.setSpan(clickableSpan_2, k, k + 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // LinkMovementMethod is what routes taps to the ClickableSpan. The transparent
            // highlight hides the press highlight on the link.
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            tvAgreement.setHighlightColor(Color.TRANSPARENT);
            // Colour ranges use fixed offsets: black for 0 to 12, blue for 12 to 30, black for 30
            // to 31. The string must be at least 31 characters long. Otherwise the outer catch
            // absorbs the exception and the text is never set.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 12, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 30, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAgreement.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
