/*
 * Shows a one-field screen that creates a folder or renames an existing item, chosen by the "from"
 * extra ("create", "edit" or "rename"). That tag sets the title and prefilled text in onCreate,
 * and in onClick it decides which of three request methods runs on OK. Each request sends the
 * trimmed text with the "schoo_id" preference value and fields of the "pan" bean, and keeps OK
 * disabled until a callback arrives. On success PanManagerSubject is told (notifyPan for a new
 * folder, updatePan with the retitled bean otherwise) and the activity finishes. Failures
 * re-enable OK and show a toast, or for rename a dialog through the handler.
 */
package com.selvinia.cc.ui.pan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.observer.PanManagerSubject;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

public class CreateOrEditPanDirActivity extends Activity implements  View.OnClickListener{
    private TextView popubwindow_ok_title_tv;
    private Button btnOK;
    private Button btnCancel;
    private EditText content;
    /**
     * Item passed as the "pan" extra. Its subject and pan_id address every request, and edit and
     * rename write the new title into it before handing it to updatePan.
     */
    private PanBeanNew bean;
    /**
     * Mode tag from the "from" extra. It is read once in onCreate and checked again on every OK
     * click.
     */
    private String tag;
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        ActivityOrientationHook.hook(this);
        super.onCreate(savedInstanceState, persistentState);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_or_edit_pan_dir);
        popubwindow_ok_title_tv= (TextView) findViewById(R.id.popubwindow_ok_title_tv);
        btnOK= (Button) findViewById(R.id.btnOK);
        btnCancel= (Button) findViewById(R.id.btnCancel);
        content= (EditText) findViewById(R.id.content);
        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Edit and rename call bean.getTitle() at once with no null check, so callers using those
        // tags must supply "pan".
        bean= (PanBeanNew) getIntent().getSerializableExtra("pan");
        tag=getIntent().getStringExtra("from");
        // An empty or unrecognised tag leaves the layout's default title and an empty field, and
        // OK then does nothing.
        if(!StringUtil.isEmpty(tag)){
            if(tag.equals("create")){
                popubwindow_ok_title_tv.setText(getString(R.string.str_pan_new_dir));
            }else if(tag.equals("edit")){
                popubwindow_ok_title_tv.setText(getString(R.string.str_pan_edit));
                content.setText(bean.getTitle());
            }else if(tag.equals("rename")){
                popubwindow_ok_title_tv.setText(getString(R.string.str_pan_rename));
                content.setText(bean.getTitle());
            }
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btnOK){
            if(!StringUtil.isEmpty(tag)){
                if(tag.equals("create")){
                    createDir();
                }else if(tag.equals("edit")){
                    editDir();
                }else if(tag.equals("rename")){
                    renamePanFile();
                }
            }
        }else if(v.getId()==R.id.btnCancel){
            // The keyboard is hidden before finish so it does not stay up over the previous
            // screen.
            Utils.hideKeyboard(content);
            finish();
        }
    }

    /**
     * 创建文件夹
     */
    private void createDir(){
        // The text is trimmed, so whitespace-only input counts as empty and is rejected with a
        // toast.
        final String dirName = content.getText().toString().trim();
        if (StringUtil.isEmpty(dirName)) {
            Utils.showToast(getApplicationContext(), "请输入文件夹名");
            return;
        }
        // OK stays disabled while the request is pending to block duplicate submissions. Each of
        // the three callbacks re-enables it.
        btnOK.setEnabled(false);
        String schoolId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        // The bean's subject goes in the slot that CreatePanDirActivity fills with its type, and
        // its pan_id in the slot it leaves empty.
        QGHttpRequest.getInstance().bpanfileCreateDir(getApplicationContext(),
                dirName,schoolId,bean.getSubject(),bean.getPan_id(),new QGHttpHandler<StatusBean>(this,false) {
                    @Override
                    public void onNetWorkTimeOut() {
                        btnOK.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        btnOK.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onGetDataSuccess(final StatusBean bean) {
                        btnOK.setEnabled(true);
                        // Only status 1 counts as success. Any other status shows the server's
                        // message, and a null body shows a fixed retry toast.
                        if (bean != null) {
                            if (bean.status == 1) {
                                Utils.hideKeyboard(content);
                                // No bean exists for the new folder, so observers get a plain
                                // notifyPan instead of an updatePan.
                                PanManagerSubject.getInstance().notifyPan();
                                finish();
                            } else {
                                Utils.showToast(getApplicationContext(), bean.message);
                            }
                        } else {
                            Utils.showToast(getApplicationContext(), "创建文件夹失败，请重试");
                        }

                    }

                });
    }

    /**
     * 编辑文件夹
     */
    private void editDir(){
        final String name = content.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            Utils.showToast(getApplicationContext(), "请输入文件夹名");
            return;
        }
        btnOK.setEnabled(false);
        String schoolId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        // Editing a folder reuses the rename request with a null description, so only the name
        // changes.
        QGHttpRequest.getInstance().bpanfileRename(getApplicationContext(),
                schoolId,bean.getPan_id(),name,null,new QGHttpHandler<StatusBean>(this,false) {
                    @Override
                    public void onNetWorkTimeOut() {
                        btnOK.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        btnOK.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onGetDataSuccess(final StatusBean bean) {
                        btnOK.setEnabled(true);
                        if (bean != null) {
                            if (bean.status == 1) {
                                Utils.hideKeyboard(content);
                                // The outer class is named because the callback parameter bean
                                // shadows the field.
                                CreateOrEditPanDirActivity.this.bean.setTitle(name);
                                PanManagerSubject.getInstance().updatePan(CreateOrEditPanDirActivity.this.bean);
                                finish();
                            } else {
                                Utils.showToast(getApplicationContext(), bean.message);
                            }
                        } else {
                            Utils.showToast(getApplicationContext(), "保存失败，请重试");
                        }

                    }

                });
    }

    /**
     * 重命名文件
     */
    private void renamePanFile() {
        final String name = content.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            Utils.showToast(getApplicationContext(), "请输入内容");
            return;
        }

        btnOK.setEnabled(false);
        String schoolId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        // Unlike the other two requests, this handler is built with the one-argument constructor.
        QGHttpRequest.getInstance().bpanfileRename(getApplicationContext(), schoolId, bean.getPan_id(), name, null, new QGHttpHandler<StatusBean>(CreateOrEditPanDirActivity.this) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                btnOK.setEnabled(true);
                if (statusBean.status == 1) {
                    Utils.showToast(getApplicationContext(), "重命名成功");
                    Utils.hideKeyboard(content);
                    bean.setTitle(name);
                    // Any popup held by PopupWindowUtil is closed before observers are told about
                    // the new title and the screen finishes.
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    PanManagerSubject.getInstance().updatePan(bean);
                    finish();

                } else {
                    if (!StringUtil.isEmpty(statusBean.message)) {
                        // Failure messages go through the handler as what 100014. An empty server
                        // message is replaced with a fixed text, so the dialog never shows blank.
                        handler.obtainMessage(100014, statusBean.message).sendToTarget();
                    } else {
                        handler.obtainMessage(100014, "非本人创建，操作失败").sendToTarget();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                btnOK.setEnabled(true);
                Utils.showToast(CreateOrEditPanDirActivity.this, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                btnOK.setEnabled(true);
                Utils.showToast(CreateOrEditPanDirActivity.this, "网络连接超时，请重试");
            }
        });
    }

    /**
     * WeakRefHandler is given this activity, and it handles only what 100014 by showing a dialog
     * with the message, passing the title view to XwgUtils.showDialog.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100014) {
                // This local content shadows the EditText field of the same name.
                String content = (String) msg.obj;
                XwgUtils.showDialog(CreateOrEditPanDirActivity.this, popubwindow_ok_title_tv,content);

            }
        }
    };

    @Override
    protected void onDestroy() {
        // No cleanup is done here beyond super.
        super.onDestroy();
    }
}
