/*
 * Collects a cardholder's identity, card, job and address details, checks them in a fixed order,
 * and sends them in two chained server requests before moving on to the SMS code step. initData
 * fills the spinners from string-array resources and from the bank list, and pre-fills fields from
 * the incoming bank_info extra. Spinner callbacks and onActivityResult store the user's choices in
 * fields. On submit, checkBankData reads those fields and copies them into bankBean.
 * checkBankHttpRequest then sends the card validation request, and only its success calls ocrScan,
 * which adds ID photos saved in preferences and starts OpenBankCodeTeacherActivity.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.pay.bjns.BankAgreementWebActivity;
import com.selvinia.cc.ui.pay.bjns.SelectRegionAddressActivity;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers with BillManagerSubject as a BillDataObserver so that bindBankSuccess can close this
 * form; the other observer callbacks are left empty here.
 */
public class OpenBankTeacher2Activity extends BaseActivity implements View.OnClickListener, BillDataObserver {

    private MaterialSpinner spinner;
    private EditText bankNo;
    private EditText name;
    private EditText idNo;
    private EditText mobile;
    private Button submit;
    /**
     * Bank chosen in the first spinner, or null while the placeholder is selected; checkBankData
     * refuses to submit while it is null.
     */
    private BankCardBean select_bank_card;
    /**
     * Kept in the same order as the bank spinner's items minus the leading "请选择" placeholder, so
     * spinner position p maps to index p - 1 here.
     */
    private List<BankCardBean> list_bank_card = new ArrayList<>();
    private List<BankCardBean> list_career = new ArrayList<>();
    /**
     * Unlike the other lists, this one holds the placeholder itself at index 0, so
     * selectCareerInfo indexes it with the spinner position directly.
     */
    private List<String> list_career_info = new ArrayList<>();
    private List<BankCardBean> list_nation = new ArrayList<>();
    private List<BankCardBean> list_marriage = new ArrayList<>();
    private List<BankCardBean> list_address_type = new ArrayList<>();
    /**
     * Backing list of the due-date spinner: index 0 is the placeholder, 1 is the entry that opens
     * the date picker, 2 is the long-term entry, and an optional picked date sits at index 3.
     */
    private List<String> list_due_date = new ArrayList<>();
    /**
     * Replaced in initData by the bank_info extra; it gathers every submitted value and is sent to
     * both requests and to the next screen.
     */
    private BankBean bankBean = new BankBean();
    private MaterialSpinner spinner_career;
    private MaterialSpinner spinner_career_info;
    private MaterialSpinner spinner_dueDate;
    private EditText address;
    private EditText wkunit;
    private TextView tv_address_region,tv_address_region_per;
    /**
     * Career code of the selected career, or empty when the placeholder is selected; it drives the
     * address-type list, the work-unit field and several validation rules.
     */
    private String carrer;
    /**
     * Due date as shown in the spinner (a picked date, or the long-term entry text); checkBankData
     * re-reads it from the spinner before using it.
     */
    private String dueDate = "";
    private MaterialSpinner spinner_address_type;
    /**
     * Code of the selected address type; "114" and "115" choose the error text when the street
     * address fails its check.
     */
    private String address_type;
    /**
     * Value of the "from" extra, passed through unchanged to OpenBankCodeTeacherActivity.
     */
    private String tag;
    private RelativeLayout layout_nation;
    private MaterialSpinner spinner_nation;
    private MaterialSpinner spinner_marriage;
    /**
     * Nation code sent as nationality; strNation2 holds the free-text entry and strNationName the
     * display name used to decide whether that entry is needed.
     */
    private String strNation;
    private String strNation2;
    private String strNationName;
    private EditText etNationly;

