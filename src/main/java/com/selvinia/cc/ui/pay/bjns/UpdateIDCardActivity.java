/*
 * Collects ID-card details (start date, expiry date, nationality and issuing authority) through
 * spinners and separate date- and region-picker screens, checks them, then passes them with the
 * message code to UpdateIDPhotoActivity. initData fills both spinners and shows or hides the name
 * and ID-number rows. setListener wires the clicks and spinner selections and registers with
 * BjnsBankManagerSubject, and onDestroy unregisters. Picker results come back through
 * onActivityResult under request codes 101, 66 and 103 and are kept in string fields.
 * checkBankUserData reads those fields in a fixed order and stops at the first failing check. When
 * the subject calls updateUserSuccess, the screen closes.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.BjnsBankDataObserver;
import com.selvinia.cc.ui.observer.BjnsBankManagerSubject;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateIDCardActivity extends BaseActivity implements View.OnClickListener, BjnsBankDataObserver {
    private LinearLayout layout_name;
    private LinearLayout layout_idNo;
    private EditText etNationly;
    private RelativeLayout layout_nation;

    private MaterialSpinner spinner_dueDate;
    /**
     * Holds the due-date spinner items in spinner order, so a spinner position indexes this list
     * directly.
     */
    private List<String> list_due_date = new ArrayList<>();
    private MaterialSpinner spinner_nation;
    /**
     * Holds the nationality entries without the placeholder, so it is one shorter than the
     * spinner's item list and spinner position p maps to entry p - 1.
     */
    private List<BankCardBean> list_nation = new ArrayList<>();
    private Button submit;
    private TextView tv_start_date;//身份证开始日
    private String str_start_date;
    /**
     * An empty string means no due date is chosen yet; checkBankUserData rejects it.
     */
    private String strDueDate = "";
    private String strNation, strNationName, strNation2, stridentOrg;
    private TextView tv_identOrg;//签发机关

    private String msgCode;

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, UpdateIDCardActivity.class));
    }

    /**
     * The extra is read back in initData as msgCode; the no-argument variant leaves msgCode null.
     */
    public static void actionStart(Activity activity, String msg_code) {
        activity.startActivity(new Intent(activity, UpdateIDCardActivity.class)
                .putExtra("msg_code", msg_code));
    }


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_update_idcard, null);
    }

    @Override
    protected void findViews() {
        layout_name = (LinearLayout) findViewById(R.id.layout_name);
        layout_idNo = (LinearLayout) findViewById(R.id.layout_idNo);
        etNationly = (EditText) findViewById(R.id.etNationly);
        layout_nation = (RelativeLayout) findViewById(R.id.layout_nation);
        spinner_dueDate = (MaterialSpinner) findViewById(R.id.spinner_dueDate);
        submit = (Button) findViewById(R.id.submit);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        spinner_nation = (MaterialSpinner) findViewById(R.id.spinner_nation);
        tv_identOrg = (TextView) findViewById(R.id.tv_identOrg);
    }

    @Override
    protected void setListener() {
        BjnsBankManagerSubject.getInstance().registerDataSubject(this);
        findViewById(R.id.layout_start_date).setOnClickListener(this);
        findViewById(R.id.layout_identOrg).setOnClickListener(this);
        submit.setOnClickListener(this);
        // Hides the soft keyboard when the spinner is touched; returning false lets the spinner
        // still handle the touch and open.
        spinner_dueDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });

        spinner_dueDate.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {

                // Position 0 is the placeholder and clears the due date. The item "身份证到期日" is an
                // action, not a value: it opens the date picker under request 66. Any other item,
                // "长期" or a date added after picking, is stored as is.
                if (position != 0) {
                    if (StringUtil.isEmpty(list_due_date.get(position)) == false && list_due_date.get(position).equals("身份证到期日")) {
                        Intent seldate = new Intent(UpdateIDCardActivity.this, DatePickerAcitivity.class);
                        startActivityForResult(seldate, 66);
                    } else {
                        strDueDate = list_due_date.get(position);
                    }
                } else {
                    strDueDate = "";
                }
            }
        });

        spinner_nation.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
                selectNation(position);
            }
        });
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_bns_xjf_update_id_card));
        // Null when the screen was started without a message code; it is forwarded unchanged on
        // submit.
        msgCode = getIntent().getStringExtra("msg_code");
        DebugUtils.error("msg_code" + msgCode);
        initLocalDueDateData("");
        initLocalNationData();
        initTagNumberViewData();
    }

    /**
     * 如果有最新的日期 则在最后面添加一行数据
     */
    private void initLocalDueDateData(String strNewDate) {
        // Rebuilds the three fixed items and, when a date is given, appends it as a fourth item at
        // index 3, replacing any earlier picked date.
        list_due_date.clear();
        list_due_date.add("请选择");
        list_due_date.add("身份证到期日");
        list_due_date.add("长期");
        if (StringUtil.isEmpty(strNewDate) == false) {
            list_due_date.add(strNewDate);
        }
        spinner_dueDate.setItems(list_due_date);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.submit) {
            checkBankUserData();
        } else if (id == R.id.layout_start_date) {
            // Request 101 fills the start date; the result arrives in onActivityResult.
            startActivityForResult(new Intent(UpdateIDCardActivity.this, DatePickerAcitivity.class), 101);
        } else if (id == R.id.layout_identOrg) {//签发机关
            SelectRegionAddressActivity.actionStart(this, 103);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every earlier value untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 101) {
            // Both date requests read the "birthday" extra returned by DatePickerAcitivity.
            str_start_date = data.getStringExtra("birthday");
            if (StringUtil.isEmpty(str_start_date) == false) {
                tv_start_date.setText(str_start_date);
            }
        } else if (requestCode == 66) {
            String strNewDate = data.getStringExtra("birthday");
            if (StringUtil.isEmpty(strNewDate) == false) {
                // The picked expiry date becomes the last spinner item. Selecting that item and
                // assigning strDueDate here puts the visible choice and the validated value in
                // step.
                initLocalDueDateData(strNewDate);
                int index = list_due_date.size() - 1;
                spinner_dueDate.setSelectedIndex(index);
                strDueDate = list_due_date.get(index);
            }
        } else if (requestCode == 103) {
            String region = data.getStringExtra("region");
            if (StringUtil.isEmpty(region) == false) {
                // Shows the region with a suffix from a string resource appended;
                // checkBankUserData later reads this text back as the issuing authority.
                tv_identOrg.setText(region + getString(R.string.str_bns_identOrg_po));
            }
        }
    }

    private void checkBankUserData() {
        // Checks run in order: start date, due date, nationality, manual nationality, due-date
        // format, placeholder dates, start-before-due, then issuing authority. The first failure
        // shows a dialog and returns.
        if (StringUtil.isEmpty(str_start_date)) {
            XwgUtils.showDialog(this, layout_center, "请选择身份证开始日");
            return;
        }
        if (StringUtil.isEmpty(strDueDate)) {
            XwgUtils.showDialog(this, layout_center, "请选择身份证到期日");
            return;
        }

        if (StringUtil.isEmpty(strNation)) {
            XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_pay_nation_tip));
            return;
        }

        strNation2 = etNationly.getText().toString().trim();
        // Only when the chosen nation name equals the str_xwg_405 resource is the free-text
        // nationality field shown, and only then is it required.
        if (!StringUtil.isEmpty(strNationName) && strNationName.equals(getString(R.string.str_xwg_405))) {
            if (StringUtil.isEmpty(strNation2)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_pay_nation_tip_2));
                return;
            }
        }
        try {
            if (!XwgUtils.checkUserDueDate(strDueDate)) {
                XwgUtils.showDialog(this, layout_center, "证件有效期录入有误，请重新录入");
                return;
            }

            // Both the start and the due date are rejected when they equal the date string in
            // str_bns_19000101.
            String strYMD = getString(R.string.str_bns_19000101);
            if (str_start_date.equals(strYMD)) {//开始时间
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }
            if (strDueDate.equals(strYMD)) {//结束时间
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }
            if (!XwgUtils.checkUserStartDate(str_start_date, strDueDate)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }

            stridentOrg = tv_identOrg.getText().toString().trim();
            if (StringUtil.isEmpty(stridentOrg)) {
                XwgUtils.showDialog(this, layout_center, "请输入证件签发机关");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The two empty strings fill the first two parameters; the rest are the collected fields,
        // with the manual nationality empty unless that field applied.
        UpdateIDPhotoActivity.actionStart(this, "", "", strDueDate, msgCode, str_start_date, strNation, strNation2, stridentOrg);
    }

    @Override
    public void updateUserSuccess() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BjnsBankManagerSubject.getInstance().unregisterDataSubject(this);
    }

    private void selectNation(int index) {
        try {
            // Each new selection clears any manually typed nationality so a stale value is not
            // submitted with a different choice.
            strNation2 = "";
            etNationly.setText("");
            if (index != 0) {
                // Shifts by one for the placeholder; for example, spinner position 3 reads
                // list_nation entry 2.
                strNation = list_nation.get(index - 1).Nationality;
                strNationName = list_nation.get(index - 1).NationName;
                if (!StringUtil.isEmpty(strNationName) && strNationName.equals(getString(R.string.str_xwg_405))) {
                    layout_nation.setVisibility(View.VISIBLE);
                } else {
                    layout_nation.setVisibility(View.GONE);
                }
            } else {
                strNation = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLocalNationData() {
        // Names and codes are paired by index, so nation_code must have at least as many entries
        // as nation_name.
        String[] aryNation = getResources().getStringArray(R.array.nation_name);
        String[] aryCode = getResources().getStringArray(R.array.nation_code);
        // With an empty name array, the spinner is left without items and list_nation stays as it
        // was.
        if (aryNation.length > 0) {
            list_nation.clear();
            List<String> list = new ArrayList<>();
            list.add("请选择");
            for (int j = 0; j < aryNation.length; j++) {
                BankCardBean bankCardBean = new BankCardBean();
                String strNation = aryNation[j];
                list.add(strNation);
                bankCardBean.NationName = aryNation[j];
                bankCardBean.Nationality = aryCode[j];
                list_nation.add(bankCardBean);
            }

            spinner_nation.setItems(list);
        }
    }

    /**
     * 如果有老户证件号码则隐藏姓名和证件号码
     * TagNumber 老户证件号码
     */
    private void initTagNumberViewData() {
        // A stored binding whose bank bean has a non-empty tag number marks an existing user,
        // whose name and ID-number rows are hidden. Without stored data, or without a tag number,
        // both rows stay visible.
        BankCardResultBean resultBean = DataBaseUtil.getBankBindData();
        if (resultBean != null) {
            BankBean bankBean = BankUtil.getBankBean(resultBean);
            if (bankBean != null && (!StringUtil.isEmpty(bankBean.getTagNumber()))) {//如果不为空的情况下就是老用户
                layout_name.setVisibility(View.GONE);
                layout_idNo.setVisibility(View.GONE);
            } else {
                layout_name.setVisibility(View.VISIBLE);
                layout_idNo.setVisibility(View.VISIBLE);
            }
        } else {
            layout_name.setVisibility(View.VISIBLE);
            layout_idNo.setVisibility(View.VISIBLE);
        }
    }
}
