/*
 * Shows a form for creating a folder with a name, a description and a year-month label, and posts
 * it to the folder-create endpoint. The layout is inflated in getCenterView, widgets are bound in
 * findViews, and input caps and click handlers are attached in setListener. initData reads the
 * optional group from the intent and seeds the month label. The save button and the title-bar
 * right button both call createAlbum. That method validates the name, sends the request and
 * finishes the screen when the server reports success. The month label can be changed through
 * DatePickerAcitivity, whose result arrives in onActivityResult, or through the in-place picker in
 * showTimePicher.
 */
package com.selvinia.cc.ui.file_new;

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
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.TextViewTextChangeListener;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
import com.selvinia.cc.ui.widget.SwitchButton;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.Calendar;

public class FileFolderCreateActivity extends BaseActivity implements View.OnClickListener {
    protected EditText et;
    protected  EditText etInput02;
    protected  TextView tvChildTime;
    protected  TextView tvInput01Num;
    protected  TextView tvInput02Num;
    protected  TextView tvSave;
    /**
     * Group read from the "group" extra. It may be null, and in that case the request carries no
     * "oid".
     */
    protected Mygroup group;
    /**
     * Epoch millis backing the month label. It is set to the current time in initData and replaced
     * by showTimePicher's selection.
     */
    private long selectTime;

    protected TextView tvSubject;

    /**
     * Launches this screen with the group as a serializable extra. initData reads it back under
     * the same "group" key.
     */
    public static void actionStart(Activity activity, Mygroup group) {
        activity.startActivity(new Intent(activity, FileFolderCreateActivity.class)
                .putExtra("group", group));
    }

    public SwitchButton radioButton;
    public SwitchButton radioButton3;
    public LinearLayout layout_subject;
    @Override
    protected View getCenterView() {
        return (LayoutInflater.from(this).inflate(
                R.layout.activity_doument_folder_create, null, false));
    }

    @Override
    protected void findViews() {
        changeCenterContent("新建文件夹");
        et = findViewById(R.id.etInput);
        etInput02 = findViewById(R.id.etInput02);
        tvChildTime = findViewById(R.id.tvChidTime);
        radioButton3 = findViewById(R.id.radioButton3);
        radioButton =findViewById(R.id.radioButton);
        tvInput01Num = findViewById(R.id.tvInput01Num);
        tvInput02Num = findViewById(R.id.tvInput02Num);
        tvSave = findViewById(R.id.tvSave);
        tvSave = findViewById(R.id.tvSave);
        layout_subject= findViewById(R.id.layout_subject);
        tvSubject = findViewById(R.id.tvSubject);

    }

