/*
 * Explains and requests one runtime permission chosen by an integer code from the caller, then
 * reports back through the activity result. A caller uses actionStart, which launches this screen
 * for result with request code 10011. initData reads the extras, sets the explanatory tip and
 * starts the system request. onRequestPermissionsResult finishes with RESULT_OK on a grant;
 * otherwise it rewrites the tip and reveals the settings button. onResume re-checks the same
 * permission, so granting it on the system settings page and coming back also closes the screen
 * with RESULT_OK.
 */
package com.selvinia.cc.ui.other;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 权限被拒后的提示
 */
public class PermissionTipsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Permission code from the key_permission extra: 4 audio, 2 camera, 3 and 6 storage. It is 0
     * when the extra is absent, and 0 or any other value leads to no tip and no request.
     */
    private int permission;
    /**
     * Only ever tested for being above zero; in the storage cases a positive value switches to
     * asking for read and write storage together.
     */
    private int permission2;
    /**
     * Value of the from extra, used only by the storage cases to pick the tip text.
     */
    private String tag;

    private TextView tips;
    /**
     * Button leading to the app settings page, made visible only after a denial.
     */
    private TextView set;

    /**
     * Single-permission launch: key_permission2 is not put, so it reads back as 0 and the storage
     * cases request just one permission.
     */
    public static void actionStart(Activity activity, int permission, String from) {
        Intent intent = new Intent(activity, PermissionTipsActivity.class);
        intent.putExtra("key_permission", permission);
        intent.putExtra("from", from);
        // The caller receives the outcome under request code 10011, RESULT_OK on a grant; if
        // setResult was never called, Android reports RESULT_CANCELED.
        activity.startActivityForResult(intent, 10011);
    }

    /**
     * Variant whose second code only needs to be positive to make a storage request cover read and
     * write together.
     */
    public static void actionStart(Activity activity, int permission, int permission2, String from) {
        Intent intent = new Intent(activity, PermissionTipsActivity.class);
        intent.putExtra("key_permission", permission);
        intent.putExtra("key_permission2", permission2);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, 10011);
    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_permission_tips, null);
        return view;
    }

    @Override
    protected void findViews() {
        tips = findViewById(R.id.tips);
        set = findViewById(R.id.set);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.set).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tag = getIntent().getStringExtra("from");
        permission = getIntent().getIntExtra("key_permission", 0);
        permission2 = getIntent().getIntExtra("key_permission2", 0);
        // The trailing number given to each request call is the request code matched by the cases
        // in onRequestPermissionsResult.
        if (permission > 0) {
            switch (permission) {
                case 4 ://录音
                    tips.setText("在下方弹窗选择允许后，您可以在希望谷中录音");
                    requestPermission(Manifest.permission.RECORD_AUDIO, 4);
                    break;
                case 2 ://拍照
                    tips.setText("在下方弹窗选择允许后，您可以在希望谷中拍摄照片或视频");
                    requestPermission(Manifest.permission.CAMERA, 2);
                    break;
                case 3 ://存储
                    // With a null or empty tag the storage tip is never set, so whatever text the
                    // layout gives stays.
                    if (!StringUtil.isEmpty(tag)) {
                        if (tag.equals("main")) {
                            tips.setText("需要获取本地的存储的微聊信息，以便能正常显示");
                        } else if (tag.equals("photoList")) {
                            tips.setText("在下方弹窗选择允许后，您可以在希望谷内正常使用查看和选择图片、视频和文件的能力，以及保存图片、视频和文件到系统");
                        } else if (tag.equals("photoDownload")) {
                            tips.setText("在下方弹窗选择允许后，您可以在希望谷内下载保存图片、视频和文件到系统");
                        } else {
                            tips.setText("在下方弹窗选择允许后，您可以在希望谷内正常使用查看和选择图片、视频和文件的能力，以及保存图片、视频和文件到系统");
                        }
                    }
                    // permission is already known to be positive here, so only permission2
                    // decides; with both set, read and write are asked together under code 3.
                    if (permission > 0 && permission2 > 0) {
                        requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                    }
                    break;
                case 6 ://存储
                    if (!StringUtil.isEmpty(tag)) {
                        if (tag.equals("main")) {
                            tips.setText("需要获取本地的存储的微聊信息，以便能正常显示");
                        } else if (tag.equals("photoList")) {
                            tips.setText("在下方弹窗选择允许后，您可以在希望谷内正常使用查看和选择图片、视频和文件的能力，以及保存图片、视频和文件到系统");
                        } else {
                            tips.setText("在下方弹窗选择允许后，您可以在希望谷内正常使用查看和选择图片、视频和文件的能力，以及保存图片、视频和文件到系统");
                        }
                    }
                    // As in case 3, the pair is requested under code 3, so its result lands in
                    // case 3 of onRequestPermissionsResult rather than case 6; a single read
                    // request uses code 6.
                    if (permission > 0 && permission2 > 0) {
                        requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                    } else {
                        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 6);
                    }
                    break;
            }
        }
    }

    /**
     * 权限请求后的结果
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限，输入的权限是几个就应该是几个
     * @param grantResults 请求结果，与请求的权限一一对应
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4: //录音
                // Each case finishes with RESULT_OK when the helper reports the grant results as
                // granted; on a denial the screen stays open with a denial tip and the settings
                // button.
                if (XwgUtils.isPermissionGranted(grantResults)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    tips.setText("未允许希望谷获取录音权限，无法在希望谷中录音");
                    set.setVisibility(View.VISIBLE);
                }
                break;
            case 2: //拍照
                if (XwgUtils.isPermissionGranted(grantResults)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    tips.setText("未允许希望谷获取拍摄权限，无法在希望谷中拍摄照片或视频");
                    set.setVisibility(View.VISIBLE);
                }
                break;
            case 3: //存储
                if (XwgUtils.isPermissionGranted(grantResults)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    tips.setText("未允许希望谷获取存储权限，无法访问相册中的图片或视频");
                    set.setVisibility(View.VISIBLE);
                }
                break;
            case 6: //存储
                if (XwgUtils.isPermissionGranted(grantResults)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    tips.setText("未允许希望谷获取存储权限，无法访问相册中的图片或视频");
                    set.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.set) {
            try {
                // Targets the system Settings app-details page directly. If that component cannot
                // be started, the generic app-details action is started instead.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"));
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } catch (Exception e) {
                // A failure of this fallback as well is only logged, leaving the screen unchanged.
                e.printStackTrace();
                try {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * 检查权限是否已授予
     */
    @Override
    protected void onResume() {
        // Runs on every return to the foreground, including after the settings page opened from
        // onClick, so a permission granted there closes this screen.
        super.onResume();
        if (permission > 0) {
            switch (permission) {
                case 4 ://录音
                    if (PermissionUtils.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case 2 ://拍照
                    if (PermissionUtils.isGranted(this, Manifest.permission.CAMERA)) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case 3 ://存储
                    // Only write storage is checked here, even when read and write were requested
                    // together.
                    if (PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case 6 ://存储
                    // For code 6 only read storage is checked.
                    if (PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
            }
        }
    }
}
