/*
 * Collects a cardholder's identity, bank card, address and job details on one form, checks them
 * locally, then runs two server steps before opening the code-entry screen. initData fills the
 * spinners from string arrays, a database cache and a network bank list, then prefills fields from
 * a BankBean passed in the intent. Spinner listeners and activity results store the chosen codes
 * and dates in member fields. checkBankData reads those fields and the text inputs, stops at the
 * first failed rule with a dialog, and otherwise copies everything into bankBean.
 * checkBankHttpRequest validates the card and, on a "00" response, ocrScan uploads the stored
 * ID-card images; only when that also succeeds does OpenBankCodeTeacherActivity start.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.pay.bjns.SelectRegionAddressActivity;
import com.selvinia.cc.ui.pay.bjns_teacher.BankAgreementWebTeacherActivity;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a click listener for the layout rows and submit button, and as a BillDataObserver
 * registered with BillManagerSubject; of the observer callbacks, only bindBankSuccess does
 * anything here.
 */
public class OpenBankTeacherNewActivity extends BaseActivity implements View.OnClickListener, BillDataObserver {
    private EditText name, idNo, bankNo, mobile, wkunit, address, address_per;// 持卡人信息
    private CheckBox rdAgreement;
    private TextView tvAgreement, tv_address_region, tv_address_region_per, tv_start_date, tv_identOrg;
    private Button submit;
    /**
     * Backing list for the bank spinner, which shows a placeholder at position 0, so spinner
     * position p maps to list_bank_card.get(p - 1). First filled from the database cache, then
     * replaced by the network list.
     */
    private List<BankCardBean> list_bank_card = new ArrayList<BankCardBean>();
    private MaterialSpinner spinner, spinner_career, spinner_dueDate, spinner_address_type, spinner_nation, spinner_marriage;
    /**
     * Stays null until a real bank is chosen and returns to null when the placeholder is picked;
     * checkBankData refuses to submit while it is null.
     */
    private BankCardBean select_bank_card;
    /**
     * Parallel to the career spinner minus its placeholder; each entry holds a display name and
     * the code stored in carrer.
     */
    private List<BankCardBean> list_career = new ArrayList<BankCardBean>();
    /**
     * Unlike the other backing lists, this one holds the placeholder itself at index 0, so
     * selectCareerInfo reads it with the spinner position unchanged.
     */
    private List<String> list_career_info = new ArrayList<String>();
    private List<BankCardBean> list_nation = new ArrayList<BankCardBean>();
    private List<BankCardBean> list_marriage = new ArrayList<BankCardBean>();
    private List<BankCardBean> list_address_type = new ArrayList<BankCardBean>();
    /**
     * Holds the due-date spinner items directly: placeholder, the entry that opens the date
     * picker, a fixed third label, and optionally a picked or prefilled date as a fourth item.
     */
    private List<String> list_due_date = new ArrayList<String>();
    private MaterialSpinner spinner_career_info;
    /**
     * Replaced by the "bank_info" intent extra when one is given, filled field by field in
     * checkBankData, then sent to the server and forwarded to the next screen.
     */
    private BankBean bankBean = new BankBean();
    /**
     * Selection codes from the spinners; each is set to "" when the placeholder is chosen, which
     * checkBankData treats as not selected. dueDate holds the label text of the chosen item or a
     * date like "2030-05-01".
     */
    private String carrer, address_type, dueDate = "";
    /**
     * tag is the "from" extra, passed on unchanged to the next screen. str_start_date comes from
     * the date picker or the prefilled bean; strNation2 is the free-text nationality typed in
     * etNationly.
     */
    private String tag, str_start_date, strNation, strMarriage, strNation2, strNationName, strCareerInfo;
    private EditText etNationly;
    private RelativeLayout layout_nation;
    /**
     * Region codes returned by the address picker: set 1 from request 99 (residence region) and
     * set 2 from request 102 (permanent address region); copied into bankBean on submit.
     */
    private String provinceCode1, cityCode1, countyCode1, provinceCode2, cityCode2, countyCode2;

    @Override
    protected View getCenterView() {
        // Inflated with no parent; the result becomes the page body supplied to BaseActivity
        // through this hook.
        LayoutInflater inflate = LayoutInflater.from(this);
        return inflate.inflate(R.layout.activity_open_bank_2, null);
    }

    @Override
    protected void findViews() {
        etNationly = (EditText) findViewById(R.id.etNationly);
        layout_nation = (RelativeLayout) findViewById(R.id.layout_nation);
        spinner = (MaterialSpinner) findViewById(R.id.spinner);
        name = (EditText) findViewById(R.id.name);
        idNo = (EditText) findViewById(R.id.idNo);
        bankNo = (EditText) findViewById(R.id.bankNo);
        mobile = (EditText) findViewById(R.id.mobile);
        rdAgreement = (CheckBox) findViewById(R.id.rdAgreement);
        tvAgreement = (TextView) findViewById(R.id.tvAgreement);
        submit = (Button) findViewById(R.id.submit);
        spinner_career = (MaterialSpinner) findViewById(R.id.spinner_career);
        spinner_dueDate = (MaterialSpinner) findViewById(R.id.spinner_dueDate);
        spinner_address_type = (MaterialSpinner) findViewById(R.id.spinner_address_type);
        spinner_nation = (MaterialSpinner) findViewById(R.id.spinner_nation);
        spinner_marriage = (MaterialSpinner) findViewById(R.id.spinner_marriage);
        address = (EditText) findViewById(R.id.address);
        wkunit = (EditText) findViewById(R.id.wkunit);
        tv_address_region = (TextView) findViewById(R.id.tv_address_region);
        tv_address_region_per = (TextView) findViewById(R.id.tv_address_region_per);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        address_per = (EditText) findViewById(R.id.address_per);
        spinner_career_info = (MaterialSpinner) findViewById(R.id.spinner_career_info);
        tv_identOrg = (TextView) findViewById(R.id.tv_identOrg);
    }

