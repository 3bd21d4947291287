/*
 * Lets the user swap a video folder's cover image. The first grid shows the folder's current
 * thumbnail, taken from the intent. The second grid holds at most one newly picked local photo,
 * which arrives either from the picker's activity result or from the media observer callbacks;
 * those callbacks are registered in setListener and unregistered in onDestroy. Every route into
 * the second list clears it before adding, so only one path is kept. Tapping modify uploads that
 * file, drives a progress panel from the upload's progress callback, and hands the url plus key of
 * the result to ModifyVideoCover.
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
import com.selvinia.cc.bean.sql.VideoDirBean;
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

public class ModifyVideoFolderCoverActivity extends BaseActivity implements View.OnClickListener, MediaDataObserver
{

    private StaticGridView gvImages1,gvImages2;
    /**
     * datas1 holds the folder's existing remote thumbnail; datas2 holds the local file path chosen
     * as the new cover, and the second adapter shares this same list reference.
     */
    private ArrayList<String> datas1,datas2;
    private DataAdapter mediaDataAdapter1,mediaDataAdapter2;
    private TextView tvModify;
    private VideoDirBean netVideo;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    private TextView tvProgress;
    private Button cancel;
    private TextView tvSpeed;
    /**
     * Byte length of the file being uploaded, stored so the progress callback can scale its
     * figures.
     */
    private long filesize;
    private TextView tvCount;

    /**
     * The folder travels as a Serializable extra under "video_folder", which initData reads back.
     */
    public static void actionStart(Context context,VideoDirBean netVideo) {
        context.startActivity(new Intent(context, ModifyVideoFolderCoverActivity.class).putExtra("video_folder",netVideo));
    }
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_modify_video_cover,null);
    }

    @Override
    protected void findViews() {
        gvImages1 = (StaticGridView) findViewById(R.id.gvImages1);
        gvImages2 = (StaticGridView) findViewById(R.id.gvImages2);
        tvModify = (TextView) findViewById(R.id.tvModify);
        progressBar=(ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress=(RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress=(TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        tvSpeed=(TextView) findViewById(R.id.tvSpeed);
        tvCount=(TextView) findViewById(R.id.tvCount);
        // datas1 may still be null here, so this adapter is built around a null list until
        // initData supplies a list; its non-local getCount treats null as zero rows.
        if (mediaDataAdapter1 == null) {
            mediaDataAdapter1 = new DataAdapter(datas1);
        }
        gvImages1.setAdapter(mediaDataAdapter1);
        // datas2 is created before its adapter so the local adapter never sees a null list and can
        // show its add tile.
        datas2 = new ArrayList<>();
        if (mediaDataAdapter2 == null) {
            mediaDataAdapter2 = new DataAdapter(datas2);
        }
        // Local mode makes an empty list count as one row, so the grid starts with an add-photo
        // tile that launches the picker.
        mediaDataAdapter2.setLocalPhoto(true);
        gvImages2.setAdapter(mediaDataAdapter2);
    }

    @Override
    protected void setListener() {
        //注册媒体更新监听，这样可以动态的选择照片了,刷新照片
        MediaManagerSubject.getInstance().registerDataSubject(this);
        tvModify.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        changeCenterContent("更换封面");
        netVideo = (VideoDirBean)this.getIntent().getSerializableExtra("video_folder");
        // The first grid is only filled when the folder has a non-empty thumb; otherwise it shows
        // nothing.
        if(netVideo!=null && !StringUtil.isEmpty(netVideo.getThumb())){
            datas1 = new ArrayList<>();
            datas1.add(netVideo.getThumb());
            mediaDataAdapter1.setDataList(datas1);
            mediaDataAdapter1.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销媒体更新监听
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10001 is the one the add tile uses when starting PhotoListActivity with
        // isClip set.
        if(resultCode == RESULT_OK){
            if(requestCode == 10001){
                String photoId = data.getStringExtra("path");
                if(!StringUtil.isEmpty(photoId)){
                    datas2.clear();
                    datas2.add(photoId);
                    mediaDataAdapter2.setDataList(datas2);
                    mediaDataAdapter2.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 发布照片
     */
    private void uploadPhoto() {
        if(datas2!=null && datas2.size()>0){
            // The size is read before the upload starts so showPhotoProgressView has a non-zero
            // base to work from.
            filesize = new File(datas2.get(0)).length();
            // Disabling the modify button blocks a second upload while the panel is showing; only
            // onError turns it back on.
            tvModify.setEnabled(false);
            layout_progress.setVisibility(View.VISIBLE);
            // isCancelled always returns false, so this signal never stops the upload.
            UpCancellationSignal upCancellationSignal =  new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return false;
                }
            };
            FileUploadQiniuUtil.getInstance(this).uploadFile(new File(datas2.get(0)), "1", new FileUploadQiniuUtil.UpLoadFileListener() {
                @Override
                public void onSuccess(UploadResult rs) {
                    if (rs != null) {
                        // The public address is built by joining the result's url prefix with its
                        // stored key.
                        String photo = rs.url + rs.key;
                        ModifyVideoCover(photo);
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
                    //percent 发送过程中的百分比（0~1）
                    showPhotoProgressView(0,(int)(percent * 100));
                }
            } ,upCancellationSignal);
        }else {
            DialogNewActivity.actionStart(getApplicationContext(),"请添加图片");
        }
    }

    /**
     * Receives the full address of the uploaded image built in onSuccess.
     */
    private void ModifyVideoCover(String photo) {
        if(netVideo!=null){
            String dynamic_id = netVideo.getVideodir_id();
            if(StringUtil.isEmpty(dynamic_id)){
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvModify) {
            //上传图片
            uploadPhoto();
        } else if (v.getId() == R.id.cancel) {
            finish();
        }
    }

    /**
     * index is always 0 from the upload callback, and datas2 never holds more than one path, so
     * the counter reads 1/1.
     */
    protected void showPhotoProgressView(int index,int percent) {
        try {
            progressBar.setProgress(percent);
            tvProgress.setText(percent + "%");
            tvCount.setText((index+1)+"/"+datas2.size());
            // k is the file size in KB divided by 100, i.e. KB per percent. Example: a
            // 2,048,000-byte file gives 2000 KB, so k = 20; at 50% the value is 1000 and shows
            // 1000KB/s, while at 60% it is 1200 and shows 1.17MB/s.
            long k = filesize / 1024 / 100;
            DecimalFormat df = new DecimalFormat("#.##");
            double sudu = (double) percent * k;
            // Files under 100 KB give k = 0, so the value stays 0 and the speed text is left
            // unchanged.
            if(sudu > 0) {
                if (sudu >= 1024) {
                    tvSpeed.setText(df.format(sudu/1024) + "MB/s");
                } else {
                    tvSpeed.setText((int)sudu + "KB/s");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One adapter class serves both grids; isLocalPhoto decides whether paths are remote urls or
     * local files, whether an add tile appears, and whether items can be deleted or previewed.
     */
    class DataAdapter extends BaseAdapter {
        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);
        ArrayList<String> datas;
        boolean isLocalPhoto = false;
        public DataAdapter(ArrayList<String> dataList){
            this.datas = dataList;
        }

        public void setLocalPhoto(boolean localPhoto) {
            isLocalPhoto = localPhoto;
        }

        public void setDataList(ArrayList<String> dataList){
            this.datas = dataList;
        }

        @Override
        public int getCount() {
            try {
                // In local mode the add tile shows only while the list is empty; once a photo is
                // picked the count equals the list size and the tile disappears. A null list
                // throws inside the try and falls through to 0.
                if(isLocalPhoto){
                    if(datas.size() > 0){
                        return datas.size();
                    }
                    return 1 + datas.size();
                }
                if (datas != null && datas.size() > 0) {
                    return datas.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return datas != null && datas.size()>0?datas.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ModifyVideoFolderCoverActivity.this).inflate(R.layout.item_publish_photos, null);
            }

            final DarkImageView photoView = (DarkImageView) convertView.findViewById(R.id.ivImg);
            ImageView delView = (ImageView)convertView.findViewById(R.id.ivDel);

            // Positions past the end of the list can only be the add tile, since getCount adds
            // that single extra row only when the list is empty.
            if(position < datas.size()){
                final String data = datas.get(position);
                if(!isLocalPhoto){
                    ImageLoader.getInstance().displayImage(data, photoView, imageOptions);
                }else {
                    ImageLoader.getInstance().displayImage("file://" + data, photoView, imageOptions);
                }

                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //查看原图
                        if(!isLocalPhoto){
                            ArrayList<String> photos = new ArrayList<String>();
                            photos.add(data);
                            Intent intent = new Intent(ModifyVideoFolderCoverActivity.this, ShowImageViewActivity.class);
                            intent.putExtra("select_image",photos);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }
                    }
                });


                if(!isLocalPhoto){
                    delView.setVisibility(View.GONE);
                }else {
                    delView.setVisibility(View.VISIBLE);
                    delView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing from datas also empties datas2, because both are the same
                            // list. The photo is dropped from the shared selector too, and the
                            // refresh brings back the add tile.
                            datas.remove(data);
                            PhotoSelector.getInstance().delPhotoSelected(data);
                            notifyDataSetChanged();
                        }
                    });
                }
            }else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, photoView, imageOptions);
                delView.setVisibility(View.GONE);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ModifyVideoFolderCoverActivity.this,PhotoListActivity.class).putExtra("isClip",true);
                        startActivityForResult(intent, 10001);
                    }
                });
            }
            return convertView;
        }

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> selectData, int total) {
        // Only the first selected item's original path is used, because a cover is a single image.
        String path = "";
        if(selectData!=null && selectData.size()>0){
            path = selectData.get(0).getOriginalDataPath();
        }
        // An empty or missing selection leaves the current pick untouched.
        if(!StringUtil.isEmpty(path)){
            datas2.clear();
            datas2.add(path);
            // Local mode is set again here so the grid loads the path as a file and offers delete
            // even if the flag had been changed.
            mediaDataAdapter2.setLocalPhoto(true);
            mediaDataAdapter2.setDataList(datas2);
            mediaDataAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void mediaSelect(String imagePath) {
        // This string-path variant applies the same replace-with-one rule as the list variant
        // above.
        if(!StringUtil.isEmpty(imagePath)){
            datas2.clear();
            datas2.add(imagePath);
            mediaDataAdapter2.setLocalPhoto(true);
            mediaDataAdapter2.setDataList(datas2);
            mediaDataAdapter2.notifyDataSetChanged();
        }
    }
}
