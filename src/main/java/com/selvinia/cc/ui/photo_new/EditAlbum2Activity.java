/*
 * Edits an existing album passed in the intent extra "data" by prefilling its name, media time and
 * cover, letting the user pick a new cover, and saving the changes to the server. A new cover
 * arrives either through activity result 11101 or through the mediaSelect observer callback. In
 * both cases it replaces the single entry in datas2_thumb and is stored in path_thumb. On save,
 * createAlbum validates the name. If the adapter marks the cover as a local photo, it uploads the
 * cover to Qiniu first and then calls motify with the returned URL; otherwise it calls motify
 * directly with the URL already in media_url_thumb. The activity registers with
 * MediaManagerSubject in setListener and unregisters in onDestroy.
 */
package com.selvinia.cc.ui.photo_new;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.workfolder.PublishWorkDataThumbAdapter;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;

public class EditAlbum2Activity extends NewNetAlbum2Activity implements MediaDataObserver{

    /**
     * Album being edited, read from the intent in initData. When it is null the form keeps the
     * parent's defaults and motify sends no request.
     */
    private AblumBean albumInfo;
    /**
     * Created lazily on the first upload and reused for later uploads.
     */
    private LoadingDialog dialog;


    @Override
    protected void findViews() {
        super.findViews();
        changeCenterContent("编辑相册");

    }

    @Override
    protected void setListener() {
        super.setListener();

        // Registers this activity for mediaSelect callbacks; the matching unregister is in
        // onDestroy.
        MediaManagerSubject.getInstance().registerDataSubject(this);


    }

