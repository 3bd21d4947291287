package com.selvinia.cc.ui.photo_new;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.http.ConstantsUrl;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.AlbumUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;

/**
 * Rotate screen for a network photo (the "photo" and "group" extras). Each tap on 旋转 turns the
 * photo a quarter turn clockwise; saving uploads the turned image and points the photo at it,
 * as the crop screen ImageCutOutNewActivity does.
 */
public class ImageRotateActivity extends BaseActivity {
    private Bitmap sourceBitmap;
    private ImageView imageView;
    private TextView tvRotate;
    private Mygroup group;
    private PhotoBean photo;

    @Override
    protected View getCenterView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        tvRotate = new TextView(this);
        tvRotate.setText("旋转");
        tvRotate.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tvRotate.setPadding(padding, padding, padding, padding);
        layout.addView(tvRotate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    protected void findViews() {
        changeCenterContent("旋转");
        right.setImageResource(R.drawable.icon_save_2);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        tvRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sourceBitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                    imageView.setImageBitmap(sourceBitmap);
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightMarkClick();
            }
        });
    }

    @Override
    protected void initData() {
        group = (Mygroup) getIntent().getSerializableExtra("group");
        photo = (PhotoBean) getIntent().getSerializableExtra("photo");
        if (photo != null && !StringUtil.isEmpty(photo.getMedia())) {
            ImageLoader.getInstance().displayImage(photo.getMedia(), imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    sourceBitmap = bitmap;
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
    }

    @Override
    protected void rightMarkClick() {
        if (!PermissionUtils.isGranted(ImageRotateActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        } else if (sourceBitmap != null) {
            String cameraPath = XwgUtils.getPathImage(this) + System.currentTimeMillis() + ".jpg";
            ImageUtil.saveBitmap2File(getApplicationContext(), cameraPath, sourceBitmap);
            right.setEnabled(false);
            FileUploadQiniuUtil.getInstance(this).uploadFile(new File(cameraPath), "1",
                    new FileUploadQiniuUtil.UpLoadFileListener() {
                        @Override
                        public void onSuccess(UploadResult result) {
                            right.setEnabled(true);
                            if (result != null) {
                                photoModify(result.url);
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "上传失败");
                            }
                        }

                        @Override
                        public void onError() {
                            right.setEnabled(true);
                            DialogNewActivity.actionStart(getApplicationContext(), "上传失败");
                        }
                    },
                    new UpProgressHandler() {
                        @Override
                        public void progress(String s, double v) {
                        }
                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return false;
                        }
                    });
        } else {
            DialogNewActivity.actionStart(getApplicationContext(), "旋转失败");
        }
    }

    /**
     * 照片修改接口
     */
    private void photoModify(final String photo_url) {
        if (photo == null || StringUtil.isEmpty(photo.getPhoto_id()) || group == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
        params.put("id", photo.getPhoto_id());
        params.put("media", photo_url);
        params.put("oid", group.getGid());
        params.put("title", photo.getTitle());
        params.put("desc", "");
        QGClient.getInstance().post(ImageRotateActivity.this, ConstantsUrl.BPHOTO_MODIFY_INFO_URL, params, new QGHttpHandler<StatusBean>(ImageRotateActivity.this, true) {
            @Override
            public void onGetDataSuccess(StatusBean data) {
                right.setEnabled(true);
                if (data != null && data.getStatus() == 1) {
                    Utils.showToast(getApplicationContext(), "旋转照片成功");
                    photo.setMedia(photo_url);
                    photo.setModify_at(System.currentTimeMillis());
                    AlbumUserSubject.getInstance().modifyNetPhoto(photo);
                    finish();
                } else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                    DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), "旋转照片失败");
                }
            }

            @Override
            public void onNetWorkFailure() {
                right.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                right.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }
}
