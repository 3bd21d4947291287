/*
 * Lets the user replace a video's cover. The upper grid shows the current thumbnail from the
 * passed VideoBean. The lower grid holds one local image, picked either through PhotoListActivity
 * or through MediaManagerSubject callbacks. Tapping tvModify uploads that file with
 * FileUploadQiniuUtil, shows percent, a count and a rate in the progress layout, and hands the
 * resulting URL to ModifyVideoCover. Both grids use DataAdapter, which switches between read-only
 * remote display and an editable local mode that has an add tile.
 */
package com.selvinia.cc.ui.videofiles_new;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.ui.widget.StaticGridView;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/***
 * 编辑视频 修改封面
 */
public class ModifyVideoCoverActivity extends BaseActivity implements View.OnClickListener,MediaDataObserver {
    private StaticGridView gvImages1,gvImages2;
    private DataAdapter mediaDataAdapter1,mediaDataAdapter2;
    private ArrayList<String> datas1,datas2;
    private TextView tvModify, tvSpeed, tvCount;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    private TextView tvProgress;
    private Button cancel;
    /**
     * Byte length of the chosen file, read in uploadPhoto before the upload starts and used by
     * showPhotoProgressView for the rate text.
     */
    private long filesize;
    /**
     * Video whose cover is changed, from the "video_bean" extra; its thumb is the only item in the
     * upper grid.
     */
    private VideoBean netVideo;

    /**
     * Starts this screen with the video stored under the "video_bean" key, which initData reads
     * back.
     */
    public static void actionStart(Context context, VideoBean bean) {
        Intent intent = new Intent(context, ModifyVideoCoverActivity.class)
                .putExtra("video_bean", bean);
        context.startActivity(intent);
    }

