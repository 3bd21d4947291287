/*
 * Full-screen capture screen built around a CameraContainer. Its buttons take a photo, switch
 * camera, close the screen, or toggle the flash between off and torch. A capture only starts if
 * the storage check made in onCreate passed. The result arrives in onTakePictureEnd, which
 * requests a media scan and then either returns the file path to the caller or opens
 * PhotoEditActivity, depending on the "isclip" extra. While the screen is resumed, the first
 * accelerometer is registered, and each reading writes one of three values into the container's
 * picflag; onPause unregisters it.
 */
package com.selvinia.cc.ui.photo.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.photo.camera.CameraContainer.TakePictureListener;
import com.selvinia.cc.ui.photo.camera.CameraView.FlashMode;
import com.selvinia.cc.ui.photo.photofilter.PhotoEditActivity;
import com.selvinia.cc.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 自定义Camera
 */
public class CameraActivity extends Activity implements OnClickListener,
        TakePictureListener, SensorEventListener
{
    // 拍照按钮
    private View vTakePhoto;

    // 切换相机
    private View vSwitchCamera;

    // 关闭相机
    private View vCloseCamera;

    // 闪光灯
    private ImageButton vCameraFlash;

    // 摄录相机容器
    private CameraContainer cCameraView;

    // 是否开启闪光灯
    private boolean isOpenCameraFlash = false;
    /**
     * Read from the "isclip" extra. Any value above 0 makes a finished photo return its path as
     * the activity result instead of opening the editor.
     */
    private int clip_type = 0;
    /**
     * True only while this activity is registered as the accelerometer listener, so onPause
     * unregisters only after a registration that succeeded.
     */
    private boolean flag;
    private SensorManager manager;
    private List<Sensor> sensors;
    /**
     * Holds the first accelerometer the system lists, or null when the list is empty.
     */
    private Sensor sensor;
    /**
     * When this is false, the shutter shows a toast instead of capturing.
     */
    private boolean isSpaceEnoughForCamera = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        initView();
        // Checked once per activity instance with an argument of 5, so freeing space while this
        // screen is open has no effect until the activity is recreated.
        isSpaceEnoughForCamera = FileUtils.isSpaceEnoughForUsing(CameraActivity.this, 5);
    }

    /**
     * 初始化View
     */
    private void initView()
    {
        cCameraView = (CameraContainer) findViewById(R.id.cCameraView);
        cCameraView.setFlashMode(FlashMode.OFF);
        // Photos go to DCIM/Camera when the public DCIM directory exists; otherwise they go to the
        // xwg/image folder under the SD card path.
        File DCIMFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (DCIMFile.exists())
        {
            cCameraView.setRootPath(DCIMFile.getAbsolutePath() + "/Camera");
        } else
        {
            cCameraView.setRootPath(FileUtils.getSDCardPath() + "/xwg/image/");
        }
        vTakePhoto = findViewById(R.id.btTakePhto);
        vTakePhoto.setOnClickListener(this);
        vSwitchCamera = findViewById(R.id.btSwitchCamera);
        vSwitchCamera.setOnClickListener(this);
        vCloseCamera = findViewById(R.id.btCloseCamera);
        vCloseCamera.setOnClickListener(this);
        vCameraFlash = (ImageButton) findViewById(R.id.vFlash);
        vCameraFlash.setOnClickListener(this);
        // Without an SD card the shutter is made unclickable from the start.
        if (!FileUtils.isSdCard())
        {
            Toast.makeText(this, "请检查SD卡是否存在!", Toast.LENGTH_SHORT).show();
            vTakePhoto.setClickable(false);
        }
        // A missing extra defaults to 0, which selects the edit flow in onTakePictureEnd.
        clip_type = getIntent().getIntExtra("isclip", 0);
        PackageManager pm = this.getPackageManager();
        boolean isCameraFlash = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);


        // Hides the flash toggle on devices that report no flash feature, so torch mode is never
        // requested there.
        if (!isCameraFlash) {
            vCameraFlash.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮监听事件处理
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 拍照
            case R.id.btTakePhto:

                if (isSpaceEnoughForCamera) {

                    // The shutter is disabled before capturing so repeated taps cannot start a
                    // second capture; onTakePictureEnd re-enables it after both failure and
                    // success.
                    vTakePhoto.setClickable(false);
                    cCameraView.takePicture(CameraActivity.this);
                } else {
                    Toast.makeText(this,"手机存储剩余空间不足，请释放部分空间或插入SD卡",Toast.LENGTH_LONG).show();
                }
                break;
            // 切换摄像头
            case R.id.btSwitchCamera:
                cCameraView.switchCamera();
                break;
            case R.id.btCloseCamera:
                finish();
                break;
            // 切换闪光灯
            case R.id.vFlash:
                // isOpenCameraFlash mirrors the mode last set, so each tap alternates between OFF
                // and TORCH and swaps the icon to match.
                if (isOpenCameraFlash)
                {
                    cCameraView.setFlashMode(FlashMode.OFF);
                    isOpenCameraFlash = false;
                    vCameraFlash.setImageResource(R.drawable.photo_flash_off);
                } else
                {
                    cCameraView.setFlashMode(FlashMode.TORCH);
                    isOpenCameraFlash = true;
                    vCameraFlash.setImageResource(R.drawable.photo_flash_on);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onTakePictureEnd(File tagFile)
    {
        // A null file is the container's signal that the capture failed.
        if (tagFile == null)
        {
            Toast.makeText(this, "拍照失败，请重新拍摄", Toast.LENGTH_SHORT).show();
            // 允许重新拍摄
            vTakePhoto.setClickable(true);
            return;
        }
        // 通知图库更新
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tagFile)));
        vTakePhoto.setClickable(true);
        // With clip_type above 0, the caller receives the absolute path in the "path" extra.
        // Otherwise the photo is wrapped in a MediaData and handed to PhotoEditActivity; that
        // intent carries no "isclip" extra, so the editor takes its default flow. This activity
        // finishes in both cases.
        if (clip_type > 0)
        {
            // 拍照后裁剪
            Intent intent = new Intent();
            intent.putExtra("path", tagFile.getAbsolutePath());
            CameraActivity.this.setResult(RESULT_OK, intent);
            CameraActivity.this.finish();
        } else
        {
            // 拍照后进行编辑
            Intent intent = new Intent(CameraActivity.this, PhotoEditActivity.class);
            MediaData data = new MediaData();
            data.dataType = 1;
            data.from = "2";
            data.setOriginalDataPath(tagFile.getAbsolutePath());
            intent.putExtra("data", data);
            startActivity(intent);
            CameraActivity.this.finish();
        }
    }

    @Override
    public void onAnimtionEnd(Bitmap newBitmap, boolean isVertical)
    {
    }


    @Override
    public void onSensorChanged(SensorEvent event)
    {
        int sensorType = event.sensor.getType();
        //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER)
        {
            // Only the X axis decides the value: X largest and positive gives 0, X smallest and
            // below -6.8 gives 2, and anything else gives 1. For example, (9.5, 0.3, 1.0) gives 0
            // and (-9.0, 0.2, 1.5) gives 2. (-3.0, 0.1, 9.0) gives 1, because X is smallest but
            // not below -6.8.
            if (values[0] > values[1] && values[0] > values[2] && values[0] > 0)
            {
                cCameraView.picflag = 0;
            } else if (values[0] < values[1] && values[0] < values[2] && values[0] < -6.8)
            {
                cCameraView.picflag = 2;
            } else
            {
                cCameraView.picflag = 1;
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registration happens on every resume and is undone in onPause, so readings arrive only
        // while the screen is in the foreground. SENSOR_DELAY_FASTEST asks for the highest event
        // rate.
        manager = (SensorManager) this.getSystemService(SENSOR_SERVICE);

        sensors = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        sensor = sensors.isEmpty() ? null : sensors.get(0);
        // flag stays false when no accelerometer exists or when registration fails.
        flag = sensor != null && manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    protected void onPause()
    {
        if (flag == true)
        {
            manager.unregisterListener(this);
            flag = false;
        }
        super.onPause();
    }
}