    @Override
    protected void setListener() {
        tvSave.setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        findViewById(R.id.llSubject).setOnClickListener(this);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAlbum();
            }
        });
        // The length filter stops typing beyond 30 characters. The paired listener updates the
        // character counter against the same 30-character cap, so both limits must be changed
        // together.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        et.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num),30));
        // The description is capped at 4000 characters. The matching counter listener uses the
        // same limit.
        etInput02.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});
        etInput02.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput02Num),4000));
    }

    protected void setFileFolderName(String name){
        et.setText(name);
    }

    protected String getFileFolderName(){
        return et.getText().toString().trim();
    }

    protected String getDescription(){
        return etInput02.getText().toString().trim();
    }

    protected void createAlbum(){
        String name = getFileFolderName();
        String desc = getDescription();
        // Trimming happens in getFileFolderName, so a name made only of spaces counts as empty
        // here.
        if(name.length()==0){
            DialogNewActivity.actionStart(this, "文件夹名称不能为空");
            return;
        }
        if(name.length()>30){
            DialogNewActivity.actionStart(this, "文件夹名称不能超过30个字");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uuid",XwgUtils.getUserUUID(this));
        params.put("title",name);
        params.put("desc",desc);
        // The year parameter is whatever the month label currently shows. That is either the
        // "yyyy-MM" text set in initData or showTimePicher, or the text built by getYearMonthstr
        // after a picker result.
        params.put("year",tvChildTime.getText().toString());
        if(group!=null)
            params.put("oid",group.getGid());
        // The save button stays disabled while the request is pending, so repeated taps cannot
        // send duplicate creates. Each of the three callbacks below re-enables it.
        tvSave.setEnabled(false);
        QGClient.getInstance().post(FileFolderCreateActivity.this, "https://api.service.example/Bfiledir/create",params, new QGHttpHandler<StatusBean>(FileFolderCreateActivity.this) {
            @Override
            public void onGetDataSuccess(StatusBean data) {
                tvSave.setEnabled(true);
                // Only status 1 counts as success. A null body or any other status falls through
                // to the error dialog.
                if(data!=null&&data.getStatus()==1){
                    Toast.makeText(FileFolderCreateActivity.this,"新建文件夹成功",Toast.LENGTH_SHORT).show();
                    // Registered observers are told to reload before the screen closes, so lists
                    // elsewhere pick up the new folder.
                    RefreshUserSubject.getInstance().refreshData();
                    FileFolderCreateActivity.this.finish();
                }else {
                    // A non-empty server message is preferred over the generic failure text.
                    if(data!=null&&!StringUtil.isEmpty(data.getMessage())){
                        DialogNewActivity.actionStart(FileFolderCreateActivity.this, data.getMessage());
                    }else {
                        DialogNewActivity.actionStart(FileFolderCreateActivity.this, "新建文件夹失败");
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

    @Override
    protected void initData() {
        group = (Mygroup) getIntent().getSerializableExtra("group");
        // Seeds the picker and label with the current month, so a folder saved without touching
        // the date gets the current year-month.
        selectTime=System.currentTimeMillis();
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime,"yyyy-MM"));
        tvInput01Num.setText("（0/30）");
        tvInput02Num.setText("（0/4000）");
        // The switch is checked 100 ms later on mHandler, after initData has returned, rather than
        // immediately.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                radioButton3.setChecked(true);
            }
        },100);
    }



    private void showTimePicher(){
            Calendar calendar=Calendar.getInstance();
            // The dialog opens on the stored selection, not on today, so reopening it shows the
            // last chosen date.
            calendar.setTimeInMillis(selectTime);
            DatePickerDialog datePickerDialog=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar1=Calendar.getInstance();
                        // DatePicker reports zero-based months, and Calendar.set expects the same.
                        // The month passes through unchanged, and the label formats it back as
                        // one-based via "yyyy-MM".
                        calendar1.set(year,month,dayOfMonth);
                        selectTime=calendar1.getTimeInMillis();
                        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime,"yyyy-MM"));
                    }
                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
            // Dates after now cannot be selected.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
            DatePicker datePicker= XwgUtils.findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
            if (datePicker != null) {
                // hide the day column
                ((ViewGroup)((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
            }
    }

    /**
     * Year and one-based month of the current selection. A value of 0 means not chosen yet.
     */
    public int year;
    public int month;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llDate) {
            clickDate();
        } else if (v.getId() == R.id.tvSave) {
            createAlbum();
        }else if(v.getId()==R.id.llSubject){
            clickSubject();
        }
    }

    /**
     * 选择主题
     */
    public void clickSubject() {

    }

    public void initSubjectTiteleView(){

    }

    public void setAlbumMediaTime(String time) {
        tvChildTime.setText(time);

    }

    private void clickDate() {
        // Unset values fall back to today before the picker opens. Calendar.MONTH is zero-based,
        // so for January it returns 0 and month becomes 1.
        if (year == 0)
            year = Calendar.getInstance().get(Calendar.YEAR);
        if (month == 0)
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        DatePickerAcitivity.actionStart(this, year, month);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful result tagged with request code 66 updates the label. If the
            // picker omits an extra, year or month becomes 0, and the next clickDate replaces it
            // with the current value.
            if (requestCode == 66) {
                year = data.getIntExtra("year", 0);
                month = data.getIntExtra("month", 0);
                tvChildTime.setText(XwgUtils.getYearMonthstr(year, month));
            }
        }
    }

    /**
     * The handler exists only so that initData can post its delayed Runnable. handleMessage adds
     * nothing beyond the base class.
     */
    public WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
