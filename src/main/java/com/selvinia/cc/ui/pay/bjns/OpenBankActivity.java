/*
 * Collects a person's name, ID document details, nationality, marriage, career, addresses and bank
 * card for a bank account opening, checks them, and submits them in two network steps. initData
 * fills the spinners from cached and server bank lists and from string arrays, then prefills from
 * a BankBean passed in the intent. Spinner listeners and onActivityResult write each choice into
 * member fields. Submit runs checkBankData, which checks everything in a fixed order, copies the
 * values into bankBean and calls checkBankHttpRequest. When that succeeds, ocrScan sends the
 * stored ID photos and opens OpenBankCodeActivity with bankBean, the returned SMS code and the
 * incoming "from" tag.
 */
package com.selvinia.cc.ui.pay.bjns;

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
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**  该类是北京农商绑卡的第一步
 *  填写银行预留信息和用户各种信息
 */
public class OpenBankActivity extends BaseActivity  implements View.OnClickListener, BillDataObserver {

    private Button submit;
    private TextView tv_start_date,tv_address_region,tv_address_region_per,tv_identOrg;
    private EditText name,idNo,bankNo,mobile,address,wkunit,address_per,etNationly;
    private MaterialSpinner spinner_career,spinner_career_info,spinner_dueDate,spinner_address_type,spinner_nation,spinner_marriage;
    /**
     * Bank entries in the same order as the bank spinner's items after its "请选择" placeholder, so
     * spinner position p maps to index p-1. getBankCardList and getLocalData must keep this list
     * and the spinner names aligned.
     */
    private List<BankCardBean> list_bank_card = new ArrayList<>();
    /**
     * Career name/code pairs built from resource arrays; like list_bank_card, it has no
     * placeholder, so spinner position p is index p-1.
     */
    private List<BankCardBean> list_career = new ArrayList<>();
    /**
     * Unlike the other lists, this one stores the "请选择" placeholder at index 0 and holds plain
     * display text, so selectCareerInfo reads it by spinner position directly.
     */
    private List<String> list_career_info = new ArrayList<>();

    /**
     * The nation, marriage and address-type lists all follow the p-1 offset used for careers.
     */
    private List<BankCardBean> list_nation = new ArrayList<>();
    private List<BankCardBean> list_marriage = new ArrayList<>();
    private List<BankCardBean> list_address_type = new ArrayList<>();
    /**
     * Due-date spinner items, placeholder included: index 0 "请选择", 1 "身份证到期日", 2 "长期", and an
     * optional concrete date at index 3. Positions map to it directly.
     */
    private List<String> list_due_date = new ArrayList<>();

    /**
     * Holds "长期" or a dashed date such as "2030-05-01". checkBankData sets it again from the
     * spinner's selected index before using it.
     */
    private String dueDate = "";//证件到期日日期
    /**
     * Dashed date from the picker (request 101) or rebuilt from bankBean in initViewData.
     * checkBankData strips the dashes before sending.
     */
    private String str_start_date; //证件申领日
    private String strCareerInfo; //行业属性
    private String carrer;//职业
    private String strNation; //国籍code
    /**
     * Filled from etNationly only on submit, and cleared whenever a nation is picked. It is
     * required only for the nation whose name equals str_xwg_405.
     */
    private String strNation2; //国籍信息
    private String strNationName; //国籍信息
    private String strMarriage; //婚姻状况
    /**
     * Province, city and county codes returned by the region picker for request 102. They are sent
     * as the "2" codes of bankBean.
     */
    private String provinceCode2,cityCode2,countyCode2;//联系人地址
    private String address_type;//地址类型
    /**
     * Null until a real bank is chosen, and reset to null when the placeholder is picked.
     * checkBankData refuses to continue while it is null.
     */
    private BankCardBean select_bank_card;
    /**
     * Replaced by the intent's "bank_info" object when present. It gathers every form value, is
     * sent by both requests, and is then passed on to the next screen.
     */
    private BankBean bankBean = new BankBean();
    private MaterialSpinner spinner;
    /**
     * Holds the free-text nationality input. selectNation shows it only for the nation named by
     * str_xwg_405.
     */
    private RelativeLayout layout_nation;
    private CheckBox rdAgreement;
    private TextView tvAgreement;
    /**
     * Codes from the region picker for request 99, the contact address. They are sent as the "1"
     * codes of bankBean.
     */
    private String provinceCode1,cityCode1,countyCode1;//联系地址
    /**
     * The "from" intent extra, forwarded unchanged to OpenBankCodeActivity after the OCR step
     * succeeds.
     */
    private String tag;
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_open_bank, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of setListener, so the subject no longer calls
        // back into this finished activity.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void findViews() {
        // setListener and initData use these views without null checks, so every id must exist in
        // activity_open_bank.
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
        submit.setOnClickListener(this);
        findViewById(R.id.layout_address_region).setOnClickListener(this);
        findViewById(R.id.layout_address_region_per).setOnClickListener(this);
        findViewById(R.id.layout_start_date).setOnClickListener(this);
        findViewById(R.id.layout_identOrg).setOnClickListener(this);


