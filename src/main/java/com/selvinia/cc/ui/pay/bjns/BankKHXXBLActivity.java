/*
 * Lets the user supply bank account customer details that the bank still lacks. initData loads the
 * locally stored bank binding record into bankBean and starts the KHBLCX query. The reply's
 * field-name string (fildName) decides which form sections initFildViewData shows and which checks
 * khblEntry runs. Spinner callbacks and picker results (onActivityResult, keyed by request code)
 * keep the chosen codes in fields. On submit, khblEntry validates only the listed fields, copies
 * them into bankBean and calls khblEntryRequest to send KHXXBL. On success the screen finishes,
 * either with RESULT_OK or by notifying BjnsBankManagerSubject when it was opened with message
 * code "809".
 */
package com.selvinia.cc.ui.pay.bjns;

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
 * Acts as its own click listener for the submit button, the birthday icon, the two region rows and
 * the start-date row; onClick sends each to its handler or picker.
 */
public class BankKHXXBLActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row holding the ID number input; initTagNumberViewData hides it when the stored binding data
     * carries a tag number and shows it otherwise.
     */
    private LinearLayout layout_idNo;
    private EditText idNo, wkunit, mobile, name, address, address_per;
    private TextView birthday, tv_address_detail, tv_address_region, tv_address_region_per, tv_start_date;

    private Button submit;
    private RadioGroup radioGroup;
    private RadioButton radioButtonMale, radioButtonFemale;
    /**
     * Every spinner here has the placeholder "请选择" at position 0, so each select* handler treats
     * position 0 as "nothing chosen" and clears its code field.
     */
    private MaterialSpinner spinner_career, spinner_career_info, spinner_address_type, spinner_dueDate,
            spinner_nation, spinner_marriage;
    private ImageView birthday_time;

    /**
     * Codes chosen so far, read by khblEntry. carrer comes from spinner_career and address_type
     * from spinner_address_type. provinceCode1/cityCode1/countyCode1 come from region request 99
     * and provinceCode2/cityCode2/countyCode2 from request 102. strMarriage, strNation and
     * strCareerInfo come from their spinners.
     */
    private String carrer, str_start_date, address_type, provinceCode1, cityCode1, countyCode1,
            provinceCode2, cityCode2, countyCode2, strMarriage, strNation, strCareerInfo;
    /**
     * One bean per career entry, in resource order; spinner position p maps to index p - 1 because
     * the spinner's extra placeholder is not stored here.
     */
    private List<BankCardBean> list_career = new ArrayList<BankCardBean>();
    /**
     * Unlike the bean lists, this list itself starts with the placeholder, so selectCareerInfo
     * indexes it with the spinner position directly.
     */
    private List<String> list_career_info = new ArrayList<String>();
    private List<BankCardBean> list_nation = new ArrayList<BankCardBean>();
    private List<BankCardBean> list_marriage = new ArrayList<BankCardBean>();
    private List<BankCardBean> list_address_type = new ArrayList<BankCardBean>();
    /**
     * Items of spinner_dueDate. Index 0 is the placeholder, index 1 ("身份证到期日") opens the date
     * picker, index 2 is "长期", and an optional index 3 holds a date picked through request 66.
     */
    private List<String> list_due_date = new ArrayList<String>();

    /**
     * gender is "01" or "02" from the radio group and stays null until one is checked. fildName is
     * the field list from the query reply; it is lowercased in place before the substring checks.
     */
    String gender, fildName;
    /**
     * Due-date text chosen in spinner_dueDate or returned by the picker; khblEntry re-reads it
     * from the spinner index before use.
     */
    private String dueDate = "";
    /**
     * Request payload. initData replaces it with the record built from local storage when one
     * exists, so khblEntry's null check passes even without one.
     */
    private BankBean bankBean = new BankBean();

    // 启动时传入的消息码，"809" 时成功后通知银行管理观察者
    private String msgCode;

    /**
     * Opens the screen with request code 10001 and no message code; msgCode is then null, so
     * success paths call setResult(RESULT_OK) before finishing.
     */
    public static void actionStart(Activity mContext){
        mContext.startActivityForResult(new Intent(mContext,
                BankKHXXBLActivity.class),10001);
    }

    /**
     * Same as the overload above, but passes msgCode as extra "msg_code"; with "809" the success
     * paths notify BjnsBankManagerSubject instead of setting a result.
     */
    public static void actionStart(Activity mContext,String msgCode){
        mContext.startActivityForResult(new Intent(mContext,
                BankKHXXBLActivity.class).putExtra("msg_code",msgCode),
                10001);
    }

    @Override
    protected View getCenterView() {
        // Inflated without a parent; the returned view is handed to BaseActivity as the screen's
        // centre content.
        return LayoutInflater.from(this).inflate(
                R.layout.activity_bank_kehuxx_bl, null);
    }

    @Override
    protected void findViews() {
        layout_idNo = (LinearLayout) findViewById(R.id.layout_idNo);
        idNo = (EditText) findViewById(R.id.idNo);
        submit = (Button) findViewById(R.id.submit);
        radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
        radioButtonMale = (RadioButton)findViewById(R.id.radioButtonMale);
        radioButtonFemale = (RadioButton)findViewById(R.id.radioButtonFemale);
        spinner_career = (MaterialSpinner) findViewById(R.id.spinner_career);
        spinner_dueDate = (MaterialSpinner) findViewById(R.id.spinner_dueDate);
        spinner_address_type = (MaterialSpinner) findViewById(R.id.spinner_address_type);
        address = (EditText)findViewById(R.id.address);
        wkunit = (EditText)findViewById(R.id.wkunit);
        mobile = (EditText)findViewById(R.id.mobile);
        name = (EditText)findViewById(R.id.name);
        birthday = (TextView)findViewById(R.id.birthday);
        birthday_time = (ImageView)findViewById(R.id.birthday_time);
        tv_address_region = (TextView)findViewById(R.id.tv_address_region);
        spinner_nation = (MaterialSpinner)findViewById(R.id.spinner_nation);
        spinner_marriage = (MaterialSpinner)findViewById(R.id.spinner_marriage);
        tv_address_region_per = (TextView)findViewById(R.id.tv_address_region_per);
        spinner_career_info = (MaterialSpinner) findViewById(R.id.spinner_career_info);
        address_per = (EditText)findViewById(R.id.address_per);
        tv_start_date = (TextView)findViewById(R.id.tv_start_date);
        tv_address_detail = (TextView)findViewById(R.id.tv_address_detail);
    }

    @Override
    protected void setListener() {
        // Each onTouch listener hides the soft keyboard and returns false, so the touch still
        // reaches the spinner and the dropdown opens as usual.
        submit.setOnClickListener(this);
        birthday_time.setOnClickListener(this);
        findViewById(R.id.layout_address_region).setOnClickListener(this);
        findViewById(R.id.layout_address_region_per).setOnClickListener(this);
        findViewById(R.id.layout_start_date).setOnClickListener(this);
        spinner_career.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();//隐藏软键盘
                return false;
            }
        });
        // Positions passed to select* handlers include the placeholder at 0; each handler applies
        // its own offset.
        spinner_career.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                selectCareer(position);
            }
        });
        spinner_address_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();//隐藏软键盘
                return false;
            }
        });
        spinner_address_type.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                selectAddressType(position);
            }
        });
        spinner_dueDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();//隐藏软键盘
                return false;
            }
        });
        spinner_dueDate.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                selectDueDate(position);
            }
        });

        // Maps the checked button to the gender code sent to the bank: male "01", female "02"; any
        // other id leaves gender unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButtonMale){
                    gender = "01";
                }else if (checkedId == R.id.radioButtonFemale){
                    gender = "02";
                }
            }
        });
        spinner_career_info.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                selectCareerInfo(position);
            }
        });
        spinner_nation.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                selectNation(position);
            }
        });
        spinner_marriage.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                selectMarriage(position);
            }
        });
    }

    @Override
    protected void initData() {
        // Steps run in this order: set the title, read msg_code, then load the payload from the
        // verify-status record. Next, set the ID row from the separate binding record, and last
        // start the query. The form lists are filled only later, from the query callback.
        changeCenterContent("补录账户信息");
        msgCode = getIntent().getStringExtra("msg_code");
        BankCardResultBean bankBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (bankBean != null){
            this.bankBean = BankUtil.getBankBean(bankBean);
        }
        initTagNumberViewData();
        khblQuery();
    }

    /**
     * Called only when the query reply has a non-empty field list, so the spinners stay empty
     * until then. The due-date list starts with no picked date.
     */
    private void initViewData(){
        initFildViewData();
        initLocalCareerData();
        initLocalAddressTypeData();
        initLocalDueDateData("");
        initLocalNationData();
        initLocalMarriageData();
    }

    @Override
    public void onClick(View v) {
        // Submit runs full validation; the other views open pickers whose results come back
        // through onActivityResult under the request codes used here.
        if (v.getId() == R.id.submit){
            khblEntry();
        }else if (v.getId() == R.id.birthday_time){
            clickBirthdayTime();
        }else if (v.getId() == R.id.layout_address_region){
            // Region for the main address uses request 99; the extra argument 1 is passed only
            // when XwgUtils.isCheckRegionAddressBTH accepts the current career and address type
            // codes.
            if (XwgUtils.isCheckRegionAddressBTH(this,carrer,address_type)){
                SelectRegionAddressActivity.actionStart(this,99,1);
            }else {
                SelectRegionAddressActivity.actionStart(this,99);
            }
        }else if (v.getId() == R.id.layout_address_region_per){
            SelectRegionAddressActivity.actionStart(this,102);
        }else if (v.getId() == R.id.layout_start_date){
            startActivityForResult(new Intent(this, DatePickerAcitivity.class),101);
        }
    }

    /**初始化本地存储的职业信息**/
    private void initLocalCareerData(){
        String[] names = getResources().getStringArray(R.array.career_name);
        String[] arr_code = getResources().getStringArray(R.array.career_code);

        if (names.length > 0){
            list_career.clear();
            List<String> arr = new ArrayList<String>();
            // Placeholder shown only in the spinner, not in list_career; this gives the position -
            // 1 offset used in selectCareer.
            arr.add("请选择");
            for (int i=0;i<names.length;i++){
                BankCardBean cardBean = new BankCardBean();
                arr.add(names[i]);
                cardBean.CarrerName = names[i];
                cardBean.Career = arr_code[i];
                list_career.add(cardBean);
            }
            spinner_career.setItems(arr);
        }
    }

    /**
     * Full address-type list. It is loaded at form build time and again by selectCareer for any
     * career other than the special code. It leaves address_type as set by the caller.
     */
    private void initLocalAddressTypeData(){

        String[] names = getResources().getStringArray(R.array.address_type_name);
        String[] arr_code = getResources().getStringArray(R.array.address_type_code);

        if (names.length > 0){
            list_address_type.clear();
            List<String> arr = new ArrayList<String>();
            arr.add("请选择");
            for (int i=0;i<names.length;i++){
                BankCardBean cardBean = new BankCardBean();
                arr.add(names[i]);
                cardBean.AddressTypeName = names[i];
                cardBean.AddressType = arr_code[i];
                list_address_type.add(cardBean);
            }
            spinner_address_type.setItems(arr);
        }
    }

    /**
     * Restricted address-type list used by selectCareer for the special career code. Unlike the
     * full list, it preselects the first real entry and records its code. Spinner index 1
     * corresponds to list_address_type index 0, so the field and the display agree.
     */
    private void initLocalAddressTypeData1(){

        String[] names = getResources().getStringArray(R.array.address_type_name_1);
        String[] arr_code = getResources().getStringArray(R.array.address_type_code_1);

        if (names.length > 0){
            list_address_type.clear();
            List<String> arr = new ArrayList<String>();
            arr.add("请选择");
            for (int i=0;i<names.length;i++){
                BankCardBean cardBean = new BankCardBean();
                arr.add(names[i]);
                cardBean.AddressTypeName = names[i];
                cardBean.AddressType = arr_code[i];
                list_address_type.add(cardBean);
            }
            spinner_address_type.setItems(arr);
            spinner_address_type.setSelectedIndex(1);
            if (list_address_type != null && list_address_type.size() > 0){
                address_type = list_address_type.get(0).AddressType;
            }
        }
    }

    /**
     * Rebuilds the due-date list from scratch, so at most one picked date is ever kept. For
     * example, a picked date D gives [请选择, 身份证到期日, 长期, D] and size 4, and onActivityResult then
     * selects index 3. An empty argument gives the three fixed items.
     */
    private void initLocalDueDateData(String date){
        list_due_date.clear();
        list_due_date.add("请选择");
        list_due_date.add("身份证到期日");
        list_due_date.add("长期");

        if (!StringUtil.isEmpty(date)){
            list_due_date.add(date);
        }
        spinner_dueDate.setItems(list_due_date);
    }

    /**
     * Only delegates to the superclass; none of the selection fields or picked codes are added to
     * the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Each section is shown when the lowercased field list contains its key as a substring, and
     * hidden otherwise. Later blocks overwrite earlier ones for the same view. The street-address
     * block decides the address and address-type rows, and the careerinfo/careertype block decides
     * the career row. With an empty list nothing changes and the submit button stays as laid out.
     */
    private void initFildViewData(){
        try {
            if (!StringUtil.isEmpty(fildName)){
                fildName = fildName.toLowerCase();
                DebugUtils.error("fildName",fildName);
                if (fildName.contains("gender")){
                    findViewById(R.id.layout_gender).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.layout_gender).setVisibility(View.GONE);
                }

                if (fildName.contains("identexpireddate")){
                    findViewById(R.id.layout_duedate_career).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.layout_duedate_career).setVisibility(View.GONE);
                }

                if (fildName.contains("idefdate")){
                    findViewById(R.id.layout_start_date_view).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.layout_start_date_view).setVisibility(View.GONE);
                }

                if (fildName.contains("birthday")){
                    findViewById(R.id.layout_birthday).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.layout_birthday).setVisibility(View.GONE);
                }

                if (fildName.contains("mobileiphone")){
                    findViewById(R.id.layout_mobile).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.layout_mobile).setVisibility(View.GONE);
                }
                // The region row is only ever made visible here; neither address block hides it.
                if (fildName.contains("homeaddr") || fildName.contains("unitaddr")){
                    findViewById(R.id.layout_address_type).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_address).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_address_region).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.layout_address_type).setVisibility(View.GONE);
                    findViewById(R.id.layout_address).setVisibility(View.GONE);
                }
                // Its condition includes every key of the block above, so its result replaces the
                // visibility of layout_address and layout_address_type set there.
                if (fildName.contains("homestreetaddr") || fildName.contains("unitstreetaddr")
                        || fildName.contains("homeaddr") || fildName.contains("unitaddr")){
                    findViewById(R.id.layout_address).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_address_region).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_address_type).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.layout_address).setVisibility(View.GONE);
                    findViewById(R.id.layout_address_type).setVisibility(View.GONE);

                }
                if (fildName.contains("careertype")){
                    findViewById(R.id.layout_career).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.layout_career).setVisibility(View.GONE);
                }
                if (fildName.contains("unitname")){
                    findViewById(R.id.layout_wkunit).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.layout_wkunit).setVisibility(View.GONE);
                }
                if (fildName.contains("nationality")){
                    findViewById(R.id.layout_nation).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.layout_nation).setVisibility(View.GONE);
                }
                if (fildName.contains("marriage")){
                    findViewById(R.id.layout_marriage).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.layout_marriage).setVisibility(View.GONE);
                }
                // Overrides the careertype-only check above, so the career row also appears when
                // only careerinfo is requested.
                if (fildName.contains("careerinfo") || fildName.contains("careertype")){
                    findViewById(R.id.layout_career).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.layout_career).setVisibility(View.GONE);
                }
                if (fildName.contains("peraddr")){
                    findViewById(R.id.layout_address_per).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_address_region_per).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.layout_address_per).setVisibility(View.GONE);
                    findViewById(R.id.layout_address_region_per).setVisibility(View.GONE);
                }
                submit.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Validates only the sections named in fildName, in a fixed order. The first failed check
     * shows a dialog and returns, so nothing is sent. Values that pass are written into bankBean
     * one section at a time, which means an early return can leave earlier sections already copied
     * into it.
     */
    private void khblEntry(){
        if (bankBean != null){
            try{
                String certNo = bankBean.getCertNo();
                if (!StringUtil.isEmpty(fildName) && bankBean != null){
                    fildName = fildName.toLowerCase();
                    DebugUtils.error("fildName",fildName);
                    if (fildName.contains("gender")){
                        if (StringUtil.isEmpty(gender)){
                            XwgUtils.showDialog(this,layout_center,"请选择性别");
                            return;
                        }
                        bankBean.setGender(gender);
                    }
                    if (fildName.contains("birthday")){
                        String birth = birthday.getText().toString().trim();
                        if (StringUtil.isEmpty(birth)){
                            XwgUtils.showDialog(this,layout_center,"请选择出生日期");
                            return;
                        }
                        // Dashes are stripped before sending, so "1990-01-02" becomes "19900102".
                        birth = birth.replace("-","");
                        bankBean.setBirthday(birth);
                    }
                    // This section requires both the mobile number and the name, although only the
                    // mobile key is checked. The number must also pass XwgUtils.checkBnsMobile.
                    if (fildName.contains("mobileiphone")){
                        String mobileStr = mobile.getText().toString().trim();
                        String nameStr = name.getText().toString().trim();
                        if (StringUtil.isEmpty(mobileStr)){
                            XwgUtils.showDialog(this,layout_center,"请输入手机号码");
                            return;
                        }
                        if (!XwgUtils.checkBnsMobile(mobileStr)){
                            XwgUtils.showDialog(this,layout_center,
                                    getString(R.string.str_bns_mobile_tips));
                            return;
                        }
                        if (StringUtil.isEmpty(nameStr)){
                            XwgUtils.showDialog(this,layout_center,"请输入姓名");
                            return;
                        }
                        bankBean.setMobileIphone(mobileStr);
                        bankBean.setCustName(nameStr);
                    }

                    if (fildName.contains("identexpireddate")){
                        // The value is read from the spinner index rather than trusted from the
                        // dueDate field. Index 0 is the placeholder and index 1 only opens the
                        // picker, so only "长期" (index 2) or a picked date (index 3) can pass.
                        int index = spinner_dueDate.getSelectedIndex();
                        dueDate = list_due_date.get(index);
                        if (index == 0 || index == 1){
                            XwgUtils.showDialog(this,layout_center,"请选择身份证到期日");
                            return;
                        }
                        // Age comes from the certificate number. Below 46, the due date must also
                        // pass XwgUtils.checkUser46AgeDueDate; at 46 or above this check is
                        // skipped.
                        int age = XwgUtils.getUserAge(bankBean.getCertNo());
                        if (age < 46 && !XwgUtils.checkUser46AgeDueDate(dueDate)){
                            XwgUtils.showDialog(this,layout_center,
                                    "证件有效期录入有误，请重新录入");
                            return;
                        }
                        String exDate = dueDate;
                        // "长期" is sent as the fixed date "99991231"; a picked date only has its
                        // dashes removed.
                        if (!StringUtil.isEmpty(dueDate) && dueDate.contains("长期")){
                            exDate = "99991231";
                        }
                        exDate = exDate.replace("-","");
                        bankBean.setIdExDate(exDate);
                    }

                    if (fildName.contains("idefdate")){
                        String start = tv_start_date.getText().toString();
                        if (StringUtil.isEmpty(start)){
                            XwgUtils.showDialog(this,layout_center,
                                    getString(R.string.str_bns_startdate_tips));
                            return;
                        }
                        start = start.replace("-","");
                        bankBean.setIdEfDate(start);
                    }
                    if (fildName.contains("careertype")){
                        if (StringUtil.isEmpty(carrer)){
                            XwgUtils.showDialog(this,layout_center,"请选择职业");
                            return;
                        }
                        // Sex and age are derived from the certificate number and checked against
                        // the chosen career code by XwgUtils.checkUserCarrer. Career info is
                        // required only for careers where isShowCareerInfoView is true.
                        int sex = XwgUtils.getUserSex(certNo);
                        int age = XwgUtils.getUserAge(certNo);
                        if (!XwgUtils.checkUserCarrer(getApplicationContext(),sex,age,carrer)){
                            XwgUtils.showDialog(this,layout_center,
                                    getString(R.string.str_bns_career_message));
                            return;
                        }
                        bankBean.setCareerType(carrer);
                        if (XwgUtils.isShowCareerInfoView(this,carrer)){
                            if (StringUtil.isEmpty(strCareerInfo)){
                                XwgUtils.showDialog(this,layout_center,
                                        getString(R.string.str_bns_career_info_tips));
                                return;
                            }
                            bankBean.setCareerInfo(strCareerInfo);
                        }
                    }
                    // Checks run in this order: address type, region text, detail text,
                    // XwgUtils.checkBnsAddress, then the home-region check, then length. A failed
                    // content check shows the tip for type "114" or "115". Any other type returns
                    // silently without a dialog.
                    if (fildName.contains("homeaddr") || fildName.contains("unitaddr") ||
                            fildName.contains("homestreetaddr") || fildName.contains("unitstreetaddr")){
                        String addressStr = address.getText().toString().trim();
                        String addressRegin = tv_address_region.getText().toString().trim();

                        if (StringUtil.isEmpty(address_type)){
                            XwgUtils.showDialog(this,layout_center,"请选择地址类型");
                            return;
                        }
                        if (StringUtil.isEmpty(addressRegin)){
                            XwgUtils.showDialog(this,layout_center,"请选择地区");
                            return;
                        }

                        if (StringUtil.isEmpty(addressStr)){
                            XwgUtils.showDialog(this,layout_center,"请输入详细地址");
                            return;
                        }

                        boolean isSuccess = XwgUtils.checkBnsAddress(this, addressStr);
                        if (!isSuccess){
                            switch (address_type){
                                case "114":
                                    XwgUtils.showDialog(this,layout_center,
                                            getString(R.string.str_bns_address_114_tips));
                                    break;
                                case "115":
                                    XwgUtils.showDialog(this,layout_center,
                                            getString(R.string.str_bns_address_115_tips));
                                    break;
                                default:
                                    break;
                            }
                            return;
                        }

                        if (!XwgUtils.checkBnsHomeRegionAddress(this,
                                carrer,addressRegin,address_type)){
                            XwgUtils.showDialog(this,layout_center,
                                    getString(R.string.str_bns_address_114_tips));
                            return;
                        }

                        // Region codes are copied before the length checks, so a rejected length
                        // still leaves them in bankBean.
                        bankBean.setProvinceCode1(provinceCode1);
                        bankBean.setCityCode1(cityCode1);
                        bankBean.setCountyCode1(countyCode1);

                        // Length is measured by Utils.getStrlength and must fall within 10 to 202
                        // inclusive. Type "114" is stored as the home address, "115" as the unit
                        // address, and any other type as the home address.
                        if (Utils.getStrlength(addressStr.toString()) < 10){
                            XwgUtils.showDialog(this,layout_center,
                                    "地址不能小于10个字符");
                            return;
                        }
                        if (Utils.getStrlength(addressStr.toString()) > 202){
                            XwgUtils.showDialog(this,layout_center,
                                    "地址不能大于202个字符");
                            return;
                        }

                        if (!StringUtil.isEmpty(address_type)){
                            if (address_type.equals("114")){
                                bankBean.setHomeAddr(addressStr.toString());
                            }else if (address_type.equals("115")){
                                bankBean.setUnitAddr(addressStr.toString());
                            }else {
                                bankBean.setHomeAddr(addressStr.toString());
                            }
                        }
                    }

                    if (fildName.contains("unitname")){
                        String companyName = wkunit.getText().toString().trim();
                        if (StringUtil.isEmpty(companyName)){
                            XwgUtils.showDialog(this,layout_center,"请输入工作单位");
                            return;
                        }
                        if (!XwgUtils.isContainChineseOrEngnlish(companyName)){
                            XwgUtils.showDialog(this,layout_center,
                                    "工作单位录入有误，请重新录入");
                            return;
                        }

                        // The work-unit format check is skipped for the special career code; for
                        // that career selectCareer also fills the field with "无" and disables it.
                        // It still has to pass the Chinese-or-English check above.
                        String careerCode = getString(R.string.str_bns_career_code);
                        if (!StringUtil.isEmpty(carrer) && !carrer.equals(careerCode)){
                            if (!XwgUtils.checkBnsWkUnit(companyName)){
                                XwgUtils.showDialog(this,layout_center,
                                        getString(R.string.str_bns_wkunit_tips));
                                return;
                            }
                        }

                        bankBean.setUnitName(companyName);
                    }
                    if (fildName.contains("nationality")){
                        if (StringUtil.isEmpty(strNation)){
                            XwgUtils.showDialog(this,layout_center,
                                    getString(R.string.str_bns_pay_nation_tip));
                            return;
                        }
                        bankBean.setNationality(strNation);
                    }
                    if (fildName.contains("marriage")){
                        if (StringUtil.isEmpty(strMarriage)){
                            XwgUtils.showDialog(this,layout_center,
                                    getString(R.string.str_bns_pay_marriage_tip));
                            return;
                        }
                        bankBean.setMarriage(strMarriage);
                    }
                    // Permanent address needs a region from request 102 and detail text within the
                    // same 10 to 202 length range; its codes go into the second set of bankBean
                    // fields.
                    if (fildName.contains("peraddr")){
                        String perAddr = address_per.getText().toString().trim();
                        String addressRegionPer = tv_address_region_per.getText().toString().trim();

                        if (StringUtil.isEmpty(addressRegionPer)){
                            XwgUtils.showDialog(this,layout_center,
                                    getString(R.string.str_bns_address_region_per_tips));
                            return;
                        }
                        if (StringUtil.isEmpty(perAddr)){
                            XwgUtils.showDialog(this,layout_center,
                                    getString(R.string.str_bns_address_2_tips));
                            return;
                        }

                        bankBean.setProvinceCode2(provinceCode2);
                        bankBean.setCityCode2(cityCode2);
                        bankBean.setCountyCode2(countyCode2);

                        if (Utils.getStrlength(perAddr.toString()) < 10){
                            XwgUtils.showDialog(this,layout_center,
                                    "地址不能小于10个字符");
                            return;
                        }
                        if (Utils.getStrlength(perAddr.toString()) > 202){
                            XwgUtils.showDialog(this,layout_center,
                                    "地址不能大于202个字符");
                            return;
                        }
                        bankBean.setPerAddr(perAddr.toString());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Fixed transaction fields are set after validation; the ident number is copied from
            // the certificate number. Submit stays disabled until one of khblEntryRequest's
            // callbacks re-enables it, which blocks double submission.
            bankBean.setTranAbbr("KHXXBL");
            bankBean.setBankInOut("11");
            bankBean.setIdentType("11001");
            bankBean.setIdentNo(bankBean.getCertNo());
            submit.setEnabled(false);
            khblEntryRequest();
        }
    }

    /**
     * Request code 88; the picker's "birthday" extra is shown in the birthday field.
     */
    public void clickBirthdayTime(){
        startActivityForResult(new Intent(this, DatePickerAcitivity.class),88);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and data is read without a null check. key_date is
        // read up front but used only by case 1000; the other cases read "birthday" or region
        // extras.
        if (resultCode == RESULT_OK){
            String birthdayStr = data.getStringExtra("key_date");

            switch (requestCode){
                case 88://出生日期
                    birthdayStr = data.getStringExtra("birthday");
                    if (!StringUtil.isEmpty(birthdayStr)){
                        birthday.setText(birthdayStr);
                    }
                    break;
                // Main address region: the three codes are stored even when empty, but the
                // displayed region text changes only when a non-empty region comes back.
                case 99:
                    String region = data.getStringExtra("region");
                    provinceCode1 = data.getStringExtra("province_code");
                    cityCode1 = data.getStringExtra("city_code");
                    countyCode1 = data.getStringExtra("district_code");
                    if (!StringUtil.isEmpty(region)){
                        tv_address_region.setText(region);
                    }

                    DebugUtils.error("provinceCode1:"+provinceCode1);
                    break;
                case 102:
                    region = data.getStringExtra("region");
                    provinceCode2 = data.getStringExtra("province_code");
                    cityCode2 = data.getStringExtra("city_code");
                    countyCode2 = data.getStringExtra("district_code");
                    if (!StringUtil.isEmpty(region)){
                        tv_address_region_per.setText(region);
                    }
                    break;
                case 1000:
                    birthday.setText(birthdayStr);
                    break;
                // Picked ID expiry date: it is appended as the last due-date item, selected, and
                // stored in dueDate, so khblEntry later finds index 3.
                case 66:
                    birthdayStr = data.getStringExtra("birthday");
                    if (!StringUtil.isEmpty(birthdayStr)){
                        initLocalDueDateData(birthdayStr);
                        int pos = list_due_date.size() - 1;
                        spinner_dueDate.setSelectedIndex(pos);
                        dueDate = list_due_date.get(pos);
                    }
                    break;
                // ID start date from request 101; khblEntry reads the displayed text, not
                // str_start_date.
                case 101:
                    str_start_date = data.getStringExtra("birthday");
                    if (!StringUtil.isEmpty(str_start_date)){
                        tv_start_date.setText(str_start_date);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**客户补录信息查询**/
    private void khblQuery() {
        BankCardResultBean cardResultBean = DataBaseUtil.getBankBindDataVerifyStatus();

        if (cardResultBean != null){
            BankBean bankBean = BankUtil.getBankBean(cardResultBean);

            if (bankBean != null){
                bankBean.setTranAbbr("KHBLCX");
                bankBean.setBankInOut("11");
                bankBean.setQueryType(2);
                QGHttpRequest.getInstance().khblQuery(this, XwgUtils.getUserUUID(getApplicationContext()),
                        bankBean, new QGHttpHandler<BnsKhcxResultBean>(
                                BankKHXXBLActivity.this, true) {
                            @Override
                            public void onGetDataSuccess(BnsKhcxResultBean bean) {
                                // Response code "00" means the query succeeded. A non-empty field
                                // list builds the form. An empty list means there is nothing to
                                // supplement, so the screen toasts and finishes; "809" notifies
                                // the observer, and other codes return RESULT_OK.
                                if (bean != null && bean.Plain != null && bean.Plain.getRespCode().equals("00")){
                                    fildName = bean.Plain.getFildName();
                                    DebugUtils.error("fildNme:"+fildName);
                                    if (!StringUtil.isEmpty(fildName)){
                                        initViewData();
                                    }else {
                                        if (!StringUtil.isEmpty(msgCode) && msgCode.equals("809")){
                                            Utils.showToast(getApplicationContext(),"更新成功");
                                            BjnsBankManagerSubject.getInstance().updateUserSuccess();
                                            finish();
                                        }else {
                                            Utils.showToast(getApplicationContext(),"暂无补录数据");
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }
                                }else {
                                    // Error branches are tried in order. Message code "99" posts
                                    // message 100014 to baseHandler. Otherwise a non-empty server
                                    // message is shown. The "709" and "809" prompts are reached
                                    // only when that message is empty.
                                    if (bean != null && bean.Plain != null && !StringUtil.isEmpty(bean.Plain.getMsgCode())
                                            && bean.Plain.getMsgCode().equals("99")){
                                        baseHandler.obtainMessage(100014,
                                                getString(R.string.str_xjf_bns_99)).sendToTarget();
                                    }else if (bean != null && bean.Plain != null && !StringUtil.isEmpty(bean.Plain.getMessage())){
                                        XwgUtils.showDialog(BankKHXXBLActivity.this,layout_center,
                                                bean.Plain.getMessage());
                                    }else if (bean != null && bean.Plain != null
                                            && !StringUtil.isEmpty(bean.Plain.getMsgCode()) && bean.Plain.getMsgCode().equals("709")){
                                        showUpdateIDCardMessage("709");
                                    }else if (bean != null && bean.Plain != null
                                            && !StringUtil.isEmpty(bean.Plain.getMsgCode()) && bean.Plain.getMsgCode().equals("809")){
                                        showUpdateIDCardMessage("809");
                                    }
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
        }
    }

    /**初始化民族数据**/
    private void initLocalNationData(){
        String[] names = getResources().getStringArray(R.array.nation_name);
        String[] arr_code = getResources().getStringArray(R.array.nation_code);

        if (names.length > 0){
            list_nation.clear();
            List<String> arr = new ArrayList<String>();
            arr.add("请选择");
            for (int i=0;i<names.length;i++){
                BankCardBean cardBean = new BankCardBean();
                arr.add(names[i]);
                cardBean.NationName = names[i];
                cardBean.Nationality = arr_code[i];
                list_nation.add(cardBean);
            }
            spinner_nation.setItems(arr);
        }
    }

    /**初始婚姻数据**/
    private void initLocalMarriageData(){
        String[] names = getResources().getStringArray(R.array.marriage_name);
        String[] arr_code = getResources().getStringArray(R.array.marriage_code);

        if (names.length > 0){
            list_marriage.clear();
            List<String> arr = new ArrayList<String>();
            arr.add("请选择");
            for (int i=0;i<names.length;i++){
                BankCardBean cardBean = new BankCardBean();
                arr.add(names[i]);
                cardBean.MarriageName = names[i];
                cardBean.Marriage = arr_code[i];
                list_marriage.add(cardBean);
            }
            spinner_marriage.setItems(arr);
        }
    }


    /**
     * Two career codes each have their own detail list; any other code leaves arr_code as the
     * empty array, giving a list with just the placeholder. The list is rebuilt each time and
     * reset to the placeholder, so strCareerInfo must be cleared by the caller.
     */
    private void initLocalCareerInfoData(String carrer){
        if (!StringUtil.isEmpty(carrer)){
            String[] arr_code = new String[]{};
            String careerCode = getString(R.string.str_bns_career_code);
            if (carrer.equals(getString(R.string.str_bns_career_code_700))){
                arr_code = getResources().getStringArray(R.array.career_info_1);
            }else if (carrer.equals(careerCode)){
                arr_code = getResources().getStringArray(R.array.career_info_2);
            }

            if (arr_code != null && carrer.length() > 0){
                list_career_info.clear();
                list_career_info.add("请选择");
                for (int i=0;i<arr_code.length;i++){
                    list_career_info.add(arr_code[i]);
                }
                spinner_career_info.setItems(list_career_info);
                spinner_career_info.setSelectedIndex(0);
            }
        }
    }

    /**
     * Position p maps to list_career[p - 1]; for example position 3 gives index 2. The special
     * career code restricts address types and fixes the work unit to "无". Any other code restores
     * the full list, clears address_type and re-enables the unit field. Career info is cleared on
     * every change.
     */
    private void selectCareer(int position) {
        try {
            if (position != 0){
                carrer = list_career.get(position - 1).Career;
                String careerCode = getString(R.string.str_bns_career_code);
                if (!StringUtil.isEmpty(carrer) && carrer.equals(careerCode)){
                    initLocalAddressTypeData1();
                    wkunit.setText("无");
                    wkunit.setEnabled(false);
                }else {// 其他职业重新初始化完整的地址类型列表
                    initLocalAddressTypeData();
                    address_type = "";
                    wkunit.setText("");
                    wkunit.setEnabled(true);
                }

                strCareerInfo = "";
                if (XwgUtils.isShowCareerInfoView(this,carrer)){
                    findViewById(R.id.layout_career_info).setVisibility(View.VISIBLE);
                    initLocalCareerInfoData(carrer);
                }else {
                    findViewById(R.id.layout_career_info).setVisibility(View.GONE);
                }
            }else {
                carrer = "";
                strCareerInfo = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Indexed directly because list_career_info already contains the placeholder.
     */
    private void selectCareerInfo(int position) {
        try {
            if (position != 0){
                strCareerInfo = list_career_info.get(position);
            }else {
                strCareerInfo = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Choosing "身份证到期日" only opens the picker (request 66) and leaves dueDate as it was until the
     * result arrives. "长期" or a previously picked date is taken as is, and the placeholder clears
     * it.
     */
    private void selectDueDate(int position) {
        try {
            if (position != 0){
                if (!StringUtil.isEmpty(list_due_date.get(position)) && list_due_date.get(position).equals("身份证到期日")){
                    startActivityForResult(new Intent(this, DatePickerAcitivity.class),66);
                }else {
                    dueDate = list_due_date.get(position);
                }
            }else {
                dueDate = "";
            }
            DebugUtils.error("dueDate:"+dueDate + ";" +"position:"+ position);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Position p maps to list_address_type[p - 1], so the code always matches whichever list, full
     * or restricted, was loaded last.
     */
    private void selectAddressType(int position){
        try {
            if (position != 0){
                address_type = list_address_type.get(position - 1).AddressType;
            }else {
                address_type = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void selectNation(int position) {
        try {
            if (position != 0){
                strNation = list_nation.get(position - 1).Nationality;
            }else {
                strNation = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void selectMarriage(int position) {
        try {
            if (position != 0){
                strMarriage = list_marriage.get(position - 1).Marriage;
            }else {
                strMarriage = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**客户信息补录请求**/
    private void khblEntryRequest(){
        try {
            if (bankBean != null){
                if (fildName.contains("percusttype")){
                    bankBean.setPerCustType("11001");
                }
                QGHttpRequest.getInstance().khblEntry(this,
                        XwgUtils.getUserUUID(getApplicationContext()), bankBean,
                        new QGHttpHandler<BnsKhcxResultBean>(
                                BankKHXXBLActivity.this, true) {
                            @Override
                            public void onGetDataSuccess(BnsKhcxResultBean bean) {
                                submit.setEnabled(true);

                                if (bean != null && bean.Plain != null && bean.Plain.getRespCode().equals("00")){
                                    DebugUtils.error("fildNme:"+"客户信息补录成功");
                                    Utils.showToast(getApplicationContext(),"提交成功");
                                    if (!StringUtil.isEmpty(msgCode) && msgCode.equals("809")){
                                        BjnsBankManagerSubject.getInstance().updateUserSuccess();
                                        finish();
                                    }else {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }else {
                                    if (bean != null && bean.Plain != null){
                                        if (!StringUtil.isEmpty(bean.Plain.getMsgCode())
                                                && bean.Plain.getMsgCode().equals("909")){
                                            XwgUtils.showDialog(BankKHXXBLActivity.this,layout_center,
                                                    "数据有误，请重新输入");
                                        }else if (!StringUtil.isEmpty(bean.Plain.getMessage())){
                                            XwgUtils.showDialog(BankKHXXBLActivity.this,layout_center,bean.Plain.getMessage());
                                        }else {
                                            XwgUtils.showDialog(BankKHXXBLActivity.this,layout_center,"提交失败");
                                        }
                                    }else {
                                        XwgUtils.showDialog(BankKHXXBLActivity.this,layout_center,"提交失败");
                                    }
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the msgCode field. "ANA9001", "709" and "809" each pick their own
     * text, and any other code keeps the default. Confirming opens UpdateIDCardActivity with the
     * same code and closes this screen; cancelling does nothing here.
     */
    public void showUpdateIDCardMessage(String msgCode){
        String msg = "证件有效期已超期，是否更新身份证信息？";
        if (!StringUtil.isEmpty(msgCode)){
            if (msgCode.equals("ANA9001")){
                msg = "客户信息不完整或证件有效期已超期，是否更新身份证信息？";
            }else if (msgCode.equals("709")){
                msg = "客户证件有效期已超期，是否更新身份证信息？";
            }else if (msgCode.equals("809")){
                msg = "您的身份证件已过期或信息不完整，为避免影响您使用，请立即更新。";
            }
        }
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                UpdateIDCardActivity.actionStart(BankKHXXBLActivity.this,msgCode);
                finish();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String repaentment) {

            }
        },"",msg,"确定");
    }

    /**
     * Uses the plain binding record, not the verify-status record used elsewhere. The ID row is
     * hidden only when that record exists and its tag number is non-empty; a missing record shows
     * it.
     */
    private void initTagNumberViewData(){
        BankCardResultBean bankBean = DataBaseUtil.getBankBindData();
        if (bankBean != null){
            BankBean bankBeans = BankUtil.getBankBean(bankBean);
            if (bankBeans != null && !StringUtil.isEmpty(bankBeans.getTagNumber())){
                layout_idNo.setVisibility(View.GONE);
            }else {
                layout_idNo.setVisibility(View.VISIBLE);
            }
        }else {
            layout_idNo.setVisibility(View.VISIBLE);
        }
    }
}
