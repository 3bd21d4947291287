/*
 * Edits an existing video folder by reusing the create screen inherited from
 * NewVideoFolder2Activity. initData fills the inherited inputs from the VideoDirBean and Mygroup
 * passed in the intent, and createAlbumRequest sends a modify request instead of a create. The
 * save button is disabled while the request runs and re-enabled on each failure path. A status of
 * 1 notifies RefreshUserSubject observers and closes the screen.
 */
package com.selvinia.cc.ui.videofiles_new;

import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.workfolder.PublishWorkDataThumbAdapter;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

/**
 * 编辑视频夹
 */

public class EditVideoFolder2Activity extends NewVideoFolder2Activity {
    /**
     * Folder being edited, from the "data" extra; when it is null, initData fills nothing and
     * createAlbumRequest returns without sending.
     */
    private VideoDirBean folderInfo;

    @Override
    protected void findViews() {
        super.findViews();
        changeCenterContent("编辑视频夹");
    }

    @Override
    protected void initData() {
        folderInfo = (VideoDirBean) getIntent().getSerializableExtra("data");
        group = (Mygroup)getIntent().getSerializableExtra("group");

        if(folderInfo != null){
            setAlbumName(folderInfo.getTitle());
            if(!StringUtil.isEmpty(folderInfo.getMediatime_txt())){
                setAlbumMediaTime(folderInfo.getMediatime_txt());
                // Year and month go into inherited fields; year is sent with the modify request.
                year = DateUtil.getTimestamYear(folderInfo.getMediatime_txt());
                month = DateUtil.getTimestamMonth(folderInfo.getMediatime_txt());
            } else {
                // Without a stored media time the field shows the current month as yyyy-MM, and
                // year and month keep their inherited values.
                setAlbumMediaTime(DateUtil.showTimeSimpleFormat(System.currentTimeMillis(),
                        "yyyy-MM"));
            }

            if(!StringUtil.isEmpty(folderInfo.getDesc()))
            etInput_desc.setText(folderInfo.getDesc());
            // A fresh list is created here, and the adapter is built only if none exists yet;
            // initThumbViewData then puts the existing cover into that list.
            datas2_thumb = new ArrayList<>();
            if (mediaDataAdapter2_thumb == null) {
                mediaDataAdapter2_thumb = new PublishWorkDataThumbAdapter(datas2_thumb, EditVideoFolder2Activity.this);
            }
            gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);
            initThumbViewData();
        }
    }

    /**
     * 修改视频夹
     * @param name
     * @param time
     * @param desc
     */
    @Override
    protected void createAlbumRequest(final String name, String time, String desc) {
        // Both are required because the request needs the group id and the folder id.
        if(folderInfo == null) return;
        if(group == null)return;
        // Blocks repeat taps until a callback re-enables it or the screen finishes.
        tvSave.setEnabled(false);
        // Visibility is always sent as 0 here.
        int is_public = 0;
        QGHttpRequest.getInstance().bvideodirModifyInfo(getApplicationContext(),XwgUtils.getUserUUID(getApplicationContext()),
                group.getGid(),folderInfo.getVideodir_id(), name,
                is_public, time, year, desc,media_url_thumb, new QGHttpHandler<StatusBean>(this, true) {

                    @Override
                    public void onGetDataSuccess(StatusBean statusBean) {
                        if(statusBean != null){
                            if(statusBean.status == 1){
                                // Only the local title is updated; the refresh notice lets
                                // observing screens reload before this one closes.
                                if(folderInfo != null){
                                    folderInfo.setTitle(name);
                                    RefreshUserSubject.getInstance().refreshData();
                                    EditVideoFolder2Activity.this.finish();
                                }
                            } else {
                                tvSave.setEnabled(true);
                                // The server message is handed to baseHandler as message code
                                // 100014.
                                baseHandler.obtainMessage(100014, statusBean.message).sendToTarget();
                            }
                        } else {
                            tvSave.setEnabled(true);
                            Utils.showToast(getApplicationContext(), "保存失败，请重试");
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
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
    private void setAlbumPriva(int is_secret){
        switch (is_secret) {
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
     * 初始化封面
     */
    private void initThumbViewData(){
        if(folderInfo == null) return;
        // Without a thumb, media_url_thumb and the list stay as they are, so a save sends the
        // inherited value.
        if (!StringUtil.isEmpty(folderInfo.getThumb())) {
            media_url_thumb = folderInfo.getThumb();
            // Clearing first keeps the list at exactly one entry, the current cover.
            if(datas2_thumb != null && datas2_thumb.size() > 0){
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
    @Override
    public void clickSubject() {
    }

}
