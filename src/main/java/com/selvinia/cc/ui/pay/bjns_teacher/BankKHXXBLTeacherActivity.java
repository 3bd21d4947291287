/*
 * Collects the account-holder details that a server query reports as missing, then submits them.
 * initData loads the stored bank-binding record into bankBean and calls khblQuery, whose reply
 * puts a field list in fildName; when that list is non-empty, initViewData shows only the matching
 * form sections and fills the spinners from string-array resources, otherwise the screen finishes.
 * Spinner listeners and picker results store the current choices in fields such as carrer,
 * address_type, dueDate and the region codes. Submit runs khblEntry, which checks each requested
 * field, copies it into bankBean and hands off to khblEntryRequest. Completion is reported through
 * setResult, or through BjnsBankManagerSubject when msgCode is "809".
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * The four overridden hooks supply the layout, look up views, attach listeners and start loading.
 * layout_center and baseHandler, used throughout, are inherited rather than declared here.
 */
public class BankKHXXBLTeacherActivity extends BaseActivity implements View.OnClickListener {

    private Button submit;
    private RadioGroup radioGroup;
    private RadioButton radioButtonMale;
    private RadioButton radioButtonFemale;
    /**
     * Each spinner shows a placeholder at index 0. A selected position p therefore maps to entry p
     * - 1 of the matching BankCardBean list.
     */
    private MaterialSpinner spinner_career, spinner_marriage, spinner_nation, spinner_dueDate, spinner_address_type,
            spinner_career_info;
    private EditText address, wkunit, mobile, name, address_per;
    private TextView birthday;
    private ImageView birthday_time;
    /**
     * Code/name pairs built from resource arrays, without the placeholder, so they sit one index
     * behind the spinner items.
     */
    private List<BankCardBean> list_career = new ArrayList<>();
    /**
     * Unlike the other lists this one holds the placeholder at index 0, so selectCareerInfo reads
     * it at the raw position.
     */
    private List<String> list_career_info = new ArrayList<>();
    private List<BankCardBean> list_nation = new ArrayList<>();
    private List<BankCardBean> list_marriage = new ArrayList<>();
    /**
     * fildName is the field list from the query reply and is lowercased in place before matching.
     * gender is "01" or "02" once a radio button is checked and null before that.
     */
    String fildName, gender;
    /**
     * Codes of the current selections: "" after the placeholder is chosen, null before any
     * selection at all.
     */
    private String carrer, tag, strNation, strMarriage, strCareerInfo;
    /**
     * Region codes and start date filled from picker results 99 and 101.
     */
    private String provinceCode1, cityCode1, countyCode1, str_start_date;
    /**
     * Region codes from picker result 102, plus the chosen address type code.
     */
    private String provinceCode2, cityCode2, countyCode2, address_type;
    private TextView tv_address_region, tv_address_region_per, tv_start_date, tv_address_detail;
    private List<BankCardBean> list_address_type = new ArrayList<>();
    /**
     * Placeholder, the label that opens the date picker, the long-term entry and, optionally, a
     * picked date at index 3.
     */
    private List<String> list_due_date = new ArrayList<>();
    /**
     * msgCode comes from the "msg_code" extra and stays null when the one-argument actionStart was
     * used.
     */
    private String msgCode, dueDate = "";
    /**
     * Starts empty and is replaced in initData when a stored record exists; khblEntry fills it for
     * submission.
     */
    private BankBean bankBean = new BankBean();

    /**
     * Launches for a result with request code 10001 and no "msg_code" extra, so completion goes
     * through setResult.
     */
    public static void actionStart(Activity context) {
        Intent toMore = new Intent(context, BankKHXXBLTeacherActivity.class);
        context.startActivityForResult(toMore, 10001);
    }

    /**
     * Passing "809" as msgCode makes completion notify BjnsBankManagerSubject instead of calling
     * setResult.
     */
    public static void actionStart(Activity context, String msgCode) {
        Intent toMore = new Intent(context, BankKHXXBLTeacherActivity.class).putExtra("msg_code", msgCode);
        context.startActivityForResult(toMore, 10001);
    }

    @Override
    protected View getCenterView() {
        // Inflating with a null root means the root's layout_ attributes are not resolved against
        // a parent here.
        return LayoutInflater.from(this).inflate(R.layout.activity_bank_kehuxx_bl, null);
    }