    @Override
    protected void initData() {
        albumInfo = (AblumBean) getIntent().getSerializableExtra("data");
        if(albumInfo != null){
            layout_thumb.setVisibility(View.VISIBLE);
            setAlbumName(albumInfo.getTitle());
            if(!StringUtil.isEmpty(albumInfo.getMediatime_txt())){
                setAlbumMediaTime(albumInfo.getMediatime_txt());
                // The inherited year field is derived from the stored time text and is later sent
                // with the modify request.
                year = DateUtil.getTimestamYear(albumInfo.getMediatime_txt());
                month = DateUtil.getTimestamMonth(albumInfo.getMediatime_txt());
            }else{
                // With no stored time, the label shows the current month as "yyyy-MM", and year
                // and month keep whatever values the parent gave them.
                tvChildTime.setText(DateUtil.showTimeSimpleFormat(System.currentTimeMillis(),"yyyy-MM"));
            }
            // A fresh list replaces any inherited one. An adapter the parent already built keeps
            // its old list until initThumbViewData calls setDataList.
            datas2_thumb = new ArrayList<>();
            if(mediaDataAdapter2_thumb == null){
                mediaDataAdapter2_thumb = new PublishWorkDataThumbAdapter(datas2_thumb,this);
            }
            gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);
            // Loads the album's existing cover into the thumbnail grid and seeds media_url_thumb
            // with it.
            initThumbViewData();
        }
    }


    @Override
    protected void createAlbum() {
        String name = getAlbumName();
        String date = tvChildTime.getText().toString();
        // The name must be 1 to 20 characters: an empty name shows the empty-name dialog and a
        // 21-character name shows the too-long dialog, while exactly 20 passes.
        if(name.length() == 0){
            DialogNewActivity.actionStart(getApplicationContext(),"相册名称不能为空");
        }else if(name.length()>20){
            DialogNewActivity.actionStart(getApplicationContext(),"相册名称不能超过20个字");
        }else{
            // An upload happens only when the adapter flags a local photo and a path was chosen.
            // Otherwise the existing media_url_thumb, which is the album's stored cover or unset,
            // is sent unchanged.
            if(mediaDataAdapter2_thumb != null && mediaDataAdapter2_thumb.isLocalPhoto && !StringUtil.isEmpty(path_thumb)){
                uploadPhoto(path_thumb);
            }else{
                motify(name,date);
            }
        }

    }

    /**
     * Sends the modify request with the album's oid and album id, the name, the literal 0, the
     * date text, the cover URL and the year. The save button stays disabled until the response
     * arrives. Status 1 updates the in-memory title, asks RefreshUserSubject to refresh and
     * finishes; any other status re-enables save and shows the server message.
     */
    private void motify(final String name,final String date){
        if(albumInfo != null) {
            tvSave.setEnabled(false);
            QGHttpRequest.getInstance().balbumModifyInfo(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), albumInfo.getOid(),albumInfo.getAlbum_id(), name,0, date, media_url_thumb,year, new QGHttpHandler<StatusBean>(EditAlbum2Activity.this,true) {

                @Override
                public void onGetDataSuccess(StatusBean statusBean) {
                    if (tvSave != null) {
                        if (statusBean.status == 1) {
                            if(albumInfo != null){
                                albumInfo.setTitle(name);
                                RefreshUserSubject.getInstance().refreshData();
                                finish();
                            }
                        } else {
                            tvSave.setEnabled(true);
                            Utils.showToast(getApplicationContext(), statusBean.message);

                        }
                    }else{
                        tvSave.setEnabled(true);
                        Utils.showToast(getApplicationContext(),"保存失败，请重试");
                    }
                }

                @Override
                public void onNetWorkTimeOut() {
                    // Timeout and network failure both re-enable save so the user can retry.
                    tvSave.setEnabled(true);
                    Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    tvSave.setEnabled(true);
                    Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
                }

            });
        }
    }
    /**
     * 设置相册是否公开
     */
    private void setAlbumPriva(int priva){
        // Value 0 checks radioButton and 2 checks radioButton3, clearing the other; any other
        // value leaves both buttons as they are.
        switch (priva){
            case 0:
                radioButton3.setChecked(false);
                radioButton.setChecked(true);
                break;
            case 2:
                radioButton3.setChecked(true);
                radioButton.setChecked(false);
                break;
        }
    }
    /**
     * 显示缩略图
     */
    private void initThumbViewData(){
        if(albumInfo != null){
            if(!StringUtil.isEmpty(albumInfo.getThumb())){
                // Seeding the URL here means an unchanged cover is resent as-is on save, with no
                // upload.
                media_url_thumb = albumInfo.getThumb();
                // The list is emptied first so the grid always shows exactly one cover.
                if(datas2_thumb != null && datas2_thumb.size()>0){
                    datas2_thumb.clear();
                }
                if(datas2_thumb == null){
                    datas2_thumb = new ArrayList<>();
                }

                datas2_thumb.add(media_url_thumb);
                mediaDataAdapter2_thumb.setDataList(datas2_thumb);
                mediaDataAdapter2_thumb.notifyDataSetChanged();



            }

        }
    }

    /**
     * Shows the loading dialog and disables save, then uploads the file with type "1". On success
     * the returned URL becomes the cover and motify runs. A null result or an error re-enables
     * save. Progress is ignored and the cancellation signal always returns false, so the upload
     * cannot be cancelled from here.
     */
    private void uploadPhoto(String path){
        if(!StringUtil.isEmpty(path)){
            if(dialog == null){
                dialog = new LoadingDialog(this);

            }
            File f = new File(path);
            dialog.loadingSoft();

            tvSave.setEnabled(false);

            FileUploadQiniuUtil.getInstance(this).uploadFile(new File(path), "1",
                    new FileUploadQiniuUtil.UpLoadFileListener() {
                        @Override
                        public void onSuccess(UploadResult result) {
                            if(dialog != null){
                                dialog.dismissDialog();
                            }
                            if (result != null) {
                                media_url_thumb = result.url;
                                DebugUtils.error("media_url_thumb:" + media_url_thumb);
                                // Name and date are reread after the upload finishes, so edits
                                // made during the upload are included.
                                String name = getAlbumName();
                                String date = tvChildTime.getText().toString();
                                motify(name, date);

                            }else{
                                tvSave.setEnabled(true);
                            }
                        }

                        @Override
                        public void onError() {
                            tvSave.setEnabled(true);
                            if(dialog != null){
                                dialog.dismissDialog();
                            }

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
        }else {
            // An empty path falls back to the inherited rightMarkClick.
            rightMarkClick();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK){
            switch (requestCode) {

                case 11101:
                    // Only the local path is stored here. media_url_thumb is replaced later, after
                    // the upload on save.
                    path_thumb = data.getStringExtra("path");
                    if (!StringUtil.isEmpty(path_thumb)) {
                        if(datas2_thumb != null && datas2_thumb.size()>0){
                            datas2_thumb.clear();
                        }
                        // Same single-item replacement as initThumbViewData, but holding a local
                        // file path instead of a URL.
                        datas2_thumb.add(path_thumb);
                        mediaDataAdapter2_thumb.setDataList(datas2_thumb);
                        mediaDataAdapter2_thumb.notifyDataSetChanged();
                    }
                    break;

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void mediaSelect(String path) {
        // Observer route for a chosen cover; it has the same effect as the 11101 activity result.
        path_thumb = path;
        if (!StringUtil.isEmpty(path_thumb)) {
            if(datas2_thumb != null && datas2_thumb.size()>0){
                datas2_thumb.clear();
            }
            datas2_thumb.add(path_thumb);
            mediaDataAdapter2_thumb.setDataList(datas2_thumb);
            mediaDataAdapter2_thumb.notifyDataSetChanged();
        }

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> datas, int type) {

    }
}
