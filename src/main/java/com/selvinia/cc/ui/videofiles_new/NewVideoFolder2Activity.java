/*
 * Collects a video folder's name (1 to 20 characters), a description of up to 4000 characters, a
 * year and month and an optional cover image, then sends a create request for the group passed in
 * the launching intent. Tapping save or the title bar's right_mark runs createAlbum. If a local
 * cover is chosen it is first uploaded to Qiniu storage, and the upload callback sends the create
 * request with the returned URL; otherwise the request goes out at once. The fields year, month,
 * path_thumb and media_url_thumb are shared between the date page's result, the cover result, the
 * upload and the request.
 */
package com.selvinia.cc.ui.videofiles_new;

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
import com.selvinia.cc.ui.workfolder.PublishWorkDataThumbAdapter;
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
 *  新建视频文件
 */
public class NewVideoFolder2Activity extends BaseActivity implements View.OnClickListener{

    protected EditText et;

    protected Mygroup group;

    protected TextView tvSave,tvChildTime;

    public LinearLayout layout_subject;

    protected TextView tvInput01Num,tvSubject;

    /**
     * Set to the current time in initData and used only to build the first yyyy-MM label; later
     * date choices change year, month and the label, not this value.
     */
    private long selectTime;

    protected  TextView tvInputNum_desc;
    protected  EditText etInput_desc;

    protected StaticGridView gvImages2_thumb;

    /**
     * Local path of the chosen cover, taken from result code 11101; a non-empty value makes
     * createAlbum upload before it creates the folder.
     */
    protected  String path_thumb;

    protected PublishWorkDataThumbAdapter mediaDataAdapter2_thumb;

    /**
     * The same list object is handed to the adapter and is cleared before each add, so it holds at
     * most one path.
     */
    protected ArrayList<String> datas2_thumb;


    public SwitchButton radioButton,radioButton3;

    /**
     * Stays null until an upload succeeds; the request sends whatever value it holds at that time.
     */
    protected  String media_url_thumb;

    /**
     * Created on the first upload and then reused by later attempts.
     */
    protected LoadingDialog dialog;

