/*
 * Collects a teacher's identity-card details (name, ID number, start date, expiry date, nation and
 * issuing region), checks them, and passes them to UpdateIDPhotoTeacherActivity. The overridden
 * hooks do the setup: findViews binds the widgets, setListener wires the clicks and spinners and
 * registers with BjnsBankManagerSubject, and initData fills both spinners. Dates and the region
 * come back through onActivityResult under request codes 66, 101 and 103. They are kept in fields
 * that checkBankUserData reads on submit. The activity stays registered until onDestroy and closes
 * itself when updateUserSuccess arrives.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.BjnsBankDataObserver;
import com.selvinia.cc.ui.observer.BjnsBankManagerSubject;
import com.selvinia.cc.ui.pay.bjns.SelectRegionAddressActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateIDCardTeacherActivity extends BaseActivity implements View.OnClickListener, BjnsBankDataObserver {

    private MaterialSpinner spinner_dueDate;
    /**
     * Due-date spinner entries: index 0 is the placeholder, index 1 opens the date picker, index 2
     * is "长期", and an optional index 3 holds a picked date.
     */
    private List<String> list_due_date = new ArrayList<>();
    private Button submit;
    private EditText name;
    private EditText idNo;
    private TextView tv_start_date;
    private TextView tv_identOrg;
    /**
     * Either "长期" or a picked date. When it is empty, nothing has been chosen, and submit rejects
     * the form.
     */
    private String strDueDate = "";
    private String strUserName = "";
    private String strIDNo = "";
    private MaterialSpinner spinner_nation;
    /**
     * Nation beans in resource order. Spinner position p maps to index p-1 because position 0 is
     * the placeholder.
     */
    private List<BankCardBean> list_nation = new ArrayList<>();
    private String strNation;
    /**
     * Compared with R.string.str_xwg_405 to decide whether the free-text nation field is shown and
     * required.
     */
    private String strNationName;
    /**
     * Text from etNationly. It is required only for the nation matching str_xwg_405 and is cleared
     * on every nation change.
     */
    private String strNation2;
    private EditText etNationly;
    /**
     * Null when the one-argument actionStart was used. It is passed through unchanged.
     */
    private String msgCode;
    private String stridentOrg;
    private RelativeLayout layout_nation;
    /**
     * Null until request 101 returns, so submit checks it.
     */
    private String str_start_date;

    public static void actionStart(Activity at) {
        Intent intent = new Intent(at, UpdateIDCardTeacherActivity.class);
        at.startActivity(intent);
    }

    public static void actionStart(Activity at, String msgCode) {
        Intent intent = new Intent(at, UpdateIDCardTeacherActivity.class).putExtra("msg_code", msgCode);
        at.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_update_idcard, null);
    }

    @Override
    protected void findViews() {
        etNationly = (EditText) findViewById(R.id.etNationly);
        layout_nation = (RelativeLayout) findViewById(R.id.layout_nation);
        spinner_dueDate = (MaterialSpinner) findViewById(R.id.spinner_dueDate);
        submit = (Button) findViewById(R.id.submit);
        name = (EditText) findViewById(R.id.name);
        idNo = (EditText) findViewById(R.id.idNo);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        spinner_nation = (MaterialSpinner) findViewById(R.id.spinner_nation);
        tv_identOrg = (TextView) findViewById(R.id.tv_identOrg);
    }

    @Override
    protected void setListener() {
        // Registers for updateUserSuccess. It is paired with the unregister call in onDestroy.
        BjnsBankManagerSubject.getInstance().registerDataSubject(this);
        findViewById(R.id.layout_start_date).setOnClickListener(this);
        findViewById(R.id.layout_identOrg).setOnClickListener(this);
        submit.setOnClickListener(this);
        spinner_dueDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the spinner still handle the touch and open its list after
                // the keyboard hides.
                hideSoftInput();
                return false;
            }
        });

        spinner_dueDate.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Position 0 is the placeholder and clears the choice.
                if (position != 0) {
                    // Picking the label entry does not store the label. It opens the picker under
                    // request 66, and strDueDate is set only when a date comes back. Any other
                    // entry, such as "长期" or an earlier picked date, is stored directly.
                    if (!StringUtil.isEmpty(list_due_date.get(position)) && list_due_date.get(position).equals("身份证到期日")) {

                        //跳转日期
                        startActivityForResult(new Intent(UpdateIDCardTeacherActivity.this, DatePickerAcitivity.class), 66);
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
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectNation(position);
            }
        });
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_bns_xjf_update_id_card));
        msgCode = getIntent().getStringExtra("msg_code");
        DebugUtils.error("msg_code" + msgCode);
        //初始化证件有效期数据
        initLocalDueDateData("");
        //初始化民族信息
        initLocalNationData();
    }

    /**
     * 证件有效期spinner的数据
     *
     * @param longTime 选择的到期日，为空时不添加
     */
    private void initLocalDueDateData(String longTime) {
        // The list is rebuilt from scratch, so it keeps at most one picked date. A second pick
        // gives [请选择, 身份证到期日, 长期, newDate], replacing the first.
        list_due_date.clear();
        list_due_date.add("请选择");
        list_due_date.add("身份证到期日");
        list_due_date.add("长期");
        if (!StringUtil.isEmpty(longTime)) {
            list_due_date.add(longTime);
        }
        spinner_dueDate.setItems(list_due_date);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            checkBankUserData();
        } else if (v.getId() == R.id.layout_start_date) {
            startActivityForResult(new Intent(this, DatePickerAcitivity.class), 101);
        } else if (v.getId() == R.id.layout_identOrg) {  //签发地区
            // Request code 103 routes the chosen region back to onActivityResult.
            SelectRegionAddressActivity.actionStart(this,103);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves all fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66://证件有效期到期日
                    // Both date requests (66 and 101) read the "birthday" extra.
                    String date = data.getStringExtra("birthday");
                    if (!StringUtil.isEmpty(date)) {
                        initLocalDueDateData(date);
                        // The picked date is the last entry (index 3). It is both selected and
                        // stored, so strDueDate matches what the spinner shows.
                        int index = list_due_date.size() - 1;
                        spinner_dueDate.setSelectedIndex(index);
                        strDueDate = list_due_date.get(index);
                    }
                    break;
                case 101://証件開始日
                    str_start_date = data.getStringExtra("birthday");
                    if (!StringUtil.isEmpty(str_start_date)) {
                        tv_start_date.setText(str_start_date);
                    }
                    break;
                case 103://签发地区
                    String region = data.getStringExtra("region");
                    if(!StringUtil.isEmpty(region)){
                        // The region plus the str_bns_identOrg_po suffix becomes the text that
                        // submit reads as the issuing organisation.
                        tv_identOrg.setText(region+getString(R.string.str_bns_identOrg_po));
                    }
                    break;
            }

        }

    }

    //校验身份证信息
    private void checkBankUserData() {

        // The checks run in order. The first failure shows one dialog over layout_center and
        // stops, so each tap gives at most one message.
        strUserName = name.getText().toString().trim();
        strIDNo = idNo.getText().toString().trim();
        if (StringUtil.isEmpty(strUserName)) {
            XwgUtils.showDialog(this, layout_center, "请输入姓名");
            return;
        }
        if (!XwgUtils.checkBnsName(this, strUserName)) {
            XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_name_tips));
            return;
        }

        if (StringUtil.isEmpty(strIDNo)) {
            XwgUtils.showDialog(this, layout_center, "请输入身份证号");
            return;
        }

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
        // Free text is required only when the selected nation name equals str_xwg_405.
        if (!StringUtil.isEmpty(strNationName) && strNationName.equals(getString(R.string.str_xwg_405))) {
            if (StringUtil.isEmpty(strNation2)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_pay_nation_tip_2));
                return;
            }
        }

        try {
            // The ID number must be exactly 18 long as measured by Utils.getStrlength.
            if (Utils.getStrlength(strIDNo) != 18) {
                XwgUtils.showDialog(this, layout_center, "证件号码录入有误，请重新录入");
                return;
            }

            // Age is taken from the ID number and used for the under-46 rule below. An exception
            // from any helper in this block lands in the catch and is shown as an expiry error.
            int userAge = XwgUtils.getUserAge(strIDNo);
            if (!XwgUtils.checkUserDueDate(strDueDate)) {
                XwgUtils.showDialog(this, layout_center, "证件有效期录入有误，请重新录入");
                return;
            }

            //证件开始日期
            String str_19000101 = getString(R.string.str_bns_19000101);
            // The start date and the expiry date are each compared with the str_bns_19000101
            // resource, and a match on either is rejected.
            if (str_start_date.equals(str_19000101)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }
            if (strDueDate.equals(str_19000101)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }

            // The start and expiry dates are checked together by XwgUtils.checkUserStartDate.
            if (!XwgUtils.checkUserStartDate(str_start_date, strDueDate)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }

            // Users aged 45 or younger get the extra checkUser46AgeDueDate check. Those aged 46
            // and over skip it.
            if (userAge < 46) {
                if (!XwgUtils.checkUser46AgeDueDate(strDueDate)) {
                    XwgUtils.showDialog(this, layout_center, "证件有效期录入有误，请重新录入");
                    return;
                }
            }

            // Read from the TextView, which stays empty until request 103 returns a region.
            stridentOrg = tv_identOrg.getText().toString().trim();
            if (StringUtil.isEmpty(stridentOrg)) {
                XwgUtils.showDialog(this, layout_center, "请输入证件签发机关");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            XwgUtils.showDialog(this, layout_center, "证件有效期录入有误，请重新录入");
            return;
        }
        // A lowercase x is upper-cased, so "...123x" becomes "...123X". The 18-length check has
        // already run on the original text.
        if (!StringUtil.isEmpty(strIDNo) && strIDNo.contains("x")) {
            strIDNo = strIDNo.replace("x", "X");
        }
        // This activity is not finished here. It stays open until updateUserSuccess calls finish.
        UpdateIDPhotoTeacherActivity.actionStart(this, strUserName, strIDNo, strDueDate
                , msgCode, str_start_date, strNation, strNation2, stridentOrg);
    }

    @Override
    public void updateUserSuccess() {
        // Closes the form when the subject reports success.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in setListener.
        BjnsBankManagerSubject.getInstance().unregisterDataSubject(this);
    }

    //民族
    private void selectNation(int position) {
        try {
            // Any change clears the previous free text, so stale text is not submitted for a
            // different nation.
            strNation2 = "";
            etNationly.setText("");
            if (position != 0) {
                // Offset by one for the placeholder: position 3 reads list_nation index 2.
                strNation = list_nation.get(position - 1).Nationality;
                strNationName = list_nation.get(position - 1).NationName;
                if (!StringUtil.isEmpty(strNationName) && strNationName.equals(getString(R.string.str_xwg_405))) {
                    layout_nation.setVisibility(View.VISIBLE);
                } else {
                    layout_nation.setVisibility(View.GONE);
                }
            } else {
                // The placeholder clears only the code. strNationName and layout_nation's
                // visibility keep their previous values, but submit then stops at the empty-nation
                // check.
                strNation = "";
            }

        } catch (Exception e) {
            // Errors are only logged, and the selection is left partly applied.
            e.printStackTrace();
        }
    }

    private void initLocalNationData() {

        // The two arrays are paired by index. Names fill the spinner labels and codes become
        // Nationality. The loop runs over the names, so the codes array must be at least as long.
        String[] nation_name = getResources().getStringArray(R.array.nation_name);
        String[] nation_code = getResources().getStringArray(R.array.nation_code);

        // With no names, the spinner gets no items and list_nation is left unchanged.
        if (nation_name.length > 0) {
            list_nation.clear();

            List<String> list = new ArrayList<>();
            list.add("请选择");
            for (int i = 0; i < nation_name.length; i++) {
                BankCardBean bean = new BankCardBean();

                list.add(nation_name[i]);
                bean.NationName = nation_name[i];
                bean.Nationality = nation_code[i];
                list_nation.add(bean);
            }

            spinner_nation.setItems(list);
        }

    }
}
