/*
 * Lets the user replace a class's cover image: the current cover, or a bundled default banner, is
 * shown in one grid, a newly picked local photo in a second grid, and pressing modify uploads that
 * photo and then posts the returned URL to the server. One inner adapter class backs both grids,
 * and the local list holds at most one path, which arrives either through onActivityResult from
 * the photo list or through the media observer callbacks registered in setListener. uploadPhoto
 * reports progress through showPhotoProgressView and on success hands the URL to ModifyVideoCover,
 * which updates the in-memory group, the application's current class, the LitePal table and the
 * main tab observers before finishing. tvModify is disabled while the upload and the post are
 * running.
 */
package com.selvinia.cc.ui.contact;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.observer.MainTabManagerSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.ui.widget.StaticGridView;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.litepal.LitePal;

/**
 * 修改班级封面
 **/
public class ModifyClassCoverActivity extends BaseActivity implements View.OnClickListener, MediaDataObserver {
    private EditText etInput;
    private StaticGridView gvImages1;
    private StaticGridView gvImages2;
    private TextView tvModify;
    /**
     * datas1 holds the remote cover or the default banner URI; datas2 holds the picked local path
     * and is the same list object the second adapter works on, so a delete made through that
     * adapter also empties datas2.
     */
    private ArrayList<String> datas1;
    private ArrayList<String> datas2;
    private DataAdapter mediaDataAdapter1;
    private DataAdapter mediaDataAdapter2;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    private TextView tvCount;
    private TextView tvSpeed;
    private TextView tvProgress;

    private Mygroup group;

    /**
     * Size in bytes of the photo being uploaded, read when uploadPhoto starts and used only to
     * compute the speed text.
     */
    private long filesize;
    private Button cancel;

    /**
     * The group travels as a Serializable extra under "group" and is read back with
     * getSerializableExtra in initData.
     */
    public static void actionStart(Context context, Mygroup group) {
        context.startActivity(new Intent(context, ModifyClassCoverActivity.class)
                .putExtra("group", group));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(ModifyClassCoverActivity.this).inflate(R.layout.activity_modify_class_cover, null);
    }

    @Override
    protected void findViews() {
        etInput = (EditText) findViewById(R.id.etInput);
        gvImages1 = (StaticGridView) findViewById(R.id.gvImages1);
        gvImages2 = (StaticGridView) findViewById(R.id.gvImages2);
        tvModify = (TextView) findViewById(R.id.tvModify);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        tvSpeed = findViewById(R.id.tvSpeed);
        tvCount = findViewById(R.id.tvCount);

        // datas1 may still be null here; the non-local branch of getCount returns 0 for a null
        // list, and initData later supplies the real list through setDataList.
        if (mediaDataAdapter1 == null) {
            mediaDataAdapter1 = new DataAdapter(datas1);
        }
        gvImages1.setAdapter(mediaDataAdapter1);

        // datas2 starts empty, so the local grid first shows only the add tile, because getCount
        // returns 1 for an empty local list.
        datas2 = new ArrayList<>();
        if (mediaDataAdapter2 == null) {
            mediaDataAdapter2 = new DataAdapter(datas2);
        }
        mediaDataAdapter2.setLocalPhoto(true);
        gvImages2.setAdapter(mediaDataAdapter2);
    }

