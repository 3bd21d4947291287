/*
 * Shows a small centered dialog-style screen for changing the month-level timestamp of the items
 * given as a comma or id string in the extras. It is started for a result by actionStart, fills
 * its fields in initData and opens DatePickerAcitivity for year and month. It then posts the
 * chosen yyyy-MM text together with the ids to a server endpoint picked by type. On a status of 1
 * it returns RESULT_OK to the caller and closes; otherwise it reports the server's message or a
 * default failure dialog.
 */
package com.selvinia.cc.ui.photo_new;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.Calendar;

public class CommonModifyTimeActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Time in epoch milliseconds, used only for the initial text and by the date-dialog path. The
     * request sends the label text instead.
     */
    private long selectTime;
    private String ids;
    private TextView tv_timestamp;
    private TextView tvOK;
    private Mygroup group;
    /**
     * Chooses the request target. Values 1 and 2 pick an endpoint URL, and 3 to 5 add a
     * type-specific ids parameter.
     */
    private int type;
    /**
     * Zero means not chosen yet. month is 1-based, so January is 1.
     */
    private int year, month;

    /**
     * Starts this screen for a result with request code 104, which the caller's onActivityResult
     * must match to see the RESULT_OK set on success.
     */
    public static void actionStart(Activity context, int type, String ids, Mygroup group) {
        context.startActivityForResult(new Intent(context, CommonModifyTimeActivity.class)
                        .putExtra("type", type).putExtra("ids", ids).putExtra("group", group),

                104);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation hook runs before super.onCreate, so it takes effect before the base
        // activity sets up the window.
        ActivityOrientationHook.hook(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            finish();
        } else if (v.getId() == R.id.tvOK) {
            modifyTimestamp();
        } else if (v.getId() == R.id.tv_timestamp) {
            clickDate();
        }
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_common_modify_time, null);
    }

    @Override
    protected void findViews() {
        tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);
        tvOK = (TextView) findViewById(R.id.tvOK);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvOK).setOnClickListener(this);
        tv_timestamp.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Extras are read here, so group and ids are null until initData has run. The label starts
        // at the current month, for example "2024-03" style text from the yyyy-MM pattern.
        hideTitle();
        group = (Mygroup) getIntent().getSerializableExtra("group");
        ids = getIntent().getStringExtra("ids");
        type = getIntent().getIntExtra("type", 0);
        selectTime = System.currentTimeMillis();
        tv_timestamp.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
    }

    /**
     * Resizes the window on every focus change. For a 1080 x 1920 display this gives a width of
     * 756 and a height of 768.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
        p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        p.alpha = 1.0f; // 设置本身透明度
        p.dimAmount = 0.0f; // 设置黑暗度
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p); // 设置生效
    }

    /**
     * 修改
     */
    private void modifyTimestamp() {
        String time = tv_timestamp.getText().toString().trim();
        // Does nothing when no ids were passed, so an empty selection never reaches the server.
        if (!StringUtil.isEmpty(ids)) {
            String url = "";
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
            params.put("ids", ids);
            params.put("mediatime_txt", time);
            if (group != null) {
                // The group id is sent as oid only when a group extra was supplied.
                params.put("oid", group.getGid());
            }
            switch (type) {
                case 1:
                    url = "https://api.app.example/Bphoto2/modify_mediatime_muti";
                    break;
                case 2:
                    url = "https://api.app.example/Bvideo3/modify_mediatime_muti";
                    break;
                case 3:
                    params.put("work_ids", ids);
                    break;
                case 4:
                    params.put("honor_ids", ids);
                    break;
                case 5:
                    params.put("link_ids", ids);
                    break;
            }

            // The OK button is disabled during the request and re-enabled in each of the three
            // callbacks, which stops repeated submissions while one is in flight.
            tvOK.setEnabled(false);
            QGClient.getInstance().post(this, url, params, new QGHttpHandler<StatusBean>(this, true) {

                @Override
                public void onGetDataSuccess(StatusBean response) {
                    tvOK.setEnabled(true);
                    // Only a status of 1 counts as success. Any other response shows the server's
                    // message if it has one, otherwise a generic failure dialog.
                    if (response != null && response.getStatus() == 1) {
                        Utils.showToast(getApplicationContext(), "修改时光戳成功");
                        setResult(RESULT_OK);
                        finish();
                    } else if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), response.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getApplicationContext(), "修改时光戳失败");
                    }

                }

                @Override
                public void onNetWorkFailure() {
                    // 结束刷新
                    tvOK.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    // 结束刷新
                    tvOK.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

            });
        }
    }

    /**
     * 日期
     */
    private void showTimePicher() {
        // Always starts the dialog at today, ignores any earlier pick, and caps the selectable
        // date at now. The picked date becomes selectTime, and the label shows only its year and
        // month.
        selectTime = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selectTime);
        DatePickerDialog dateDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        selectTime = c.getTimeInMillis();
                        tv_timestamp.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));

        dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dateDialog.show();
        // Once the dialog is shown, it looks up its DatePicker and hides the third child of the
        // picker's inner layout.
        DatePicker dp = XwgUtils.findDatePicker((ViewGroup) dateDialog
                .getWindow().getDecorView());
        if (dp != null) {
            ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
                    .getChildAt(2).setVisibility(View.GONE);
        }
    }

    /**
     * 选择年月
     */
    private void clickDate() {
        // Fills a missing year or month from today before opening the picker. Calendar.MONTH is
        // 0-based, so March (2) becomes month 3.
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (month == 0) {
            int monthOfYear = Calendar.getInstance().get(Calendar.MONTH);
            month = monthOfYear + 1;
        }
        DatePickerAcitivity.actionStart(this, year, month);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 66 with RESULT_OK. Missing extras come back as 0, and
        // clickDate later replaces a 0 with today's value.
        if (resultCode == RESULT_OK && requestCode == 66) {
            year = data.getIntExtra("year", 0);
            month = data.getIntExtra("month", 0);
            tv_timestamp.setText(XwgUtils.getYearMonthstr(year, month));

        }
    }
}