    @Override
    protected void findViews() {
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
        // The region and start-date rows are registered by their container ids, so a tap anywhere
        // on the row reaches onClick.
        submit.setOnClickListener(this);
        birthday_time.setOnClickListener(this);
        findViewById(R.id.layout_address_region).setOnClickListener(this);
        findViewById(R.id.layout_address_region_per).setOnClickListener(this);
        findViewById(R.id.layout_start_date).setOnClickListener(this);
        // Hides the keyboard before the dropdown opens. Returning false leaves the touch
        // unconsumed, so the spinner still handles it.
        spinner_career.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        spinner_career.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectCareer(position);
            }
        });
        spinner_address_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
            public boolean onTouch(View v, MotionEvent event) {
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
        // Maps the checked button to a gender code. If neither is checked, gender stays null and
        // khblEntry rejects the form whenever "gender" is requested.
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

        // These three spinners get no touch listener, so opening them does not hide the keyboard.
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
        // msgCode may be null here, and later checks treat that the same as any code other than
        // "809".
        msgCode = getIntent().getStringExtra("msg_code");
        DebugUtils.error("msg_code" + msgCode);
        // With no stored record, bankBean stays the empty instance it was initialised with.
        BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (bankCardResultBean != null) {
            bankBean = BankUtil.getBankBean(bankCardResultBean);
        }
        // khblQuery reads the stored record again and builds its own bean. The reply to that
        // query, not bankBean, decides which fields are shown.
        khblQuery();
    }

    /**
     * Sets visibility first and then fills every spinner, whichever sections ended up visible.
     */
    private void initViewData() {
        initFildViewData();
        initLocalCareerData();
        initLocalAddressTypeData();
        // An empty argument leaves only the three fixed due-date entries.
        initLocalDueDateData("");
        initLocalNationData();
        initLocalMarriageData();
    }

    @Override
    public void onClick(View v) {
        // Request codes used by this screen: 88 birthday, 99 residence region, 102 second region,
        // 101 start date, 66 due date.
        if (v.getId() == R.id.submit) {
            khblEntry();
        } else if (v.getId() == R.id.birthday_time) {
            clickBirthdayTime();
        } else if (v.getId() == R.id.layout_address_region) {
            // XwgUtils.isCheckRegionAddressBTH, given the current career and address type, decides
            // whether the picker gets the extra argument 1. Both branches return under request
            // code 99.
            if (XwgUtils.isCheckRegionAddressBTH(this, carrer, address_type)) {
                SelectRegionAddressActivity.actionStart(this, 99, 1);
            } else {
                SelectRegionAddressActivity.actionStart(this, 99);
            }
        } else if (v.getId() == R.id.layout_address_region_per) {
            SelectRegionAddressActivity.actionStart(this, 102);
        } else if (v.getId() == R.id.layout_start_date) {
            startActivityForResult(new Intent(this, DatePickerAcitivity.class), 101);
        }
    }

    /**
     * Fills list_career from two parallel arrays, so career_code needs at least as many entries as
     * career_name or indexing throws. Example: names {A, B} give spinner items {placeholder, A,
     * B}, and picking position 2 reads list_career.get(1).
     */
    private void initLocalCareerData() {
        String[] careerNames = getResources().getStringArray(R.array.career_name);
        String[] careerCodes = getResources().getStringArray(R.array.career_code);
        // An empty name array leaves both the list and the spinner as they were.
        if (careerNames.length > 0) {
            list_career.clear();
            List<String> names = new ArrayList<>();
            names.add("请选择");
            for (int index = 0; index < careerNames.length; index++) {
                BankCardBean itemBean = new BankCardBean();
                names.add(careerNames[index]);
                itemBean.CarrerName = careerNames[index];
                itemBean.Career = careerCodes[index];
                list_career.add(itemBean);
            }
            spinner_career.setItems(names);
        }
    }

    /**
     * Rebuilding the items does not clear address_type; selectCareer clears it after calling this.
     */
    private void initLocalAddressTypeData() {
        String[] addressTypeNames = getResources().getStringArray(R.array.address_type_name);
        String[] addressTypeCodes = getResources().getStringArray(R.array.address_type_code);
        if (addressTypeNames.length > 0) {
            list_address_type.clear();
            List<String> names = new ArrayList<>();
            names.add("请选择");
            for (int index = 0; index < addressTypeNames.length; index++) {
                BankCardBean itemBean = new BankCardBean();
                names.add(addressTypeNames[index]);
                itemBean.AddressTypeName = addressTypeNames[index];
                itemBean.AddressType = addressTypeCodes[index];
                list_address_type.add(itemBean);
            }
            spinner_address_type.setItems(names);
        }
    }

    /**
     * Alternate address-type set used for one specific career, with its first real entry
     * preselected.
     */
    private void initLocalAddressTypeData1() {
        String[] addressTypeNames = getResources().getStringArray(R.array.address_type_name_1);
        String[] addressTypeCodes = getResources().getStringArray(R.array.address_type_code_1);
        if (addressTypeNames.length > 0) {
            list_address_type.clear();
            List<String> names = new ArrayList<>();
            names.add("请选择");
            for (int index = 0; index < addressTypeNames.length; index++) {
                BankCardBean itemBean = new BankCardBean();
                names.add(addressTypeNames[index]);
                itemBean.AddressTypeName = addressTypeNames[index];
                itemBean.AddressType = addressTypeCodes[index];
                list_address_type.add(itemBean);
            }
            spinner_address_type.setItems(names);
            // Spinner index 1 is the first real entry and corresponds to list index 0.
            // address_type is assigned directly so it matches the display without depending on the
            // selection listener.
            spinner_address_type.setSelectedIndex(1);
            if (list_address_type != null && list_address_type.size() > 0) {
                address_type = list_address_type.get(0).AddressType;
            }
        }
    }

    /**
     * Rebuilding replaces the spinner items, so any earlier pick is dropped. Index 3 exists only
     * when defaultData is non-empty.
     */
    private void initLocalDueDateData(String defaultData) {
        list_due_date.clear();
        list_due_date.add("请选择");
        list_due_date.add("身份证到期日");
        list_due_date.add("长期");
        if (!StringUtil.isEmpty(defaultData)) {
            list_due_date.add(defaultData);
        }
        spinner_dueDate.setItems(list_due_date);
    }

    /**
     * Only the default state is saved; none of this activity's own fields are put into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Order matters here, because later checks overwrite the visibility that earlier ones set for
     * the same layout. layout_address and layout_address_type are visible when any of "homeaddr",
     * "unitaddr", "homestreetaddr" or "unitstreetaddr" is present. layout_career is visible when
     * "careertype" or "careerinfo" is present. Keys are matched as lowercase
     * substrings of fildName. When fildName is empty, nothing is changed and submit keeps its
     * layout visibility.
     */
    private void initFildViewData() {
        try {
            if (!StringUtil.isEmpty(fildName)) {
                // Lowercasing in place means khblEntry and khblEntryRequest later match the same
                // lowercase keys.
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
                // Example: fildName "homestreetaddr" does not contain "homeaddr", so this block
                // hides the address rows and the next block shows them again.
                if (fildName.contains("homeaddr") || fildName.contains("unitaddr")) {
                    findViewById(R.id.layout_address_type).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_address).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_address_region).setVisibility(View.VISIBLE);
                } else {
                    // layout_address_region is shown in several places but never hidden here, so
                    // it keeps its layout visibility when no address key is present.
                    findViewById(R.id.layout_address_type).setVisibility(View.GONE);
                    findViewById(R.id.layout_address).setVisibility(View.GONE);
                }
                if (fildName.contains("homestreetaddr") || fildName.contains("unitstreetaddr")) {
                    findViewById(R.id.layout_address).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_address_region).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_address_type).setVisibility(View.VISIBLE);
                } else if (!fildName.contains("homeaddr") && !fildName.contains("unitaddr")) {
                    findViewById(R.id.layout_address).setVisibility(View.GONE);
                    findViewById(R.id.layout_address_type).setVisibility(View.GONE);
                }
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
                // Example: with only "careertype" present, layout_career was shown above and
                // neither branch here runs, so it stays visible.
                if (fildName.contains("careerinfo")) {
                    findViewById(R.id.layout_career).setVisibility(View.VISIBLE);
                } else if (!fildName.contains("careertype")) {
                    findViewById(R.id.layout_career).setVisibility(View.GONE);
                }
                if (fildName.contains("peraddr")) {
                    findViewById(R.id.layout_address_per).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_address_region_per).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.layout_address_per).setVisibility(View.GONE);
                    findViewById(R.id.layout_address_region_per).setVisibility(View.GONE);
                }
                // Submit appears only after a non-empty field list has been applied.
                submit.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the requested fields in a fixed order. The first failure shows a dialog and returns
     * before anything is sent. Fields that passed earlier in that pass are already written into
     * bankBean and stay there until the next attempt overwrites them.
     */
    private void khblEntry() {
        if (bankBean != null) {
            try {
                // certNo is read once and later used to derive the sex and age for the career
                // check.
                String certNo = bankBean.getCertNo();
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
                        String strBirthday = birthday.getText().toString().trim();
                        if (StringUtil.isEmpty(strBirthday)) {
                            XwgUtils.showDialog(this, layout_center, "请选择出生日期");
                            return;
                        }
                        // A value such as 1990-05-01 is stored as 19900501.
                        strBirthday = strBirthday.replace("-", "");
                        bankBean.setBirthday(strBirthday);
                    }
                    // The "mobileiphone" key also makes the name field required, and both values
                    // are stored together.
                    if (fildName.contains("mobileiphone")) {
                        String strMobile = mobile.getText().toString().trim();
                        String strName = name.getText().toString().trim();
                        if (StringUtil.isEmpty(strMobile)) {
                            XwgUtils.showDialog(this, layout_center, "请输入手机号码");
                            return;
                        }
                        if (!XwgUtils.checkBnsMobile(strMobile)) {
                            XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_mobile_tips));
                            return;
                        }
                        if (StringUtil.isEmpty(strName)) {
                            XwgUtils.showDialog(this, layout_center, "请输入姓名");
                            return;
                        }
                        bankBean.setMobileIphone(strMobile);
                        bankBean.setCustName(strName);
                    }
                    if (fildName.contains("identexpireddate")) {
                        // dueDate is re-read from the list at submit time. Index 0 (placeholder)
                        // and index 1 (the picker label) are rejected, so only index 2 (long-term)
                        // or a picked date at index 3 can pass.
                        int position = spinner_dueDate.getSelectedIndex();
                        dueDate = list_due_date.get(position);
                        if (position == 0 || position == 1) {
                            XwgUtils.showDialog(this, layout_center, "请选择身份证到期日");
                            return;
                        }
                        if (!XwgUtils.checkUserDueDate(dueDate)) {
                            XwgUtils.showDialog(this, layout_center, "证件有效期录入有误，请重新录入");
                            return;
                        }
                        // The age comes from the certificate number. Below 46 a second, stricter
                        // due-date check applies; from 46 up only the general check does.
                        int age = XwgUtils.getUserAge(bankBean.getCertNo());
                        if (age < 46) {
                            if (!XwgUtils.checkUser46AgeDueDate(dueDate)) {
                                XwgUtils.showDialog(this, layout_center, "证件有效期录入有误，请重新录入");
                                return;
                            }
                        }
                        String strDueDate = dueDate;
                        // Example: the long-term entry becomes "99991231", while a picked
                        // "2035-06-30" becomes "20350630" after the replace below.
                        if (!StringUtil.isEmpty(dueDate) && dueDate.contains("长期")) {
                            strDueDate = "99991231";
                        }
                        strDueDate = strDueDate.replace("-", "");
                        bankBean.setIdExDate(strDueDate);
                    }
                    if (fildName.contains("idefdate")) {
                        // This text comes from picker result 101 and, unlike the other fields, is
                        // not trimmed.
                        String strDate = tv_start_date.getText().toString();
                        if (StringUtil.isEmpty(strDate)) {
                            XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_startdate_tips));
                            return;
                        }
                        strDate = strDate.replace("-", "");
                        bankBean.setIdEfDate(strDate);
                    }
                    if (fildName.contains("careertype")) {
                        if (StringUtil.isEmpty(carrer)) {
                            XwgUtils.showDialog(this, layout_center, "请选择职业");
                            return;
                        }
                        // This local int gender shadows the gender field inside this block. It is
                        // derived from certNo, not from the radio selection.
                        int gender = XwgUtils.getUserSex(certNo);
                        int age = XwgUtils.getUserAge(certNo);
                        if (!XwgUtils.checkUserCarrer(getApplicationContext(), gender, age, carrer)) {
                            XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_career_message));
                            return;
                        }
                        bankBean.setCareerType(carrer);
                        // Career info is required only when XwgUtils.isShowCareerInfoView returns
                        // true for carrer, the same test selectCareer uses to show
                        // layout_career_info.
                        if (XwgUtils.isShowCareerInfoView(this, carrer)) {
                            if (StringUtil.isEmpty(strCareerInfo)) {
                                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_career_info_tips));
                                return;
                            }
                            bankBean.setCareerInfo(strCareerInfo);
                        }
                    }
                    // Any of the four address keys triggers this block. It checks type, region,
                    // detail, address format, region/career fit and length in that order before
                    // storing.
                    if (fildName.contains("homeaddr") || fildName.contains("unitaddr") || fildName.contains("homestreetaddr") || fildName.contains("unitstreetaddr")) {
                        String strDetailAddress = address.getText().toString().trim();
                        String addressRegion = tv_address_region.getText().toString().trim();
                        if (StringUtil.isEmpty(address_type)) {
                            XwgUtils.showDialog(this, layout_center, "请选择地址类型");
                            return;
                        }
                        if (StringUtil.isEmpty(addressRegion)) {
                            XwgUtils.showDialog(this, layout_center, "请选择地区");
                            return;
                        }
                        if (StringUtil.isEmpty(strDetailAddress)) {
                            XwgUtils.showDialog(this, layout_center, "请输入详细地址");
                            return;
                        }
                        // The dialog text depends on the selected address type code.
                        if (!XwgUtils.checkBnsAddress(this, strDetailAddress)) {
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
                        if (!XwgUtils.checkBnsHomeRegionAddress(this, carrer, addressRegion, address_type)) {
                            XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_114_tips));
                            return;
                        }
                        // The region codes come from picker result 99 and are copied before the
                        // length check.
                        bankBean.setProvinceCode1(provinceCode1);
                        bankBean.setCityCode1(cityCode1);
                        bankBean.setCountyCode1(countyCode1);
                        // Lengths from 10 to 202 inclusive, as counted by Utils.getStrlength, are
                        // accepted.
                        if (Utils.getStrlength(strDetailAddress.toString()) < 10) {
                            XwgUtils.showDialog(this, layout_center, "地址不能小于10个字符");
                            return;
                        } else if (Utils.getStrlength(strDetailAddress.toString()) > 202) {
                            XwgUtils.showDialog(this, layout_center, "地址不能大于202个字符");
                            return;
                        }
                        // Code "114" stores a home address and "115" a unit address; any other
                        // code also falls back to the home address.
                        if (!StringUtil.isEmpty(address_type)) {
                            if (address_type.equals("114")) {
                                bankBean.setHomeAddr(strDetailAddress.toString());
                            } else if (address_type.equals("115")) {
                                bankBean.setUnitAddr(strDetailAddress.toString());
                            } else {
                                bankBean.setHomeAddr(strDetailAddress.toString());
                            }
                        }
                    }
                    if (fildName.contains("unitname")) {
                        String unitName = wkunit.getText().toString().trim();
                        if (StringUtil.isEmpty(unitName)) {
                            XwgUtils.showDialog(this, layout_center, "请输入工作单位");
                            return;
                        }
                        if (!XwgUtils.isContainChineseOrEngnlish(unitName)) {
                            XwgUtils.showDialog(this, layout_center, "工作单位录入有误，请重新录入");
                            return;
                        }
                        // For the career equal to str_bns_career_code, checkBnsWkUnit is skipped.
                        // selectCareer fixes the unit name for that career and disables the field.
                        String CareerCode = getString(R.string.str_bns_career_code);
                        if (!StringUtil.isEmpty(carrer) && !carrer.equals(CareerCode) && !XwgUtils.checkBnsWkUnit(unitName)) {
                            XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_wkunit_tips));
                            return;
                        }
                        bankBean.setUnitName(unitName);
                    }
                    // strNation and strMarriage hold codes set by the spinner listeners; the
                    // placeholder leaves them empty, which fails these checks.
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
                    // The second address uses the same 10-to-202 length bounds but only region and
                    // detail presence checks; its codes come from picker result 102.
                    if (fildName.contains("peraddr")) {
                        String strDetailAddress = address_per.getText().toString().trim();
                        String addressRegion = tv_address_region_per.getText().toString().trim();
                        if (StringUtil.isEmpty(addressRegion)) {
                            XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_region_per_tips));
                            return;
                        }
                        if (StringUtil.isEmpty(strDetailAddress)) {
                            XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_2_tips));
                            return;
                        }
                        bankBean.setProvinceCode2(provinceCode2);
                        bankBean.setCityCode2(cityCode2);
                        bankBean.setCountyCode2(countyCode2);
                        if (Utils.getStrlength(strDetailAddress.toString()) < 10) {
                            XwgUtils.showDialog(this, layout_center, "地址不能小于10个字符");
                            return;
                        } else if (Utils.getStrlength(strDetailAddress.toString()) > 202) {
                            XwgUtils.showDialog(this, layout_center, "地址不能大于202个字符");
                            return;
                        }
                        bankBean.setPerAddr(strDetailAddress.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fixed transaction values are set on every submission, and IdentNo is copied from
            // CertNo.
            bankBean.setTranAbbr("KHXXBL");
            bankBean.setBankInOut("11");
            bankBean.setIdentType("11001");
            bankBean.setIdentNo(bankBean.getCertNo());
            // Submit is disabled until one of the request callbacks re-enables it, which blocks a
            // second send while one is pending.
            submit.setEnabled(false);
            khblEntryRequest();
        }
    }

    public void clickBirthdayTime() {
        // Request code 88; the picked date comes back in the "birthday" extra.
        startActivityForResult(new Intent(this, DatePickerAcitivity.class), 88);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // "key_date" is read for every request code but used only by case 1000. The other
            // picker cases read the "birthday" extra instead.
            String strDate = data.getStringExtra("key_date");
            switch (requestCode) {
                case 88:
                    strDate = data.getStringExtra("birthday");
                    if (!StringUtil.isEmpty(strDate)) {
                        birthday.setText(strDate);
                    }
                    break;
                // The codes are stored even when region is empty, while the label is updated only
                // for a non-empty region.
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
                case 102:
                    region = data.getStringExtra("region");
                    provinceCode2 = data.getStringExtra("province_code");
                    cityCode2 = data.getStringExtra("city_code");
                    countyCode2 = data.getStringExtra("district_code");
                    if (!StringUtil.isEmpty(region)) {
                        tv_address_region_per.setText(region);
                    }
                    break;
                case 101:
                    str_start_date = data.getStringExtra("birthday");
                    if (!StringUtil.isEmpty(str_start_date)) {
                        tv_start_date.setText(str_start_date);
                    }
                    break;
                // Sets the birthday from "key_date" without an emptiness check.
                case 1000:
                    birthday.setText(strDate);
                    break;
                // Example: a picked "2035-06-30" rebuilds the list as placeholder, label,
                // long-term, 2035-06-30. It then selects index 3 and assigns dueDate directly.
                case 66:
                    String startDate = data.getStringExtra("birthday");
                    if (!StringUtil.isEmpty(startDate)) {
                        initLocalDueDateData(startDate);
                        int size = list_due_date.size() - 1;
                        spinner_dueDate.setSelectedIndex(size);
                        dueDate = list_due_date.get(size);
                    }
                    break;
            }
        }
    }

    /**
     * Sends the "KHBLCX" query with query type 2, built from a fresh bean. With no stored record
     * no request is made and the form keeps its layout defaults.
     */
    private void khblQuery() {
        BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (bankCardResultBean != null) {
            BankBean bean = BankUtil.getBankBean(bankCardResultBean);
            if (bean != null) {
                bean.setTranAbbr("KHBLCX");
                bean.setBankInOut("11");
                bean.setQueryType(2);
                QGHttpRequest.getInstance().khblQuery(this, XwgUtils.getUserUUID(getApplicationContext()), bean, new QGHttpHandler<BnsKhcxResultBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BnsKhcxResultBean bean) {
                        // Response code "00" means the query succeeded and fildName tells which
                        // fields to collect.
                        if (bean != null && bean.Plain != null && bean.Plain.getRespCode().equals("00")) {
                            fildName = bean.Plain.getFildName();
                            DebugUtils.error("fildNme:" + fildName);
                            // An empty field list means nothing needs supplementing. With msgCode
                            // "809" the subject is notified; otherwise RESULT_OK is returned. The
                            // screen finishes in both cases.
                            if (!StringUtil.isEmpty(fildName)) {
                                //初始化资料补录状态
                                initViewData();
                            } else {
                                if(!StringUtil.isEmpty(msgCode) && msgCode.equals("809")){
                                    Utils.showToast(getApplicationContext(), "更新成功");
                                    BjnsBankManagerSubject.getInstance().updateUserSuccess();
                                } else {
                                    Utils.showToast(getApplicationContext(), "暂无补录数据");
                                    setResult(Activity.RESULT_OK);
                                }
                                finish();
                            }
                        } else {
                            // Branches are tried in order. Message code "99" goes to baseHandler
                            // as message 100014; otherwise any non-empty server message is shown.
                            // Because of this ordering, the 709 and 809 update prompts appear only
                            // when the message is empty.
                            if (bean != null && bean.Plain != null && !StringUtil.isEmpty(bean.Plain.getMsgCode()) && bean.Plain.getMsgCode().equals("99")) {
                                baseHandler.obtainMessage(100014, getString(R.string.str_xjf_bns_99)).sendToTarget();
                            } else if (bean != null && bean.Plain != null && !StringUtil.isEmpty(bean.Plain.getMessage())) {
                                XwgUtils.showDialog(BankKHXXBLTeacherActivity.this, layout_center, bean.Plain.getMessage());
                            } else if (bean != null && bean.Plain != null && !StringUtil.isEmpty(bean.Plain.getMsgCode()) && bean.Plain.getMsgCode().equals("709")) {
                                showUpdateIDCardMessage("709");
                            } else if (bean != null && bean.Plain != null && !StringUtil.isEmpty(bean.Plain.getMsgCode()) && bean.Plain.getMsgCode().equals("809")) {
                                showUpdateIDCardMessage("809");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // On failure or timeout only a toast is shown and the form stays as it is.
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
            }
        }
    }

    /**
     * Same parallel-array pattern as the career list: spinner position p reads list_nation.get(p -
     * 1).
     */
    private void initLocalNationData() {
        String[] nationNames = getResources().getStringArray(R.array.nation_name);
        String[] nationCodes = getResources().getStringArray(R.array.nation_code);
        if (nationNames.length > 0) {
            list_nation.clear();
            List<String> names = new ArrayList<>();
            names.add("请选择");
            for (int index = 0; index < nationNames.length; index++) {
                BankCardBean nationBean = new BankCardBean();
                names.add(nationNames[index]);
                nationBean.NationName = nationNames[index];
                nationBean.Nationality = nationCodes[index];
                list_nation.add(nationBean);
            }
            spinner_nation.setItems(names);
        }
    }

    /**
     * Same pattern again for marriage: spinner position p reads list_marriage.get(p - 1).
     */
    private void initLocalMarriageData() {
        String[] marriageNames = getResources().getStringArray(R.array.marriage_name);
        String[] marriageCodes = getResources().getStringArray(R.array.marriage_code);
        if (marriageNames.length > 0) {
            list_marriage.clear();
            List<String> names = new ArrayList<>();
            names.add("请选择");
            for (int index = 0; index < marriageNames.length; index++) {
                BankCardBean marriageBean = new BankCardBean();
                names.add(marriageNames[index]);
                marriageBean.MarriageName = marriageNames[index];
                marriageBean.Marriage = marriageCodes[index];
                list_marriage.add(marriageBean);
            }
            spinner_marriage.setItems(names);
        }
    }

    /**
     * The info list depends on the career code: the "700" code loads career_info_1 and
     * str_bns_career_code loads career_info_2. Any other code leaves an empty array, so the
     * spinner shows only the placeholder.
     */
    private void initLocalCareerInfoData(String code) {
        if (!StringUtil.isEmpty(code)) {
            String[] careerNames = new String[0];
            String csName = getString(R.string.str_bns_career_code);
            if (code.equals(getString(R.string.str_bns_career_code_700))) {
                careerNames = getResources().getStringArray(R.array.career_info_1);
            } else if (code.equals(csName)) {
                careerNames = getResources().getStringArray(R.array.career_info_2);
            }
            if (careerNames != null && code.length() > 0) {
                list_career_info.clear();
                list_career_info.add("请选择");
                for (int index = 0; index < careerNames.length; index++) {
                    list_career_info.add(careerNames[index]);
                }
                spinner_career_info.setItems(list_career_info);
                // Resetting to index 0 matches strCareerInfo, which selectCareer has just cleared.
                spinner_career_info.setSelectedIndex(0);
            }
        }
    }

    /**
     * Example: position 3 reads list_career.get(2).Career. Both branches rebuild the address-type
     * spinner, so an earlier address-type pick is discarded whenever the career changes.
     */
    private void selectCareer(int position) {
        try {
            if (position != 0) {
                carrer = list_career.get(position - 1).Career;
                String CareerCode = getString(R.string.str_bns_career_code);
                // The special career switches to the alternate address types with one preselected
                // and fixes the unit name as "无". Other careers restore the normal types, clear
                // address_type and re-enable the unit field.
                if (!StringUtil.isEmpty(carrer) && carrer.equals(CareerCode)) {
                    initLocalAddressTypeData1();
                    wkunit.setText("无");
                    wkunit.setEnabled(false);
                } else {
                    initLocalAddressTypeData();
                    address_type = "";
                    wkunit.setText("");
                    wkunit.setEnabled(true);
                }
                // Career info is cleared on every career change, so a value chosen for the
                // previous career never carries over.
                strCareerInfo = "";
                if (XwgUtils.isShowCareerInfoView(BankKHXXBLTeacherActivity.this, carrer)) {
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

    /**
     * The list holds the placeholder at index 0, so the raw position is used. The stored value is
     * the display name, since no code array exists for it.
     */
    private void selectCareerInfo(int position) {
        try {
            if (position != 0) {
                strCareerInfo = list_career_info.get(position);
            } else {
                strCareerInfo = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Choosing the label at index 1 opens the date picker (request 66) and leaves dueDate
     * unchanged until the result arrives. Index 2 or 3 stores the entry text itself.
     */
    private void selectDueDate(int position) {
        try {
            if (position != 0) {
                if (!StringUtil.isEmpty(list_due_date.get(position)) && list_due_date.get(position).equals("身份证到期日")) {
                    startActivityForResult(new Intent(this, DatePickerAcitivity.class), 66);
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
     * Position p maps to list entry p - 1; the placeholder clears the code.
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
     * Same offset as the other spinners: position p maps to list_nation entry p - 1.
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
     * Same offset as the other spinners: position p maps to list_marriage entry p - 1.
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
     * Sends the filled bankBean. PerCustType is set to "11001" only when "percusttype" was
     * requested. Every callback re-enables submit.
     */
    private void khblEntryRequest() {
        try {
            if (bankBean != null) {
                if (fildName.contains("percusttype")) {
                    bankBean.setPerCustType("11001");
                }
                QGHttpRequest.getInstance().khblEntry(this, XwgUtils.getUserUUID(getApplicationContext()), bankBean, new QGHttpHandler<BnsKhcxResultBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BnsKhcxResultBean bean) {
                        submit.setEnabled(true);
                        // On "00" the screen finishes. With msgCode "809" the subject is notified;
                        // otherwise RESULT_OK is returned.
                        if (bean != null && bean.Plain != null && bean.Plain.getRespCode().equals("00")) {
                            DebugUtils.error("fildNme:客户信息补录成功");
                            Utils.showToast(getApplicationContext(), "提交成功");
                            if (!StringUtil.isEmpty(msgCode) && msgCode.equals("809")) {
                                BjnsBankManagerSubject.getInstance().updateUserSuccess();
                                finish();
                            } else {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        } else if (bean != null && bean.Plain != null) {
                            // Message code "909" gets a fixed retry message, then any server
                            // message is shown, then a generic failure text.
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新证件信息
     */
    public void showUpdateIDCardMessage(String msgCode) {
        // Default prompt, replaced below when msgCode is "ANA9001", "709" or "809".
        String content = "证件有效期已超期，是否更新身份证信息？";
        if (!StringUtil.isEmpty(msgCode)) {
            if (msgCode.equals("ANA9001")) {
                content = "客户信息不完整或证件有效期已超期，是否更新身份证信息？";
            } else if (msgCode.equals("709")) {
                content = "客户证件有效期已超期，是否更新身份证信息？";
            } else if (msgCode.equals("809")) {
                content = "您的身份证件已过期或信息不完整，为避免影响您使用，请立即更新。";
            }
        }
        // OK opens UpdateIDCardTeacherActivity with the same msgCode and finishes this screen.
        // Cancel does nothing, so the user stays here.
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                UpdateIDCardTeacherActivity.actionStart(BankKHXXBLTeacherActivity.this, msgCode);
                finish();
            }

            @Override
            public void cancelClick() {
            }

            @Override
            public void okClick(String content) {
            }
        }, "", content,"确定");
    }

}