        // The touch listeners hide the soft keyboard and return false, so the spinner still gets
        // the touch and opens its list.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                hideSoftInput();
                return false;
            }
        });
        // Each spinner's selection is handled by a select* method that turns the position into the
        // matching code field, applying the placeholder offset.
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>(){

            @Override
            public void onItemSelected(MaterialSpinner view, int position,
                                       long id, String item) {
                selectBankCard(position);
            }
        });

        spinner_career.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                hideSoftInput();
                return false;
            }
        });
        spinner_career.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>(){
            @Override
            public void onItemSelected(MaterialSpinner view, int position,
                                       long id, String item) {
                selectCareer(position);
            }
        });

        spinner_career_info.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>(){
            @Override
            public void onItemSelected(MaterialSpinner view, int position,
                                       long id, String item) {
              selectCareerInfo(position);
            }
        });

        spinner_address_type.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                hideSoftInput();
                return false;
            }
        });
        spinner_address_type.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>(){
            @Override
            public void onItemSelected(MaterialSpinner view, int position,
                                       long id, String item) {
                selectAddressType(position);
            }
        });

        spinner_nation.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>(){
            @Override
            public void onItemSelected(MaterialSpinner view, int position,
                                       long id, String item) {
                selectNation(position);
            }
        });
        spinner_marriage.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>(){
            @Override
            public void onItemSelected(MaterialSpinner view, int position,
                                       long id, String item) {
                selectMarriage(position);
            }
        });
        spinner_dueDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                hideSoftInput();
                return false;
            }
        });
        spinner_dueDate.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>(){
            @Override
            public void onItemSelected(MaterialSpinner view, int position,
                                       long id, String item) {
                selectDueDate(position);
            }
        });

        // Only bindBankSuccess acts on these callbacks; it closes this screen once the card is
        // bound later in the flow.
        BillManagerSubject.getInstance().registerDataSubject(this);

        // Taps on the agreement link are handled by the ClickableSpan set in initBnsAgreementView;
        // this listener itself does nothing.
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void initData() {
        initBnsAgreementView();
        // Read before anything else, so ocrScan can forward it.
        this.tag = getIntent().getStringExtra("from");
        // Without "bank_info", bankBean keeps its empty default, and initViewData finds nothing to
        // prefill.
        if (getIntent().getSerializableExtra("bank_info") != null) {
            this.bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
        }
        findViewById(R.id.layout_duedate_career).setVisibility(View.VISIBLE);
        changeCenterContent("填写账户信息");
        // The cached bank list fills the spinner at once. getBankCardList then replaces it when
        // the server answers, and refreshes the cache.
        getLocalData();
        this.getBankCardList();
        initLocalCareerData();
        initLocalAddressTypeData();
        // An empty argument leaves only the three fixed due-date entries. initViewData may rebuild
        // the list with a fourth.
        initLocalDueDateData("");
        initLocalNationData();
        initLocalMarriageData();
        // This runs last because it searches list_nation and rebuilds the due-date list, so both
        // must already be loaded. If the intent had no bank_info, bankBean stays empty and nothing is
        // prefilled.
        initViewData();
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.submit){
            this.checkBankData();
        }else if(v.getId() == R.id.layout_address_region){
            // The contact-address picker gets an extra argument of 1 when
            // XwgUtils.isCheckRegionAddressBTH accepts the current career and address type.
            // Request codes 99, 101, 102 and 103 are matched in onActivityResult.
            boolean flag = XwgUtils.isCheckRegionAddressBTH(OpenBankActivity.this,carrer,address_type);
            if(flag){
                SelectRegionAddressActivity.actionStart(OpenBankActivity.this,99,1);
            }else{
                SelectRegionAddressActivity.actionStart(OpenBankActivity.this,99);
            }
        }else if(v.getId() == R.id.layout_address_region_per){
            SelectRegionAddressActivity.actionStart(OpenBankActivity.this,102);
        }else if(v.getId() == R.id.layout_start_date){
            startActivityForResult(new Intent(OpenBankActivity.this, DatePickerAcitivity.class),101);
        }
        else if(v.getId() == R.id.layout_identOrg){
            SelectRegionAddressActivity.actionStart(OpenBankActivity.this,103);
        }
    }

    /**
     * Checks run in a fixed order. The first failure shows its dialog over layout_center and
     * returns, so nothing is sent. Only when every check passes are the values copied into
     * bankBean and the request started. Any runtime exception is caught and printed, and the tap
     * then has no visible effect.
     */
    public void checkBankData() {
        try {
            String strName = name.getText().toString().trim();
            String strIdno = idNo.getText().toString().trim();
            String strBankno = bankNo.getText().toString().trim();
            String strMobile = mobile.getText().toString().trim();
            String strAddress1 = address.getText().toString().trim();
            String strWkunit = wkunit.getText().toString().trim();
            String strAddressRegion = tv_address_region.getText().toString().trim();
            String strIdentOrg = tv_identOrg.getText().toString().trim();

            String strAddress2 = tv_address_region_per.getText().toString().trim();
            String strAddress3 = address_per.getText().toString().trim();

            // Name must be non-empty and pass XwgUtils.checkBnsName. Each pair of checks gives a
            // separate message for empty and for malformed input.
            if(StringUtil.isEmpty(strName)){
                    XwgUtils.showDialog(OpenBankActivity.this, layout_center,getString(R.string.str_bns_name_tips_2));
                    return;
            }else if(!XwgUtils.checkBnsName(this,strName)){
                    XwgUtils.showDialog(OpenBankActivity.this, layout_center,getString(R.string.str_bns_name_tips));
                    return;
            }

            // The bank type is checked before the card number, so with no bank chosen the user
            // sees the bank message first.
            if(select_bank_card == null){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center,getString(R.string.str_bns_bank_type_tips));
                return;
            }
            // Card length, as measured by Utils.getStrlength, must be 10 to 30 inclusive. A
            // 16-digit number passes, 9 digits gives message_2, and 31 gives the other message.
            if(StringUtil.isEmpty(strBankno)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center,getString(R.string.str_bns_bank_cardno_tips));
                return;
            }else if(Utils.getStrlength(strBankno) <10){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center,getString(R.string.str_bns_bank_cardno_message_2));
                return;
            }else if(Utils.getStrlength(strBankno) > 30){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center,getString(R.string.str_bns_bank_cardno_message));
                return;
            }
            if(StringUtil.isEmpty(strMobile)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center,getString(R.string.str_bns_mobile_tips_2));
                return;
            }else if(!XwgUtils.checkBnsMobile(strMobile)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center,getString(R.string.str_bns_mobile_tips));
                return;
            }

            // The ID number must measure exactly 18, because getUserAge and getUserSex below read
            // age and sex from it.
            if(StringUtil.isEmpty(strIdno)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center,getString(R.string.str_bns_idno_tips));
                return;
            }else if(Utils.getStrlength(strIdno) !=18){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center,getString(R.string.str_bns_idno_message));
                return;
            }
            // Age comes from the ID number. Anyone under 16 is refused before any date checks run.
            int age= XwgUtils.getUserAge(strIdno);
            if(age < 16){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center,getString(R.string.str_bns_account_message));
                return;
            }
            // str_start_date is set only by the start-date picker or by initViewData.
            if(StringUtil.isEmpty(str_start_date)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center,getString(R.string.str_bns_startdate_tips));
                return;
            }
            // dueDate is read from the spinner index, not trusted from selectDueDate. Index 0
            // (placeholder) and index 1 ("身份证到期日" with no picked date yet) are rejected, so only
            // "长期" at 2 or a concrete date at 3 gets through.
            int po_dueDate = spinner_dueDate.getSelectedIndex();
            dueDate = list_due_date.get(po_dueDate);
            if(po_dueDate ==0 || po_dueDate ==1){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_duedate_tips));
                return;
            }
            DebugUtils.error("cc33 dueDate:"+dueDate+"str_start_date:"+str_start_date);


            // The date checks run in this order: checkUserDueDate on the due date, a match of
            // either date against str_bns_19000101, the start date against the due date, and the
            // under-46 rule. All of them show the same str_bns_duedate_message.
            if(!XwgUtils.checkUserDueDate(dueDate)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }

            String  str_19000101 = getString(R.string.str_bns_19000101);
            if(str_start_date.equals(str_19000101)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }
            if(dueDate.equals(str_19000101)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center,getString(R.string.str_bns_duedate_message));
                return;
            }
            if(!XwgUtils.checkUserStartDate(str_start_date,dueDate)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }

            // checkUser46AgeDueDate applies only to ages 16 to 45. At 46 or over, this extra
            // due-date rule is skipped.
            if(age<46 && !XwgUtils.checkUser46AgeDueDate(dueDate)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }

            if(StringUtil.isEmpty(strIdentOrg)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_pay_address_identOrg_hint));
                return;
            }
            // strNation is the code of the chosen nation and is cleared when the placeholder is
            // picked.
            if(StringUtil.isEmpty(strNation)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_pay_nation_tip));
                return;
            }

            // The free-text nationality is needed only when the chosen nation name equals
            // str_xwg_405, the same case in which selectNation shows layout_nation.
            strNation2 = etNationly.getText().toString().trim();
            if(!StringUtil.isEmpty(strNationName) && strNationName.equals(getString(R.string.str_xwg_405)) && StringUtil.isEmpty(strNation2)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_pay_nation_tip_2));
                return;
            }

            if(StringUtil.isEmpty(strMarriage)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_pay_marriage_tip));
                return;
            }

            // The second address needs both its picked region and a detail line that passes
            // checkBnsAddress.
            if(StringUtil.isEmpty(strAddress2)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_address_region_per_tips));
                return;
            }

            if(StringUtil.isEmpty(strAddress3)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_address_2_tips));
                return;
            }
            else if(!XwgUtils.checkBnsAddress(OpenBankActivity.this,strAddress3)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_address_org_tips));
                return;
            }

            if(StringUtil.isEmpty(carrer)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_career_tips));
                return;
            }

            // Uses the same isShowCareerInfoView test that decides in selectCareer whether the
            // career-info spinner is shown, so a hidden spinner is never required.
            boolean isHaveCreidtInfo = XwgUtils.isShowCareerInfoView(OpenBankActivity.this,carrer);
            if(isHaveCreidtInfo){
                if( StringUtil.isEmpty(strCareerInfo)){//行业属性
                    XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_career_info_tips));
                    return;
                }
            }
            // A work unit is always required. Its format check is skipped for the career equal to
            // str_bns_career_code, for which selectCareer fills in "无" and locks the field.
            if(StringUtil.isEmpty(strWkunit)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_wkunit_tips_2));
                return;
            }else{
                String  zhiye_607 = getString(R.string.str_bns_career_code);
                if(!StringUtil.isEmpty(carrer) && !carrer.equals(zhiye_607) && !XwgUtils.checkBnsWkUnit(strWkunit)){
                    XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_wkunit_tips));
                    return;
                }

            }

            if(StringUtil.isEmpty(address_type)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_address_type_tips));
                return;
            }

            // strAddressRegion is the text of the contact-address label, set by the picker for
            // request 99.
            if (StringUtil.isEmpty(strAddressRegion)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_address_region_tips));
                return;
            }

            if(StringUtil.isEmpty(strAddress1)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_address_1_tips));
                return;
            }
            else if(!XwgUtils.checkBnsAddress(OpenBankActivity.this,strAddress1)){
                // A failing address detail shows a type-specific message for types "114" and
                // "115". For any other type it returns with no dialog.
                switch (address_type) {
                    case "114":
                        XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_address_114_tips));
                        break;
                    case "115":
                        XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_address_115_tips));
                        break;
                    default:
                        break;
                }
               return;
            }else if(!XwgUtils.checkBnsHomeRegionAddress(OpenBankActivity.this,carrer,strAddressRegion,address_type)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_address_114_tips));
                return;
            }
            // The career is checked against the sex read from the ID number and the age computed
            // above.
            int sex = XwgUtils.getUserSex(strIdno);
            if(!XwgUtils.checkUserCarrer(getApplicationContext(),sex,age,carrer)){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_career_message));
                return;
            }
            if(!rdAgreement.isChecked()){
                XwgUtils.showDialog(OpenBankActivity.this, layout_center, getString(R.string.str_bns_agreement_tips));
                return;
            }

            // The account name is upper-cased, which changes only cased letters such as Latin
            // ones.
            bankBean.setAccountName(strName.toUpperCase());
            bankBean.setMobilePhone(strMobile);
            bankBean.setBankNo(select_bank_card.getBankId());
            bankBean.setBank_name(select_bank_card.getBankName());

            // These two values are copied from the chosen bank entry unchanged.
            bankBean.setJianqudo(select_bank_card.Jianqudo);
            bankBean.setJianqfas(select_bank_card.Jianqfas);

            // The ID number is converted by getBnsStrIdNo before it is stored. The text in the
            // idNo field is not changed.
            strIdno = XwgUtils.getBnsStrIdNo(strIdno);

            bankBean.setCertNo(strIdno);
            bankBean.setBankCardNo(strBankno);
            bankBean.setCareer(carrer);
            // Dashes are removed for the request, for example "2030-05-01" becomes "20300501".
            // "长期" passes through unchanged.
            String strDueDate = dueDate.replace("-","");
            bankBean.setDueDate(strDueDate);

            bankBean.setAddress(strAddress1);
            bankBean.setAddressType(address_type);
            bankBean.setWkUnit(strWkunit);
            String strStartDate = str_start_date.replace("-","");
            bankBean.setStartDate(strStartDate);
            bankBean.setPerAddr(strAddress3.toString());
            bankBean.setCareerInfo(strCareerInfo);

            // "11" and "CARDVALIDATENEW" label this first request. ocrScan later changes TranAbbr
            // to "OCRVALIDATE" on the same bean.
            bankBean.setBankInOut("11");
            bankBean.setTranAbbr("CARDVALIDATENEW");

            bankBean.setIdentOrg(strIdentOrg);
            bankBean.setNationality(strNation);
            bankBean.setNationalST(strNation2);
            bankBean.setMarriage(strMarriage);

            // These codes come from the most recent picker results for requests 99 and 102. They
            // stay null if the picker never returned.
            bankBean.setProvinceCode1(provinceCode1);
            bankBean.setCityCode1(cityCode1);
            bankBean.setCountyCode1(countyCode1);

            bankBean.setProvinceCode2(provinceCode2);
            bankBean.setCityCode2(cityCode2);
            bankBean.setCountyCode2(countyCode2);

            // Runs only after bankBean is fully populated.
            this.checkBankHttpRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * Asks the server for supported banks using the user's UUID. On success the parsed list
         * replaces the spinner items and the local cache, and errors go to baseHandler as message
         * 100014.
         */
        private void getBankCardList() {//获取银行卡类型列表
        final String cus_open_id = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().getBankCardList(OpenBankActivity.this, cus_open_id,new QGHttpHandler<PlainResultBean>(OpenBankActivity.this, true){
            @Override
            public void onGetDataSuccess(PlainResultBean bean) {
                // A non-zero top-level code with a message wins over the body. After that, the
                // body's RespCode must be "00" and its List JSON must be non-empty.
                if(bean.code !=0 && !StringUtil.isEmpty(bean.msg)){
                    OpenBankActivity.this.baseHandler.obtainMessage(100014,bean.msg).sendToTarget();
                }else if(bean.Plain.RespCode.equals("00") && !StringUtil.isEmpty(bean.Plain.List)){
                        // The body's List field is a JSON string holding an array of BankCardBean,
                        // decoded with Gson's TypeToken.
                        List<BankCardBean> list = new Gson().fromJson(bean.Plain.List, new TypeToken<List<BankCardBean>>() {}.getType());
                    List<String> list_name = new ArrayList<>();
                    list_name.add("请选择");
                    list_bank_card.clear();
                    // Entries and names both come from XwgUtils reset helpers applied to the same
                    // raw list, and must keep the same order for the p-1 mapping.
                    list_bank_card.addAll(XwgUtils.resetBankList(list));
                    list_name.addAll(XwgUtils.resetBankListName(list));
                    spinner.setItems(list_name);

                    // Saves the accepted list so getLocalData can show it straight away on the
                    // next visit.
                    DataBaseUtil.saveBankCardList(list_bank_card);
                }else if(!StringUtil.isEmpty(bean.Plain.Message)){
                    OpenBankActivity.this.baseHandler.obtainMessage(100014,bean.Plain.Message).sendToTarget();
                }else{
                    OpenBankActivity.this.baseHandler.obtainMessage(100014,"获取银行卡列表失败").sendToTarget();
                }
            }
            @Override
            public void onFailed(String strMessage) {
                // Only a failure message containing this server phrase reaches the user; other
                // failure texts show nothing.
                if(!StringUtil.isEmpty(strMessage) && strMessage.contains("服务器遇到了一个错误")){
                    OpenBankActivity.this.baseHandler.obtainMessage(100014,"银行服务暂时不可用").sendToTarget();
                }
            }
            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(),getResources().getString(R.string.str_network_failed));
            }
            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }
            @Override
            public void onGetDataSuccess(String data) {
                super.onGetDataSuccess(data);
            }
        });
    }


    private void getLocalData(){
        // With no cached list, the bank spinner keeps whatever items it had until getBankCardList
        // fills it.
        List<BankCardBean> list = DataBaseUtil.getBankCardList();
        if(list != null && list.size() > 0){
            list_bank_card.clear();
            List<String> list_name = new ArrayList<>();
            list_name.add("请选择");
            for (BankCardBean bankCardBean : list) {
                list_name.add(bankCardBean.getBankName());
                list_bank_card.add(bankCardBean);
            }
            spinner.setItems(list_name);
        }
    }
    /**
     * Of the BillDataObserver callbacks, only bindBankSuccess has any effect on this screen.
     */
    @Override
    public void withDrawalsSuccess() {

    }
    @Override
    public void bindBankSuccess() {//绑卡成功回调
        this.finish();//关闭该页面
    }
    @Override
    public void bankBillDeletaSuccess(BillBankBean bankbeanCard) {
    }
    @Override
    public void rechargeSuccess() {
    }
    @Override
    public void unBankSuccess() {
    }
    @Override
    public void xiaoHuSuccess() {
    }
    @Override
    public void orderPay(String orderId,int pay) {
    }

    /**
     * career_code must have at least as many entries as career_name, because code[i] is read for
     * each name. An empty name array leaves the spinner unchanged.
     */
    private void initLocalCareerData(){
        String[] name = getResources().getStringArray(R.array.career_name);
        String[] code = getResources().getStringArray(R.array.career_code);
        if(name.length > 0){
            list_career.clear();
            List<String> list_name = new ArrayList<>();
            list_name.add("请选择");
            for (int i=0;i<name.length;i++) {
                BankCardBean bankCardBean = new BankCardBean();
                list_name.add(name[i]);
                bankCardBean.CarrerName = name[i];
                bankCardBean.Career =code[i];
                list_career.add(bankCardBean);
            }
            spinner_career.setItems(list_name);
        }
    }

    /**
     * Builds list_nation from paired name and code arrays. initViewData searches it by code, so it
     * must be loaded first.
     */
    private void initLocalNationData(){
        String[] name = getResources().getStringArray(R.array.nation_name);
        String[] code = getResources().getStringArray(R.array.nation_code);
        if(name.length > 0){
            list_nation.clear();
            List<String> list_name = new ArrayList<>();
            list_name.add("请选择");
            for (int i=0;i<name.length;i++) {
                BankCardBean bankCardBean = new BankCardBean();
                list_name.add(name[i]);
                bankCardBean.NationName = name[i];
                bankCardBean.Nationality =code[i];
                list_nation.add(bankCardBean);
            }
            spinner_nation.setItems(list_name);
        }

    }
    /**
     * Same pairing rule as careers: index i of marriage_name goes with index i of marriage_code.
     */
    private void initLocalMarriageData(){
        String[] name = getResources().getStringArray(R.array.marriage_name);
        String[] code = getResources().getStringArray(R.array.marriage_code);
        if(name.length > 0){
            list_marriage.clear();
            List<String> list_name = new ArrayList<>();
            list_name.add("请选择");
            for (int i=0;i<name.length;i++) {
                BankCardBean bankCardBean = new BankCardBean();
                list_name.add(name[i]);
                bankCardBean.MarriageName = name[i];
                bankCardBean.Marriage =code[i];
                list_marriage.add(bankCardBean);
            }
            spinner_marriage.setItems(list_name);
        }
    }

    //行业属性
    private void initLocalCareerInfoData(String code){
        if(StringUtil.isEmpty(code)){
            return;
        }
        String[] name = new String[0];
        String  str_xwg607 = getString(R.string.str_bns_career_code);
        String  str_bns700 = getString(R.string.str_bns_career_code_700);
        if(code.equals(str_bns700)){
            name = getResources().getStringArray(R.array.career_info_1);
        }else if(code.equals(str_xwg607)){
            name = getResources().getStringArray(R.array.career_info_2);
        }

        if(name !=null && code.length() > 0){
            list_career_info.clear();
            list_career_info.add("请选择");
            for (int i=0;i<name.length;i++) {
                list_career_info.add(name[i]);
            }
            spinner_career_info.setItems(list_career_info);
        }
    }

    /**
     * Loads the default address types. selectCareer calls it for every career except the
     * str_bns_career_code one, and it replaces any alternative list.
     */
    private void initLocalAddressTypeData(){
        String[] name = getResources().getStringArray(R.array.address_type_name);
        String[] code = getResources().getStringArray(R.array.address_type_code);
        if(name.length > 0){
            list_address_type.clear();
            List<String> list_name = new ArrayList<>();
            list_name.add("请选择");
            for (int i=0;i<name.length;i++) {
                BankCardBean bankCardBean = new BankCardBean();
                list_name.add(name[i]);
                bankCardBean.AddressTypeName = name[i];
                bankCardBean.AddressType =code[i];
                list_address_type.add(bankCardBean);
            }
            spinner_address_type.setItems(list_name);
        }
    }
    /**
     * Alternative address types for the str_bns_career_code career. It preselects spinner index 1
     * and sets address_type directly to entry 0's code, which is the same item under the p-1
     * offset.
     */
    private void initLocalAddressTypeData1(){
        String[] name = getResources().getStringArray(R.array.address_type_name_1);
        String[] code = getResources().getStringArray(R.array.address_type_code_1);
        if(name.length > 0){
            list_address_type.clear();
            List<String> list_name = new ArrayList<>();
            list_name.add("请选择");
            for (int i=0;i<name.length;i++) {
                BankCardBean bankCardBean = new BankCardBean();
                list_name.add(name[i]);
                bankCardBean.AddressTypeName = name[i];
                bankCardBean.AddressType =code[i];
                list_address_type.add(bankCardBean);
            }
            spinner_address_type.setItems(list_name);
            spinner_address_type.setSelectedIndex(1);
            if(list_address_type !=null && list_address_type.size() > 0){
                address_type = list_address_type.get(0).AddressType;
            }

        }

    }


    /**
     * Rebuilds the three fixed entries and appends str as index 3 when it is non-empty. For
     * example, "2035-06-01" gives ["请选择","身份证到期日","长期","2035-06-01"].
     */
    private void initLocalDueDateData(String str){//证件到期日
        list_due_date.clear();
        list_due_date.add("请选择");
        list_due_date.add("身份证到期日");
        list_due_date.add("长期");
        if(!StringUtil.isEmpty(str)){
            list_due_date.add(str);
        }
        spinner_dueDate.setItems(list_due_date);
    }

    /**
     * Position 0 only clears carrer. Address types, the work unit and the career-info layout keep
     * their previous state.
     */
    private void selectCareer(int position) {
        try {
            if(position !=0 ){
                carrer= list_career.get(position-1).Career ;
                String  str_career_607 = getString(R.string.str_bns_career_code);
                if(!StringUtil.isEmpty(carrer) && carrer.equals(str_career_607)){
                    // For the str_bns_career_code career, the alternative address types are loaded
                    // and the work unit is fixed to "无" and made read-only.
                    initLocalAddressTypeData1();
                    wkunit.setText("无");
                    wkunit.setEnabled(false);
                }else{
                    initLocalAddressTypeData();
                    // The default list resets the address-type spinner, so address_type is cleared
                    // to match. A locked "无" from a previous career is also undone.
                    address_type = "";
                    wkunit.setText("");
                    wkunit.setEnabled(true);
                }

                // Any earlier career-info choice is dropped whenever the career changes, because
                // the info list depends on the career code.
                strCareerInfo = "";
                boolean isHaveCreidtInfo = XwgUtils.isShowCareerInfoView(OpenBankActivity.this,carrer);
                if(isHaveCreidtInfo){
                    findViewById(R.id.layout_career_info).setVisibility(View.VISIBLE);
                    initLocalCareerInfoData(carrer);
                }else{
                    findViewById(R.id.layout_career_info).setVisibility(View.GONE);
                }
            }else{
                carrer = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectCareerInfo(int position) {
        try {
            if(position !=0 ){
                // No -1 here, because list_career_info keeps the placeholder at index 0.
                strCareerInfo = list_career_info.get(position);

            }else{
                strCareerInfo = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectBankCard(int position) {
        try {
            if(position !=0 ){
                // Uses the p-1 offset into list_bank_card.
                select_bank_card = list_bank_card.get(position-1);
                // For the bank id "BOCOM", a notice about unsupported card kinds is shown, but the
                // selection is still kept.
                if(!StringUtil.isEmpty(select_bank_card.getBankId()) && select_bank_card.getBankId().equals("BOCOM")){
                    XwgUtils.showDialog(OpenBankActivity.this, layout_center, "交通银行以下四种卡片不支持在线充值：批量卡（有特殊金融应用的卡）、儿童卡、联名卡、2000年4月1日之前开立的卡，请您绑卡之前联系交行客服进行卡种确认。");
                }
            }else{
                select_bank_card = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void selectDueDate(int position) {
        try {
            if(position !=0 ){
                // Choosing "身份证到期日" opens the date picker (request 66) and leaves dueDate
                // unchanged. The result later rebuilds the list with the picked date at index 3
                // and selects it.
                if(!StringUtil.isEmpty(list_due_date.get(position)) && list_due_date.get(position).equals("身份证到期日")){
                    startActivityForResult(new Intent(OpenBankActivity.this, DatePickerAcitivity.class),66);
                }else{
                    dueDate = list_due_date.get(position);
                }
            }else{
                dueDate = "";
            }
            DebugUtils.error("dueDate:"+dueDate+";position:"+position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectAddressType(int position) {
        try {
            if(position !=0 ){
                address_type = list_address_type.get(position-1).AddressType ;
            }else{
                address_type = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectNation(int position) {
        try {
            // Any free-text nationality is wiped on every selection, including the placeholder.
            strNation2 = "";
            etNationly.setText("");
            if(position !=0 ){
                strNation = list_nation.get(position-1).Nationality ;
                strNationName = list_nation.get(position-1).NationName;
                // layout_nation is toggled only for a real choice, so going back to the
                // placeholder keeps its current visibility.
                if(!StringUtil.isEmpty(strNationName) && strNationName.equals(getString(R.string.str_xwg_405))){
                    layout_nation.setVisibility(View.VISIBLE);
                }else{
                    layout_nation.setVisibility(View.GONE);
                }
            }else{
                strNation = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectMarriage(int position) {
        try {
            if(position !=0 ){
                strMarriage = list_marriage.get(position-1).Marriage ;
            }else{
                strMarriage = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing. Every handled case reads its extras from data.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                // The date picker returns its date under the key "birthday" for both the due date
                // and the start date.
                case 66:
                    String property2 = data.getStringExtra("birthday");
                    DebugUtils.error("due_Date:"+property2);
                    if(!StringUtil.isEmpty(property2)){
                        initLocalDueDateData(property2);
                        // The new date is the last entry, index 3. Selecting it and copying it
                        // into dueDate keeps the spinner and the field in step.
                        int position = list_due_date.size()-1;
                        spinner_dueDate.setSelectedIndex(position);
                        dueDate = list_due_date.get(position);
                    }
                    break;
                case 101:
                    // The value is stored even when empty, but the label changes only for a
                    // non-empty date.
                    str_start_date = data.getStringExtra("birthday");
                    DebugUtils.error("str_start_date:"+str_start_date);
                    if(!StringUtil.isEmpty(str_start_date)){
                        tv_start_date.setText(str_start_date);
                    }
                    break;
                case 99://联系地址
                    String property4 = data.getStringExtra("region");
                    // Codes are taken even if the region text is empty. The label is updated only
                    // for non-empty text.
                    provinceCode1 = data.getStringExtra("province_code");
                    cityCode1 = data.getStringExtra("city_code");
                    countyCode1 = data.getStringExtra("district_code");
                    if(!StringUtil.isEmpty(property4)){
                    tv_address_region.setText(property4);
                    }
                    break;
                case 102://相对人联系地址
                    String property5 = data.getStringExtra("region");
                    provinceCode2 = data.getStringExtra("province_code");
                    cityCode2 = data.getStringExtra("city_code");
                    countyCode2 = data.getStringExtra("district_code");
                    if(!StringUtil.isEmpty(property5)){
                        tv_address_region_per.setText(property5);
                    }
                    break;
                case 103:
                    String property7 = data.getStringExtra("region");
                    if(!StringUtil.isEmpty(property7)){
                        // The issuing-authority label gets the picked region text plus the
                        // str_bns_identOrg_po suffix. No codes are kept for this picker.
                        tv_identOrg.setText(property7+getString(R.string.str_bns_identOrg_po));
                    }
                   break;
                default:
                break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing extra goes into the bundle, so member fields such as dueDate and the region
        // codes are not stored here.
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the agreement text with one clickable span and four fixed colour ranges. It relies on
     * the layout of the str_open_bank_agreement string.
     */
    private void initBnsAgreementView() {
        try {
            String mapText = getString(R.string.str_open_bank_agreement);
            SpannableString spanableInfo = new SpannableString(mapText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(OpenBankActivity.this, BankAgreementWebActivity.class));
                }
            };
            try {
           // The link covers 18 characters starting at the first "《". If there is no "《", indexOf
           // gives -1 and setSpan throws. The inner catch then lets the colours still apply.
           int start = mapText.indexOf("《");
           spanableInfo.setSpan(clickableSpan, start, start + 18,
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
           e.printStackTrace();
           }

            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            tvAgreement.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明，否则会一直出现高亮

            // Fixed colour offsets: black for 0 to 12, blue for 12 to 30, black for 30 to 31, red
            // for 31 to the end. A string shorter than 31 characters makes setSpan throw, the
            // outer catch logs it, and tvAgreement keeps its old text.
            spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0,
                   12,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                    12,
                   30,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),
                    30,
                   31,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 31, mapText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAgreement.setText(spanableInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Prefills only name, ID, both dates, issuing authority, nationality and the detail part of
     * the second address from bankBean. Career, marriage, address type and regions are not
     * restored.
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

                if (!StringUtil.isEmpty(bankBean.getStartDate())) {//证件申领日
                    StringBuilder builder = new StringBuilder(bankBean.getStartDate());
                    // Compact dates get dashes after the year and the month, for example
                    // "20300501" becomes "2030-0501" and then "2030-05-01". Values of five
                    // characters or fewer, such as "长期", stay as they are.
                    if(bankBean.getStartDate().length() > 5){
                        builder.insert(4, "-");
                        builder.insert(7, "-");
                    }
                    tv_start_date.setText(builder.toString());
                    str_start_date = builder.toString();
                }
                if (!StringUtil.isEmpty(bankBean.getDueDate())) {//证件到期日
                    StringBuilder builder = new StringBuilder(bankBean.getDueDate());
                    if(bankBean.getDueDate().length() > 5){
                        builder.insert(4, "-");
                        builder.insert(7, "-");
                    }
                    // The restored due date becomes the fourth spinner entry and is selected, the
                    // same way a picked date is handled in onActivityResult.
                    initLocalDueDateData(builder.toString());
                    int position = list_due_date.size()-1;
                    dueDate = list_due_date.get(position);
                    spinner_dueDate.setSelectedIndex(position);
                }
                if (!StringUtil.isEmpty(bankBean.getIdentOrg())) {//签证机关信息
                    tv_identOrg.setText(bankBean.getIdentOrg());
                }
                if (!StringUtil.isEmpty(bankBean.getNationality())) {
                    if(list_nation !=null && list_nation.size() >0){
                            for (int i = 0; i < list_nation.size(); i++) {
                                BankCardBean info = list_nation.get(i);
                                if(info !=null && !StringUtil.isEmpty(info.Nationality) && info.Nationality.equals(bankBean.getNationality())){
                                    // i+1 skips the placeholder. strNationName is not set here, so
                                    // layout_nation stays hidden and etNationly stays empty.
                                    spinner_nation.setSelectedIndex(i+1);
                                    strNation = info.Nationality; //国籍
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
     * Second step, called with the SMS code from checkBankHttpRequest. Both ID photos must be in
     * shared preferences as base64 strings. If either is missing, it shows a toast and returns
     * before submit is disabled.
     */
    private void ocrScan(String smsCode ) {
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
        // The same bankBean from the first step is reused, with its TranAbbr changed to
        // "OCRVALIDATE" and the images attached.
        bankBean.setNationalST(strNation2);
        bankBean.setCardFrontImage(base64front);
        bankBean.setCardBackImage(base64Back);
        bankBean.setTranAbbr("OCRVALIDATE");
        bankBean.setBankInOut("11");

        String cus_id = XwgcApplication.getInstance().cus_id;
        // Submit stays disabled until one of the callbacks below turns it back on.
        submit.setEnabled(false);
        final String cus_openobj_id = XwgUtils.getUserUUID(getApplicationContext());

        QGHttpRequest.getInstance().ocrScan(OpenBankActivity.this, cus_openobj_id, bankBean,cus_id,new QGHttpHandler<PlainResultBean>(OpenBankActivity.this, true) {
            @Override
            public void onGetDataSuccess(PlainResultBean data) {
                submit.setEnabled(true);
                if (data.code != 0 && !StringUtil.isEmpty(data.msg)) {
                    OpenBankActivity.this.baseHandler.obtainMessage(100014, data.msg).sendToTarget();
                } else if (data.Plain.RespCode.equals("00")) {
                    // The images are cleared before bankBean is put into the intent, keeping the
                    // large base64 strings out of the extras passed to OpenBankCodeActivity.
                    bankBean.setCardBackImage("");
                    bankBean.setCardFrontImage("");
                    startActivity(new Intent(OpenBankActivity.this, OpenBankCodeActivity.class)
                            .putExtra("bank_info", bankBean).putExtra("code", smsCode).putExtra("from",tag));
                }
                else if (!StringUtil.isEmpty(data.Plain.Message)) {
                    // A message mapped by getBjnsBankMessage is shown first. Otherwise MsgCode
                    // "R999" shows a timeout text, and any other case shows the raw message.
                    String message = XwgUtils.getBjnsBankMessage(data.Plain.Message);
                    if(!StringUtil.isEmpty(message)){
                        OpenBankActivity.this.baseHandler.obtainMessage(100014,message).sendToTarget();
                    }else if(!StringUtil.isEmpty(data.Plain.MsgCode) && data.Plain.MsgCode.equals("R999")){
                        OpenBankActivity.this.baseHandler.obtainMessage(100014,"网络连接超时").sendToTarget();
                    }else{
                        OpenBankActivity.this.baseHandler.obtainMessage(100014,data.Plain.Message).sendToTarget();
                    }
                } else {
                    OpenBankActivity.this.baseHandler.obtainMessage(100014, "身份证审核失败").sendToTarget();
                }
            }

            @Override
            public void onNetWorkFailure() {
                submit.setEnabled(true);
                Utils.showToast(getApplicationContext(),getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                submit.setEnabled(true);
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }
            
            @Override
            public void onFailed(String strMessage) {
                submit.setEnabled(true);
                if(!StringUtil.isEmpty(strMessage) && strMessage.contains("服务器遇到了一个错误")){
                    // Unlike the other failure paths, this one reports through DialogNewActivity
                    // instead of baseHandler.
                    DialogNewActivity.actionStart(getApplicationContext(),"银行服务暂时不可用");
                }
            }

            @Override
            public void onGetDataSuccess(String data) {
                super.onGetDataSuccess(data);
            }
        });
    }

    /**
     * First step of submission: sends bankBean for card checking, and on success stores the
     * returned customer id and moves on to ocrScan.
     */
    private void checkBankHttpRequest() {
        try {

            if (bankBean != null) {
                bankBean.setBankInOut("11");
                final String  cus_open_id = XwgUtils.getUserUUID(getApplicationContext());
                String cus_id = XwgcApplication.getInstance().cus_id;
                submit.setEnabled(false);
                DebugUtils.error("bankbean:"+new Gson().toJson(bankBean));
                QGHttpRequest.getInstance().checkBankData(this, cus_open_id, bankBean, new QGHttpHandler<PlainResultBean>(OpenBankActivity.this, true) {
                    @Override
                    public void onGetDataSuccess(PlainResultBean bean) {
                        submit.setEnabled(true);
                        if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                            OpenBankActivity.this.baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                        } else if (bean.code ==0 && !StringUtil.isEmpty(bean.getRespCode()) && bean.getRespCode().equals("00")
                                || bean.getPlain() !=null && bean.getPlain().RespCode.equals("00")) {
                            // The new customer id is kept both in the application singleton and in
                            // shared preferences under "cus_id", and ocrScan reads the singleton.
                            XwgcApplication.getInstance().cus_id = bean.getCusSettingNewId();
                            SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bean.getCusSettingNewId());
                            ocrScan(bean.getSmsCode());
                        }else if (!StringUtil.isEmpty(bean.Plain.Message)) {
                            // As in ocrScan, a mapped message is shown in place of the raw one
                            // whenever getBjnsBankMessage returns a non-empty one.
                            String message = XwgUtils.getBjnsBankMessage(bean.Plain.Message);
                            if(!StringUtil.isEmpty(message)){
                                OpenBankActivity.this.baseHandler.obtainMessage(100014,message).sendToTarget();
                            }else{
                                OpenBankActivity.this.baseHandler.obtainMessage(100014,bean.Plain.Message).sendToTarget();
                            }
                        } else {
                            OpenBankActivity.this.baseHandler.obtainMessage(100014, "验证五要素失败").sendToTarget();
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        submit.setEnabled(true);
                        Utils.showToast(getApplicationContext(),getResources().getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onFailed(String strMessage) {
                        submit.setEnabled(true);
                        if(!StringUtil.isEmpty(strMessage) && strMessage.contains("服务器遇到了一个错误")){
                            OpenBankActivity.this.baseHandler.obtainMessage(100014,"银行服务暂时不可用").sendToTarget();
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        submit.setEnabled(true);
                        Utils.showToast(OpenBankActivity.this,"网络连接超时，请重试");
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

}
