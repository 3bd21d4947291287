/*
 * Reuses the create form to edit an existing folder passed in the "data" extra. initData replaces
 * the parent's version without calling super, so it sets no default month and posts no switch
 * change. Instead it fills the name, description and month from the bean. Validation matches the
 * parent, but motify posts to the modify endpoint with the folder id. On success it updates the
 * bean, returns it as the activity result and notifies both observer subjects.
 */
package com.selvinia.cc.ui.file_new;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.observer.FileUserSubject;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 编辑文件夹
 */
public class FileFolderEditActivity extends FileFolderCreateActivity {
    /**
     * Folder being edited, read from the "data" extra. It is null if the extra was absent.
     */
    private FileFolderBean folderInfo;
    @Override
    protected void findViews() {
        super.findViews();
        // Called after super.findViews so that this title replaces the parent's create title.
        changeCenterContent("编辑文件夹");
    }

    @Override
    protected void initData() {
        group = (Mygroup) getIntent().getSerializableExtra("group");
        folderInfo = (FileFolderBean) getIntent().getSerializableExtra("data");
        if(folderInfo!=null){
            setFileFolderName(folderInfo.getTitle());
            // Empty fields leave the layout's defaults in place rather than writing blank text.
            if(!StringUtil.isEmpty(folderInfo.getDesc()))
                etInput02.setText(folderInfo.getDesc());
            if(!StringUtil.isEmpty(folderInfo.getMediatime_txt())) {
                setAlbumMediaTime(folderInfo.getMediatime_txt());
                // Keeps year and month in step with the displayed label, so clickDate opens
                // DatePickerAcitivity on the folder's stored month instead of today.
                year = DateUtil.getTimestamYear(folderInfo.getMediatime_txt());
                month = DateUtil.getTimestamMonth(folderInfo.getMediatime_txt());
            }
            getDateList(10,0);
        }
    }

    @Override
    protected void createAlbum() {
        String name = getFileFolderName();
        String desc = getDescription();
        if (name.length() == 0) {
            DialogNewActivity.actionStart(this, "文件夹名称不能为空");
            return;
        }
        if (name.length() > 30) {
            DialogNewActivity.actionStart(this, "文件夹名称不能超过30个字");
            return;
        }
        // Both values are captured here and handed to motify so that the success callback reuses
        // exactly what was sent.
        motify(name,desc);
    }

    /**
     * Requires folderInfo to be non-null, because the folder id is read from it unconditionally.
     */
    private void motify(final String name,final String desc){
        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(this));
        params.put("id", folderInfo.getFilefolder_id());
        params.put("title", name);
        params.put("desc", desc);
        // The month label text is sent as the year, as in the parent's create request.
        params.put("year", tvChildTime.getText().toString());
        if (group != null)
            params.put("oid", group.getGid());
        tvSave.setEnabled(false);
        QGClient.getInstance().post(this, "https://api.service.example/Bfiledir/modify_info", params, new QGHttpHandler<StatusBean>(this) {
            @Override
            public void onGetDataSuccess(StatusBean data) {
                tvSave.setEnabled(true);
                if(data!=null&&data.getStatus()==1){
                    Toast.makeText(FileFolderEditActivity.this,"编辑文件夹成功",Toast.LENGTH_SHORT).show();
                    // Observers get the name that was sent in the request.
                    FileUserSubject.getInstance().motifyFileFolderName(name);
                    // The bean is patched locally with the new title and description so that the
                    // caller receives the edited values without refetching. The year is not
                    // written back.
                    folderInfo.setTitle(name);
                    folderInfo.setDesc(desc);
                    Intent intent = new Intent();
                    intent.putExtra("data", folderInfo);
                    // The updated bean is returned under the same "data" key used to receive it.
                    setResult(RESULT_OK, intent);
                    RefreshUserSubject.getInstance().refreshData();
                    FileFolderEditActivity.this.finish();
                }else {
                    if(data!=null&&!StringUtil.isEmpty(data.getMessage())){
                        DialogNewActivity.actionStart(FileFolderEditActivity.this, data.getMessage());
                    }else {
                        DialogNewActivity.actionStart(FileFolderEditActivity.this, "编辑文件夹失败");
                    }

                }

            }


            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                tvSave.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                tvSave.setEnabled(true);
            }


        });
    }

    /**
     * Maps a privacy code to the two switches. Code 0 turns on radioButton and turns off
     * radioButton3, code 2 does the reverse, and any other value leaves both unchanged.
     */
    private void setAlbumPriva(int priva) {
        switch (priva) {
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


    private void getDateList(int page, int months) {

    }

    @Override
    public void clickSubject() {

    }


}