    public ModifyVideoCoverActivity() {

    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_modify_video_cover, null);
    }

    @Override
    protected void findViews() {
        gvImages1 = (StaticGridView)findViewById(R.id.gvImages1);
        gvImages2 = (StaticGridView)findViewById(R.id.gvImages2);
        tvModify = (TextView)findViewById(R.id.tvModify);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button)findViewById(R.id.cancel);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView)findViewById(R.id.tvCount);

        // datas1 is still null here; in remote mode getCount returns 0 for a null list, and
        // initData later swaps in the real list.
        if (mediaDataAdapter1 == null) {
            mediaDataAdapter1 = new DataAdapter(datas1);
        }
        gvImages1.setAdapter(mediaDataAdapter1);
        // The lower grid holds the single picked image; in local mode an empty list still counts
        // one cell, the add tile.
        datas2 = new ArrayList<>();

        if (mediaDataAdapter2 == null) {
            mediaDataAdapter2 = new DataAdapter(datas2);
        }
        mediaDataAdapter2.setLocalPhoto(true);
        gvImages2.setAdapter(mediaDataAdapter2);

    }

    @Override
    protected void setListener() {
        tvModify.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Registering lets the photo picker deliver selections through the two mediaSelect
        // callbacks.
        MediaManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {
        changeCenterContent("更换封面");
        netVideo = (VideoBean) getIntent().getSerializableExtra("video_bean");

        if (netVideo != null) {
            // With no thumb the upper grid stays empty.
            if(!StringUtil.isEmpty(netVideo.getThumb())) {
                datas1 = new ArrayList<>();
                datas1.add(netVideo.getThumb());
                mediaDataAdapter1.setDataList(datas1);
                mediaDataAdapter1.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void mediaSelect(ArrayList<MediaData> imgs, int index) {
        String url = "";
        if(imgs != null && imgs.size() > 0){
            MediaData mediaData = imgs.get(0);
            url = mediaData.getOriginalDataPath();
        }
        if(!StringUtil.isEmpty(url)) {
            datas2.clear();
            datas2.add(url);
            mediaDataAdapter2.setLocalPhoto(true);
            mediaDataAdapter2.setDataList(datas2);
            mediaDataAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void mediaSelect(String url) {
        if (!StringUtil.isEmpty(url)) {
            datas2.clear();
            datas2.add(url);
            mediaDataAdapter2.setLocalPhoto(true);
            mediaDataAdapter2.setDataList(datas2);
            mediaDataAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK) {
            // 10001 matches the request code used by the add tile in DataAdapter.getView; the
            // picked path comes back in the "path" extra.
            if (requestCode == 10001) {
                String photo_url = data.getStringExtra("path");
                if (!StringUtil.isEmpty(photo_url)) {
                    datas2.clear();
                    datas2.add(photo_url);
                    mediaDataAdapter2.setDataList(datas2);
                    mediaDataAdapter2.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadPhoto() {
        // With nothing picked, a dialog asks for an image and no upload starts.
        if(datas2 == null || datas2.size() <= 0){
            DialogNewActivity.actionStart(getApplicationContext(),"请添加图片");
            return;
        }
        String ca="1";

        File photoFile = new File(datas2.get(0));
        // File.length returns 0 for a missing file, which makes showPhotoProgressView skip the
        // rate text.
        filesize = photoFile.length();

        // onError hides the progress layout and re-enables the button.
        tvModify.setEnabled(false);
        layout_progress.setVisibility(View.VISIBLE);
        FileUploadQiniuUtil.getInstance(this).uploadFile(new File(datas2.get(0)), ca, new FileUploadQiniuUtil.UpLoadFileListener() {
            @Override
            public void onSuccess(UploadResult result) {
                if (result != null) {
                    // The uploaded file's address is the returned base url joined with the key; a
                    // null result does nothing further.
                    String fileUrl = result.url + result.key;
                    ModifyVideoCover(fileUrl);
                }
            }

            @Override
            public void onError() {
                layout_progress.setVisibility(View.GONE);
                tvModify.setEnabled(true);
            }
        }, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Qiniu reports percent as a fraction from 0 to 1, so 0.375 becomes 37 after
                // scaling and truncation.
                showPhotoProgressView(0, (int) (percent * 100));
            }

        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        });
    }
    /**
     * 修改封面
     */
    private void ModifyVideoCover(String photo_url){
        if(netVideo != null) {
            String video_id = netVideo.getVideo_id();
            if(!StringUtil.isEmpty(video_id)){
            }
        }
    }

    @Override
    public void onClick(View view) {
        // tvModify starts the upload; cancel closes the screen without uploading.
        if(view.getId() == R.id.tvModify){
            uploadPhoto();
        } else if(view.getId() == R.id.cancel){
            finish();
        }
    }

    /**
     * 显示上传进度
     *
     * @param count
     * @param percent
     */
    protected void showPhotoProgressView(int count, int percent) {
        // count is zero-based, so the counter shows count+1 over the list size, e.g. 1/1 for the
        // single cover.
        try {
            progressBar.setProgress(percent);
            tvProgress.setText(percent + "%");
            int index = count + 1;
            String index_str = index + "/" + datas2.size();
            tvCount.setText(index_str);
            // The rate is percent times the file size in hundreds of KB, using integer division.
            // For a 2,048,000-byte file, kbSize is 2000 and mb is 20, so 50% gives 1000 and the
            // text reads 1000KB/s, while 60% gives 1200, shown as 1.17MB/s. Files under 100 KB
            // give mb 0, so result stays 0 and tvSpeed is not updated.
            long kbSize = filesize / 1024;
            long mb = kbSize / 100;
            DecimalFormat df = new DecimalFormat("#.##");
            double result = percent * mb;
            if(result > 0) {
                if (result >= 1024) {
                    double result2 = result / 1024.0;
                    String result_str = df.format(result2);
                    tvSpeed.setText(result_str + "MB/s");
                } else {
                    String result_str = (int) result + "";
                    tvSpeed.setText(result_str + "KB/s");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter for both grids. Remote mode shows network images read-only, and a tap opens the
     * viewer. Local mode shows file paths with a delete badge and adds an add tile when the list
     * is empty.
     */
    class DataAdapter extends BaseAdapter {
        ArrayList<String> datas;
        boolean isLocalPhoto = false;
        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);
        public DataAdapter(ArrayList<String> datas) {
            this.datas = datas;
        }

        /**
         * @param is     是否本地照片
         */
        public void setLocalPhoto(boolean is) {
            isLocalPhoto = is;
        }

        /**
         * Stores the reference as given, so later changes the activity makes to the same list show
         * after notifyDataSetChanged.
         */
        public void setDataList(ArrayList<String> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // In local mode an empty list reports one extra cell for the add tile, and a non-empty
            // list reports only its items, so no second image can be added through the grid. A
            // null list in local mode throws inside the try and ends at 0.
            try {
                if (isLocalPhoto) {
                    if (datas.size() > 0) {
                        return datas.size();
                    } else {
                        return datas.size() + 1;
                    }
                } else {
                    if (datas != null && datas.size() > 0) {
                        return datas.size();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // The add tile appears only when the list is empty, and there this returns null.
            if (datas == null || datas.size() <= 0)
                return null;
            return datas.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // Views are recycled, so image, visibility and click listeners are set again on each
            // call.
            if (view == null) {
                view = LayoutInflater.from(ModifyVideoCoverActivity.this).inflate(
                        R.layout.item_publish_photos, null);
            }
            DarkImageView ivImg = (DarkImageView) view.findViewById(R.id.ivImg);
            ImageView ivDel = (ImageView) view.findViewById(R.id.ivDel);
            if (position < datas.size()) {
                final String data = datas.get(position);
                if (!isLocalPhoto) {
                    ImageLoader.getInstance().displayImage(data, ivImg,imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + data, ivImg,imageOptions);
                }

                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only remote images open the full-screen viewer; in local mode the tap
                        // does nothing.
                        if (!isLocalPhoto) {
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(data);
                            Intent intent = new Intent(ModifyVideoCoverActivity.this,
                                    ShowImageViewActivity.class);
                            intent.putExtra("select_image", list);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    }
                });
                if (!isLocalPhoto) {
                    ivDel.setVisibility(View.GONE);
                } else {
                    ivDel.setVisibility(View.VISIBLE);
                    ivDel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Also drops the path from the shared PhotoSelector selection; with
                            // the list now empty, getCount brings back the add tile.
                            datas.remove(data);
                            PhotoSelector.getInstance().delPhotoSelected(data);
                            notifyDataSetChanged();
                        }
                    });
                }

            } else {
                // The add tile opens PhotoListActivity with isClip set, and its answer is handled
                // in onActivityResult under 10001.
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1,
                        ivImg,imageOptions);
                ivDel.setVisibility(View.GONE);
                ivImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ModifyVideoCoverActivity.this,
                                PhotoListActivity.class);
                        intent.putExtra("isClip", true);
                        startActivityForResult(intent, 10001);

                    }
                });
            }
            return view;
        }

    }
}