    private String strMarriage;
    private TextView tv_start_date;
    /**
     * Certificate start date as returned by the date picker or rebuilt from bankBean; dashes are
     * removed before it is stored in bankBean.
     */
    private String str_start_date;
    private EditText address_per;
    private CheckBox rdAgreement;
    private TextView tvAgreement;
    private String strCareerInfo;
    /**
     * Region codes for the first address, set from the result of request code 99.
     */
    private String provinceCode1;
    private String cityCode1;
    private String countyCode1;
    /**
     * Region codes for the second address, set from the result of request code 102.
     */
    private String provinceCode2;
    private String cityCode2;
    private String countyCode2;
    private TextView tv_identOrg;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_open_bank, null);
    }

    @Override
    protected void findViews() {
        etNationly = (EditText) findViewById(R.id.etNationly);
        this.layout_nation = (RelativeLayout) findViewById(R.id.layout_nation);
        this.spinner = (MaterialSpinner) findViewById(R.id.spinner);
        this.name = (EditText) findViewById(R.id.name);
        this.idNo = (EditText) findViewById(R.id.idNo);
        this.bankNo = (EditText) findViewById(R.id.bankNo);
        this.mobile = (EditText) findViewById(R.id.mobile);
        this.rdAgreement = (CheckBox) findViewById(R.id.rdAgreement);
        this.tvAgreement = (TextView) findViewById(R.id.tvAgreement);
        this.submit = (Button) findViewById(R.id.submit);
        this.spinner_career = (MaterialSpinner) findViewById(R.id.spinner_career);
        this.spinner_dueDate = (MaterialSpinner) findViewById(R.id.spinner_dueDate);
        this.spinner_address_type = (MaterialSpinner) findViewById(R.id.spinner_address_type);
        this.spinner_nation = (MaterialSpinner) findViewById(R.id.spinner_nation);
        this.spinner_marriage = (MaterialSpinner) findViewById(R.id.spinner_marriage);
        this.address = (EditText) findViewById(R.id.address);
        this.wkunit = (EditText) findViewById(R.id.wkunit);
        this.tv_address_region = (TextView) findViewById(R.id.tv_address_region);
        this.tv_address_region_per = (TextView) findViewById(R.id.tv_address_region_per);
        this.tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        this.address_per = (EditText) findViewById(R.id.address_per);
        spinner_career_info = (MaterialSpinner) findViewById(R.id.spinner_career_info);
        tv_identOrg = (TextView) findViewById(R.id.tv_identOrg);
    }

    @Override
    protected void setListener() {
        this.submit.setOnClickListener(this);
        this.findViewById(R.id.layout_address_region).setOnClickListener(this);
        this.findViewById(R.id.layout_address_region_per).setOnClickListener(this);
        this.findViewById(R.id.layout_start_date).setOnClickListener(this);
        this.findViewById(R.id.layout_identOrg).setOnClickListener(this);
        // Hides the soft keyboard before the dropdown opens; returning false leaves the touch
        // unconsumed so the spinner still handles it.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                OpenBankTeacher2Activity.this.hideSoftInput();
                return false;
            }
        });
        // Each selection listener only records the choice in a field; validation runs later in
        // checkBankData.
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectBankCard(position);
            }
        });
        spinner_career.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                OpenBankTeacher2Activity.this.hideSoftInput();
                return false;
            }
        });

        spinner_career.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectCareer(position);
            }
        });
        spinner_career_info.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectCareerInfo(position);
            }
        });
        spinner_address_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                OpenBankTeacher2Activity.this.hideSoftInput();
                return false;
            }
        });
        spinner_address_type.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                        selectAddressType(position);
                    }
                }
        );
        spinner_nation.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                        selectNation(position);
                    }
                }
        );
        spinner_marriage.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                        selectMarriage(position);
                    }
                }
        );
        spinner_dueDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                OpenBankTeacher2Activity.this.hideSoftInput();
                return false;
            }
        });
        spinner_dueDate.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectDueDate(position);
            }
        });
        // Registration is paired with unregisterDataSubject in onDestroy so the subject does not
        // keep notifying a destroyed activity.
        BillManagerSubject.getInstance().registerDataSubject(this);
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void initData() {
        initBnsAgreementView();
        // The bank_info extra is read before any view is filled, because initViewData later copies
        // its values into the form.
        tag = getIntent().getStringExtra("from");
        bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
        findViewById(R.id.layout_duedate_career).setVisibility(View.VISIBLE);
        changeCenterContent("填写持卡人信息");
        // Shows the cached bank list at once, and getBankCardList then replaces it with the
        // server's list when the request returns.
        getLocalData();
        getBankCardList();
        initLocalCareerData();
        initLocalAddressTypeData();
        initLocalDueDateData("");
        // Nation data must be loaded before initViewData, which searches list_nation to pre-select
        // the saved nationality.
        initLocalNationData();
        initLocalMarriageData();
        // Runs after initLocalDueDateData("") because it may rebuild the due-date list with a
        // saved date appended and select that date.
        initViewData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            checkBankData();
        } else if (v.getId() == R.id.layout_address_region) {    //地址区域
            // isCheckRegionAddressBTH decides from the current career and address type whether the
            // region picker opens with the extra argument 1; its result comes back under request
            // code 99.
            if (XwgUtils.isCheckRegionAddressBTH(this, carrer, address_type)) {
                SelectRegionAddressActivity.actionStart(this, 99, 1);
            } else {
                SelectRegionAddressActivity.actionStart(this, 99);
            }
        } else if (v.getId() == R.id.layout_address_region_per) {
            SelectRegionAddressActivity.actionStart(this, 102);
        } else if (v.getId() == R.id.layout_start_date) {
            // Request code 101 is the certificate start date; the due-date picker uses code 66
            // instead, and onActivityResult tells the two apart by that code.
            Intent intent = new Intent(this, DatePickerAcitivity.class);
            startActivityForResult(intent, 101);
        } else if (v.getId() == R.id.layout_identOrg) {
            SelectRegionAddressActivity.actionStart(this, 103);
        }
    }

    /**
     * Validates the form in a fixed order and shows a dialog for the first failing rule, then
     * returns. Only when every rule passes does it copy the values into bankBean and call
     * checkBankHttpRequest. Any exception thrown along the way is printed and the submission ends
     * without a message.
     */
    public void checkBankData() {
        try {
            String accountName = name.getText().toString().trim();
            String idno = idNo.getText().toString().trim();
            String bankno = bankNo.getText().toString().trim();
            String strMobile = mobile.getText().toString().trim();
            String strAddress = address.getText().toString().trim();
            String strWkunit = wkunit.getText().toString().trim();
            String region = tv_address_region.getText().toString().trim();
            String str_identOrg = tv_identOrg.getText().toString().trim();
            String str_address_region = tv_address_region_per.getText().toString().trim();
            String str_address_per = address_per.getText().toString().trim();

            //验证姓名
            if (StringUtil.isEmpty(accountName)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_name_tips_2));
                return;
            }
            if (!XwgUtils.checkBnsName(this, accountName)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_name_tips));
                return;
            }
            //验证银行卡品牌类型
            if (select_bank_card == null) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_bank_type_tips));
                return;
            }
            //验证银行卡号
            if (StringUtil.isEmpty(bankno)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_bank_cardno_tips));
                return;
            }
            // Card numbers must be 10 to 30 units long by Utils.getStrlength; for example, 9 is
            // rejected by this check, and both 10 and 30 pass.
            if (Utils.getStrlength(bankno) < 10) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_bank_cardno_message_2));
                return;
            }
            if (Utils.getStrlength(bankno) > 30) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_bank_cardno_message));
                return;
            }
            //验证手机号
            if (StringUtil.isEmpty(strMobile)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_mobile_tips_2));
                return;
            }
            if (!XwgUtils.checkBnsMobile(strMobile)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_mobile_tips));
                return;
            }
            if (StringUtil.isEmpty(idno)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_idno_tips));
                return;
            }
            // Only an ID number of exactly 18 units is accepted; the age and sex are later derived
            // from it by XwgUtils.
            if (Utils.getStrlength(idno) != 18) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_idno_message));
                return;
            }
            //验证开户要求年龄
            int age = XwgUtils.getUserAge(idno);
            // Applicants younger than 16 by getUserAge are refused before any date checks run.
            if (age < 16) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_account_message));
                return;
            }
            //证件起始日
            if (StringUtil.isEmpty(str_start_date)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_startdate_tips));
                return;
            }
            // The index is read from the spinner itself, so dueDate always matches what is
            // displayed. Index 0 (placeholder) and index 1 (the picker entry) are rejected; index
            // 2 (long-term) or 3 (a picked date) go on to the date checks.
            int duePos = spinner_dueDate.getSelectedIndex();
            dueDate = list_due_date.get(duePos);
            if (duePos == 0 || duePos == 1) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_tips));
                return;
            }
            DebugUtils.error("cc33 dueDate:" + dueDate + "str_start_date:" + str_start_date);
            // The due date must pass checkUserDueDate, neither date may equal the str_bns_19000101
            // resource text, and the start date must be valid against the due date.
            if (!XwgUtils.checkUserDueDate(dueDate)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }
            String date_19000101 = getString(R.string.str_bns_19000101);
            if (str_start_date.equals(date_19000101)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }
            if (dueDate.equals(date_19000101)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }
            if (!XwgUtils.checkUserStartDate(str_start_date, dueDate)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }
            // The extra due-date rule applies only below age 46; for example, at age 30
            // checkUser46AgeDueDate must pass, while at age 50 it is skipped.
            if (age < 46 && !XwgUtils.checkUser46AgeDueDate(dueDate)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }
            // 发证机关
            if (StringUtil.isEmpty(str_identOrg)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_pay_address_identOrg_hint));
                return;
            }
            //民族
            if (StringUtil.isEmpty(strNation)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_pay_nation_tip));
                return;
            }
            // The free-text nation entry is re-read here. It is required only when the chosen
            // nation's name equals str_xwg_405, the same case in which selectNation shows
            // layout_nation.
            strNation2 = etNationly.getText().toString().trim();
            if (!StringUtil.isEmpty(strNationName) && strNationName.equals(getString(R.string.str_xwg_405))) {
                if (StringUtil.isEmpty(strNation2)) {
                    XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_pay_nation_tip_2));
                    return;
                }
            }

            //验证工作职业信息
            if (StringUtil.isEmpty(carrer)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_career_tips));
                return;
            }

            //职业详情
            if (XwgUtils.isShowCareerInfoView(this, carrer)) {
                if (StringUtil.isEmpty(strCareerInfo)) {
                    XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_career_info_tips));
                    return;
                }
            }

            //验证工作单位
            if (StringUtil.isEmpty(strWkunit)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_wkunit_tips_2));
                return;
            }
            // For the career equal to str_bns_career_code, selectCareer fills the work unit with a
            // fixed text and locks it, so the format check is skipped for that career.
            String str_career_code = getString(R.string.str_bns_career_code);
            if (!StringUtil.isEmpty(carrer) && !carrer.equals(str_career_code)) {
                if (!XwgUtils.checkBnsWkUnit(strWkunit)) {
                    XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_wkunit_tips));
                    return;
                }
            }

            //户籍和居住地的地址
            if (StringUtil.isEmpty(address_type)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_type_tips));
                return;
            }
            //地址区域
            if (StringUtil.isEmpty(region)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_region_tips));
                return;
            }
            if (StringUtil.isEmpty(strAddress)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_1_tips));
                return;
            }
            // The dialog text depends on the address type: "114" and "115" each have their own
            // message. For any other type no dialog appears, but submission still stops.
            if (!XwgUtils.checkBnsAddress(this, strAddress)) {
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
            //验证地址区域与职业、地址类型是否相符
            if (!XwgUtils.checkBnsHomeRegionAddress(this, carrer, region, address_type)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_114_tips));
                return;
            }

            //验证用户的职业
            int sex = XwgUtils.getUserSex(idno);
            if (!XwgUtils.checkUserCarrer(getApplicationContext(), sex, age, carrer)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_career_message));
                return;
            }

            //验证是否同意协议
            if (!rdAgreement.isChecked()) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_agreement_tips));
                return;
            }
            //将数据进行存储
            bankBean.setAccountName(accountName.toUpperCase());
            bankBean.setMobilePhone(strMobile);
            bankBean.setBankNo(select_bank_card.getBankId());
            bankBean.setBank_name(select_bank_card.getBankName());
            bankBean.setJianqudo(select_bank_card.Jianqudo);
            bankBean.setJianqfas(select_bank_card.Jianqfas);
            // The value returned by getBnsStrIdNo, not the raw input, is what gets stored as the
            // certificate number.
            idno = XwgUtils.getBnsStrIdNo(idno);
            bankBean.setCertNo(idno);
            bankBean.setBankCardNo(bankno);
            bankBean.setCareer(carrer);
            // Dates are sent without dashes, for example "2030-05-20" becomes "20300520"; the
            // long-term entry text has no dashes and passes through unchanged.
            String dueDateValue = dueDate.replace("-", "");
            bankBean.setDueDate(dueDateValue);
            bankBean.setAddress(strAddress);
            bankBean.setAddressType(address_type);
            bankBean.setWkUnit(strWkunit);
            String startDateValue = str_start_date.replace("-", "");
            bankBean.setStartDate(startDateValue);
            bankBean.setPerAddr(str_address_per.toString());
            bankBean.setCareerInfo(strCareerInfo);
            //设置交易类型
            bankBean.setBankInOut("11");
            bankBean.setTranAbbr("CARDVALIDATENEW");
            //发证机关identOrg
            bankBean.setIdentOrg(str_identOrg);
            //民族
            bankBean.setNationality(strNation);
            //自治区民族
            bankBean.setNationalST(strNation2);
            //婚姻状况
            bankBean.setMarriage(strMarriage);
            //户籍省市的编码
            bankBean.setProvinceCode1(provinceCode1);
            bankBean.setCityCode1(cityCode1);
            bankBean.setCountyCode1(countyCode1);
            //居住地省市编码
            bankBean.setProvinceCode2(provinceCode2);
            bankBean.setCityCode2(cityCode2);
            bankBean.setCountyCode2(countyCode2);
            // Only reached when every check above passed.
            checkBankHttpRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取银行卡列表
     */
    private void getBankCardList() {
        // Fetches the bank list for the current user. On success it replaces list_bank_card and
        // the spinner items, and saves the list to the local database so getLocalData can show it
        // on the next launch.
        String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().getBankCardList(this, user_uuid, new QGHttpHandler<PlainResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(PlainResultBean bean) {
                // A non-zero top-level code with a message takes priority over the Plain payload,
                // which is read only otherwise.
                if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                    baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                } else {
                    if (bean.Plain.RespCode.equals("00")) {    //请求成功
                        if (!StringUtil.isEmpty(bean.Plain.List)) {
                            Gson gson = new Gson();
                            // Plain.List arrives as a JSON string, so it is parsed with a Gson
                            // TypeToken into a typed list.
                            List<BankCardBean> bankCardList = gson.fromJson(bean.Plain.List, new TypeToken<List<BankCardBean>>() {
                            }.getType());
                            //重新排列银行列表
                            List<String> lists = new ArrayList<>();
                            lists.add("请选择");
                            list_bank_card.clear();
                            // resetBankList and resetBankListName are applied to the same input so
                            // names and beans stay aligned; selectBankCard depends on that
                            // alignment when it maps a position to a bean.
                            list_bank_card.addAll(XwgUtils.resetBankList(bankCardList));
                            lists.addAll(XwgUtils.resetBankListName(bankCardList));
                            //将最新的列表进行数据存储
                            spinner.setItems(lists);
                            DataBaseUtil.saveBankCardList(list_bank_card);
                        } else {
                            if (!StringUtil.isEmpty(bean.Plain.Message))
                                baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
                            else
                                baseHandler.obtainMessage(100014, "获取银行卡列表失败").sendToTarget();
                        }
                    } else {
                        if (!StringUtil.isEmpty(bean.Plain.Message))
                            baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
                        else
                            baseHandler.obtainMessage(100014, "获取银行卡列表失败").sendToTarget();
                    }
                }
            }

            @Override
            public void onFailed(String content) {
                //服务器内部错误
                if (!StringUtil.isEmpty(content) && content.contains("服务器遇到了一个错误")) {
                    baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), getResources().getString(
                        R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onGetDataSuccess(String data) {
                super.onGetDataSuccess(data);
            }
        });
    }

    /**
     * Fills the bank spinner from the database copy so a list is available before the network
     * reply. It does nothing when the cache is empty, which leaves the spinner unchanged.
     */
    private void getLocalData() {
        List<BankCardBean> list = DataBaseUtil.getBankCardList();
        if (list != null && list.size() > 0) {
            list_bank_card.clear();
            List<String> lists = new ArrayList<>();
            lists.add("请选择");
            for (BankCardBean bean : list) {
                lists.add(bean.getBankName());
                list_bank_card.add(bean);
            }
            spinner.setItems(lists);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so no further bill events reach this activity.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    /**
     * A successful binding reported through BillManagerSubject closes this form.
     */
    @Override
    public void bindBankSuccess() {
        finish();
    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBankBean) {

    }

    @Override
    public void orderPay(String state, int type) {

    }

    /**
     * 初始化本地的职业数据
     */
    private void initLocalCareerData() {
        // career_code must have at least as many entries as career_name, because entries are
        // paired by index; the spinner shows names while list_career keeps each name with its
        // code.
        String career_name[] = getResources().getStringArray(R.array.career_name);
        String career_code[] = getResources().getStringArray(R.array.career_code);
        if (career_name.length > 0) {
            list_career.clear();
            List<String> lists = new ArrayList<>();
            lists.add("请选择");
            for (int i = 0; i < career_name.length; i++) {
                BankCardBean bean = new BankCardBean();
                lists.add(career_name[i]);
                bean.CarrerName = career_name[i];
                bean.Career = career_code[i];
                list_career.add(bean);
            }
            spinner_career.setItems(lists);
        }
    }

    /**
     * 初始化本地的民族数据
     */
    private void initLocalNationData() {
        // Same name-to-code pairing as the career list; initViewData later matches the saved
        // nationality code against list_nation.
        String nation_name[] = getResources().getStringArray(R.array.nation_name);
        String nation_code[] = getResources().getStringArray(R.array.nation_code);
        if (nation_name.length > 0) {
            list_nation.clear();
            List<String> lists = new ArrayList<>();
            lists.add("请选择");
            for (int i = 0; i < nation_name.length; i++) {
                BankCardBean bean = new BankCardBean();
                lists.add(nation_name[i]);
                bean.NationName = nation_name[i];
                bean.Nationality = nation_code[i];
                list_nation.add(bean);
            }
            spinner_nation.setItems(lists);
        }
    }


    /**
     * 初始化本地的婚姻状况数据
     */
    private void initLocalMarriageData() {
        // Pairs marriage names with codes by index; selectMarriage maps spinner position p to
        // list_marriage index p - 1.
        String marriage_name[] = getResources().getStringArray(R.array.marriage_name);
        String marriage_code[] = getResources().getStringArray(R.array.marriage_code);
        if (marriage_name.length > 0) {
            list_marriage.clear();
            List<String> lists = new ArrayList<>();
            lists.add("请选择");
            for (int i = 0; i < marriage_name.length; i++) {
                BankCardBean bean = new BankCardBean();
                lists.add(marriage_name[i]);
                bean.MarriageName = marriage_name[i];
                bean.Marriage = marriage_code[i];
                list_marriage.add(bean);
            }
            spinner_marriage.setItems(lists);
        }
    }

    /**
     * 初始化本地的职业详情数据
     */
    private void initLocalCareerInfoData(String carrer) {
        // Picks career_info_1 for the code from str_bns_career_code_700 and career_info_2 for the
        // code from str_bns_career_code. For any other code the array stays empty, and the spinner
        // shows only the placeholder.
        if (!StringUtil.isEmpty(carrer)) {
            String career_infos[] = new String[0];
            String str_career_code = getString(R.string.str_bns_career_code);
            if (carrer.equals(getString(R.string.str_bns_career_code_700))) {
                career_infos = getResources().getStringArray(R.array.career_info_1);
            } else if (carrer.equals(str_career_code)) {
                career_infos = getResources().getStringArray(R.array.career_info_2);
            }
            if (career_infos != null && carrer.length() > 0) {
                list_career_info.clear();
                list_career_info.add("请选择");
                for (int i = 0; i < career_infos.length; i++) {
                    list_career_info.add(career_infos[i]);
                }
                spinner_career_info.setItems(list_career_info);
            }
        }
    }

    /**
     * 初始化地址类型数据
     */
    private void initLocalAddressTypeData() {
        // Default address-type list; it is used at start-up and whenever a career other than the
        // str_bns_career_code one is selected.
        String address_type_name[] = getResources().getStringArray(R.array.address_type_name);
        String address_type_code[] = getResources().getStringArray(R.array.address_type_code);
        if (address_type_name.length > 0) {
            list_address_type.clear();
            List<String> lists = new ArrayList<>();
            lists.add("请选择");
            for (int i = 0; i < address_type_name.length; i++) {
                BankCardBean bean = new BankCardBean();
                lists.add(address_type_name[i]);
                bean.AddressTypeName = address_type_name[i];
                bean.AddressType = address_type_code[i];
                list_address_type.add(bean);
            }
            spinner_address_type.setItems(lists);
        }
    }

    /**
     * 初始化地址类型数据
     */
    private void initLocalAddressTypeData1() {
        // Alternative address-type list used for the str_bns_career_code career; it also
        // pre-selects the first real entry.
        String address_type_name[] = getResources().getStringArray(R.array.address_type_name_1);
        String address_type_code[] = getResources().getStringArray(R.array.address_type_code_1);
        if (address_type_name.length > 0) {
            list_address_type.clear();
            List<String> lists = new ArrayList<>();
            lists.add("请选择");
            for (int i = 0; i < address_type_name.length; i++) {
                BankCardBean bean = new BankCardBean();
                lists.add(address_type_name[i]);
                bean.AddressTypeName = address_type_name[i];
                bean.AddressType = address_type_code[i];
                list_address_type.add(bean);
            }
            spinner_address_type.setItems(lists);
            // Spinner index 1 is the first item after the placeholder, which is list_address_type
            // index 0, so address_type is set to match what is shown.
            spinner_address_type.setSelectedIndex(1);
            if (list_address_type != null && list_address_type.size() > 0) {
                address_type = list_address_type.get(0).AddressType;
            }
        }
    }

    /**
     * 初始化本地有效期日期数据
     */
    private void initLocalDueDateData(String due_date) {
        // Rebuilds the list from scratch, so at most one picked date is ever present, always at
        // index 3.
        list_due_date.clear();
        list_due_date.add("请选择");
        list_due_date.add("身份证到期日");
        list_due_date.add("长期");
        if (!StringUtil.isEmpty(due_date)) {
            list_due_date.add(due_date);
        }
        spinner_dueDate.setItems(list_due_date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return another result code and change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result of the first region picker: the region text plus its province, city and
                // district codes.
                case 99:
                    String address = data.getStringExtra("region");
                    provinceCode1 = data.getStringExtra("province_code");
                    cityCode1 = data.getStringExtra("city_code");
                    countyCode1 = data.getStringExtra("district_code");
                    if (!StringUtil.isEmpty(address)) {
                        tv_address_region.setText(address);
                    }
                    break;
                // A date returned from the due-date picker is appended as index 3 and selected;
                // dueDate is set here because the spinner selection alone does not set it.
                case 66:
                    String due_date = data.getStringExtra("birthday");
                    DebugUtils.error("due_Date:" + due_date);
                    if (!StringUtil.isEmpty(due_date)) {
                        initLocalDueDateData(due_date);
                        int pos = list_due_date.size() - 1;
                        spinner_dueDate.setSelectedIndex(pos);
                        dueDate = list_due_date.get(pos);
                    }
                    break;
                case 102:
                    String region_per = data.getStringExtra("region");
                    provinceCode2 = data.getStringExtra("province_code");
                    cityCode2 = data.getStringExtra("city_code");
                    countyCode2 = data.getStringExtra("district_code");

                    if (!StringUtil.isEmpty(region_per)) {
                        tv_address_region_per.setText(region_per);
                    }
                    break;
                // Start date from the picker opened by layout_start_date; it is stored before the
                // empty check, so an empty result also clears the stored value.
                case 101:
                    str_start_date = data.getStringExtra("birthday");
                    DebugUtils.error("str_start_date:" + str_start_date);
                    if (!StringUtil.isEmpty(str_start_date)) {
                        tv_start_date.setText(str_start_date);
                    }
                    break;
                // The returned region text gets the str_bns_identOrg_po suffix before it is shown;
                // checkBankData reads the issuing authority back from this view.
                case 103:
                    String identOrg = data.getStringExtra("region");
                    if (!StringUtil.isEmpty(identOrg)) {
                        tv_identOrg.setText(identOrg + getString(R.string.str_bns_identOrg_po));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * 选择对应的职业
     *
     * @param pos
     */
    private void selectCareer(int pos) {
        try {
            if (pos != 0) {
                // Spinner position p maps to list_career index p - 1 because of the placeholder at
                // position 0.
                carrer = list_career.get(pos - 1).Career;
                //无工作能力时使用固定的地址类型列表，工作单位填“无”且不可编辑
                String str_career_code = getString(R.string.str_bns_career_code);
                // Switching to this career swaps in the alternative address-type list and locks
                // the work unit; any other career restores the default list and clears both
                // address type and work unit, since the old address-type code may not apply.
                if (!StringUtil.isEmpty(carrer) && carrer.equals(str_career_code)) {
                    //初始化
                    initLocalAddressTypeData1();
                    wkunit.setText("无");
                    wkunit.setEnabled(false);
                } else {
                    initLocalAddressTypeData();
                    address_type = "";
                    wkunit.setText("");
                    wkunit.setEnabled(true);
                }
                // Cleared on every career change so a detail chosen for the previous career is
                // never submitted.
                strCareerInfo = "";
                if (XwgUtils.isShowCareerInfoView(this, carrer)) {
                    findViewById(R.id.layout_career_info).setVisibility(View.VISIBLE);
                    initLocalCareerInfoData(carrer);
                } else {
                    findViewById(R.id.layout_career_info).setVisibility(View.GONE);
                }
            } else {
                carrer = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 职业详情
     *
     * @param pos
     */
    private void selectCareerInfo(int pos) {
        try {
            if (pos != 0) {
                // Uses pos without an offset because list_career_info already holds the
                // placeholder at index 0.
                strCareerInfo = list_career_info.get(pos);
            } else {
                strCareerInfo = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择银行卡类型
     *
     * @param position
     */
    private void selectBankCard(int position) {
        try {
            if (position != 0) {
                // Choosing a bank with this particular bank id also shows a notice about card
                // types; the selection itself is still kept.
                select_bank_card = list_bank_card.get(position - 1);
                if (!StringUtil.isEmpty(select_bank_card.getBankId())) {
                    if (select_bank_card.getBankId().equals("BOCOM")) {
                        XwgUtils.showDialog(this, layout_center, "交通银行以下四种卡片不支持在线充值：批量卡（有特殊金融应用的卡）、" +
                                "儿童卡、联名卡、2000年4月1日之前开立的卡，请您绑卡之前联系交行客服进行卡种确认。");
                    }
                }
            } else {
                select_bank_card = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择有效期日期
     *
     * @param position
     */
    private void selectDueDate(int position) {
        try {
            if (position != 0) {
                // Selecting the picker entry opens the date picker with request code 66 and leaves
                // dueDate as it was until a date comes back.
                if (!StringUtil.isEmpty(list_due_date.get(position))
                        && list_due_date.get(position).equals("身份证到期日")) {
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
     * 选择用户的地址类型
     *
     * @param pos
     */
    private void selectAddressType(int pos) {
        try {
            if (pos != 0) {
                // Position p maps to list_address_type index p - 1.
                address_type = list_address_type.get(pos - 1).AddressType;
            } else {
                address_type = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 民族
     *
     * @param pos
     */
    private void selectNation(int pos) {
        try {
            // The free-text nation entry is cleared on every change so text typed for one choice
            // does not carry over to another.
            strNation2 = "";
            etNationly.setText("");
            if (pos != 0) {
                strNation = list_nation.get(pos - 1).Nationality;
                strNationName = list_nation.get(pos - 1).NationName;
                // The free-text layout is shown only for the nation whose name equals str_xwg_405;
                // checkBankData then requires that text.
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

    /**
     * 婚姻状况
     *
     * @param pos
     */
    private void selectMarriage(int pos) {
        try {
            if (pos != 0) {
                // Position p maps to list_marriage index p - 1; the placeholder stores an empty
                // marriage code.
                strMarriage = list_marriage.get(pos - 1).Marriage;
            } else {
                strMarriage = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开户签约第一步：验证所有的信息
     */
    private void checkBankHttpRequest() {
        try {
            // Sends the card validation request. Submit stays disabled until one of the callbacks
            // re-enables it, which blocks repeated requests.
            if (bankBean != null) {
                //设置交易类型
                bankBean.setBankInOut("11");
                String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
                String cus_setting_new_Id = XwgcApplication.getInstance().cus_id;
                submit.setEnabled(false);
                DebugUtils.error("bankbean:" + new Gson().toJson(bankBean));
                QGHttpRequest.getInstance().checkBankDataTeacher(this, user_uuid, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(PlainResultBean bean) {
                        submit.setEnabled(true);
                        if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                            baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                        } else {
                            // Success is accepted from either the top-level code and RespCode or
                            // from the Plain payload's RespCode being "00".
                            if ((bean.code == 0 && !StringUtil.isEmpty(bean.getRespCode()) && bean.getRespCode().equals("00")) || (bean.getPlain() != null && bean.getPlain().RespCode.equals("00"))) {
                                // The returned id is kept both in the application object and in
                                // preferences under "cus_id"; ocrScan reads it from the
                                // application object.
                                XwgcApplication.getInstance().cus_id = bean.getCusSettingNewId();
                                SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bean.getCusSettingNewId());
                                // The SMS code from this reply is carried through ocrScan to the
                                // code-entry screen.
                                ocrScan(bean.getSmsCode());
                            } else {
                                if (bean.Plain != null && !StringUtil.isEmpty(bean.Plain.Message)) {
                                    // getBjnsBankMessage maps the server message to display text;
                                    // when it returns empty, the raw message is shown instead.
                                    String str_message = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
                                    if (!StringUtil.isEmpty(str_message)) {
                                        baseHandler.obtainMessage(100014, str_message).sendToTarget();
                                    } else {
                                        baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
                                    }
                                } else {
                                    baseHandler.obtainMessage(100014, "验证五要素失败").sendToTarget();
                                }
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        submit.setEnabled(true);
                        Utils.showToast(getApplicationContext(), getResources().getString(
                                R.string.str_network_failed));
                    }

                    @Override
                    public void onFailed(String content) {
                        submit.setEnabled(true);
                        //服务器内部错误
                        if (!StringUtil.isEmpty(content) && content.contains("服务器遇到了一个错误")) {
                            baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        submit.setEnabled(true);
                        Utils.showToast(OpenBankTeacher2Activity.this, "网络连接超时，请重试");
                    }

                    @Override
                    public void onGetDataSuccess(String data) {
                        super.onGetDataSuccess(data);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开户协议
     */
    private void initBnsAgreementView() {
        try {
            String strAgreement = getString(R.string.str_open_bank_agreement);

            SpannableString spanAgreement = new SpannableString(strAgreement);
            // Tapping the linked part of the agreement text opens BankAgreementWebActivity.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(OpenBankTeacher2Activity.this, BankAgreementWebActivity.class));
                }
            };
            try {
                // The link spans 18 characters starting at the first "《". If that character is
                // missing, indexOf returns -1 and setSpan throws, and the inner catch lets the
                // colouring below still run.
                int index = strAgreement.indexOf("《");
                spanAgreement.setSpan(clickableSpan, index, index + 18,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // LinkMovementMethod is what makes the ClickableSpan respond to taps, and the
            // transparent highlight hides the press background.
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            tvAgreement.setHighlightColor(Color.TRANSPARENT);

            // The colour ranges are fixed offsets into str_open_bank_agreement (0–12 black, 12–30
            // blue, 30–31 black, 31–end red), so changing that string's wording requires updating
            // these numbers.
            spanAgreement.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 12,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanAgreement.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                    12, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanAgreement.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),
                    30, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanAgreement.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 31,
                    strAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvAgreement.setText(spanAgreement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据获取的收集的信息进行显示
     */
    private void initViewData() {
        try {
            if (bankBean != null) {
                // Only non-empty values from bankBean are copied in, so empty fields keep whatever
                // the layout shows.
                if (!StringUtil.isEmpty(bankBean.getAccountName())) {
                    name.setText(bankBean.getAccountName());
                }
                if (!StringUtil.isEmpty(bankBean.getCertNo())) {
                    idNo.setText(bankBean.getCertNo());
                }
                //证件起始日
                if (!StringUtil.isEmpty(bankBean.getStartDate())) {
                    // Turns a stored eight-digit date back into dashed form: "20200115" becomes
                    // "2020-0115" after the first insert and "2020-01-15" after the second. Values
                    // of five characters or fewer are shown unchanged.
                    StringBuilder builder = new StringBuilder(bankBean.getStartDate());
                    if (bankBean.getStartDate().length() > 5) {
                        builder.insert(4, "-");
                        builder.insert(7, "-");
                    }
                    tv_start_date.setText(builder.toString());
                    str_start_date = builder.toString();
                }

                if (!StringUtil.isEmpty(bankBean.getDueDate())) {
                    StringBuilder builder = new StringBuilder(bankBean.getDueDate());
                    if (bankBean.getDueDate().length() > 5) {
                        builder.insert(4, "-");
                        builder.insert(7, "-");
                    }
                    // The saved due date is appended as index 3 and selected, the same way a
                    // freshly picked date is handled.
                    initLocalDueDateData(builder.toString());
                    int pos = list_due_date.size() - 1;
                    dueDate = list_due_date.get(pos);
                    spinner_dueDate.setSelectedIndex(pos);
                }
                if (!StringUtil.isEmpty(bankBean.getIdentOrg())) {
                    tv_identOrg.setText(bankBean.getIdentOrg());
                }
                //民族
                if (!StringUtil.isEmpty(bankBean.getNationality())) {
                    if (list_nation != null && list_nation.size() > 0) {
                        // Spinner index i + 1 is used because position 0 is the placeholder;
                        // strNation is set directly because this code does not rely on the
                        // selection listener to run.
                        for (int i = 0; i < list_nation.size(); i++) {
                            BankCardBean nationBean = list_nation.get(i);
                            if (nationBean != null && !StringUtil.isEmpty(nationBean.Nationality) && nationBean.Nationality.equals(bankBean.getNationality())) {
                                spinner_nation.setSelectedIndex(i + 1);
                                strNation = nationBean.Nationality;
                                break;
                            }
                        }
                    }
                }
                if (!StringUtil.isEmpty(bankBean.getPerAddr())) {
                    address_per.setText(bankBean.getPerAddr());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 身份证ocr验证
     */
    private void ocrScan(String code) {
        // Both ID photos are read from preferences as base64 text; if either is missing, a toast
        // is shown and nothing is sent, and submit is still enabled at that point.
        String base64front = SharePrefrenceUtil.instance(this).getString("base64front");
        String base64Back = SharePrefrenceUtil.instance(this).getString("base64Back");
        if (StringUtil.isEmpty(base64front)) {
            Utils.showToast(getApplicationContext(), "请上传您的身份证肖像面照片");
            return;
        }
        if (StringUtil.isEmpty(base64Back)) {
            Utils.showToast(getApplicationContext(), "请上传您的身份证国徽面照片");
            return;
        }
        // Reuses the bean already filled by checkBankData and adds the photos, switching the
        // transaction name to OCRVALIDATE.
        bankBean.setNationalST(strNation2);
        bankBean.setCardFrontImage(base64front);
        bankBean.setCardBackImage(base64Back);
        bankBean.setTranAbbr("OCRVALIDATE");
        bankBean.setBankInOut("11");
        String cus_setting_new_Id = XwgcApplication.getInstance().cus_id;
        submit.setEnabled(false);
        QGHttpRequest.getInstance().ocrScanTeacher(this, XwgUtils.getUserUUID(getApplicationContext()), bankBean, cus_setting_new_Id, new QGHttpHandler<PlainResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(PlainResultBean bean) {
                submit.setEnabled(true);
                if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                    baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                } else {
                    if (bean.Plain.RespCode.equals("00")) {//验证成功，进入短信验证
                        // The images are cleared before bankBean goes into the Intent so the large
                        // base64 strings are not carried in the extras.
                        bankBean.setCardBackImage("");
                        bankBean.setCardFrontImage("");
                        startActivity(new Intent(OpenBankTeacher2Activity.this, OpenBankCodeTeacherActivity.class).putExtra("bank_info", bankBean).putExtra("code", code).putExtra("from", tag));
                    } else {
                        if (!StringUtil.isEmpty(bean.Plain.Message)) {
                            String str_message = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
                            if (!StringUtil.isEmpty(str_message)) {//接收到错误信息
                                baseHandler.obtainMessage(100014, str_message).sendToTarget();
                            } else {
                                // When the message has no mapping, MsgCode R999 is reported as a
                                // timeout; any other code shows the raw server message.
                                if (!StringUtil.isEmpty(bean.Plain.MsgCode) && bean.Plain.MsgCode.equals("R999")) {//超时
                                    baseHandler.obtainMessage(100014, "网络连接超时").sendToTarget();
                                } else {
                                    baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
                                }
                            }

                        } else {
                            baseHandler.obtainMessage(100014, "身份证审核失败").sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                submit.setEnabled(true);
                Utils.showToast(getApplicationContext(), getResources().getString(
                        R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                submit.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onFailed(String content) {
                submit.setEnabled(true);
                //服务器内部错误
                if (!StringUtil.isEmpty(content) && content.contains("服务器遇到了一个错误")) {
                    // Unlike the earlier requests, this server-error case opens DialogNewActivity
                    // instead of posting to baseHandler.
                    DialogNewActivity.actionStart(getApplicationContext(), "银行服务暂时不可用");
                }
            }

            @Override
            public void onGetDataSuccess(String data) {
                super.onGetDataSuccess(data);
            }
        });
    }
}