    @Override
    protected void setListener() {
        // The four layout rows and submit all go through onClick, which tells them apart by view
        // id.
        submit.setOnClickListener(this);
        findViewById(R.id.layout_address_region).setOnClickListener(this);
        findViewById(R.id.layout_address_region_per).setOnClickListener(this);
        findViewById(R.id.layout_start_date).setOnClickListener(this);
        findViewById(R.id.layout_identOrg).setOnClickListener(this);
        // 触摸下拉列表时隐藏输入法
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftInput();
                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // dropdown after the keyboard is hidden.
                return false;
            }
        });
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Each spinner listener only forwards the position; the select* methods do the
                // index mapping and field updates.
                selectBankCard(position);
            }
        });
        // 触摸下拉列表时隐藏输入法
        spinner_career.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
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
        spinner_career_info.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectCareerInfo(position);
            }
        });
        // 触摸下拉列表时隐藏输入法
        spinner_address_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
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
        // 触摸下拉列表时隐藏输入法
        spinner_dueDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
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


        // Registration lasts until onDestroy unregisters; while registered, a bindBankSuccess
        // event from elsewhere closes this screen.
        BillManagerSubject.getInstance().registerDataSubject(this);
        // Taps on the link part of the agreement text are handled by the ClickableSpan set in
        // initBnsAgreementView, not by this listener.
        tvAgreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void initData() {
        // The order matters: the spinners must be filled before initViewData, which selects nation
        // and due-date items by index in those lists.
        initBnsAgreementView();
        tag = getIntent().getStringExtra("from");
        // This replaces the default bean with the one passed in. When the extra is missing, the
        // default bean is kept.
        BankBean passedBean = (BankBean) getIntent().getSerializableExtra("bank_info");
        if (passedBean != null) {
            bankBean = passedBean;
        }
        findViewById(R.id.layout_duedate_career).setVisibility(View.VISIBLE);
        changeCenterContent("填写持卡人信息");
        // Loads the cached bank list first so the spinner has items at once; getBankCardList then
        // replaces them when the network reply arrives.
        getLocalData();
        getBankCardList();
        initLocalCareerData();
        initLocalAddressTypeData();
        // An empty argument builds only the three fixed due-date items; initViewData may rebuild
        // the list with a prefilled date appended.
        initLocalDueDateData("");
        initLocalNationData();
        initLocalMarriageData();
        initViewData();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.submit) {
            checkBankData();
        } else if (view.getId() == R.id.layout_address_region) {
            // XwgUtils.isCheckRegionAddressBTH decides from the chosen career and address type
            // whether the picker gets the extra argument 1; both variants return through request
            // code 99.
            if (XwgUtils.isCheckRegionAddressBTH(OpenBankTeacherNewActivity.this, carrer, address_type)) {
                SelectRegionAddressActivity.actionStart(OpenBankTeacherNewActivity.this, 99, 1);
            } else {
                SelectRegionAddressActivity.actionStart(OpenBankTeacherNewActivity.this, 99);
            }
        } else if (view.getId() == R.id.layout_address_region_per) {
            SelectRegionAddressActivity.actionStart(OpenBankTeacherNewActivity.this, 102);
        } else if (view.getId() == R.id.layout_start_date) {
            Intent intent = new Intent(OpenBankTeacherNewActivity.this, DatePickerAcitivity.class);
            // Request 101 is handled in onActivityResult, which stores the picked date in
            // str_start_date and shows it.
            startActivityForResult(intent, 101);
        } else if (view.getId() == R.id.layout_identOrg) {
            // The issuing-authority row reuses the region picker under request 103; the returned
            // region gets a suffix string appended.
            SelectRegionAddressActivity.actionStart(OpenBankTeacherNewActivity.this, 103);
        }
    }

    /**
     * Runs the rules in a fixed order and shows the dialog for the first one that fails, so the
     * user fixes one field at a time. Only when every rule passes is bankBean filled and the
     * request sent. Any exception thrown along the way is printed and swallowed, leaving the form
     * as it was.
     */
    public void checkBankData() {
        try {
            String str_name = name.getText().toString().trim();
            String str_idNo = idNo.getText().toString().trim();
            String str_bankNo = bankNo.getText().toString().trim();
            String str_mobile = mobile.getText().toString().trim();
            String str_address = address.getText().toString().trim();
            String str_wkunit = wkunit.getText().toString().trim();
            String str_region = tv_address_region.getText().toString().trim();
            String str_identOrg = tv_identOrg.getText().toString().trim();
            String str_region_per = tv_address_region_per.getText().toString().trim();
            String str_addres_per = address_per.getText().toString().trim();
            if (StringUtil.isEmpty(str_name)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_name_tips_2));
                return;
            }
            if (!XwgUtils.checkBnsName(OpenBankTeacherNewActivity.this, str_name)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_name_tips));
                return;
            }
            if (select_bank_card == null) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_bank_type_tips));
                return;
            }
            if (StringUtil.isEmpty(str_bankNo)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_bank_cardno_tips));
                return;
            }
            // 长度验证
            if (Utils.getStrlength(str_bankNo) < 10) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_bank_cardno_message_2));
                return;
            }
            if (Utils.getStrlength(str_bankNo) > 30) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_bank_cardno_message));
                return;
            }
            if (StringUtil.isEmpty(str_mobile)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_mobile_tips_2));
                return;
            }
            if (!XwgUtils.checkBnsMobile(str_mobile)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_mobile_tips));
                return;
            }
            if (StringUtil.isEmpty(str_idNo)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_idno_tips));
                return;
            }
            // The ID number must measure exactly 18; age and sex are derived from it below, so
            // this check must come first.
            if (Utils.getStrlength(str_idNo) != 18) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_idno_message));
                return;
            }
            // Age is reused twice below: under 16 blocks submission, and under 46 adds a stricter
            // due-date check.
            int age = XwgUtils.getUserAge(str_idNo);
            // 如果小于16岁
            if (age < 16) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_account_message));
                return;
            }
            if (StringUtil.isEmpty(str_start_date)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_startdate_tips));
                return;
            }
            // Re-reads the due date from the spinner's current index instead of trusting the
            // field, so the value matches what is shown. Index 0 is the placeholder and index 1 is
            // the entry that opens the picker; neither is a usable date.
            int selectedIndex = spinner_dueDate.getSelectedIndex();
            dueDate = list_due_date.get(selectedIndex);
            if (selectedIndex == 0 || selectedIndex == 1) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_duedate_tips));
                return;
            }
            DebugUtils.error("cc33 dueDate:" + dueDate+"str_start_date:" + str_start_date);
            // 身份证到期日期小于当前时间
            if (!XwgUtils.checkUserDueDate(dueDate)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }

            // A start or due date equal to the str_bns_19000101 resource is refused, as is a start
            // date that XwgUtils.checkUserStartDate rejects against the due date.
            String str_default_date = getString(R.string.str_bns_19000101);
            if (str_start_date.equals(str_default_date)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }
            if (dueDate.equals(str_default_date)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }
            if (!XwgUtils.checkUserStartDate(str_start_date, dueDate)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }

            // 如果小于46岁
            if (age < 46 && !XwgUtils.checkUser46AgeDueDate(dueDate)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }
            if (StringUtil.isEmpty(str_identOrg)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_pay_address_identOrg_hint));
                return;
            }
            if (StringUtil.isEmpty(strNation)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_pay_nation_tip));
                return;
            }
            strNation2 = etNationly.getText().toString().trim();
            // When the chosen nation's name equals the str_xwg_405 resource, selectNation shows
            // etNationly, and here its text must be non-empty.
            if (!StringUtil.isEmpty(strNationName) && strNationName.equals(getString(R.string.str_xwg_405))) {
                if (StringUtil.isEmpty(strNation2)) {
                    XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_pay_nation_tip_2));
                    return;
                }
            }
            if (StringUtil.isEmpty(carrer)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_career_tips));
                return;
            }
            // The career-info choice is required only for careers for which
            // XwgUtils.isShowCareerInfoView returns true, the same test selectCareer uses to show
            // that row.
            if (XwgUtils.isShowCareerInfoView(OpenBankTeacherNewActivity.this, carrer)) {
                if (StringUtil.isEmpty(strCareerInfo)) {
                    XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_career_info_tips));
                    return;
                }
            }
            if (StringUtil.isEmpty(str_wkunit)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_wkunit_tips_2));
                return;
            }
            // For the career code in str_bns_career_code, selectCareer fills the work unit with a
            // fixed text and disables the field, so the format check is skipped for that career
            // only.
            String str_gn = getString(R.string.str_bns_career_code);
            // 不是个体户时校验工作单位
            if (!StringUtil.isEmpty(carrer) && !carrer.equals(str_gn)) {
                if (!XwgUtils.checkBnsWkUnit(str_wkunit)) {
                    XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_wkunit_tips));
                    return;
                }
            }
            // 去除\n操作
            str_wkunit = str_wkunit.replace("\n", "");
            if (StringUtil.isEmpty(address_type)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_address_type_tips));
                return;
            }
            if (StringUtil.isEmpty(str_region)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_address_region_tips));
                return;
            }
            if (StringUtil.isEmpty(str_address)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_address_1_tips));
                return;
            }
            // 按地址类型提示地址校验失败
            if (!XwgUtils.checkBnsAddress(OpenBankTeacherNewActivity.this, str_address)) {
                switch (address_type) {
                    case "114":
                        XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_address_114_tips));
                        break;
                    case "115":
                        XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_address_115_tips));
                        break;
                }
                return;
            }
            // 居住地区域校验
            if (!XwgUtils.checkBnsHomeRegionAddress(OpenBankTeacherNewActivity.this, carrer, str_region, address_type)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_address_114_tips));
                return;
            }
            str_address = str_address.replace("\n", "");
            // 根据年龄性别对职业校验
            int sex = XwgUtils.getUserSex(str_idNo);
            if (!XwgUtils.checkUserCarrer(getApplicationContext(), sex, age, carrer)) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_career_message));
                return;
            }

            // 同意开通bns通道协议
            if (!rdAgreement.isChecked()) {
                XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, getString(R.string.str_bns_agreement_tips));
                return;
            }
            // 验证通过
            bankBean.setAccountName(str_name.toUpperCase());//姓名
            bankBean.setMobilePhone(str_mobile);//手机号
            bankBean.setBankNo(select_bank_card.getBankId());//开户行
            bankBean.setBank_name(select_bank_card.getBankName());//开户行 名称
            // Jianqudo and Jianqfas are copied from the chosen bank entry as they are.
            bankBean.setJianqudo(select_bank_card.Jianqudo);
            bankBean.setJianqfas(select_bank_card.Jianqfas);
            // The ID number is passed through XwgUtils.getBnsStrIdNo before storing, so the bean
            // may not hold the exact text typed.
            str_idNo = XwgUtils.getBnsStrIdNo(str_idNo);
            bankBean.setCertNo(str_idNo);//身份证号
            // Only spaces are removed from the card number: "6222 0000 1111" is stored as
            // "622200001111".
            str_bankNo = str_bankNo.replace(" ", "");
            bankBean.setBankCardNo(str_bankNo);//银行卡号
            bankBean.setCareer(carrer);//职业
            // Dates are stored without dashes, e.g. "2030-05-01" becomes "20300501"; initViewData
            // puts the dashes back when prefilling. A non-date label chosen as due date is stored
            // with its text unchanged.
            String str_due_date = dueDate.replace("-", "");
            bankBean.setDueDate(str_due_date);//身份证有效期
            bankBean.setAddress(str_address);
            bankBean.setAddressType(address_type);
            bankBean.setWkUnit(str_wkunit);
            String str_start = str_start_date.replace("-", "");
            bankBean.setStartDate(str_start);
            bankBean.setPerAddr(str_addres_per.toString());
            bankBean.setCareerInfo(strCareerInfo);
            // These two values mark the card-validation step; ocrScan later sets TranAbbr to
            // "OCRVALIDATE" for the second step.
            bankBean.setBankInOut("11");
            bankBean.setTranAbbr("CARDVALIDATENEW");
            bankBean.setIdentOrg(str_identOrg);
            bankBean.setNationality(strNation);
            bankBean.setNationalST(strNation2);
            bankBean.setMarriage(strMarriage);
            bankBean.setProvinceCode1(provinceCode1);
            bankBean.setCityCode1(cityCode1);
            bankBean.setCountyCode1(countyCode1);
            bankBean.setProvinceCode2(provinceCode2);
            bankBean.setCityCode2(cityCode2);
            bankBean.setCountyCode2(countyCode2);
            // Sends the validation request; submit stays disabled until one of its callbacks runs.
            checkBankHttpRequest();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getBankCardList() {
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        // Sends the user's UUID and fills the bank spinner from the reply; the true flag is passed
        // to QGHttpHandler along with this activity.
        QGHttpRequest.getInstance().getBankCardListTeacher(this, userUUID, new QGHttpHandler<PlainResultBean>(this, true) {

            @Override
            public void onGetDataSuccess(PlainResultBean result) {
                // A non-zero code with a message shows that message through baseHandler with what
                // 100014; a non-zero code without a message falls through to the Plain checks.
                if ((result.code != 0 && !StringUtil.isEmpty(result.msg))) {
                    OpenBankTeacherNewActivity.this.baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                } else {
                    // Plain.List is a JSON array string parsed with Gson into BankCardBean
                    // entries.
                    if (result.Plain.RespCode.equals("00") && !StringUtil.isEmpty(result.Plain.List)) {
                        Gson gson = new Gson();
                        List<BankCardBean> list = gson.fromJson(result.Plain.List, new TypeToken<List<BankCardBean>>() {

                        }.getType());
                        List<String> list_name = new ArrayList<String>();
                        list_name.add("请选择");
                        list_bank_card.clear();
                        // The bank list and the names come from two separate XwgUtils calls on the
                        // same parsed list; selectBankCard needs them aligned index for index,
                        // offset by the placeholder.
                        list_bank_card.addAll(XwgUtils.resetBankList(list));
                        list_name.addAll(XwgUtils.resetBankListName(list));
                        spinner.setItems(list_name);
                        // Caches the list so getLocalData can fill the spinner on the next visit
                        // before the network reply.
                        DataBaseUtil.saveBankCardList(list_bank_card);
                    } else {
                        if (!StringUtil.isEmpty(result.Plain.Message)) {
                            OpenBankTeacherNewActivity.this.baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                        } else {
                            OpenBankTeacherNewActivity.this.baseHandler.obtainMessage(100014, "获取银行卡列表失败").sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                // Only a failure whose text contains this server-error phrase is shown to the
                // user; any other failure text is ignored.
                if (!StringUtil.isEmpty(error) && error.contains("服务器遇到了一个错误")) {
                    OpenBankTeacherNewActivity.this.baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onGetDataSuccess(String result) {
                super.onGetDataSuccess(result);
            }
        });
    }

    /**
     * When the cache is empty or null, the spinner is left untouched until getBankCardList fills
     * it.
     */
    private void getLocalData() {
        List<BankCardBean> bankList = DataBaseUtil.getBankCardList();
        if (bankList != null && bankList.size() > 0) {
            list_bank_card.clear();
            List<String> list_name = new ArrayList<String>();
            list_name.add("请选择");
            for (BankCardBean bean : bankList) {
                list_name.add(bean.getBankName());
                list_bank_card.add(bean);
            }
            spinner.setItems(list_name);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in setListener.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * These observer events need no action on this screen; only bindBankSuccess is handled.
     */
    @Override
    public void bankBillDeletaSuccess(BillBankBean bean) {

    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void orderPay(String outTradeNo, int state) {

    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void bindBankSuccess() {
        // A card bound elsewhere in the app makes this form obsolete, so the screen closes.
        finish();
    }

    /**
     * 初始化职业数据
     */
    private void initLocalCareerData() {
        // The name and code arrays are parallel: code i belongs to name i, so the code array needs
        // at least as many items as the name array.
        String[] career_name = getResources().getStringArray(R.array.career_name);
        String[] career_code = getResources().getStringArray(R.array.career_code);
        if (career_name.length > 0) {
            list_career.clear();
            List<String> list_name = new ArrayList<String>();
            list_name.add("请选择");
            for (int i = 0; i < career_name.length; i++) {
                BankCardBean bean = new BankCardBean();
                list_name.add(career_name[i]);
                bean.CarrerName = career_name[i];
                bean.Career = career_code[i];
                list_career.add(bean);
            }
            spinner_career.setItems(list_name);
        }
    }

    /**
     * 初始化国籍数据
     */
    private void initLocalNationData() {
        // Same parallel-array layout as careers; each bean keeps the display name and the code
        // stored in strNation.
        String[] nation_name = getResources().getStringArray(R.array.nation_name);
        String[] nation_code = getResources().getStringArray(R.array.nation_code);
        if (nation_name.length > 0) {
            list_nation.clear();
            List<String> list_name = new ArrayList<String>();
            list_name.add("请选择");
            for (int i = 0; i < nation_name.length; i++) {
                BankCardBean bean = new BankCardBean();
                list_name.add(nation_name[i]);
                bean.NationName = nation_name[i];
                bean.Nationality = nation_code[i];
                list_nation.add(bean);
            }
            spinner_nation.setItems(list_name);
        }
    }

    /**
     * 初始化婚姻数据
     */
    private void initLocalMarriageData() {
        String[] marriage_name = getResources().getStringArray(R.array.marriage_name);
        String[] marriage_code = getResources().getStringArray(R.array.marriage_code);
        if (marriage_name.length > 0) {
            list_marriage.clear();
            List<String> list_name = new ArrayList<String>();
            list_name.add("请选择");
            for (int i = 0; i < marriage_name.length; i++) {
                BankCardBean bean = new BankCardBean();
                list_name.add(marriage_name[i]);
                bean.MarriageName = marriage_name[i];
                bean.Marriage = marriage_code[i];
                list_marriage.add(bean);
            }
            spinner_marriage.setItems(list_name);
        }
    }

    /**
     * 根据职业加载职业信息
     *
     * @param carrer
     */
    private void initLocalCareerInfoData(String carrer) {
        // Chooses the info array by career code: the str_bns_career_code_700 resource gives
        // career_info_1, the str_bns_career_code resource gives career_info_2, and any other code
        // leaves an empty array, so the spinner shows only the placeholder.
        if (!StringUtil.isEmpty(carrer)) {
            String[] career_info = new String[0];
            String str_gn = getString(R.string.str_bns_career_code);
            if (carrer.equals(getString(R.string.str_bns_career_code_700))) {
                career_info = getResources().getStringArray(R.array.career_info_1);
            } else if (carrer.equals(str_gn)) {
                career_info = getResources().getStringArray(R.array.career_info_2);
            }
            if (career_info != null && carrer.length() > 0) {
                list_career_info.clear();
                list_career_info.add("请选择");
                for (int i = 0; i < career_info.length; i++) {
                    list_career_info.add(career_info[i]);
                }
                spinner_career_info.setItems(list_career_info);
            }
        }

    }

    /**
     * 初始化地址类型数据
     */
    private void initLocalAddressTypeData() {
        // The standard address types, used for every career except the one in str_bns_career_code.
        String[] address_type_name = getResources().getStringArray(R.array.address_type_name);
        String[] address_type_code = getResources().getStringArray(R.array.address_type_code);
        if (address_type_name.length > 0) {
            list_address_type.clear();
            List<String> list_name = new ArrayList<String>();
            list_name.add("请选择");
            for (int i = 0; i < address_type_name.length; i++) {
                BankCardBean bean = new BankCardBean();
                list_name.add(address_type_name[i]);
                bean.AddressTypeName = address_type_name[i];
                bean.AddressType = address_type_code[i];
                list_address_type.add(bean);
            }
            spinner_address_type.setItems(list_name);
        }
    }

    /**
     * 初始化地址类型数据，并默认选中第一项
     */
    private void initLocalAddressTypeData1() {
        // Used only for the str_bns_career_code career, reading the alternate _1 arrays.
        String[] address_type_name = getResources().getStringArray(R.array.address_type_name_1);
        String[] address_type_code = getResources().getStringArray(R.array.address_type_code_1);
        if (address_type_name.length > 0) {
            list_address_type.clear();
            List<String> list_name = new ArrayList<String>();
            list_name.add("请选择");
            for (int i = 0; i < address_type_name.length; i++) {
                BankCardBean bean = new BankCardBean();
                list_name.add(address_type_name[i]);
                bean.AddressTypeName = address_type_name[i];
                bean.AddressType = address_type_code[i];
                list_address_type.add(bean);
            }
            spinner_address_type.setItems(list_name);
            // Spinner index 1 is the first real item, which is list_address_type.get(0);
            // address_type is set directly to that code.
            spinner_address_type.setSelectedIndex(1);
            if (list_address_type != null && list_address_type.size() > 0) {
                address_type = list_address_type.get(0).AddressType;
            }
        }
    }

    /**
     * 加载时间数据
     */
    private void initLocalDueDateData(String datedue) {
        // Rebuilt from scratch each call, so an earlier picked date is dropped and at most one
        // date item exists, always at index 3.
        list_due_date.clear();
        list_due_date.add("请选择");
        list_due_date.add("身份证到期日");
        list_due_date.add("长期");
        if (!StringUtil.isEmpty(datedue)) {
            list_due_date.add(datedue);
        }
        spinner_dueDate.setItems(list_due_date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66://选择身份证到期日时间
                    String dueDate1 = data.getStringExtra("birthday");
                    DebugUtils.error("due_Date:" + dueDate1);
                    if (!StringUtil.isEmpty(dueDate1)) {
                        // A picked date is appended as the fourth item and selected, e.g.
                        // "2030-05-01" ends at index 3 and becomes dueDate; if the picker returns
                        // an empty date, the spinner keeps showing the picker entry.
                        initLocalDueDateData(dueDate1);
                        int size = list_due_date.size();
                        spinner_dueDate.setSelectedIndex(size - 1);
                        dueDate = list_due_date.get(size - 1);
                    }
                    break;
                case 99://居住地址区域
                    String regionAddress = data.getStringExtra("region");
                    // The region codes are stored even when the region text is empty, while the
                    // displayed text changes only when it is non-empty.
                    provinceCode1 = data.getStringExtra("province_code");
                    cityCode1 = data.getStringExtra("city_code");
                    countyCode1 = data.getStringExtra("district_code");
                    if (!StringUtil.isEmpty(regionAddress)) {
                        tv_address_region.setText(regionAddress);
                    }
                    break;
                case 101://开始时间
                    // str_start_date is overwritten even with an empty result, while the label
                    // keeps its old text in that case.
                    str_start_date = data.getStringExtra("birthday");
                    DebugUtils.error("str_start_date:" + str_start_date);
                    if (!StringUtil.isEmpty(str_start_date)) {
                        tv_start_date.setText(str_start_date);
                    }
                    break;
                case 102://常住地址
                    String regionAddress2 = data.getStringExtra("region");
                    provinceCode2 = data.getStringExtra("province_code");
                    cityCode2 = data.getStringExtra("city_code");
                    countyCode2 = data.getStringExtra("district_code");
                    if (!StringUtil.isEmpty(regionAddress2)) {
                        tv_address_region_per.setText(regionAddress2);
                    }
                    break;
                case 103://发证机关
                    String regionAddress3 = data.getStringExtra("region");
                    if (!StringUtil.isEmpty(regionAddress3)) {
                        // Shows the chosen region followed by the str_bns_identOrg_po suffix; the
                        // whole text is what checkBankData sends as IdentOrg.
                        tv_identOrg.setText(regionAddress3 + getString(R.string.str_bns_identOrg_po));
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds nothing of its own, so the selection fields held in members are not written to the
        // bundle.
        super.onSaveInstanceState(outState);
    }

    /**
     * Spinner position p maps to list_career.get(p - 1). Choosing a career resets the address
     * types and career info, so earlier choices in those spinners are cleared.
     */
    private void selectCareer(int position) {
        try {
            if (position != 0) {
                carrer = list_career.get(position - 1).Career;
                String str_gn = getString(R.string.str_bns_career_code);
                // 个体户处理
                if (!StringUtil.isEmpty(carrer) && carrer.equals(str_gn)) {
                    // For this career the alternate address types are loaded with the first one
                    // preselected, and the work unit is fixed and locked.
                    initLocalAddressTypeData1();
                    wkunit.setText("无");
                    wkunit.setEnabled(false);
                } else {
                    initLocalAddressTypeData();
                    // The address list is rebuilt, so the old address_type no longer matches the
                    // spinner and is cleared; the work unit is cleared and unlocked.
                    address_type = "";
                    wkunit.setText("");
                    wkunit.setEnabled(true);
                }
                // Cleared on every career change because the career-info list may differ for the
                // new career.
                strCareerInfo = "";
                if (XwgUtils.isShowCareerInfoView(OpenBankTeacherNewActivity.this, carrer)) {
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
     * 选择职业信息
     *
     * @param pos
     */
    private void selectCareerInfo(int pos) {
        try {
            if (pos != 0) {
                // No offset is applied here because list_career_info holds the placeholder at
                // index 0 itself.
                strCareerInfo = list_career_info.get(pos);
            } else {
                strCareerInfo = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectBankCard(int pos) {
        try {
            if (pos != 0) {
                select_bank_card = list_bank_card.get(pos - 1);
                // For the one bank id checked here, a fixed notice about unsupported card kinds is
                // shown; the selection still stands.
                if (!StringUtil.isEmpty(select_bank_card.getBankId()) && select_bank_card.getBankId().equals("BOCOM")) {
                    XwgUtils.showDialog(OpenBankTeacherNewActivity.this, layout_center, "交通银行以下四种卡片不支持在线充值：批量卡（有特殊金融应用的卡）、儿童卡、联名卡、2000年4月1日之前开立的卡，请您绑卡之前联系交行客服进行卡种确认。");
                }
            } else {
                select_bank_card = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectDueDate(int pos) {
        try {
            if (pos != 0) {
                // Choosing the picker entry opens the date picker under request 66 and leaves
                // dueDate unchanged until that result arrives. Any other item, including an
                // appended date, becomes dueDate as its label text.
                if (!StringUtil.isEmpty(list_due_date.get(pos)) && list_due_date.get(pos).equals("身份证到期日")) {
                    Intent intent = new Intent(OpenBankTeacherNewActivity.this, DatePickerAcitivity.class);
                    startActivityForResult(intent, 66);
                } else {
                    dueDate = list_due_date.get(pos);
                }
            } else {
                dueDate = "";
            }
            DebugUtils.error("dueDate:" + dueDate + ";position:" + pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectAddressType(int pos) {
        try {
            if (pos != 0) {
                // Same p - 1 mapping as the other placeholder spinners.
                address_type = list_address_type.get(pos - 1).AddressType;
            } else {
                address_type = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectNation(int pos) {
        try {
            // Any nation change clears the free-text nationality, so text typed for a previous
            // choice is not sent.
            strNation2 = "";
            etNationly.setText("");
            if (pos != 0) {
                strNation = list_nation.get(pos - 1).Nationality;
                strNationName = list_nation.get(pos - 1).NationName;
                // The free-text row is shown only for the nation whose name equals the str_xwg_405
                // resource.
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

    private void selectMarriage(int pos) {
        try {
            if (pos != 0) {
                // strMarriage is copied to bankBean on submit, but checkBankData does not require
                // it, so "" can be sent.
                strMarriage = list_marriage.get(pos - 1).Marriage;
            } else {
                strMarriage = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证5要素
     */
    private void checkBankHttpRequest() {
        // Sends the filled bankBean to checkBankDataTeacher. submit is disabled before the call
        // and every callback enables it again, so only one request runs at a time from this
        // button.
        try {
            if (bankBean != null) {
                bankBean.setBankInOut("11");
                String userUUID = XwgUtils.getUserUUID(getApplicationContext());
                String cus_id = XwgcApplication.getInstance().cus_id;
                submit.setEnabled(false);
                DebugUtils.error("bankbean:" + new Gson().toJson(bankBean));

                QGHttpRequest.getInstance().checkBankDataTeacher(this, userUUID, bankBean, new QGHttpHandler<PlainResultBean>(OpenBankTeacherNewActivity.this, true) {
                    @Override
                    public void onGetDataSuccess(PlainResultBean result) {
                        submit.setEnabled(true);
                        if ((result.code != 0 && !StringUtil.isEmpty(result.msg))) {
                            showBankMessage(result.msg);
                        } else {
                            // Success is either a zero top-level code with RespCode "00", or a
                            // Plain part whose RespCode is "00".
                            if ((result.code == 0 && !StringUtil.isEmpty(result.getRespCode()) && result.getRespCode().equals("00")) || (result.getPlain() != null && "00".equals(result.getPlain().RespCode))) {
                                // The returned id is kept both in the application instance and in
                                // shared preferences under "cus_id"; ocrScan then reads it back
                                // from the application instance.
                                XwgcApplication.getInstance().cus_id = result.getCusSettingNewId();
                                SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", result.getCusSettingNewId());
                                // The SMS code from this reply is carried through ocrScan and
                                // passed to the next screen as the "code" extra.
                                ocrScan(result.getSmsCode());
                            } else {
                                if (result.Plain != null && !StringUtil.isEmpty(result.Plain.Message)) {
                                    // XwgUtils.getBjnsBankMessage may map the server text to
                                    // another message; when it returns empty, the raw server
                                    // message is shown.
                                    String msg_ = XwgUtils.getBjnsBankMessage(result.Plain.Message);
                                    if (!StringUtil.isEmpty(msg_)) {
                                        showBankMessage(msg_);
                                    } else {
                                        showBankMessage(result.Plain.Message);
                                    }
                                } else {
                                    OpenBankTeacherNewActivity.this.baseHandler.obtainMessage(100014, "验证五要素失败").sendToTarget();
                                }
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        submit.setEnabled(true);
                        Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onFailed(String error) {
                        submit.setEnabled(true);
                        // As in getBankCardList, only the server-error phrase produces a visible
                        // message.
                        if (!StringUtil.isEmpty(error) && error.contains("服务器遇到了一个错误")) {
                            OpenBankTeacherNewActivity.this.baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        submit.setEnabled(true);
                        Utils.showToast(OpenBankTeacherNewActivity.this, "网络连接超时，请重试");
                    }

                    @Override
                    public void onGetDataSuccess(String result) {
                        super.onGetDataSuccess(result);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提示内容
     */
    private void showBankMessage(String message) {
        // Shows an OK/Cancel popup with the message. OK opens CCBrowserActivity with a fixed url
        // under request 1001, which onActivityResult does not handle; cancel only closes.
        PopupWindowUtil2.getInstance().initBankMessageOKCancelView(this, layout_center, new OKListenter() {

            @Override
            public void cancelClick() {
            }

            @Override
            public void okClick() {
                // 跳转到浏览器
                startActivityForResult(new Intent(OpenBankTeacherNewActivity.this, CCBrowserActivity.class).putExtra("url", "https://app.example/Public/html2"), 1001);
            }

            @Override
            public void okClick(String bankNo) {

            }
        }, getString(R.string.str_xwg_480), message, getString(R.string.str_xwg_483), getString(R.string.str_xwg_482));
    }

    /**
     * 初始化开通协议文字
     */
    private void initBnsAgreementView() {
        try {
            String content = getString(R.string.str_open_bank_agreement);
            SpannableString spanableInfo = new SpannableString(content);
            // 自定义clickspan类
            ClickableSpan cSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(OpenBankTeacherNewActivity.this, BankAgreementWebTeacherActivity.class));
                }
            };
            try {
                // The link starts at the first occurrence of this bracket character and covers 18
                // characters. If the text lacks it, index is -1, setSpan throws, and the inner
                // catch keeps the colours below working without a link.
                int index = content.indexOf("《");
                spanableInfo.setSpan(cSpan, index, index + 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // LinkMovementMethod is needed for the ClickableSpan to receive taps; the transparent
            // highlight hides the tap flash.
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            tvAgreement.setHighlightColor(Color.TRANSPARENT);
            // The colour ranges are fixed offsets: 0 to 12 black, 12 to 30 blue, 30 to 31 black,
            // the rest red. The resource text must be at least 31 characters, or setSpan throws
            // and the outer catch leaves the text unset.
            spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 12, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 30, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 31, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAgreement.setText(spanableInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化下级界面传递的数据信息
     */
    private void initViewData() {
        try {
            if (bankBean != null) {
                if (!StringUtil.isEmpty(bankBean.getAccountName())) {
                    name.setText(bankBean.getAccountName());
                }
                if (!StringUtil.isEmpty(bankBean.getCertNo())) {
                    idNo.setText(bankBean.getCertNo());
                }
                // Re-inserts dashes into an 8-digit date: "20200115" becomes "2020-0115" after the
                // first insert, then "2020-01-15" after the second. Strings of five characters or
                // fewer are shown as they are.
                if (!StringUtil.isEmpty(bankBean.getStartDate())) {
                    StringBuilder startDateText = new StringBuilder(bankBean.getStartDate());
                    if (bankBean.getStartDate().length() > 5) {
                        startDateText.insert(4, "-");
                        startDateText.insert(7, "-");
                    }
                    tv_start_date.setText(startDateText.toString());
                    str_start_date = startDateText.toString();
                }
                if (!StringUtil.isEmpty(bankBean.getDueDate())) {
                    StringBuilder dueDateText = new StringBuilder(bankBean.getDueDate());
                    if (bankBean.getDueDate().length() > 5) {
                        dueDateText.insert(4, "-");
                        dueDateText.insert(7, "-");
                    }
                    // The prefilled due date becomes the fourth spinner item and is selected, so
                    // checkBankData reads it at index 3.
                    initLocalDueDateData(dueDateText.toString());
                    int size = list_due_date.size();
                    dueDate = list_due_date.get(size - 1);
                    spinner_dueDate.setSelectedIndex(size - 1);
                }
                if (!StringUtil.isEmpty(bankBean.getIdentOrg())) {
                    tv_identOrg.setText(bankBean.getIdentOrg());
                }
                if (!StringUtil.isEmpty(bankBean.getNationality())) {
                    if (list_nation != null && list_nation.size() > 0) {
                        // Finds the saved nationality code in list_nation and selects spinner
                        // index j + 1 to skip the placeholder; strNation is set here directly as
                        // well.
                        for (int j = 0; j < list_nation.size(); j++) {
                            BankCardBean bean = list_nation.get(j);
                            if (bean != null && !StringUtil.isEmpty(bean.Nationality) && bean.Nationality.equals(bankBean.getNationality())) {
                                spinner_nation.setSelectedIndex(j + 1);
                                strNation = bean.Nationality;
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
     * ocr 扫描
     */
    private void ocrScan(final String str_code) {
        // The two images are read from shared preferences under these exact keys; if either is
        // empty, a toast is shown and the flow stops without a request.
        String base_front = SharePrefrenceUtil.instance(this).getString("base64front");
        String base_back = SharePrefrenceUtil.instance(this).getString("base64Back");
        if (StringUtil.isEmpty(base_front)) {
            Utils.showToast(getApplicationContext(), "请上传您的身份证肖像面照片");
            return;
        }
        if (StringUtil.isEmpty(base_back)) {
            Utils.showToast(getApplicationContext(), "请上传您的身份证国徽面照片");
            return;
        }
        // Reuses the bean filled by checkBankData, adding the images and switching the transaction
        // to the OCR step.
        bankBean.setNationalST(strNation2);
        bankBean.setCardFrontImage(base_front);
        bankBean.setCardBackImage(base_back);
        bankBean.setTranAbbr("OCRVALIDATE");
        bankBean.setBankInOut("11");
        String cus_id = XwgcApplication.getInstance().cus_id;
        submit.setEnabled(false);
        QGHttpRequest.getInstance().ocrScanTeacher(this, XwgUtils.getUserUUID(getApplicationContext()), bankBean, cus_id, new QGHttpHandler<PlainResultBean>(OpenBankTeacherNewActivity.this, true) {
            @Override
            public void onGetDataSuccess(PlainResultBean result) {
                submit.setEnabled(true);
                if ((result.code != 0 && !StringUtil.isEmpty(result.msg))) {
                    OpenBankTeacherNewActivity.this.baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                } else {
                    if (result.Plain.RespCode.equals("00")) {
                        // The images are cleared before the bean goes into the intent, so the next
                        // screen receives the card data without them.
                        bankBean.setCardBackImage("");
                        bankBean.setCardFrontImage("");
                        // Opens the code-entry screen with the bean, the SMS code from the
                        // validation step, and the original "from" tag; this screen stays open
                        // until bindBankSuccess finishes it.
                        startActivity(new Intent(OpenBankTeacherNewActivity.this, OpenBankCodeTeacherActivity.class).putExtra("bank_info", bankBean).putExtra("code", str_code).putExtra("from", tag));
                    } else {
                        if (!StringUtil.isEmpty(result.Plain.Message)) {
                            String msg_ = XwgUtils.getBjnsBankMessage(result.Plain.Message);
                            if (!StringUtil.isEmpty(msg_)) {
                                OpenBankTeacherNewActivity.this.baseHandler.obtainMessage(100014, msg_).sendToTarget();
                            } else {
                                // When no mapped message exists, message code "R999" is shown as a
                                // timeout; any other code shows the raw server message.
                                if (!StringUtil.isEmpty(result.Plain.MsgCode) && result.Plain.MsgCode.equals("R999")) {
                                    OpenBankTeacherNewActivity.this.baseHandler.obtainMessage(100014, "网络连接超时").sendToTarget();
                                } else {
                                    OpenBankTeacherNewActivity.this.baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                                }
                            }
                        } else {
                            OpenBankTeacherNewActivity.this.baseHandler.obtainMessage(100014, "身份证审核失败").sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                submit.setEnabled(true);
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                submit.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onFailed(String error) {
                submit.setEnabled(true);
                if (!StringUtil.isEmpty(error) && error.contains("服务器遇到了一个错误")) {
                    // Unlike the other requests here, this failure opens DialogNewActivity with
                    // the application context instead of posting to baseHandler.
                    DialogNewActivity.actionStart(getApplicationContext(), "银行服务暂时不可用");
                }
            }

            @Override
            public void onGetDataSuccess(String result) {
                super.onGetDataSuccess(result);
            }
        });
    }
}