    /**
     * Handler
     */
    public WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 启动当前Activity
     */
    public static void actionStart(Activity context, Mygroup myClass) {
        // The group travels as a Serializable extra under "group" and is read back in initData; if
        // it is missing, createAlbum shows the choose-class dialog instead of saving.
        context.startActivity(new Intent(context, NewVideoFolder2Activity.class).putExtra("group", myClass));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_new_video_folder2, null);
    }

    @Override
    protected void findViews() {
        changeCenterContent("新建视频夹");

        et = (EditText)findViewById(R.id.etInput);
        tvChildTime = (TextView)findViewById(R.id.tvChidTime);

        radioButton3 = (SwitchButton) findViewById(R.id.radioButton3);
        radioButton = (SwitchButton) findViewById(R.id.radioButton);

        tvInput01Num = (TextView)findViewById(R.id.tvInput01Num);
        tvSave = (TextView)findViewById(R.id.tvSave);

        layout_subject = (LinearLayout)findViewById(R.id.layout_subject);
        tvSubject = (TextView)findViewById(R.id.tvSubject);

        tvInputNum_desc = (TextView)findViewById(R.id.tvInputNum_desc);
        etInput_desc = (EditText)findViewById(R.id.etInput_desc);

        gvImages2_thumb = (StaticGridView)findViewById(R.id.gvImages2_thumb);
        // Counter, filter and starting label all use 4000, so the count shown can never go past
        // the limit the filter enforces.
        etInput_desc.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum_desc), 4000));
        TextView tvInputNumeText = (TextView)findViewById(R.id.tvInputNum_desc);
        tvInputNumeText.setText("(0/"+4000+")");
        etInput_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});
    }

    @Override
    protected void setListener() {
        tvSave.setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        findViewById(R.id.llSubject).setOnClickListener(this);

        // The title bar action goes through the same validation and save path as the save button.
        right_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAlbum();
            }
        });

        // The 20-character cap here matches the length check in createAlbum.
        et.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(20)});
        et.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 20));
    }

    protected void setAlbumName( String albumName ){
        et.setText( albumName);
    }

    protected String getAlbumName(){
        // Trimming means a name of only spaces has length 0 and gets the empty-name dialog.
        return et.getText().toString().trim();
    }

    protected void createAlbum(){
        String albumNamestr = getAlbumName();
        String content = etInput_desc.getText().toString().trim();

        // The date is sent as the label's display text, not as selectTime or year and month.
        String time = tvChildTime.getText().toString().trim();


        if( albumNamestr.length() == 0 ){
            DialogNewActivity.actionStart(NewVideoFolder2Activity.this, "视频夹名称不能为空");
            return;
        }else if( albumNamestr.length() > 20 ){
            DialogNewActivity.actionStart(NewVideoFolder2Activity.this, "视频夹名称不能超过20个字");
            return;
        }

        if(group!=null) {
            // Disabled before any upload or request so repeated taps cannot send duplicates; the
            // timeout, failure, server error and upload error callbacks turn it back on.
            tvSave.setEnabled(false);
            //判断有没有图片，有的话就先上传图片
            if (mediaDataAdapter2_thumb != null) {
                // Uploads only when the adapter reports a local photo and a path exists. The
                // create request then runs from the upload's success callback, so media_url_thumb
                // is already set.
                if (mediaDataAdapter2_thumb.isLocalPhoto && !StringUtil.isEmpty(path_thumb)) {
                    uploadPhoto(path_thumb);
                } else {
                    createAlbumRequest(albumNamestr, time, content);
                }
            } else {
                createAlbumRequest(albumNamestr, time, content);
            }
        }else{
            DialogNewActivity.actionStart(getApplicationContext(),"请选择班级");
        }

    }

    protected void createAlbumRequest(final String albumNamestr,String datetime,String content){
        // Guards direct calls, such as from the upload callback, when no group was passed.
        if(group == null){
            return ;
        }
        // year is the field set in initData, clickDate or the date page's result.
        QGHttpRequest.getInstance().bvideodirCreate(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),group.getGid(),albumNamestr,0,datetime,year,content,media_url_thumb,new QGHttpHandler<StatusBean>(this,true) {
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

            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                if(statusBean!=null){
                    // A status of 1 is the only success case; any other status shows the server's
                    // message.
                    if(statusBean.status == 1){

                        VideoDirBean dirBean = new VideoDirBean();
                        dirBean.setTitle(albumNamestr);
                        dirBean.setVideodir_id(statusBean.id);
                        dirBean.setAccess(2);
                        Contactinfo contactinfo = XwgUtils.getUserInfo(getApplicationContext(),XwgUtils.getUserCCID(getApplicationContext()));
                        if( contactinfo != null ){
                            dirBean.setRealname(contactinfo.getName());
                        }

                        // The shared subject is refreshed before finish so that its observers see
                        // the new folder.
                        RefreshUserSubject.getInstance().refreshData();

                        finish();

                    }else{
                        tvSave.setEnabled(true);
                        // The server's text goes to baseHandler with what code 100014, the same
                        // route the null-response case below uses with a fixed message.
                        baseHandler.obtainMessage(100014,statusBean.message).sendToTarget();

                    }
                }else{
                    tvSave.setEnabled(true);
                    baseHandler.obtainMessage(100014, "创建视频文件夹失败，请重试").sendToTarget();
                }

            }
        });
    }

    @Override
    protected void initData() {
        // Must run after findViews, because it writes into tvChildTime, tvInput01Num and the grid
        // view.
        group = (Mygroup)getIntent().getSerializableExtra("group");
        selectTime = System.currentTimeMillis();
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(selectTime);
        year = now.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added: March gives 2 and is stored as 3, the
        // 1-based form that clickDate passes to the date page.
        month = now.get(Calendar.MONTH) + 1;
        tvInput01Num.setText("（0/20）");

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                radioButton3.setChecked(true);
            }
        }, 100);

        // 封面图片
        datas2_thumb = new ArrayList<String>();
        // The adapter keeps a reference to datas2_thumb, which onActivityResult later clears and
        // refills.
        if( mediaDataAdapter2_thumb == null ){
            mediaDataAdapter2_thumb = new PublishWorkDataThumbAdapter(datas2_thumb, NewVideoFolder2Activity.this);
        }
        gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);


    }

    private void showTimePicher() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectTime);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar selectCalendar = Calendar.getInstance();
                selectCalendar.set(year, monthOfYear, dayOfMonth);
                selectTime = selectCalendar.getTimeInMillis();
                tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DatePicker datePicker2 = datePickerDialog.getDatePicker();
        datePicker2.setMaxDate(System.currentTimeMillis());

        datePickerDialog.show();
        DatePicker datePicker = XwgUtils.findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());

        if (datePicker != null) {
            ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llDate) {
            clickDate();
        }else if(v.getId()==R.id.tvSave){
            createAlbum();
        }else if(v.getId()==R.id.llSubject){
            clickSubject();
        }
    }

    public int year ,month;

    public void initSubjectTiteleView(){
    }

    public void setAlbumMediaTime( String mediaTime ){
        tvChildTime.setText(mediaTime);
    }


    public void clickSubject(){
    }

    private void clickDate() {

        // A value of 0 means no year is known, for example when the date page returned without a
        // "year" extra; the current year is then used.
        if (0 == year) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        // Same fallback for month, again converted to 1 to 12.
        if (0 == month) {
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }

        DatePickerAcitivity.actionStart(this, year, month);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 66) {
                // Missing extras give 0, which the label shows as is and which clickDate later
                // replaces with the current date.
                year = data.getIntExtra("year", 0);
                month = data.getIntExtra("month", 0);
                tvChildTime.setText(XwgUtils.getYearMonthstr(year, month));
            }
            else if( requestCode == 11101  ){ // 视频封面
                path_thumb = data.getStringExtra("path");
                // An empty path keeps the previous cover and leaves the list untouched.
                if( !StringUtil.isEmpty(path_thumb) ){
                    if( datas2_thumb != null && datas2_thumb.size() > 0 ){
                        // Clearing before the add keeps only one cover; choosing twice replaces
                        // the first path with the second.
                        datas2_thumb.clear();
                    }
                    datas2_thumb.add(path_thumb);
                    mediaDataAdapter2_thumb.setDataList(datas2_thumb);
                    mediaDataAdapter2_thumb.notifyDataSetChanged();
                }
            }
        }
    }


    // 上传封面图片
    private void uploadPhoto(String path_thumb) {
        if (!StringUtil.isEmpty(path_thumb)) {
            if (dialog == null) {
                dialog = new LoadingDialog(this);
            }
            File f = new File(path_thumb);
            // The loading dialog stays up until the upload's success or error callback dismisses
            // it.
            dialog.loadingSoft();
            tvSave.setEnabled(false);
            // The progress callback ignores updates and the cancellation signal always returns
            // false, so the upload runs until it either succeeds or fails.
            FileUploadQiniuUtil.getInstance(this).uploadFile(new File(path_thumb), "1", new FileUploadQiniuUtil.UpLoadFileListener() {
                @Override
                public void onSuccess(UploadResult result) {
                    dialog.dismissDialog();
                    if (result != null) {
                        // The returned URL is stored before the request so that createAlbumRequest
                        // sends it as the cover.
                        media_url_thumb = result.url;
                        DebugUtils.error("media_url_thumb:" + media_url_thumb);
                        // Name, date and description are read again from the views, so edits made
                        // while the upload ran are included.
                        String albumNamestr = getAlbumName();
                        String time = tvChildTime.getText().toString();
                        String content = etInput_desc.getText().toString().trim();
                        createAlbumRequest(albumNamestr,time,content);
                    }
                }

                @Override
                public void onError() {
                    // On error no folder request is sent; the user can tap save again, and the
                    // upload will be repeated.
                    tvSave.setEnabled(true);
                    if(dialog!=null){
                        dialog.dismissDialog();
                    }

                }
            }, new UpProgressHandler() {
                @Override
                public void progress(String s, double v) {

                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return false;
                }
            } );

        } else {
            rightMarkClick();
        }

    }


}