    @Override
    protected void setListener() {
        // Paired with the unregister call in onDestroy; the mediaSelect callbacks below arrive
        // through this registration.
        MediaManagerSubject.getInstance().registerDataSubject(this);
        tvModify.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        changeCenterContent("更换班级封面");
        group = (Mygroup)getIntent().getSerializableExtra("group");

        if (group != null && !StringUtil.isEmpty(group.getClass_cover())){
            datas1 = new ArrayList<>();
            datas1.add(group.getClass_cover());
            mediaDataAdapter1.setDataList(datas1);
            mediaDataAdapter1.notifyDataSetChanged();
        }else {
            datas1 = new ArrayList<>();
            datas1.add("drawable://" + R.drawable.class_banner);
            mediaDataAdapter1.setDataList(datas1);
            mediaDataAdapter1.notifyDataSetChanged();
        }

        if ( group != null && !StringUtil.isEmpty(group.getName())){
            etInput.setText(group.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhotoSelector.getInstance().clearImages();
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            if ( requestCode == 10001 || requestCode == 11101 ){
                String path = data.getStringExtra("path");
                if (!StringUtil.isEmpty(path)) {
                    datas2.clear();
                    datas2.add(path);
                    mediaDataAdapter2.setDataList(datas2);
                    mediaDataAdapter2.notifyDataSetChanged();
                }
            }
        }
    }

    class DataAdapter extends BaseAdapter {
        ArrayList<String> datas;
        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);
        boolean isLocalPhoto = false;

        public DataAdapter(ArrayList<String> list) {
            datas = list;
        }

        public void setLocalPhoto(boolean localPhoto){
            isLocalPhoto = localPhoto;
        }

        public void setDataList(ArrayList<String> list) {
            datas = list;
        }

        @Override
        public int getCount() {
            try{
                if (isLocalPhoto){
                    if (datas.size() > 0){
                        return datas.size();
                    }else {
                        return datas.size() + 1;
                    }

                }else {
                    return datas != null && datas.size() > 0 ? datas.size() : 0;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return datas !=  null && datas.size() > 0 ? datas.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            // Views are recycled, so every listener and visibility below is set again on each call
            // to match the item now at this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(ModifyClassCoverActivity.this).inflate(R.layout.item_publish_photos_2, null);
            }
            final DarkImageView ivImg = (DarkImageView) convertView.findViewById(R.id.ivImg);
            ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);

            notifyDataSetChanged();
            // Positions past the end of the list belong to the add tile.
            if (i < datas.size()) {
                final String data = datas.get(i);
                if (!isLocalPhoto){
                    ImageLoader.getInstance().displayImage(data, ivImg, imageOptions);
                }else {
                    ImageLoader.getInstance().displayImage("file://" + data, ivImg, imageOptions);
                }

                ivImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // only a remote cover opens in the big image viewer
                        if (!isLocalPhoto){
                            ArrayList<String> images = new ArrayList<String>();
                            images.add(data);
                            Intent intent = new Intent(ModifyClassCoverActivity.this, ShowImageViewActivity.class);
                            intent.putExtra("select_image", images);
                            intent.putExtra("position", 0);
                            ModifyClassCoverActivity.this.startActivity(intent);
                        }

                    }
                });

