/*
 * Screen for creating a new video folder or editing an existing one, then saving it through a
 * server request. initData picks the mode from the "video_file_info" extra: a VideoDirBean means
 * edit and prefills the form, and no bean means create. The text watcher, privacy toggle, class
 * picker and year picker keep name, desc, privates, groupInfo and year current. The save button
 * routes to balbumCreate or balbumUpdate, which check the form and disable the button while the
 * request runs. On success they pass the folder to VideoFilesManagerSubject and finish, and on
 * failure they re-enable the button.
 */
package com.selvinia.cc.ui.videofiles;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.VideoFilesManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.Calendar;

/**
 * The activity registers itself as the TextWatcher for both edit fields, so one afterTextChanged
 * serves the name and the description.
 */
public class CreateOrEditVideoFilesActivity extends BaseActivity implements TextWatcher{

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_create_or_edit_video_files, null);
    }

    EditText edit_name;
    EditText edit_desc;
    ImageView iv_privates;
    TextView tv_class;
    ImageView class_arrow;

    TextView tv_year;
    @Override
    protected void findViews() {
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_desc = (EditText) findViewById(R.id.edit_desc);
        iv_privates = (ImageView) findViewById(R.id.iv_privates);
        tv_class = (TextView) findViewById(R.id.tv_class);
        tv_year = (TextView) findViewById(R.id.tv_year);
        class_arrow = (ImageView) findViewById(R.id.class_arrow);
    }

    /**
     * name and desc hold null until afterTextChanged first runs. After that, each call refreshes
     * both from the fields.
     */
    String name ;
    String desc ;
    /**
     * Privacy flag: 1 is off and 2 is on, as drawn by showPrivates. A new folder starts at 1.
     */
    int privates = 1;

    @Override
    protected void setListener() {
        edit_name.addTextChangedListener(this);
        edit_desc.addTextChangedListener(this);
        iv_privates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivates(true);
            }
        });
        findViewById(R.id.layout_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The class can only be chosen when creating a new folder
                if(data ==null) {
                    // Request code 1 matches case 1 in onActivityResult, where the chosen Mygroup
                    // is read back. The current groupInfo is sent along with the "isSingel" flag.
                    startActivityForResult(new Intent(CreateOrEditVideoFilesActivity.this,
                            SelectVideoDirClassActivity.class).putExtra("group", groupInfo).putExtra("isSingel", true), 1);
                }
            }
        });
        tv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateOrEditVideoFilesActivity.this, DatePickerAcitivity.class);
                // The current year goes with the "select_year" marker. The answer comes back under
                // REQUESTCODE_DATE and is handled in case 66.
                intent.putExtra("year",year).putExtra("from","select_year");
                startActivityForResult(intent,REQUESTCODE_DATE);
            }
        });
    }

    /**
     * Set only from the class picker result. While it is null, balbumCreate shows the "请选择班级"
     * prompt instead of sending.
     */
    Mygroup groupInfo;
    /**
     * A non-null value means edit mode. rightMarkClick, the class row click and balbumUpdate all
     * branch on it.
     */
    VideoDirBean data;
    @Override
    protected void initData() {
        changeRightMarkButton("保存");
        data = (VideoDirBean)getIntent().getSerializableExtra("video_file_info");
        if(data != null) {
            changeLeftContent("编辑视频文件夹");
            if(!StringUtil.isEmpty(data.getTitle())){
                edit_name.setText(data.getTitle());
            }
            if(!StringUtil.isEmpty(data.getDesc())){
                edit_desc.setText(data.getDesc());
            }
            if(!StringUtil.isEmpty(data.getOrgname())){
                tv_class.setText(data.getOrgname());
            }
            // In edit mode the year is still set to the current calendar year and not read from
            // the bean. A save therefore sends the current year unless the picker changed it.
            year = Calendar.getInstance().get(Calendar.YEAR);
            tv_year.setText("" + year);
            privates = data.getPrivates();
            // Redraws the switch for the stored value without toggling it. A value other than 1 or
            // 2 matches no case and leaves the image unchanged.
            showPrivates();
            // The arrow is hidden because the class row click does nothing once data is set.
            class_arrow.setVisibility(View.GONE);
        }else{
            changeLeftContent("新建视频文件夹");
            year = Calendar.getInstance().get(Calendar.YEAR);
            tv_year.setText("" + year);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both fields are read whichever one changed, because a single watcher is shared by both.
        name = edit_name.getText().toString();
        desc = edit_desc.getText().toString();
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        if(data != null){
            balbumUpdate();
        }else{
            balbumCreate();
        }
    }

    private void balbumCreate() {
        // Checks run in order: name, then description, then class. The first failure shows a
        // dialog and returns without a request.
        if (StringUtil.isEmpty(name)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入视频文件夹名称");
            return;
        }
        if (StringUtil.isEmpty(desc)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入视频文件夹描述");
            return;
        }
        if(groupInfo !=null) {
            // Disabling save blocks a second request while this one is in flight. Every failure
            // callback turns it back on, and only the success path finishes the activity.
            right_mark.setEnabled(false);
            QGHttpRequest.getInstance().bvideodirCreate(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
                    groupInfo.getGid(), name, privates, desc, year, "","", new QGHttpHandler<StatusBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(StatusBean data) {
                            if (data != null) {
                                if (data.status == 1) {
                                    // The new folder bean is built locally from the form values
                                    // and groupInfo, with the id taken from the server's answer in
                                    // data.id.
                                    VideoDirBean item = new VideoDirBean();
                                    item.setTitle(name);
                                    item.setDesc(desc);
                                    item.setVideodir_id(data.id);
                                    item.setPrivates(privates);
                                    item.setOid(groupInfo.getGid());
                                    item.setMediatime_txt(""+year);
                                    item.setOrgname(groupInfo.getName());
                                    item.setAccess(2);

                                    Contactinfo userInfo = XwgUtils.getUserInfo(CreateOrEditVideoFilesActivity.this.getApplicationContext(), XwgUtils.getUserCCID(CreateOrEditVideoFilesActivity.this.getApplicationContext()));
                                    // The creator's real name is set only when the user's contact
                                    // info is found. Otherwise it stays unset.
                                    if(userInfo != null) {
                                        item.setRealname(userInfo.getName());
                                    }
                                    item.setTopname(groupInfo.getPname());
                                    VideoFilesManagerSubject.getInstance().createVideoFiles(item);
                                    finish();
                                } else {
                                    right_mark.setEnabled(true);
                                    // The server's own message goes to baseHandler under what
                                    // 100014 when status is not 1.
                                    baseHandler.obtainMessage(100014,data.message).sendToTarget();
                                }
                            }else{
                                right_mark.setEnabled(true);
                                baseHandler.obtainMessage(100014,"创建视频文件夹失败，请重试").sendToTarget();
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            right_mark.setEnabled(true);
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");

                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            right_mark.setEnabled(true);
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");

                        }
                    });
        }else{
            DialogNewActivity.actionStart(getApplicationContext(), "请选择班级");
        }
    }



    private void balbumUpdate() {
        if (StringUtil.isEmpty(name)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入视频文件夹名称");
            return;
        }
        if (StringUtil.isEmpty(desc)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入视频文件夹描述");
            return;
        }
        if(data != null) {
            right_mark.setEnabled(false);
            // The folder's existing oid and videodir id identify it, so an edit can never move it
            // to another class.
            QGHttpRequest.getInstance().bvideodirModifyInfo(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
                    data.getOid(), data.getVideodir_id(), name, privates, desc, year, "","", new QGHttpHandler<StatusBean>(this, true) {

                        @Override
                        public void onGetDataSuccess(StatusBean data) {
                            if (data != null) {
                                if (data.status == 1) {
                                    if(CreateOrEditVideoFilesActivity.this.data !=null){
                                        // The bean received through the intent is changed in place
                                        // and then passed on to observers. The class fields are
                                        // left as they were.
                                        CreateOrEditVideoFilesActivity.this.data.setTitle(name);
                                        CreateOrEditVideoFilesActivity.this.data.setDesc(desc);
                                        CreateOrEditVideoFilesActivity.this.data.setPrivates(privates);
                                        CreateOrEditVideoFilesActivity.this.data.setMediatime_txt(""+year);

                                        VideoFilesManagerSubject.getInstance().updateVideoFiles(CreateOrEditVideoFilesActivity.this.data);
                                        finish();
                                    }
                                } else {
                                    right_mark.setEnabled(true);
                                    baseHandler.obtainMessage(100014,data.message).sendToTarget();
                                }
                            }else{
                                right_mark.setEnabled(true);
                                Utils.showToast(getApplicationContext(), "保存失败，请重试");
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            right_mark.setEnabled(true);
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");

                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            right_mark.setEnabled(true);
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");

                        }
                    });
        }
    }

    /**
     * Used when loading an existing folder, to draw the switch without flipping it.
     */
    private void showPrivates() {
        showPrivates(false);
    }

    // Shows the current privacy switch state; when clicked, toggles between 1 (off) and 2 (on) first
    private void showPrivates(boolean isClick) {
        // Example: with privates 1 and isClick true, the value becomes 2 and the "on" image shows.
        // With isClick false, it stays 1 and the "off" image shows.
        switch (privates) {
            case 1:
                if (isClick) {
                    privates = 2;

                    iv_privates.setImageResource(R.drawable.on);
                } else {
                    iv_privates.setImageResource(R.drawable.off);
                }
                break;
            case 2:
                if (isClick) {
                    privates = 1;
                    iv_privates.setImageResource(R.drawable.off);
                } else {
                    iv_privates.setImageResource(R.drawable.on);
                }
                break;
        }
    }

    /**
     * The switch in onActivityResult uses the literal 66, so this constant and that case must stay
     * equal.
     */
    private final int REQUESTCODE_DATE = 66;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so the previous year and class stay in place.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 66:
                    // If the picker returns no "year" extra, the year becomes 0 and is shown as
                    // such.
                    year = data.getIntExtra("year", 0);
                    tv_year.setText("" + year);
                    break;
                case 1:
                    if(data != null) {
                        Mygroup group = (Mygroup)data.getSerializableExtra("group");
                        // A null group still overwrites groupInfo. The label keeps its old text,
                        // but create then asks for a class.
                        groupInfo = group;
                        if(group != null){
                            tv_class.setText(group.getName());
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Shown in tv_year and sent in both requests. After a create or update it is stored as text in
     * mediatime_txt.
     */
    int year ;
}
