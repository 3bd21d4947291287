/*
 * Lets the user create a new album folder, or edit one passed as "album_info", on a screen built
 * from BaseActivity's hooks (getCenterView, findViews, setListener, initData, rightMarkClick). One
 * TextWatcher serves both fields and copies their text into name and desc after every change, and
 * saving reads those copies rather than the views. In create mode a class can be picked in
 * SelectGroupNoticeActivity, and its pid then replaces the stored "schoo_id" as the school id.
 * Saving disables the right button until the request answers. Success finishes the screen, while
 * any other outcome re-enables the button and shows a toast.
 */
package com.selvinia.cc.ui.pan;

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
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.SelectGroupNoticeActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.Calendar;

public class CreatePanDirActivity extends BaseActivity implements TextWatcher{
    EditText edit_name, edit_desc;
    ImageView iv_privates;
    TextView tv_class;
    /**
     * Privacy flag, 1 or 2. showPrivates toggles it and draws the icon: 1 draws off, 2 draws on.
     */
    int privates = 1;
    /**
     * Non-null means edit mode. This decides the title, whether the class picker opens, and which
     * request rightMarkClick sends.
     */
    PanBeanNew data;
    String name, desc;
    Mygroup groupInfo;
    /**
     * Sent as the third argument of the create request.
     */
    private String type = "personal";

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_create_pan_dir, null);
    }

    @Override
    protected void findViews() {
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_desc = (EditText) findViewById(R.id.edit_desc);
        iv_privates = (ImageView) findViewById(R.id.iv_privates);
        tv_class = (TextView) findViewById(R.id.tv_class);
    }

    @Override
    protected void setListener() {
        edit_name.addTextChangedListener(this);
        edit_desc.addTextChangedListener(this);
        iv_privates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivates(true);
            }
        });

        findViewById(R.id.layout_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class picker opens only when creating. Request code 1 matches the check in
                // onActivityResult.
                if (data == null)
                    startActivityForResult(new Intent(CreatePanDirActivity.this, SelectGroupNoticeActivity.class)
                            .putExtra("group", groupInfo).putExtra("isSingel",true), 1);
            }
        });
    }

    @Override
    protected void initData() {
        changeRightMarkButton("保存");
        data = (PanBeanNew) getIntent().getSerializableExtra("album_info");
        if (data != null) {
            changeCenterContent("编辑相册");
            if (!StringUtil.isEmpty(data.getTitle())) {
                edit_name.setText(data.getTitle());
            }
            if (!StringUtil.isEmpty(data.getDesc())) {
                edit_desc.setText(data.getDesc());
            }
            if (!StringUtil.isEmpty(data.getSubject())) {
                tv_class.setText(data.getSubject());
            }
            // Draws the icon for the current privates value without toggling it.
            showPrivates();
        } else {
            changeCenterContent("新建相册");
        }
    }

    /**
     *  新建文件夹
     */
    private void bpanfileCreateDir() {
        if (StringUtil.isEmpty(name)) {
            Utils.showToast(getApplicationContext(), "请输入相册名称");
            return;
        }
        // Both name and desc are required. They are not trimmed, so a value made only of spaces
        // passes.
        if (StringUtil.isEmpty(desc)) {
            Utils.showToast(getApplicationContext(), "请输入相册描述");
            return;
        }
        // A picked class gives its school's id; otherwise the stored school id is used.
        String schoolId = groupInfo != null ? groupInfo.getPid() : SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        // With neither, no request is made, and the user is asked to choose a class.
        if (!StringUtil.isEmpty(schoolId)) {
            // Unlike CreateOrEditPanDirActivity, success does not re-enable the button, because
            // the screen finishes.
            right_mark.setEnabled(false);
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // The last argument is an empty string, the slot where CreateOrEditPanDirActivity
            // passes a parent's pan_id.
            QGHttpRequest.getInstance().bpanfileCreateDir(getApplicationContext(), name, schoolId,type,"", new QGHttpHandler<StatusBean>(CreatePanDirActivity.this,true) {
                @Override
                public void onNetWorkTimeOut() {
                    right_mark.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    right_mark.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(final StatusBean bean) {
                    if (bean != null) {
                        if (bean.status == 1) {
                            finish();
                        } else {
                            right_mark.setEnabled(true);
                            Utils.showToast(getApplicationContext(), bean.message);
                        }
                    } else {
                        right_mark.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "创建相册失败，请重试");
                    }

                }

            });
        } else {
            Utils.showToast(getApplicationContext(), "请选择班级");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both views are read on any change because one watcher serves both fields and cannot tell
        // which one fired.
        name = edit_name.getText().toString();
        desc = edit_desc.getText().toString();

    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // Edit mode updates the existing item; otherwise a new folder is created.
        if (data != null) {
            balbumUpdate();
        } else {
            bpanfileCreateDir();
        }
    }

    /**
     * 编辑相册
     */
    private void balbumUpdate() {
        if(StringUtil.isEmpty(name)){
            Utils.showToast((getApplicationContext()), "请输入相册名称");
            return;
        }if(StringUtil.isEmpty(desc)){
            Utils.showToast((getApplicationContext()), "请输入相册描述");
            return;
        }
        if(data!=null) {
            right_mark.setEnabled(false);
            String id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // The name and desc go to the server; both are written to the local data object
            // after success.
            QGHttpRequest.getInstance().bpanfileRename(getApplicationContext(), id, data.getPan_id(), name, desc, new QGHttpHandler<StatusBean>(CreatePanDirActivity.this,true) {
                @Override
                public void onNetWorkTimeOut() {
                    right_mark.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    right_mark.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(final StatusBean bean) {
                    if(bean!=null){
                        if(bean.status==1){
                            // After success, the new name and desc are written into data only
                            // while it is non-null, and only then does the screen finish.
                            if(data!=null){
                                data.setTitle(name);
                                data.setDesc(desc);
                                finish();
                            }
                        }else{
                            right_mark.setEnabled(true);
                            Utils.showToast(getApplicationContext(),bean.message);
                        }
                    }else{
                        right_mark.setEnabled(true);
                        Utils.showToast(getApplicationContext(),"保存失败，请重试");
                    }

                }

            });
        }
    }

    private void showPrivates(){
        showPrivates(false);
    }

    /**
     * 改变公开/隐私选择
     * @param request:true为主动点击切换
     */
    private void showPrivates(boolean request){
        // Example: with privates 1, a click (request true) sets it to 2 and draws on, while a
        // redraw (request false) just draws off. Values other than 1 and 2 change nothing.
        switch (privates){
            case 1:
                if(request){
                    privates=2;
                    iv_privates.setImageResource(R.drawable.on);
                }else{
                    iv_privates.setImageResource(R.drawable.off);
                }
                break;
            case 2:
                if(request){
                    privates=1;
                    iv_privates.setImageResource(R.drawable.off);
                }else{
                    iv_privates.setImageResource(R.drawable.on);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, and request code 1 is the class picker.
        if (resultCode == -1 && requestCode == 1) {
            if (data != null) {
               // This Intent parameter shadows the field data. A null "group" extra leaves
               // groupInfo null and the class label unchanged.
               groupInfo= (Mygroup) data.getSerializableExtra("group");
                if(groupInfo!=null){
                    tv_class.setText(groupInfo.getName());
                }
            }

        }
    }
}