                if (!isLocalPhoto) {
                    ivDel.setVisibility(View.GONE);
                } else {
                    ivDel.setVisibility(View.VISIBLE);
                    ivDel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Removes by value; for the local grid this empties datas2 itself, so
                            // getCount falls back to the add tile and a later upload shows the
                            // add-a-picture dialog.
                            datas.remove(data);
                            PhotoSelector.getInstance().delPhotoSelected(data);
                            notifyDataSetChanged();

                        }
                    });
                }
            } else {
                // The add tile shows the add-photo drawable and hides the delete button.
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg, imageOptions);
                ivDel.setVisibility(View.GONE);
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter switches to local mode before the picker opens; the result
                        // comes back to onActivityResult under request code 11101.
                        isLocalPhoto = true;
                        Intent intent = new Intent(ModifyClassCoverActivity.this, PhotoListActivity.class);
                        intent.putExtra("isClip", true);
                        intent.putExtra("type", 11103);
                        intent.putExtra("publishType", "modify_thumb_cover");
                        startActivityForResult(intent, 11101);
                    }
                });

            }

            return convertView;
        }
    }

    /**
     * Uploads only the first path in datas2, disables the modify button and shows the progress
     * layout before starting; with no picked photo it just shows a prompt dialog.
     */
    private void uploadPhoto() {
        if (datas2 != null && datas2.size() > 0) {
            File file = new File(datas2.get(0));
            filesize = file.length();


            tvModify.setEnabled(false);
            layout_progress.setVisibility(View.VISIBLE);
            FileUploadQiniuUtil.getInstance(this).uploadFile(new File(datas2.get(0)), "1"
                    , new FileUploadQiniuUtil.UpLoadFileListener() {
                        @Override
                        public void onSuccess(UploadResult uploadResult) {
                            if (uploadResult != null) {
                                String media_url = uploadResult.url;
                                ModifyVideoCover(media_url);
                            }
                        }

                        @Override
                        public void onError() {
                            // On a failed upload the progress layout is hidden and the button
                            // re-enabled so the user can try again.
                            layout_progress.setVisibility(View.GONE);
                            tvModify.setEnabled(true);
                        }
                    }
                    , new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            // percent is a fraction from 0 to 1, so 0.42 becomes 42; index 0 is
                            // passed because only one photo is ever uploaded, which shows "1/1".
                            showPhotoProgressView(0, (int) (percent * 100));
                        }
                    }
                    , new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            // Returning false means this signal never cancels the upload; the
                            // cancel button only finishes the activity.
                            return false;
                        }
                    });
        } else {
            DialogNewActivity.actionStart(getApplicationContext(), "请添加图片");
        }
    }

    /**
     * 修改班级封面
     **/
    private void ModifyVideoCover(final String media_url) {
        // Without a group id there is nothing to update, so the UI is restored and no request is
        // sent.
        if (group == null || StringUtil.isEmpty(group.getGid())){
            tvModify.setEnabled(true);
            layout_progress.setVisibility(View.GONE);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(this));
        params.put("oid", group.getGid());
        params.put("cover", media_url);
        tvModify.setEnabled(false);
        QGClient.getInstance().post(this, "https://api.school-app.example/user/set_class_cover", params, new QGHttpHandler<StatusBean>(this, true) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                tvModify.setEnabled(true);

                // Only status 1 counts as success; any other status, or a null bean, falls to the
                // dialog branch.
                if (statusBean != null && statusBean.getStatus() == 1) {
                    Utils.showToast(getApplicationContext(), "更换封面成功");

                    // The new cover is written to the in-memory group, the application-wide
                    // current class and the local database, so screens reading any of them see the
                    // same URL.
                    group.setClass_cover(media_url);
                    XwgcApplication.getInstance().class_group = group;
                    ContentValues values = new ContentValues();
                    values.put("class_cover", media_url);
                    // In LitePal's updateAll the first element is the where clause and the rest
                    // fill its placeholders, so every stored Mygroup row with this gid gets the
                    // new cover.
                    String[] args = new String[]{"gid=?", group.getGid()};
                    LitePal.updateAll(Mygroup.class, values, args);
                    MainTabManagerSubject.getInstance().modifyClassCoverSuccess();

                    finish();

                } else {
                    // The server's message is preferred, with a generic failure text when it is
                    // missing.
                    if (statusBean != null && !StringUtil.isEmpty(statusBean.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getApplicationContext(), "更换封面失败");
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Both network callbacks re-enable the button so the user can retry.
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                tvModify.setEnabled(true);
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                tvModify.setEnabled(true);
            }

        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvModify:
                uploadPhoto();
                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 根据progress更新进度条
     *
     * @param progress
     */
    protected void showPhotoProgressView(int selected, int progress) {
        // Exceptions while updating the views are caught and printed so a progress tick cannot
        // crash the upload.
        try {
            progressBar.setProgress(progress);
            tvProgress.setText(progress + "%");
            tvCount.setText((selected+1)+"/"+datas2.size());
            // Integer division gives kilobytes per percent, for example 2,048,000 bytes becomes
            // 2000 KB and then 20; files under 102,400 bytes give 0, so currentSpeed stays 0 and
            // the speed text is never set.
            long unit = filesize/1024/100;
            DecimalFormat decimalFormat=new DecimalFormat("#.##");
            // With unit 20 and progress 60 the value is 1200, which is at least 1024 and is shown
            // as 1200/1024 = "1.17MB/s"; at progress 30 it is 600 and shown as "600KB/s".
            double currentSpeed = (double) progress * unit;
            if (currentSpeed>0) {
                if (currentSpeed>=1024){
                    tvSpeed.setText(decimalFormat.format(currentSpeed/1024) + "MB/s");
                }else {
                    tvSpeed.setText((int)currentSpeed+"KB/s");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void mediaSelect(ArrayList<MediaData> files, int type) {
        String path = "";
        if (files != null && files.size() >0){
            MediaData data = files.get(0);
            path = data.getOriginalDataPath();
        }
        if (!StringUtil.isEmpty(path)) {
            datas2.clear();
            datas2.add(path);
            mediaDataAdapter2.setLocalPhoto(true);
            mediaDataAdapter2.setDataList(datas2);
            mediaDataAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void mediaSelect(String path) {
        // Same replacement as the list variant, for callers that pass a single path directly.
        if (!StringUtil.isEmpty(path)) {
            datas2.clear();
            datas2.add(path);
            mediaDataAdapter2.setLocalPhoto(true);
            mediaDataAdapter2.setDataList(datas2);
            mediaDataAdapter2.notifyDataSetChanged();
        }
    }
}
