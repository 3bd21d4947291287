/*
 * Screen for creating a folder in the group passed by intent. The folder has a title of 1 to 20
 * characters, a year-month label, a description of up to 4000 characters and an optional
 * thumbnail. Both tvSave and the header right_mark run createAlbum, which validates the input and
 * disables tvSave. If a local thumbnail was picked, it first uploads it through
 * FileUploadQiniuUtil and then calls createAlbumRequest with the returned URL. Otherwise it calls
 * createAlbumRequest directly. State shared across these steps lives in fields: group, path_thumb,
 * media_url_thumb, and the year and month last chosen in the picker. On a success status the
 * screen notifies RefreshUserSubject and finishes; the other failure paths shown re-enable tvSave.
 * initData reads views bound in findViews, so it relies on findViews having run first.
 */
package com.selvinia.cc.ui.workfolder;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.TextViewTextChangeListener;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
import com.selvinia.cc.ui.widget.StaticGridView;
import com.selvinia.cc.ui.widget.SwitchButton;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Description:创建相册
 *
 */
public class WorkFolderCreateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last year and month returned by the picker screen; 0 means nothing chosen yet, and clickDate
     * then fills in the current values with a 1-based month.
     */
    public int year, month;

    protected EditText et;
    protected TextView tvChildTime;
    protected TextView tvInput01Num;
    protected TextView tvSave;
    public SwitchButton radioButton, radioButton3;
    protected Mygroup group;
    protected PublishWorkDataThumbAdapter mediaDataAdapter2_thumb;
    protected ArrayList<String> datas2_thumb;
    protected StaticGridView gvImages2_thumb;
    protected String path_thumb;
    protected String media_url_thumb;
    public LinearLayout layout_subject;
    protected TextView tvSubject;
    protected TextView tvInputNum_desc;
    protected EditText etInput_desc;
    protected LoadingDialog dialog;

    /**
     * Used only to post the delayed Runnable in initData; handleMessage adds nothing to the base
     * handler.
     */
    public WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public static void actionStart(Activity activity, Mygroup group) {
        Intent intent = new Intent(activity, WorkFolderCreateActivity.class);
        // The key "group" must match the one initData reads back with getSerializableExtra.
        intent.putExtra("group", group);
        activity.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_work_folder_create, null);
    }

    @Override
    protected void findViews() {
        changeCenterContent("新建专辑夹");
        et = (EditText) findViewById(R.id.etInput);
        tvChildTime = (TextView) findViewById(R.id.tvChidTime);
        radioButton3 = (SwitchButton) findViewById(R.id.radioButton3);
        radioButton = (SwitchButton) findViewById(R.id.radioButton);
        tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
        tvSave = (TextView) findViewById(R.id.tvSave);
        layout_subject = (LinearLayout) findViewById(R.id.layout_subject);
        tvSubject = (TextView) findViewById(R.id.tvSubject);
        tvInputNum_desc = (TextView) findViewById(R.id.tvInputNum_desc);
        etInput_desc = (EditText) findViewById(R.id.etInput_desc);
        gvImages2_thumb = (StaticGridView) findViewById(R.id.gvImages2_thumb);

        // The watcher updates the count label as the text changes; the initial "(0/4000)" is set
        // by hand because nothing has changed yet. The length filter caps input at 4000, so the
        // count cannot pass the limit.
        etInput_desc.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum_desc), 4000));
        ((TextView) findViewById(R.id.tvInputNum_desc)).setText("(0/4000)");
        etInput_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});
    }

    @Override
    protected void setListener() {
        tvSave.setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        findViewById(R.id.llSubject).setOnClickListener(this);
        // The header action runs the same createAlbum path as tvSave.
        right_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAlbum();
            }
        });

        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Same pattern as the description: a 20-character filter plus a counter watcher on
        // tvInput01Num.
        et.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 20));

    }

    protected void setAlbumName(String albumName) {
        et.setText(albumName);
    }

    protected String getAlbumName() {
        return et.getText().toString().trim();
    }

    /**
     * Values are trimmed before checking, so a title of only spaces becomes "" and gets the
     * empty-name dialog. The month label text is sent as the country argument.
     */
    protected void createAlbum() {
        final String title = getAlbumName();
        final String desc = etInput_desc.getText().toString().trim();
        final String country = tvChildTime.getText().toString().trim();
        if (title.length() == 0) {
            DialogNewActivity.actionStart(this, "视频夹名称不能为空");
            return;
        }
        if (title.length() > 20) {
            DialogNewActivity.actionStart(this, "视频夹名称不能超过20个字");
            return;
        }

        if (group != null) {
            // tvSave is disabled before any network work to block repeated submits while the
            // upload or request is in flight.
            tvSave.setEnabled(false);
            // Uploads only when the adapter reports a local photo and a path was picked. Otherwise
            // media_url_thumb is sent as it stands, null when no upload has finished.
            if (mediaDataAdapter2_thumb != null && mediaDataAdapter2_thumb.isLocalPhoto && !StringUtil.isEmpty(path_thumb)) {
                uploadPhoto(path_thumb);
            } else {
                createAlbumRequest(title, country, desc);
            }
        } else {
            DialogNewActivity.actionStart(getApplicationContext(), "请选择班级");
        }
    }

    /**
     * desc is not final because only title is read inside the callbacks.
     */
    protected void createAlbumRequest(final String title, final String country, String desc) {
        if (group == null) {
            return;
        }
        QGHttpRequest.getInstance().bcollectiondirCreate(getApplicationContext(),
                XwgUtils.getUserUUID(getApplicationContext()),
                group.getGid(),
                title, country,
                desc,
                media_url_thumb,
                new QGHttpHandler<StatusBean>(this, true) {

                    @Override
                    public void onNetWorkTimeOut() {
                        tvSave.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        tvSave.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onGetDataSuccess(StatusBean bean) {
                        if (bean != null) {
                            // Status 1 is success; the view model is filled from the response id
                            // and the current user's name before observers are refreshed.
                            if (bean.status == 1) {
                                VideoDirBean album = new VideoDirBean();
                                album.setTitle(title);
                                album.setVideodir_id(bean.id);
                                album.setAccess(2);
                                Contactinfo contacts = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
                                if (contacts != null) {
                                    album.setRealname(contacts.getName());
                                }
                                // Observers of RefreshUserSubject are told to reload, and then the
                                // screen closes.
                                RefreshUserSubject.getInstance().refreshData();
                                finish();
                            } else {
                                tvSave.setEnabled(true);
                                // For any other status, the server's message goes to the base
                                // class handler under code 100014; both failure branches also
                                // re-enable tvSave.
                                baseHandler.obtainMessage(
                                        100014, bean.message).sendToTarget();
                            }
                        } else {
                            tvSave.setEnabled(true);
                            baseHandler.obtainMessage(100014, "创建视频文件夹失败，请重试").sendToTarget();
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        group = (Mygroup) getIntent().getSerializableExtra("group");
        // selectTime starts at the current time and feeds showTimePicher; the label shows it with
        // the pattern yyyy-MM.
        selectTime = System.currentTimeMillis();
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
        tvInput01Num.setText("（0/" + 20 + "）");

        // 延迟设置选中状态
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                radioButton3.setChecked(true);
            }
        },100);

        // A fresh list is created each time, but the adapter is created only once and bound to it;
        // onActivityResult later mutates this same list.
        datas2_thumb = new ArrayList<>();
        if (mediaDataAdapter2_thumb == null) {
            mediaDataAdapter2_thumb = new PublishWorkDataThumbAdapter(datas2_thumb, this);
        }
        gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);
    }



    private long selectTime;

    /**
     * Opens a date dialog at selectTime with no date after today allowed. The chosen day keeps the
     * current time of day, but only year and month reach the label.
     */
    private void showTimePicher() {
        final Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(selectTime);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);
                selectTime = c.getTimeInMillis();
                tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        );
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
        // Runs after show(), once the dialog has built its view tree; the view at child index 2 of
        // the picker's first nested group is hidden when the picker is found.
        DatePicker dialogPicker = XwgUtils.findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
        if (dialogPicker != null) {
            ((ViewGroup) ((ViewGroup) dialogPicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; other ids that reach this listener are ignored.
        if (v.getId() == R.id.llDate) {
            clickDate();
        } else if (v.getId() == R.id.tvSave) {
            createAlbum();
        } else if (v.getId() == R.id.llSubject) {
            clickSubject();
        }
    }

    /**
     * 科目
     */
    public void initSubjectTiteleView() {
    }

    public void clickSubject() {

    }

    /**
     * 设置时间
     */
    public void setAlbumMediaTime(String letter) {
        tvChildTime.setText(letter);
    }

    /**
     * 点击事件
     */
    private void clickDate() {
        // Defaults to today's year and to Calendar.MONTH plus one, e.g. MONTH 0 becomes 1, before
        // opening the picker screen; its result is read in onActivityResult.
        if (year == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
        }
        if (month == 0) {
            Calendar calendar = Calendar.getInstance();
            month = calendar.get(Calendar.MONTH) + 1;
        }
        DatePickerAcitivity.actionStart(this, year, month);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and data is read without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11101://相册
                    // path_thumb is overwritten even when the result path is empty, so a later
                    // save then skips the upload. A non-empty path replaces any earlier one, so
                    // the list holds at most one thumbnail.
                    path_thumb = data.getStringExtra("path");

                    if (!StringUtil.isEmpty(path_thumb)) {
                        if (datas2_thumb != null && datas2_thumb.size() > 0) {
                            datas2_thumb.clear();
                        }
                        datas2_thumb.add(path_thumb);
                        mediaDataAdapter2_thumb.setDataList(datas2_thumb);
                        mediaDataAdapter2_thumb.notifyDataSetChanged();
                    }
                    break;
                case 66://时间选择
                    // Storing year and month makes the next clickDate reopen at the chosen values.
                    // The label built here is the text createAlbum later sends as country.
                    year = data.getIntExtra("year", 0);
                    month = data.getIntExtra("month", 0);
                    tvChildTime.setText(XwgUtils.getYearMonthstr(year, month));
                    break;
                default:
                    break;
            }
        }
    }

    private void uploadPhoto(String photoPath) {
        // An empty path hands off to rightMarkClick instead of uploading.
        if (StringUtil.isEmpty(photoPath)) {
            rightMarkClick();
            return;
        }
        // The loading dialog is created lazily and reused across uploads.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        File file = new File(photoPath);
        dialog.loadingSoft();
        tvSave.setEnabled(false);
        FileUploadQiniuUtil.getInstance(this).uploadFile(file, "1", new FileUploadQiniuUtil.UpLoadFileListener() {
            @Override
            public void onSuccess(UploadResult result) {
                // After a successful upload, the title, month label and description are read again
                // from the views, so edits made during the upload are sent. The label is not
                // trimmed here, unlike in createAlbum.
                dialog.dismissDialog();
                if (result != null) {
                    media_url_thumb = result.url;
                    DebugUtils.error("media_url_thumb:" + media_url_thumb);
                    final String title = getAlbumName();
                    String country = tvChildTime.getText().toString();
                    String desc = etInput_desc.getText().toString().trim();
                    createAlbumRequest(title, country, desc);
                }

            }

            @Override
            public void onError() {
                // On upload failure, tvSave is re-enabled and the loading dialog is dismissed, so
                // the user can try again.
                tvSave.setEnabled(true);
                if (dialog != null) {
                    dialog.dismissDialog();
                }
            }
        }, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        });
    }
}
