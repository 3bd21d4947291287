package com.selvinia.cc.ui.photo_new;

import android.content.Intent;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.TextViewTextChangeListener;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.StaticGridView;
import com.selvinia.cc.ui.widget.SwitchButton;
import com.selvinia.cc.ui.workfolder.PublishWorkDataThumbAdapter;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 创建相册: name, year-month and privacy of a new album of the group in the "group" extra.
 * EditAlbum2Activity builds on this screen to edit an album, with its cover in layout_thumb.
 */
public class NewNetAlbum2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Year and month shown in tvChildTime; month is 1-based.
     */
    public int year, month;

    protected EditText et;
    protected TextView tvChildTime;
    protected TextView tvInput01Num;
    protected TextView tvSave;
    public SwitchButton radioButton, radioButton3;
    protected View layout_thumb;
    protected Mygroup group;
    protected PublishWorkDataThumbAdapter mediaDataAdapter2_thumb;
    protected ArrayList<String> datas2_thumb;
    protected StaticGridView gvImages2_thumb;
    protected String path_thumb;
    protected String media_url_thumb;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_new_net_album2, null);
    }

    @Override
    protected void findViews() {
        changeCenterContent("新建相册");
        et = (EditText) findViewById(R.id.etInput);
        tvChildTime = (TextView) findViewById(R.id.tvChidTime);
        radioButton3 = (SwitchButton) findViewById(R.id.radioButton3);
        radioButton = (SwitchButton) findViewById(R.id.radioButton);
        tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
        tvSave = (TextView) findViewById(R.id.tvSave);
        layout_thumb = findViewById(R.id.layout_thumb);
        gvImages2_thumb = (StaticGridView) findViewById(R.id.gvImages2_thumb);
    }

    @Override
    protected void setListener() {
        tvSave.setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        right_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAlbum();
            }
        });
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        et.addTextChangedListener(new TextViewTextChangeListener(tvInput01Num, 20));
    }

    @Override
    protected void initData() {
        group = (Mygroup) getIntent().getSerializableExtra("group");
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(System.currentTimeMillis(), "yyyy-MM"));
        tvInput01Num.setText("（0/" + 20 + "）");
        radioButton3.setChecked(true);
        layout_thumb.setVisibility(View.GONE);
    }

    protected void setAlbumName(String albumName) {
        et.setText(albumName);
    }

    protected String getAlbumName() {
        return et.getText().toString().trim();
    }

    public void setAlbumMediaTime(String letter) {
        tvChildTime.setText(letter);
    }

    /**
     * Checks the name (not empty, at most 20 characters) and the group, then sends the create
     * request. Save stays disabled while it runs.
     */
    protected void createAlbum() {
        final String name = getAlbumName();
        String date = tvChildTime.getText().toString();
        if (name.length() == 0) {
            DialogNewActivity.actionStart(getApplicationContext(), "相册名称不能为空");
        } else if (name.length() > 20) {
            DialogNewActivity.actionStart(getApplicationContext(), "相册名称不能超过20个字");
        } else if (group == null) {
            DialogNewActivity.actionStart(getApplicationContext(), "请选择班级");
        } else {
            // radioButton3 stands for privacy 2 and radioButton for 0, as EditAlbum2Activity sets them.
            int privates = radioButton3.isChecked() ? 2 : 0;
            tvSave.setEnabled(false);
            QGHttpRequest.getInstance().balbumCreate(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), group.getGid(), name, privates, date, year, new QGHttpHandler<StatusBean>(this, true) {

                @Override
                public void onGetDataSuccess(StatusBean statusBean) {
                    if (statusBean != null && statusBean.status == 1) {
                        RefreshUserSubject.getInstance().refreshData();
                        finish();
                    } else {
                        tvSave.setEnabled(true);
                        Utils.showToast(getApplicationContext(), statusBean != null ? statusBean.message : "创建相册失败，请重试");
                    }
                }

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
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llDate) {
            DatePickerAcitivity.actionStart(this, year, month);
        } else if (v.getId() == R.id.tvSave) {
            createAlbum();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == DatePickerAcitivity.REQUEST_DATE) {
            year = data.getIntExtra("year", year);
            month = data.getIntExtra("month", month);
            tvChildTime.setText(XwgUtils.getYearMonthstr(year, month));
        }
    }
}
