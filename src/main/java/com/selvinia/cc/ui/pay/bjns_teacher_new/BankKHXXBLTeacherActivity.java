/*
 * Collects missing customer details for a bound bank account and submits them to the server. On
 * start it loads the stored binding, asks the server which fields still need data, and shows only
 * those form sections; an empty answer closes the screen. Spinner and picker callbacks store the
 * chosen codes and dates in fields, and picker results come back through onActivityResult by
 * request code. On submit, each requested field is validated in a fixed order and copied into the
 * shared bankBean, then the entry request is sent. Success finishes with RESULT_OK or, for message
 * code 809, notifies BjnsBankManagerSubject.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BnsKhcxResultBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.BjnsBankManagerSubject;
import com.selvinia.cc.ui.pay.bjns.SelectRegionAddressActivity;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户信息补录
 */


public class BankKHXXBLTeacherActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton radioButtonMale, radioButtonFemale;
    private Button submit;
    private MaterialSpinner spinner_career, spinner_dueDate, spinner_address_type, spinner_career_info, spinner_nation, spinner_marriage;
    private TextView tv_address_region, birthday, tv_address_region_per, tv_address_detail, tv_start_date;
    private EditText address, wkunit, mobile, name, address_per, idNo;
    private ImageView birthday_time;
    /**
     * Selection state filled by the spinner, radio and picker callbacks and read by khblEntry:
     * gender holds "01" or "02", carrer and address_type hold codes from the resource arrays, the
     * "1" codes come from the region picker opened with request 99 and the "2" codes from request
     * 102, and msgCode comes from the launching intent.
     */
    private String gender, carrer, address_type, dueDate = "", provinceCode1, cityCode1, countyCode1, str_start_date,
            provinceCode2, cityCode2, countyCode2, strCareerInfo, strNation, strMarriage, msgCode;
    private RadioGroup radioGroup;
    private LinearLayout layout_idNo;
    /**
     * Starts as an empty bean and is replaced in initData when a verified binding is stored;
     * khblEntry fills it field by field and khblEntryRequest sends it.
     */
    private BankBean bankBean = new BankBean();
    /**
     * The code lists hold no placeholder entry, while their spinners show "请选择" first, so spinner
     * position p maps to list index p - 1; for example career position 3 reads list_career.get(2).
     */
    private List<BankCardBean> list_career = new ArrayList<>();
    /**
     * Unlike the code lists, this list and list_due_date hold the spinner strings themselves,
     * placeholder included, so a spinner position indexes them directly.
     */
    private List<String> list_career_info = new ArrayList<>();
    private List<BankCardBean> list_nation = new ArrayList<>();
    private List<BankCardBean> list_marriage = new ArrayList<>();
    private List<BankCardBean> list_address_type = new ArrayList<>();
    private List<String> list_due_date = new ArrayList<>();
    /**
     * Field-name string returned by the query; it stays null until khblQuery succeeds, and both
     * the visibility logic and the submit validation match substrings of it.
     */
    String fildName;
    private String tag;


    /**
     * Starts this screen for a result with request code 10001 and no message code, so a successful
     * submit ends with setResult(RESULT_OK).
     */
    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, BankKHXXBLTeacherActivity.class);
        context.startActivityForResult(intent, 10001);
    }

    /**
     * Passing "809" as msgCode makes both the empty-query path and a successful submit notify
     * BjnsBankManagerSubject instead of returning RESULT_OK.
     */
    public static void actionStart(Activity context, String msgCode) {
        Intent intent = new Intent(context, BankKHXXBLTeacherActivity.class).putExtra("msg_code", msgCode);
        context.startActivityForResult(intent, 10001);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_bank_kehuxx_bl, null);
    }


    @Override
    protected void findViews() {
        layout_idNo = (LinearLayout) findViewById(R.id.layout_idNo);
        idNo = (EditText) findViewById(R.id.idNo);
        submit = (Button) findViewById(R.id.submit);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioButtonMale = (RadioButton) findViewById(R.id.radioButtonMale);
        radioButtonFemale = (RadioButton) findViewById(R.id.radioButtonFemale);
        spinner_career = (MaterialSpinner) findViewById(R.id.spinner_career);
        spinner_dueDate = (MaterialSpinner) findViewById(R.id.spinner_dueDate);
        spinner_address_type = (MaterialSpinner) findViewById(R.id.spinner_address_type);
        address = (EditText) findViewById(R.id.address);
        wkunit = (EditText) findViewById(R.id.wkunit);
        mobile = (EditText) findViewById(R.id.mobile);
        name = (EditText) findViewById(R.id.name);
        birthday = (TextView) findViewById(R.id.birthday);
        birthday_time = (ImageView) findViewById(R.id.birthday_time);
        tv_address_region = (TextView) findViewById(R.id.tv_address_region);
        spinner_nation = (MaterialSpinner) findViewById(R.id.spinner_nation);
        spinner_marriage = (MaterialSpinner) findViewById(R.id.spinner_marriage);
        tv_address_region_per = (TextView) findViewById(R.id.tv_address_region_per);
        spinner_career_info = (MaterialSpinner) findViewById(R.id.spinner_career_info);
        address_per = (EditText) findViewById(R.id.address_per);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_address_detail = (TextView) findViewById(R.id.tv_address_detail);
    }

    @Override
    protected void setListener() {
        submit.setOnClickListener(this);
        birthday_time.setOnClickListener(this);
        findViewById(R.id.layout_address_region).setOnClickListener(this);
        findViewById(R.id.layout_address_region_per).setOnClickListener(this);
        findViewById(R.id.layout_start_date).setOnClickListener(this);
        // Returning false lets the spinner still handle the touch after the soft keyboard is
        // hidden, so the dropdown opens as usual; the same pattern is used for the address type
        // and due date spinners.
        spinner_career.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                hideSoftInput();
                return false;
            }
        });
        // Choosing a career also rebuilds the address type list, the work unit field and the
        // career info spinner inside selectCareer.
        spinner_career.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectCareer(position);
            }
        });
        spinner_address_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                hideSoftInput();
                return false;
            }
        });
        spinner_address_type.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectAddressType(position);
            }
        });
        spinner_dueDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                hideSoftInput();
                return false;
            }
        });
        spinner_dueDate.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectDueDate(position);
            }
        });
        // Maps the checked button to the gender code later written by khblEntry; gender stays null
        // until the user taps one, which makes the gender check fail.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButtonMale) {
                    gender = "01";
                } else if (checkedId == R.id.radioButtonFemale) {
                    gender = "02";
                }
                DebugUtils.error("==checkedId,gender:" + gender);
            }
        });

        // Career info, nation and marriage selections have no touch listener, so opening them does
        // not hide the soft keyboard.
        spinner_career_info.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectCareerInfo(position);
            }
        });

        spinner_nation.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectNation(position);
            }
        });

        spinner_marriage.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectMarriage(position);
            }
        });
    }

    @Override
    protected void initData() {
        changeCenterContent("补录账户信息");

        // Null when the screen was opened through the one-argument actionStart.
        msgCode = getIntent().getStringExtra("msg_code");

        // If nothing verified is stored, bankBean stays the empty instance created with the field,
        // so khblEntry still has a non-null bean to fill.
        BankCardResultBean bankcard = DataBaseUtil.getBankBindDataVerifyStatus();
        if (bankcard != null) {
            bankBean = BankUtil.getBankBean(bankcard);
        }

        // Reads a different stored record than the line above: DataBaseUtil.getBankBindData, not
        // the verify-status variant.
        initTagNumberViewData();

        // Spinners and visible sections are built only when this asynchronous query answers with a
        // non-empty field list.
        khblQuery();

    }


    /**
     * Called from the query callback once fildName is known; it sets section visibility first and
     * then fills every spinner, hidden or not.
     */
    private void initViewData() {
        initFildViewData();
        initLocalCareerData();
        initLocalAddressTypeData();
        // An empty date leaves only the three fixed due-date entries.
        initLocalDueDateData("");
        initLocalNationData();
        initLocalMarriageData();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            khblEntry();
        } else if (v.getId() == R.id.birthday_time) {
            clickBirthdayTime();
        } else if (v.getId() == R.id.layout_address_region) {
            // The region picker is opened with an extra argument of 1 when
            // XwgUtils.isCheckRegionAddressBTH accepts the current career and address type; both
            // forms return through request code 99.
            if (XwgUtils.isCheckRegionAddressBTH(this, carrer, address_type)) {
                SelectRegionAddressActivity.actionStart(this, 99, 1);
            } else {
                SelectRegionAddressActivity.actionStart(this, 99);
            }
        } else if (v.getId() == R.id.layout_address_region_per) {
            // The second address uses request 102 so onActivityResult stores its codes in the "2"
            // fields instead of overwriting the "1" fields.
            SelectRegionAddressActivity.actionStart(this, 102);
        } else if (v.getId() == R.id.layout_start_date) {
            // The start date picker returns through request 101 and fills tv_start_date.
            Intent intent = new Intent(this, DatePickerAcitivity.class);
            startActivityForResult(intent, 101);
        }
    }


    /**
     * Builds the career spinner from two parallel resource arrays: names go to the spinner after a
     * "请选择" placeholder, and name-code pairs go to list_career without it. career_code must have
     * at least as many entries as career_name, because it is read at the same index; an empty name
     * array leaves the spinner and list unchanged.
     */
    private void initLocalCareerData() {
        String[] career_name = getResources().getStringArray(R.array.career_name);
        String[] career_code = getResources().getStringArray(R.array.career_code);
        if (career_name.length > 0) {
            list_career.clear();
            List<String> list_string = new ArrayList<String>();
            list_string.add("请选择");
            for (int i = 0; i < career_name.length; i++) {
                BankCardBean bankCardBean = new BankCardBean();
                list_string.add(career_name[i]);
                bankCardBean.CarrerName = career_name[i];
                bankCardBean.Career = career_code[i];
                list_career.add(bankCardBean);
            }

            spinner_career.setItems(list_string);
        }
    }

    /**
     * Default address type list, used at startup and whenever a career other than
     * str_bns_career_code is chosen.
     */
    private void initLocalAddressTypeData() {
        String[] address_type_name = getResources().getStringArray(R.array.address_type_name);
        String[] address_type_code = getResources().getStringArray(R.array.address_type_code);

        if (address_type_name.length > 0) {
            list_address_type.clear();
            List<String> list_string = new ArrayList<String>();
            list_string.add("请选择");
            for (int i = 0; i < address_type_name.length; i++) {
                BankCardBean bankCardBean = new BankCardBean();
                list_string.add(address_type_name[i]);
                bankCardBean.AddressTypeName = address_type_name[i];
                bankCardBean.AddressType = address_type_code[i];
                list_address_type.add(bankCardBean);
            }

            spinner_address_type.setItems(list_string);
        }
    }

    /**
     * Alternate address type list used for the str_bns_career_code career. It preselects spinner
     * index 1 and sets address_type to list entry 0 itself, since changing the index from code
     * does not go through selectAddressType here; index 1 and entry 0 name the same item because
     * of the placeholder.
     */
    private void initLocalAddressTypeData1() {
        String[] address_type_name = getResources().getStringArray(R.array.address_type_name_1);
        String[] address_type_code = getResources().getStringArray(R.array.address_type_code_1);

        if (address_type_name.length > 0) {
            list_address_type.clear();
            List<String> list_string = new ArrayList<String>();
            list_string.add("请选择");
            for (int i = 0; i < address_type_name.length; i++) {
                BankCardBean bankCardBean = new BankCardBean();
                list_string.add(address_type_name[i]);
                bankCardBean.AddressTypeName = address_type_name[i];
                bankCardBean.AddressType = address_type_code[i];
                list_address_type.add(bankCardBean);
            }

            spinner_address_type.setItems(list_string);
            spinner_address_type.setSelectedIndex(1);
            if (list_address_type != null && list_address_type.size() > 0) {
                address_type = list_address_type.get(0).AddressType;
            }
        }
    }

    /**
     * Rebuilds the due-date choices as placeholder, "身份证到期日" (opens a date picker), "长期", and,
     * when a date is given, that date as a fourth entry; each call drops any previously picked
     * date.
     */
    private void initLocalDueDateData(String date) {
        list_due_date.clear();
        list_due_date.add("请选择");
        list_due_date.add("身份证到期日");
        list_due_date.add("长期");
        if (!StringUtil.isEmpty(date)) {
            list_due_date.add(date);
        }
        spinner_dueDate.setItems(list_due_date);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }


    /**
     * Shows or hides each form section according to which keys appear in fildName. Matching is by
     * substring after lowercasing, so the order and separators of the keys do not matter. Any
     * exception is printed and leaves the remaining sections as they were.
     */
    private void initFildViewData() {
        try {
            // With no field list nothing is shown, and submit keeps its layout visibility.
            if (StringUtil.isEmpty(fildName)) {
                return;
            }

            fildName = fildName.toLowerCase();

            DebugUtils.error("fildName", fildName);

            if (fildName.contains("gender")) {
                findViewById(R.id.layout_gender).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.layout_gender).setVisibility(View.GONE);
            }

            if (fildName.contains("identexpireddate")) {
                findViewById(R.id.layout_duedate_career).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.layout_duedate_career).setVisibility(View.GONE);
            }

            if (fildName.contains("idefdate")) {
                findViewById(R.id.layout_start_date_view).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_start_date_view).setVisibility(View.GONE);
            }

            if (fildName.contains("birthday")) {
                findViewById(R.id.layout_birthday).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.layout_birthday).setVisibility(View.GONE);
            }

            if (fildName.contains("mobileiphone")) {
                findViewById(R.id.layout_mobile).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_mobile).setVisibility(View.GONE);
            }

            // Either home or unit address shares one set of address widgets; address_type later
            // decides which bean field gets the text.
            if (fildName.contains("homeaddr") || fildName.contains("unitaddr")) {
                findViewById(R.id.layout_address_type).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_address).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_address_region).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_address_type).setVisibility(View.GONE);
                findViewById(R.id.layout_address).setVisibility(View.GONE);
            }

            // This block runs after the homeaddr/unitaddr one and hides layout_address and
            // layout_address_type only when none of the four address keys is requested.
            // layout_address_region is only ever made visible here and above, never hidden.
            if (fildName.contains("homestreetaddr") || fildName.contains("unitstreetaddr")) {
                findViewById(R.id.layout_address).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_address_region).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_address_type).setVisibility(View.VISIBLE);
            } else if (!fildName.contains("homeaddr") && !fildName.contains("unitaddr")) {
                findViewById(R.id.layout_address).setVisibility(View.GONE);
                findViewById(R.id.layout_address_type).setVisibility(View.GONE);

            }

            // careertype and careerinfo both drive layout_career; see the later careerinfo check
            // for how the two combine.
            if (fildName.contains("careertype")) {
                findViewById(R.id.layout_career).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.layout_career).setVisibility(View.GONE);

            }

            if (fildName.contains("unitname")) {
                findViewById(R.id.layout_wkunit).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.layout_wkunit).setVisibility(View.GONE);

            }

            if (fildName.contains("nationality")) {
                findViewById(R.id.layout_nation).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.layout_nation).setVisibility(View.GONE);
            }

            if (fildName.contains("marriage")) {
                findViewById(R.id.layout_marriage).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_marriage).setVisibility(View.GONE);

            }

            // layout_career is also set by the "careertype" check above. This later check hides
            // it only when neither key is requested.
            if (fildName.contains("careerinfo")) {
                findViewById(R.id.layout_career).setVisibility(View.VISIBLE);

            } else if (!fildName.contains("careertype")) {
                findViewById(R.id.layout_career).setVisibility(View.GONE);
            }

            // The second address has its own text field and region row, filled through request
            // 102.
            if (fildName.contains("peraddr")) {
                findViewById(R.id.layout_address_per).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_address_region_per).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_address_per).setVisibility(View.GONE);
                findViewById(R.id.layout_address_region_per).setVisibility(View.GONE);
            }

            // Submit is made visible here, that is, only once a non-empty field list has been
            // applied.
            submit.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Validates the requested fields in order, stopping at the first failure with a dialog and
     * returning without sending anything; each passed field is written into bankBean as it goes,
     * so a later failure leaves earlier values set on the bean. When all checks pass it adds the
     * fixed transaction values and sends the entry request.
     */
    private void khblEntry() {
        if (bankBean == null) {
            return;
        }

        try {
            // The certificate number on the stored binding supplies age and sex for the career
            // check.
            String cardNo = bankBean.getCertNo();

            // With an empty field list no validation runs and the request is sent with only the
            // fixed values below.
            if (!StringUtil.isEmpty(fildName) && bankBean != null) {
                fildName = fildName.toLowerCase();

                DebugUtils.error("fildName", fildName);

                if (fildName.contains("gender")) {
                    if (StringUtil.isEmpty(gender)) {
                        XwgUtils.showDialog(this, layout_center, "请选择性别");
                        return;
                    }
                    bankBean.setGender(gender);
                }

                if (fildName.contains("birthday")) {
                    String str = birthday.getText().toString().trim();
                    if (StringUtil.isEmpty(str)) {
                        XwgUtils.showDialog(this, layout_center, "请选择出生日期");
                        return;
                    }
                    // Stored without dashes; for example "1990-05-01" becomes "19900501".
                    str = str.replace("-", "");
                    bankBean.setBirthday(str);
                }


                // The mobile section also carries the customer name, so both are required when
                // "mobileiphone" is requested.
                if (fildName.contains("mobileiphone")) {
                    String mobile_str = mobile.getText().toString().trim();
                    String name_str = name.getText().toString().trim();
                    if (StringUtil.isEmpty(mobile_str)) {
                        XwgUtils.showDialog(this, layout_center, "请输入手机号码");
                        return;
                    }

                    if (!XwgUtils.checkBnsMobile(mobile_str)) {
                        XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_mobile_tips));
                        return;
                    }

                    if (StringUtil.isEmpty(name_str)) {
                        XwgUtils.showDialog(this, layout_center, "请输入姓名");
                        return;
                    }

                    bankBean.setMobileIphone(mobile_str);
                    bankBean.setCustName(name_str);

                }

                if (fildName.contains("identexpireddate")) {
                    // dueDate is read from the current spinner entry before the index check, so it
                    // may briefly hold a placeholder text.
                    int index = spinner_dueDate.getSelectedIndex();
                    dueDate = list_due_date.get(index);
                    // Index 0 is the "请选择" placeholder and index 1 the "身份证到期日" entry that only
                    // opens the picker, so neither counts as a chosen date; index 2 is "长期" and
                    // index 3 a picked date.
                    if (index == 0 || index == 1) {
                        XwgUtils.showDialog(this, layout_center, "请选择身份证到期日");
                        return;
                    }

                    // Holders younger than 46, by the age derived from the certificate number,
                    // must also pass XwgUtils.checkUser46AgeDueDate on the raw due-date text.
                    int age = XwgUtils.getUserAge(bankBean.getCertNo());
                    if (age < 46 && !XwgUtils.checkUser46AgeDueDate(dueDate)) {
                        XwgUtils.showDialog(this, layout_center, "证件有效期录入有误，请重新录入");
                        return;
                    }

                    // "长期" is sent as "99991231"; a picked date such as "2035-06-30" is sent as
                    // "20350630".
                    String due_date = dueDate;
                    if (!StringUtil.isEmpty(due_date) && due_date.contains("长期")) {
                        due_date = "99991231";
                    }

                    due_date = due_date.replace("-", "");
                    bankBean.setIdExDate(due_date);

                }

                if (fildName.contains("idefdate")) {
                    String start_date = tv_start_date.getText().toString();
                    if (StringUtil.isEmpty(start_date)) {
                        XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_startdate_tips));
                        return;
                    }
                    start_date = start_date.replace("-", "");
                    bankBean.setIdEfDate(start_date);
                }

                if (fildName.contains("careertype")) {
                    if (StringUtil.isEmpty(carrer)) {
                        XwgUtils.showDialog(this, layout_center, "请选择职业");
                        return;
                    }

                    // This local gender shadows the field and comes from the certificate number,
                    // not from the radio selection.
                    int gender = XwgUtils.getUserSex(cardNo);
                    int age = XwgUtils.getUserAge(cardNo);

                    if (!XwgUtils.checkUserCarrer(getApplicationContext(), gender, age, carrer)) {
                        XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_career_message));
                        return;
                    }
                    bankBean.setCareerType(carrer);

                    // Career info is required only for careers where XwgUtils.isShowCareerInfoView
                    // shows that section, which is the same test selectCareer uses to show it.
                    if (XwgUtils.isShowCareerInfoView(this, carrer)) {
                        if (StringUtil.isEmpty(strCareerInfo)) {
                            XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_career_info_tips));
                            return;
                        }
                        bankBean.setCareerInfo(strCareerInfo);
                    }
                }

                // The same widgets serve all four address keys; the checks run in this order:
                // type, region, text, format, region rule, then length.
                if (fildName.contains("homeaddr") || fildName.contains("unitaddr") || fildName.contains("homestreetaddr") || fildName.contains("unitstreetaddr")) {
                    String addreess_ = address.getText().toString().trim();
                    String address_region_str = tv_address_region.getText().toString().trim();

                    if (StringUtil.isEmpty(address_type)) {
                        XwgUtils.showDialog(this, layout_center, "请选择地址类型");
                        return;
                    }

                    if (StringUtil.isEmpty(address_region_str)) {
                        XwgUtils.showDialog(this, layout_center, "请选择地区");
                        return;
                    }

                    if (StringUtil.isEmpty(addreess_)) {
                        XwgUtils.showDialog(this, layout_center, "请输入详细地址");
                        return;
                    }

                    // The failure message depends on the address type; for a type other than 114
                    // or 115 no dialog is shown, but submission still stops.
                    if (!XwgUtils.checkBnsAddress(this, addreess_)) {
                        switch (address_type) {
                            case "114":
                                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_114_tips));
                                break;
                            case "115":
                                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_115_tips));
                                break;
                        }
                        return;
                    }

                    // The same 114 message is used whenever the region rule fails, whatever the
                    // address type.
                    if (!XwgUtils.checkBnsHomeRegionAddress(this, carrer, address_region_str, address_type)) {
                        XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_114_tips));
                        return;

                    }

                    // Region codes are copied before the length checks, so they are already on the
                    // bean if the length check fails.
                    bankBean.setProvinceCode1(provinceCode1);
                    bankBean.setCityCode1(cityCode1);
                    bankBean.setCountyCode1(countyCode1);

                    // The length reported by Utils.getStrlength must lie between 10 and 202
                    // inclusive.
                    if (Utils.getStrlength(addreess_.toString()) < 10) {
                        XwgUtils.showDialog(this, layout_center, "地址不能小于10个字符");
                        return;
                    }

                    if (Utils.getStrlength(addreess_.toString()) > 202) {
                        XwgUtils.showDialog(this, layout_center, "地址不能大于202个字符");
                        return;
                    }

                    // 114 fills the home address, 115 the unit address, and any other type falls
                    // back to the home address.
                    if (!StringUtil.isEmpty(address_type)) {
                        if (address_type.equals("114")) {
                            bankBean.setHomeAddr(addreess_.toString());
                        } else if (address_type.equals("115")) {
                            bankBean.setUnitAddr(addreess_.toString());
                        } else {
                            bankBean.setHomeAddr(addreess_.toString());
                        }

                    }

                }

                if (fildName.contains("unitname")) {
                    String unit = wkunit.getText().toString().trim();
                    if (StringUtil.isEmpty(unit)) {
                        XwgUtils.showDialog(this, layout_center, "请输入工作单位");
                        return;
                    }

                    // The work unit must first pass XwgUtils.isContainChineseOrEngnlish.
                    if (!XwgUtils.isContainChineseOrEngnlish(unit)) {
                        XwgUtils.showDialog(this, layout_center, "工作单位录入有误，请重新录入");
                        return;
                    }

                    // The extra work unit rule is skipped when no career is chosen or when the
                    // career equals str_bns_career_code, which is the career that fixes the unit
                    // to "无" in selectCareer.
                    String career_code = getString(R.string.str_bns_career_code);
                    if (!StringUtil.isEmpty(carrer) && (!carrer.equals(career_code) && !XwgUtils.checkBnsWkUnit(unit))) {
                        XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_wkunit_tips));
                        return;
                    }

                    bankBean.setUnitName(unit);
                }

                if (fildName.contains("nationality")) {
                    if (StringUtil.isEmpty(strNation)) {
                        XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_pay_nation_tip));
                        return;
                    }
                    bankBean.setNationality(strNation);
                }

                if (fildName.contains("marriage")) {
                    if (StringUtil.isEmpty(strMarriage)) {
                        XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_pay_marriage_tip));
                        return;
                    }
                    bankBean.setMarriage(strMarriage);
                }


                // The second address needs a region and text, and has the same 10 to 202 length
                // range as the first, but no type or format checks.
                if (fildName.contains("peraddr")) {
                    String addreess_ = address_per.getText().toString().trim();
                    String address_region_str = tv_address_region_per.getText().toString().trim();

                    if (StringUtil.isEmpty(address_region_str)) {
                        XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_region_per_tips));
                        return;
                    }

                    if (StringUtil.isEmpty(addreess_)) {
                        XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_2_tips));
                        return;
                    }


                    // As with the first address, the region codes go onto the bean before the
                    // length checks; they are null if the picker was never used.
                    bankBean.setProvinceCode2(provinceCode2);
                    bankBean.setCityCode2(cityCode2);
                    bankBean.setCountyCode2(countyCode2);
                    if (Utils.getStrlength(addreess_.toString()) < 10) {
                        XwgUtils.showDialog(this, layout_center, "地址不能小于10个字符");
                        return;
                    }

                    if (Utils.getStrlength(addreess_.toString()) > 202) {
                        XwgUtils.showDialog(this, layout_center, "地址不能大于202个字符");
                        return;
                    }

                    bankBean.setPerAddr(addreess_.toString());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fixed values identify this as the supplementary entry transaction; the query in
        // khblQuery uses "KHBLCX" with the same "11".
        bankBean.setTranAbbr("KHXXBL");
        bankBean.setBankInOut("11");
        bankBean.setIdentType("11001");
        // The identity number sent is the certificate number from the binding, not the idNo text
        // field.
        bankBean.setIdentNo(bankBean.getCertNo());

        // Disabled to block a second submit while the request is pending; every callback in
        // khblEntryRequest enables it again.
        submit.setEnabled(false);
        khblEntryRequest();
    }


    public void clickBirthdayTime() {
        Intent intent = new Intent(this, DatePickerAcitivity.class);
        startActivityForResult(intent, 88);
    }

    /**
     * Only RESULT_OK results are handled; a cancelled picker leaves every field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Read for all cases, but only case 1000 uses it; the other cases read the "birthday"
            // or region extras.
            String date = data.getStringExtra("key_date");
            switch (requestCode) {
                // Due-date picker opened from selectDueDate. The picked date is appended as the
                // fourth spinner entry and selected; for example "2035-06-30" gives [请选择, 身份证到期日,
                // 长期, 2035-06-30] with index 3 selected and dueDate set to that date.
                case 66://到期日
                    String date1 = data.getStringExtra("birthday");
                    if (!StringUtil.isEmpty(date1)) {
                        initLocalDueDateData(date1);
                        int index = list_due_date.size() - 1;
                        spinner_dueDate.setSelectedIndex(index);
                        dueDate = list_due_date.get(index);
                    }
                    break;
                case 88:
                    String birthday_str = data.getStringExtra("birthday");
                    if (!StringUtil.isEmpty(birthday_str)) {
                        birthday.setText(birthday_str);
                    }
                    break;
                case 1000://出生日期
                    birthday.setText(date);
                    break;
                // First address region from the picker; the codes are stored even when the region
                // text is empty, in which case the displayed region keeps its old text.
                case 99:
                    String region = data.getStringExtra("region");
                    provinceCode1 = data.getStringExtra("province_code");
                    cityCode1 = data.getStringExtra("city_code");
                    countyCode1 = data.getStringExtra("district_code");
                    if (!StringUtil.isEmpty(region)) {
                        tv_address_region.setText(region);
                    }
                    DebugUtils.error("provinceCode1:" + provinceCode1);
                    break;
                // Second address region, stored separately so it never overwrites the first
                // address codes.
                case 102:
                    String region1 = data.getStringExtra("region");
                    provinceCode2 = data.getStringExtra("province_code");
                    cityCode2 = data.getStringExtra("city_code");
                    countyCode2 = data.getStringExtra("district_code");
                    if (!StringUtil.isEmpty(region1)) {
                        tv_address_region_per.setText(region1);
                    }
                    break;
                // The start date is kept with dashes here; khblEntry removes them before sending.
                case 101:
                    str_start_date = data.getStringExtra("birthday");
                    if (!StringUtil.isEmpty(str_start_date)) {
                        tv_start_date.setText(str_start_date);
                    }
                    break;
            }
        }

    }

    /**
     * Asks the server which customer fields still need to be filled. The request uses its own
     * BankBean built from the verified binding, separate from the bankBean field, so the query
     * values set here are not sent with the later entry request. If no verified binding is stored,
     * nothing is requested and the form stays empty.
     */
    private void khblQuery() {

        BankCardResultBean bankcard = DataBaseUtil.getBankBindDataVerifyStatus();
        if (bankcard == null) {
            return;
        }
        BankBean bankBean = BankUtil.getBankBean(bankcard);
        if (bankBean == null) {
            return;
        }

        bankBean.setTranAbbr("KHBLCX");
        bankBean.setBankInOut("11");
        // Query type 2 is sent with the "KHBLCX" transaction code.
        bankBean.setQueryType(2);

        QGHttpRequest.getInstance().khblQueryTeacher(this, XwgUtils.getUserUUID(getApplicationContext()), bankBean, new QGHttpHandler<BnsKhcxResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(BnsKhcxResultBean bean) {
                // Response code "00" means the field list is valid; a non-empty list builds the
                // form, an empty one means nothing is left to fill.
                if (bean != null && bean.Plain != null && bean.Plain.getRespCode().equals("00")) {
                    fildName = bean.Plain.getFildName();
                    DebugUtils.error("fildNme:" + fildName);
                    if (!StringUtil.isEmpty(fildName)) {
                        initViewData();
                    } else {
                        // For callers other than the 809 flow the screen closes with RESULT_OK; in
                        // the 809 flow it reports success to BjnsBankManagerSubject instead.
                        if (StringUtil.isEmpty(msgCode) || !msgCode.equals("809")) {
                            Utils.showToast(getApplicationContext(), "暂无补录数据");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Utils.showToast(getApplicationContext(), "更新成功");
                            BjnsBankManagerSubject.getInstance().updateUserSuccess();
                            finish();
                        }
                    }

                } else if (bean != null && bean.Plain != null && !StringUtil.isEmpty(bean.Plain.getMsgCode()) && bean.Plain.getMsgCode().equals("99")) {
                    // The branches are checked in order, so any non-empty message is shown before
                    // the 709 and 809 codes are looked at; the ID update prompts appear only when
                    // the response carries no message.
                    baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_99)).sendToTarget();
                } else if (bean != null && bean.Plain != null && !StringUtil.isEmpty(bean.Plain.getMessage())) {
                    XwgUtils.showDialog(BankKHXXBLTeacherActivity.this, layout_center, bean.Plain.getMessage());
                } else if (bean != null && bean.Plain != null && !StringUtil.isEmpty(bean.Plain.getMsgCode()) && bean.Plain.getMsgCode().equals("709")) {
                    showUpdateIDCardMessage("709");
                } else if (bean != null && bean.Plain != null && !StringUtil.isEmpty(bean.Plain.getMsgCode()) && bean.Plain.getMsgCode().equals("809")) {
                    showUpdateIDCardMessage("809");
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * Same placeholder and index scheme as the career list, for nationality codes.
     */
    private void initLocalNationData() {
        String[] nation_name = getResources().getStringArray(R.array.nation_name);
        String[] nation_code = getResources().getStringArray(R.array.nation_code);
        if (nation_name.length > 0) {
            list_nation.clear();
            List<String> list_string = new ArrayList<String>();
            list_string.add("请选择");
            for (int i = 0; i < nation_name.length; i++) {
                BankCardBean bankCardBean = new BankCardBean();
                list_string.add(nation_name[i]);
                bankCardBean.NationName = nation_name[i];
                bankCardBean.Nationality = nation_code[i];
                list_nation.add(bankCardBean);
            }

            spinner_nation.setItems(list_string);
        }

    }

    /**
     * Same placeholder and index scheme as the career list, for marriage codes.
     */
    private void initLocalMarriageData() {
        String[] marriage_name = getResources().getStringArray(R.array.marriage_name);
        String[] marriage_code = getResources().getStringArray(R.array.marriage_code);
        if (marriage_name.length > 0) {
            list_marriage.clear();
            List<String> list_string = new ArrayList<String>();
            list_string.add("请选择");
            for (int i = 0; i < marriage_name.length; i++) {
                BankCardBean bankCardBean = new BankCardBean();
                list_string.add(marriage_name[i]);
                bankCardBean.MarriageName = marriage_name[i];
                bankCardBean.Marriage = marriage_code[i];
                list_marriage.add(bankCardBean);
            }

            spinner_marriage.setItems(list_string);
        }
    }

    /**
     * Fills the career info spinner for the two career codes that have extra choices; any other
     * code rebuilds it with only the placeholder, since the array stays empty.
     */
    private void initLocalCareerInfoData(String carrer) {
        if (StringUtil.isEmpty(carrer)) {
            return;
        }
        String[] career_info = new String[]{};
        if (carrer.equals(getString(R.string.str_bns_career_code_700))) {
            career_info = getResources().getStringArray(R.array.career_info_1);
        } else if (carrer.equals(getString(R.string.str_bns_career_code))) {
            career_info = getResources().getStringArray(R.array.career_info_2);
        }

        if (career_info != null && carrer.length() > 0) {
            list_career_info.clear();
            list_career_info.add("请选择");
            for (int i = 0; i < career_info.length; i++) {
                list_career_info.add(career_info[i]);
            }

            spinner_career_info.setItems(list_career_info);
            // Resetting to the placeholder matches strCareerInfo being cleared in selectCareer
            // just before this call.
            spinner_career_info.setSelectedIndex(0);
        }
    }

    /**
     * Handles a career choice: stores the code, swaps address type lists and the work unit state,
     * and resets career info. Position 0 clears the career but leaves the address type list, work
     * unit and career info section as they were.
     */
    private void selectCareer(int position) {
        try {
            if (position != 0) {
                // Position minus one because list_career has no placeholder entry.
                carrer = list_career.get(position - 1).Career;
                String career_code = getString(R.string.str_bns_career_code);
                // The career matching str_bns_career_code switches to the alternate address type
                // list and fixes the work unit to "无", disabled. Any other career restores the
                // default list with no type chosen and clears the work unit for input.
                if (!StringUtil.isEmpty(carrer) && carrer.equals(career_code)) {
                    initLocalAddressTypeData1();
                    wkunit.setText("无");
                    wkunit.setEnabled(false);

                } else {
                    initLocalAddressTypeData();
                    address_type = "";
                    wkunit.setText("");
                    wkunit.setEnabled(true);
                }
                // A new career invalidates any earlier career info choice, so it must be chosen
                // again before submit.
                strCareerInfo = "";
                if (XwgUtils.isShowCareerInfoView(this, carrer)) {
                    findViewById(R.id.layout_career_info).setVisibility(View.VISIBLE);
                    initLocalCareerInfoData(carrer);
                } else {
                    findViewById(R.id.layout_career_info).setVisibility(View.GONE);
                }
            } else {
                carrer = "";
                strCareerInfo = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectCareerInfo(int position) {
        try {
            if (position != 0) {
                // No minus one here: list_career_info includes the placeholder, so the position
                // indexes it directly and stores the displayed text rather than a code.
                strCareerInfo = list_career_info.get(position);
            } else {
                strCareerInfo = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the due-date choice. Picking "身份证到期日" opens the date picker (request 66) and leaves
     * dueDate unchanged until the result arrives; the other entries store their text directly.
     */
    private void selectDueDate(int position) {
        try {
            if (position != 0) {
                if (!StringUtil.isEmpty(list_due_date.get(position)) && list_due_date.get(position).equals("身份证到期日")) {
                    Intent intent = new Intent(this, DatePickerAcitivity.class);
                    startActivityForResult(intent, 66);
                } else {
                    dueDate = list_due_date.get(position);
                }

            } else {
                dueDate = "";
            }
            DebugUtils.error("dueDate:" + dueDate + ";position:" + position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the spinner position to an address type code, with position 0 clearing it so the
     * address check reports a missing type.
     */
    private void selectAddressType(int position) {
        try {
            if (position != 0) {
                address_type = list_address_type.get(position - 1).AddressType;
            } else {
                address_type = "";
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the nationality code for the chosen position, or an empty string for the placeholder.
     */
    private void selectNation(int position) {
        try {
            if (position != 0) {
                strNation = list_nation.get(position - 1).Nationality;

            } else {
                strNation = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the marriage code for the chosen position, or an empty string for the placeholder.
     */
    private void selectMarriage(int position) {
        try {
            if (position != 0) {
                strMarriage = list_marriage.get(position - 1).Marriage;

            } else {
                strMarriage = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the filled bankBean as the entry request and handles the answer. Any exception raised
     * while preparing the request is printed, and submit is not enabled again on that path.
     */
    private void khblEntryRequest() {
        try {
            if (bankBean == null) {
                return;
            }

            // The person type value is added only when the server asked for "percusttype", and
            // that key is never validated on the form.
            if (fildName.contains("percusttype")) {
                bankBean.setPerCustType("11001");
            }

            QGHttpRequest.getInstance().khblEntryTeacher(this, XwgUtils.getUserUUID(getApplicationContext()), bankBean, new QGHttpHandler<BnsKhcxResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(BnsKhcxResultBean bean) {
                    // Enabled again first, so every response lets the user submit again, including
                    // success just before finish.
                    submit.setEnabled(true);
                    if (bean != null && bean.Plain != null && bean.Plain.getRespCode().equals("00")) {
                        DebugUtils.error("fildNme:客户信息补录成功");
                        Utils.showToast(getApplicationContext(), "提交成功");
                        // Mirrors the empty-query handling in khblQuery: the 809 flow notifies
                        // BjnsBankManagerSubject, other callers get RESULT_OK.
                        if (!StringUtil.isEmpty(msgCode) && msgCode.equals("809")) {
                            BjnsBankManagerSubject.getInstance().updateUserSuccess();
                            finish();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else if (bean != null && bean.Plain != null) {
                        // Message code 909 gets a fixed re-entry prompt; otherwise the server
                        // message is shown, or a generic failure text when it is empty.
                        if (!StringUtil.isEmpty(bean.Plain.getMsgCode()) && bean.Plain.getMsgCode().equals("909")) {
                            XwgUtils.showDialog(BankKHXXBLTeacherActivity.this, layout_center, "数据有误，请重新输入");

                        } else if (!StringUtil.isEmpty(bean.Plain.getMessage())) {
                            XwgUtils.showDialog(BankKHXXBLTeacherActivity.this, layout_center, bean.Plain.getMessage());
                        } else {
                            XwgUtils.showDialog(BankKHXXBLTeacherActivity.this, layout_center, "提交失败");
                        }

                    } else {
                        XwgUtils.showDialog(BankKHXXBLTeacherActivity.this, layout_center, "提交失败");
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    submit.setEnabled(true);
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    submit.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Offers to update the identity card with a text chosen by message code, falling back to a
     * default text for unknown or empty codes. The parameter shadows the msgCode field, so the
     * code passed here is what UpdateIDCardTeacherActivity receives.
     */
    public void showUpdateIDCardMessage(String msgCode) {
        String mesg = "证件有效期已超期，是否更新身份证信息？";
        if (!StringUtil.isEmpty(msgCode)) {
            if (msgCode.equals("ANA9001")) {
                mesg = "客户信息不完整或证件有效期已超期，是否更新身份证信息？";
            } else if (msgCode.equals("709")) {
                mesg = "客户证件有效期已超期，是否更新身份证信息？";
            } else if (msgCode.equals("809")) {
                mesg = "您的身份证件已过期或信息不完整，为避免影响您使用，请立即更新。";
            }
        }
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                // Confirming hands over to the ID card update screen and closes this one;
                // cancelling does nothing in this class.
                UpdateIDCardTeacherActivity.actionStart(BankKHXXBLTeacherActivity.this, msgCode);
                finish();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String str) {

            }
        }, "", mesg, "确定");

    }

    /**
     * Shows the ID number row only when the stored binding is missing or has no tag number.
     */
    private void initTagNumberViewData() {
        BankCardResultBean bankcard = DataBaseUtil.getBankBindData();
        if (bankcard != null) {
            BankBean bankBean = BankUtil.getBankBean(bankcard);
            if (bankBean != null && !StringUtil.isEmpty(bankBean.getTagNumber())) {
                layout_idNo.setVisibility(View.GONE);

            } else {
                layout_idNo.setVisibility(View.VISIBLE);
            }
        } else {
            layout_idNo.setVisibility(View.VISIBLE);
        }

    }
}
