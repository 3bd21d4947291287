/*
 * Collects a cardholder's identity, bank card, job and address details on one form, has the server
 * check them, and then opens a photo step. Dropdowns are filled from resource arrays and from a
 * bank list that comes first from a local database cache and then from the network. Each
 * dropdown's first item is a placeholder, and each selection callback copies the chosen code into
 * a field. Region, start-date, due-date and issuing-place values come back through
 * onActivityResult, keyed by request code. On submit, checkBankData validates the fields in a
 * fixed order, fills bankBean and calls checkBankHttpRequest. A successful check starts
 * GetPhotoTeacherActivity, and the observer callback bindBankSuccess closes this screen.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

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
 * 开户
 */

public class OpenBankTeacherActivity extends BaseActivity implements View.OnClickListener,BillDataObserver {
    private TextView tvAgreement;
    /**
     * Every spinner here gets a "请选择" placeholder at index 0. For the bean-backed spinners, a
     * selected position p therefore maps to entry p - 1 of the matching bean list.
     */
    private MaterialSpinner spinner,spinner_dueDate,spinner_address_type,
                            spinner_career,spinner_nation,spinner_marriage,spinner_career_info;
    private EditText name,idNo,bankNo, mobile,address,wkunit,address_per;
    private Button submit;
    private CheckBox rdAgreement;
    /**
     * Bank beans in spinner order without the placeholder. They are filled first from the database
     * cache and then replaced by the network list, and selectBankCard reads them with position -
     * 1.
     */
    private List<BankCardBean> list_bank_card =new ArrayList<BankCardBean>();
    private List<BankCardBean> list_career =new ArrayList<BankCardBean>();
    /**
     * Unlike the bean lists, this list holds the spinner's own items, placeholder included, so
     * selectCareerInfo reads it with the raw position.
     */
    private List<String> list_career_info =new ArrayList<String>();
    private List<BankCardBean> list_nation =new ArrayList<BankCardBean>();
    private List<BankCardBean> list_marriage =new ArrayList<BankCardBean>();
    private List<BankCardBean> list_address_type =new ArrayList<BankCardBean>();
    /**
     * Items of the due-date spinner: index 0 is the placeholder, index 1 opens the date picker,
     * index 2 is the long-term option, and an optional index 3 holds a picked date.
     */
    private List<String> list_due_date =new ArrayList<String>();

    /**
     * Null until a real bank is chosen; checkBankData refuses to submit while it is null.
     */
    private BankCardBean select_bank_card;
    /**
     * A single bean reused on every submit. checkBankData overwrites its fields each time before
     * it is sent and handed to the photo step.
     */
    private BankBean bankBean =new BankBean();
    /**
     * Value of the "from" extra, passed on unchanged to the next activity.
     */
    private String tag;
    /**
     * Codes chosen in the career, nationality, marriage, career-detail and address-type spinners,
     * where an empty string means the placeholder. checkBankData requires all of them except
     * strMarriage, and requires strCareerInfo only when the detail view applies.
     */
    private String carrer ,strNation,strMarriage,strCareerInfo,address_type;
    /**
     * checkBankData re-reads this from the spinner's selected index before validating, so the
     * selection wins over whatever selectDueDate stored.
     */
    private String dueDate ="";

    //身份证开始日期
    private TextView tv_identOrg,tv_address_region,tv_address_region_per,tv_start_date;
    /**
     * Set only by the date picker result with request code 101; checkBankData requires it to be
     * non-empty.
     */
    private String str_start_date;

    /**
     * Set 1 comes from the region picker started with code 99, set 2 from code 102. Both sets are
     * copied into bankBean as they stand, even while still null.
     */
    private String provinceCode1,cityCode1,countyCode1,provinceCode2,cityCode2,countyCode2;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_open_bank, null);
    }

    /**
     * Every view field used by the listeners and data loaders is looked up here, so these lookups
     * have to happen before either of them runs.
     */
    @Override
    protected void findViews() {
        spinner = (MaterialSpinner) findViewById(R.id.spinner);
        name = (EditText) findViewById(R.id.name);
        idNo = (EditText) findViewById(R.id.idNo);
        bankNo = (EditText) findViewById(R.id.bankNo);
        mobile = (EditText) findViewById(R.id.mobile);
        rdAgreement= (CheckBox) findViewById(R.id.rdAgreement);
        tvAgreement= (TextView) findViewById(R.id.tvAgreement);
        submit = (Button) findViewById(R.id.submit);

        spinner_career= (MaterialSpinner) findViewById(R.id.spinner_career);
        spinner_dueDate= (MaterialSpinner) findViewById(R.id.spinner_dueDate);
        spinner_address_type= (MaterialSpinner) findViewById(R.id.spinner_address_type);
        spinner_nation= (MaterialSpinner) findViewById(R.id.spinner_nation);
        spinner_marriage= (MaterialSpinner) findViewById(R.id.spinner_marriage);

        address=(EditText)findViewById(R.id.address);

        wkunit=(EditText)findViewById(R.id.wkunit);
        tv_address_region=(TextView)findViewById(R.id.tv_address_region);
        tv_address_region_per=(TextView)findViewById(R.id.tv_address_region_per);
        tv_start_date=(TextView)findViewById(R.id.tv_start_date);
        address_per=(EditText)findViewById(R.id.address_per);

        spinner_career_info= (MaterialSpinner) findViewById(R.id.spinner_career_info);
        tv_identOrg=(TextView) findViewById(R.id.tv_identOrg);
    }

    @Override
    protected void setListener() {
        submit.setOnClickListener(this);
        findViewById(R.id.layout_address_region).setOnClickListener(this);
        findViewById(R.id.layout_address_region_per).setOnClickListener(this);
        findViewById(R.id.layout_start_date).setOnClickListener(this);
        findViewById(R.id.layout_identOrg).setOnClickListener(this);

        // Returning false hides the keyboard but leaves the touch unconsumed, so the spinner still
        // opens its list.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftInput();
                return false;
            }
        });

        // The selection listeners only turn a position into a stored value; nothing is validated
        // until submit.
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectBankCard(position);
            }
        });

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

        // The career-detail, nation and marriage spinners get no touch listener, so touching them
        // leaves the keyboard as it is.
        spinner_career_info.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectCareerInfo(position);
            }
        });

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

        // Registering lets bindBankSuccess close this screen, and onDestroy removes the
        // registration so the subject keeps no reference to a destroyed activity.
        BillManagerSubject.getInstance().registerDataSubject(this);

        tvAgreement.setOnClickListener(new View.OnClickListener() { //点协议
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    protected void initData() {
        initBnsAgreementView();
        tag=getIntent().getStringExtra("from");
        findViewById(R.id.layout_duedate_career).setVisibility(View.VISIBLE);
        changeCenterContent("填写持卡人信息");
        getLocalData();
        getBankCardList();
        initLocalCareerData();
        initLocalAddressTypeData();
        initLocalDueDateData("");
        initLocalNationData();
        initLocalMarriageData();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.submit){
            checkBankData();
        }else if(v.getId() == R.id.layout_address_region){
            // When this helper accepts the current career and address type, the region picker is
            // started with an extra argument of 1; otherwise it starts without it.
            if(XwgUtils.isCheckRegionAddressBTH(this,carrer,address_type)){
                SelectRegionAddressActivity.actionStart(this,99,1);
            }else{
                SelectRegionAddressActivity.actionStart(this,99);
            }

        }else if(v.getId() == R.id.layout_address_region_per){
            SelectRegionAddressActivity.actionStart(this,102);
        } else if(v.getId() == R.id.layout_start_date){
            startActivityForResult(new Intent(this, DatePickerAcitivity.class), 101);
        }else if(v.getId() == R.id.layout_identOrg){
            SelectRegionAddressActivity.actionStart(this,103);
        }
    }

    /**
     * 提交信息，验证开户接口
     */
    public void checkBankData() {
        // Checks run in a fixed order, and the first failure shows its dialog and returns, so the
        // user sees one problem at a time. Any exception is only printed, and nothing is sent.
        try {
            String str_name = name.getText().toString().trim();
            String str_idNo = idNo.getText().toString().trim();
            String str_bank = bankNo.getText().toString().trim();
            String str_mobile = mobile.getText().toString().trim();
            String str_address=address.getText().toString().trim();

            String str_wkunit=wkunit.getText().toString().trim();

            String str_address_region=tv_address_region.getText().toString().trim();

            String str_identOrg=tv_identOrg.getText().toString().trim();

            tv_address_region_per.getText().toString().trim();
            String str_address_per=address_per.getText().toString().trim();

            if (StringUtil.isEmpty(str_name)) {
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_name_tips_2));
                return;
            } else if (!XwgUtils.checkBnsName(this,str_name)) {
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_name_tips));
                return;
            } else if (select_bank_card ==null) {
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_bank_type_tips));
                return;
            } else if (StringUtil.isEmpty(str_bank)) {
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_bank_cardno_tips));
                return;
            } else if(Utils.getStrlength(str_bank)<10){
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_bank_cardno_message_2));
                return;
            }else if(Utils.getStrlength(str_bank)>30){
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_bank_cardno_message));
                return;
            }else if (StringUtil.isEmpty(str_mobile)) {
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_mobile_tips_2));
                return;
            } else if (!XwgUtils.checkBnsMobile(str_mobile)) {
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_mobile_tips));
                return;
            } else if (StringUtil.isEmpty(str_idNo)) {
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_idno_tips));
                return;
            }else if(Utils.getStrlength(str_idNo)!=18 ){
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_idno_message));
                return;
            }
            // Age comes from the ID number. Under 16 is rejected outright, and ages from 16 to 45
            // get an extra due-date check further down.
            int age=XwgUtils.getUserAge(str_idNo);

            if(age<16){ //小于16岁
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_account_message));
                return;
            }

            if (StringUtil.isEmpty(str_start_date)){
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_startdate_tips));
                return;
            }

            // Index 0 (the placeholder) and index 1 (the picker entry) are refused, so only the
            // long-term option at index 2 or a picked date at index 3 passes on.
            int currentSelection = spinner_dueDate.getSelectedIndex();
            dueDate=list_due_date.get(currentSelection);
            if (currentSelection == 0 || currentSelection == 1) {
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_duedate_tips));
                return;
            }

            if(!XwgUtils.checkUserDueDate(dueDate)){ //检查身份证到期时间
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_duedate_message));
                return;
            }else{

                // Both dates are compared with a default date string from resources, and a match
                // in either place gets the same message as the other date errors.
                String str_defaultDate = getString(R.string.str_bns_19000101);
                if(str_start_date.equals(str_defaultDate)){
                    XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_duedate_message));
                    return;
                }

                if(dueDate.equals(str_defaultDate)){//身份证到期日期不可
                    XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_duedate_message));
                    return;
                }


                // The start date is then checked against the due date by a helper.
                if(!XwgUtils.checkUserStartDate(str_start_date,dueDate)){
                    XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_duedate_message));
                    return;
                }
                // This reaches only ages 16 to 45, since anything below 16 has already returned.
                if(age<46){ // 大于等于16岁或小于46岁进行判断
                    if(!XwgUtils.checkUser46AgeDueDate(dueDate)){// 小于46  身份证到期日期为长期；
                        XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_duedate_message));
                        return;
                    }

                }

            }

            if (StringUtil.isEmpty(str_identOrg)){
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_pay_address_identOrg_hint));
                return;
            }

            if (StringUtil.isEmpty(strNation)){
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_pay_nation_tip));
                return;
            }

            if (StringUtil.isEmpty(carrer)){
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_career_tips));
                return;
            }

            // Career detail is required only when this helper says the detail view applies to the
            // career, which is the same test selectCareer uses to show that view.
            if (XwgUtils.isShowCareerInfoView(this,carrer) && StringUtil.isEmpty(strCareerInfo)){
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_career_info_tips));
                return;
            }

            if (StringUtil.isEmpty(str_wkunit)){
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_wkunit_tips_2));
                return;
            }else {
                // For this career code, selectCareer has already filled in the work unit and
                // disabled it, so only other careers get the format check.
                String str_code =getString(R.string.str_bns_career_code); //--无

                if(!StringUtil.isEmpty(carrer) && !carrer.equals(str_code)){
                    if(!XwgUtils.checkBnsWkUnit(str_wkunit)){
                        XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_wkunit_tips));
                        return;
                    }
                }
            }

            if (StringUtil.isEmpty(address_type)){
                XwgUtils.showDialog(this ,layout_center, getString(R.string.str_bns_address_type_tips));
                return;
            }

            if (StringUtil.isEmpty(str_address_region)){
                XwgUtils.showDialog(this ,layout_center, getString(R.string.str_bns_address_region_tips));
                return;
            }

            if (StringUtil.isEmpty(str_address)){
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_address_1_tips));
                return;
            }else{

                if(!XwgUtils.checkBnsAddress(this,str_address)){
                    // The dialog text is chosen by mapping the address type code to an index:
                    // "114" to 0 and "115" to 1. address_type has already been checked for
                    // emptiness above.
                    int customIndex=-1;
                    switch (address_type){
                        case "114":
                            customIndex=0;
                            break;
                        case "115":
                            customIndex=1;
                            break;
                    }

                    switch (customIndex){
                        case 0:
                            XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_address_114_tips));
                            break;

                        case 1:
                            XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_address_115_tips));
                            break;
                    }

                    return;
                }else{

                    //校验省市区和地址信息
                    if(!XwgUtils.checkBnsHomeRegionAddress(this,carrer,str_address_region,address_type)){
                        // With a valid address, the chosen region is checked together with the
                        // career and address type, and a failure here reuses the 114 message.
                        XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_address_114_tips));
                        return;
                    }
                }
            }

            // Sex is also read from the ID number and combined with age to check the career
            // choice.
            int  sex=XwgUtils.getUserSex(str_idNo);

            if(!XwgUtils.checkUserCarrer(getApplicationContext(),sex,age,carrer)){
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_career_message));
                return;
            }

            // The agreement box is checked only after every field check has passed.
            if (!rdAgreement.isChecked()) {
                XwgUtils.showDialog(this,layout_center, getString(R.string.str_bns_agreement_tips));
                return;
            }

            // All checks have passed from here on. The name is upper-cased, and the bank fields
            // come from the selected spinner entry.
            bankBean.setAccountName(str_name.toUpperCase());
            bankBean.setMobilePhone(str_mobile);
            bankBean.setBankNo(select_bank_card.getBankId());
            bankBean.setBank_name(select_bank_card.getBankName());

            bankBean.setJianqudo(select_bank_card.Jianqudo);
            bankBean.setJianqfas(select_bank_card.Jianqfas);

            // The bean receives the helper's converted ID number rather than the typed text.
            str_idNo=XwgUtils.getBnsStrIdNo(str_idNo);

            bankBean.setCertNo(str_idNo);
            bankBean.setBankCardNo(str_bank);

            bankBean.setCareer(carrer);

            // Dashes are removed from both dates, so 2030-05-01 becomes 20300501. The long-term
            // option has no dashes and is sent as it is.
            String str_dueDate=dueDate.replace("-","");
            bankBean.setDueDate(str_dueDate);

            bankBean.setAddress(str_address.toString());
            bankBean.setAddressType(address_type);
            bankBean.setWkUnit(str_wkunit);

            String str_startDate=str_start_date.replace("-","");
            bankBean.setStartDate(str_startDate);
            bankBean.setPerAddr(str_address_per.toString());
            bankBean.setCareerInfo(strCareerInfo);

            // These two fixed values are set on every submit, and checkBankHttpRequest sets
            // BankInOut again just before sending.
            bankBean.setBankInOut("11");
            bankBean.setTranAbbr("CARDVALIDATENEW");

            bankBean.setIdentOrg(str_identOrg);
            bankBean.setNationality(strNation);
            bankBean.setMarriage(strMarriage);

            bankBean.setProvinceCode1(provinceCode1);
            bankBean.setCityCode1(cityCode1);
            bankBean.setCountyCode1(countyCode1);
            bankBean.setProvinceCode2(provinceCode2);
            bankBean.setCityCode2(cityCode2);
            bankBean.setCountyCode2(countyCode2);

            checkBankHttpRequest();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the bank list for the current user's UUID. On success it replaces both the spinner
     * items and list_bank_card, and saves them to the database that getLocalData reads on the next
     * start.
     */
    private void getBankCardList(){
        String str_uuid= XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().getBankCardList(this, str_uuid, new QGHttpHandler<PlainResultBean>(this,true) {
            @Override
            public void onGetDataSuccess(PlainResultBean bonusResult) {
                // A zero code or an empty msg counts as a reply to inspect further; otherwise a
                // non-empty msg is shown as the error.
                if (bonusResult.code==0 || StringUtil.isEmpty(bonusResult.msg)) {
                    if (bonusResult.Plain.RespCode.equals("00") && !StringUtil.isEmpty(bonusResult.Plain.List)) {
                        Gson gson=new Gson();
                        // The list arrives as a JSON string inside the Plain part and is parsed
                        // with Gson into bank beans.
                        List<BankCardBean> lst_bank_card=gson.fromJson(bonusResult.Plain.List, new TypeToken<List<BankCardBean>>() {}.getType());

                        List<String> lst1 = new ArrayList<String>();
                        lst1.add("请选择");
                        list_bank_card.clear();
                        // Beans and display names both come from helpers run on the same parsed
                        // list. selectBankCard assumes they line up, with the name at spinner
                        // position p matching bean p - 1.
                        list_bank_card.addAll(XwgUtils.resetBankList(lst_bank_card));
                        lst1.addAll(XwgUtils.resetBankListName(lst_bank_card));

                        spinner.setItems(lst1);
                        //写入数据库
                        DataBaseUtil.saveBankCardList(list_bank_card);
                    } else if (!StringUtil.isEmpty(bonusResult.Plain.Message)) {
                        // Shows the server message if there is one, otherwise a fixed failure
                        // text, both through the base handler.
                        baseHandler.obtainMessage(100014, bonusResult.Plain.Message).sendToTarget();
                    } else {
                        baseHandler.obtainMessage(100014, "获取银行卡列表失败").sendToTarget();
                    }

                }else if (!StringUtil.isEmpty(bonusResult.msg)) { //错误提示bonusResult.msg
                    baseHandler.obtainMessage(100014, bonusResult.msg).sendToTarget();

                }
            }

            @Override
            public void onGetDataSuccess(String bonusResult) {
                super.onGetDataSuccess(bonusResult);
            }

            @Override
            public void onFailed(String error) {
                // Only error texts containing this server-error phrase produce a message; other
                // failure texts are not shown.
                if(!StringUtil.isEmpty(error) && error.contains("服务器遇到了一个错误")){
                    baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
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
        });
    }

    /**
     * Fills the bank spinner from the database cache with the same placeholder-first layout as the
     * network path. With nothing cached, the spinner stays empty until the request answers.
     */
    private void getLocalData(){ //取本地数据库缓存
        List<BankCardBean> lst = DataBaseUtil.getBankCardList();
        if(lst!=null && lst.size()>0){
            list_bank_card.clear();
            List<String> lst1 = new ArrayList<String>();
            lst1.add("请选择");
            for (BankCardBean bankCardBean:lst) {
                lst1.add(bankCardBean.getBankName());
                list_bank_card.add(bankCardBean);
            }
            spinner.setItems(lst1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void bindBankSuccess() {
        OpenBankTeacherActivity.this.finish();
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBankBean) {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void orderPay(String orderNo, int payType) {

    }

    /**
     * Pairs each career name with the code at the same index of career_code, so the two arrays
     * must match in length and order. For example, picking spinner position 3 yields the code at
     * index 2.
     */
    private void initLocalCareerData(){
        String[] str_data =getResources().getStringArray(R.array.career_name);

        String[] str_code_data =getResources().getStringArray(R.array.career_code);

        if(str_data.length>0){

            list_career.clear();
            List<String> lst1 = new ArrayList<String>();
            lst1.add("请选择");

            for(int i=0;i<str_data.length;i++){
                BankCardBean bankCardBean=new BankCardBean();
                lst1.add(str_data[i]);
                bankCardBean.CarrerName=str_data[i];
                bankCardBean.Career=str_code_data[i];
                list_career.add(bankCardBean);
            }
            spinner_career.setItems(lst1);
        }
    }

    /**
     * Uses the same pairing as careers: nation_name index i goes with nation_code index i.
     */
    private void initLocalNationData(){
        String[] str_data =getResources().getStringArray(R.array.nation_name);

        String[] str_code_data =getResources().getStringArray(R.array.nation_code);

        if(str_data.length>0){

            list_nation.clear();
            List<String> lst1 = new ArrayList<String>();
            lst1.add("请选择");

            for(int i=0;i<str_data.length;i++){
                BankCardBean bankCardBean=new BankCardBean();
                lst1.add(str_data[i]);
                bankCardBean.NationName=str_data[i];
                bankCardBean.Nationality=str_code_data[i];
                list_nation.add(bankCardBean);
            }
            spinner_nation.setItems(lst1);
        }
    }

    /**
     * Uses the same pairing for marriage_name and marriage_code.
     */
    private void initLocalMarriageData(){
        String[] str_data =getResources().getStringArray(R.array.marriage_name);

        String[] str_code_data =getResources().getStringArray(R.array.marriage_code);

        if(str_data.length>0){

            list_marriage.clear();
            List<String> lst1 = new ArrayList<String>();
            lst1.add("请选择");

            for(int i=0;i<str_data.length;i++){
                BankCardBean bankCardBean=new BankCardBean();
                lst1.add(str_data[i]);
                bankCardBean.MarriageName=str_data[i];
                bankCardBean.Marriage=str_code_data[i];
                list_marriage.add(bankCardBean);
            }
            spinner_marriage.setItems(lst1);
        }
    }

    /**
     * Picks career_info_1 for the str_bns_career_code_700 value and career_info_2 for the
     * str_bns_career_code value. Any other career leaves the array empty, so the spinner gets only
     * the placeholder.
     */
    private void initLocalCareerInfoData(String str_career){

        if(!StringUtil.isEmpty(str_career)){
            String[] str_data =new String[0];
            String code_jk = getString(R.string.str_bns_career_code);
            String code = getString(R.string.str_bns_career_code_700);

            if (str_career.equals(code)) {
                str_data =getResources().getStringArray(R.array.career_info_1);
            }else if(str_career.equals(code_jk)){
                str_data =getResources().getStringArray(R.array.career_info_2);
            }

            if(str_data!=null && str_career.length()>0){

                list_career_info.clear();
                list_career_info.add("请选择");

                for(int i=0;i<str_data.length;i++){
                    list_career_info.add(str_data[i]);
                }
                spinner_career_info.setItems(list_career_info);
            }
        }
    }

    /**
     * The full address type list; selectCareer switches back to it for every career other than the
     * one that fixes the work unit.
     */
    private void initLocalAddressTypeData(){
        String[] str_data =getResources().getStringArray(R.array.address_type_name);

        String[] str_code_data =getResources().getStringArray(R.array.address_type_code);

        if(str_data.length>0){

            list_address_type.clear();
            List<String> lst1 = new ArrayList<String>();
            lst1.add("请选择");

            for(int i=0;i<str_data.length;i++){
                BankCardBean bankCardBean=new BankCardBean();
                lst1.add(str_data[i]);
                bankCardBean.AddressTypeName=str_data[i];
                bankCardBean.AddressType=str_code_data[i];
                list_address_type.add(bankCardBean);
            }
            spinner_address_type.setItems(lst1);
        }
    }

    /**
     * The shorter list used for that career. It preselects spinner index 1 and sets address_type
     * from bean 0, which is the same entry under the offset-by-one rule.
     */
    private void initLocalAddressTypeData1(){ //无需企事业单位
        String[] str_data =getResources().getStringArray(R.array.address_type_name_1);

        String[] str_code_data =getResources().getStringArray(R.array.address_type_code_1);

        if(str_data.length>0){

            list_address_type.clear();
            List<String> lst1 = new ArrayList<String>();
            lst1.add("请选择");

            for(int i=0;i<str_data.length;i++){
                BankCardBean bankCardBean=new BankCardBean();
                lst1.add(str_data[i]);
                bankCardBean.AddressTypeName=str_data[i];
                bankCardBean.AddressType=str_code_data[i];
                list_address_type.add(bankCardBean);
            }
            spinner_address_type.setItems(lst1);
            spinner_address_type.setSelectedIndex(1);
            if(list_address_type!=null && list_address_type.size()>0){
                address_type=list_address_type.get(0).AddressType;
            }
        }
    }

    /**
     * Rebuilds the due-date items. A non-empty str_date becomes index 3, and because the list is
     * cleared first, it replaces any earlier picked date.
     */
    private void initLocalDueDateData(String str_date){
        list_due_date.clear();
        list_due_date.add("请选择");
        list_due_date.add("身份证到期日");
        list_due_date.add("长期");

        if(!StringUtil.isEmpty(str_date)){
            list_due_date.add(str_date);
        }
        spinner_dueDate.setItems(list_due_date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are used, so a cancelled picker leaves every field as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66:
                    //选择日期Activity回调
                    String str_birthday = data.getStringExtra("birthday");
                    if (!StringUtil.isEmpty(str_birthday)) {
                        // After the rebuild, the picked date is the last item, so it is selected
                        // and stored; the list becomes placeholder, picker entry, long-term,
                        // picked date, and index 3 is chosen.
                        initLocalDueDateData(str_birthday);
                        int currentSelection = list_due_date.size()-1;
                        spinner_dueDate.setSelectedIndex(currentSelection);
                        dueDate= list_due_date.get(currentSelection);
                    }
                    break;
                case 99:
                    //选择地址
                    String str_address = data.getStringExtra("region");
                    // The codes are stored even if the region text is empty, while the label
                    // changes only for a non-empty region.
                    provinceCode1 = data.getStringExtra("province_code");
                    cityCode1 = data.getStringExtra("city_code");
                    countyCode1 = data.getStringExtra("district_code");
                    if (!StringUtil.isEmpty(str_address)) {
                        tv_address_region.setText(str_address);
                    }
                    break;
                case 101:
                    // The date picker returns its value under the "birthday" key for both the due
                    // date and this start date.
                    str_start_date = data.getStringExtra("birthday");
                    if (!StringUtil.isEmpty(str_start_date)) {
                        tv_start_date.setText(str_start_date);
                    }
                    break;

                case 102:
                    //选择地址
                    String str_address_per = data.getStringExtra("region");
                    provinceCode2 = data.getStringExtra("province_code");
                    cityCode2 = data.getStringExtra("city_code");
                    countyCode2 = data.getStringExtra("district_code");

                    if (!StringUtil.isEmpty(str_address_per)) {
                        tv_address_region_per.setText(str_address_per);
                    }
                    break;

                case 103:
                    //选择地址
                    String str_places = data.getStringExtra("region");
                    if (!StringUtil.isEmpty(str_places)) {
                        // The issuing place is shown as the region plus a suffix from resources,
                        // and checkBankData sends this label text as IdentOrg.
                        tv_identOrg.setText(str_places +getString(R.string.str_bns_identOrg_po));
                    }
                    break;
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved here, so values held only in fields, such as picked dates and
        // region codes, are not kept by this method.
        super.onSaveInstanceState(outState);
    }

    private void selectCareer(int position) { // 职业
        // Career detail is reset on every change so that an earlier detail never stays attached to
        // a new career. With the str_bns_career_code career, the work unit is fixed and disabled
        // and the short address list is loaded. Any other career restores the full list, clears
        // address_type and re-enables an empty work unit.
        try{
            strCareerInfo = "";
            if (position == 0) {
                carrer = "";
            } else {
                carrer= list_career.get(position - 1).Career;
                String code =getString(R.string.str_bns_career_code);

                if(!StringUtil.isEmpty(carrer) && carrer.equals(code)){
                    initLocalAddressTypeData1();
                    wkunit.setText("无");
                    wkunit.setEnabled(false);
                }else{
                    initLocalAddressTypeData();
                    address_type = "";
                    wkunit.setText("");
                    wkunit.setEnabled(true);
                }

                if(XwgUtils.isShowCareerInfoView(this,carrer)){
                    findViewById(R.id.layout_career_info).setVisibility(View.VISIBLE);
                    initLocalCareerInfoData(carrer);
                }else{
                    findViewById(R.id.layout_career_info).setVisibility(View.GONE);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void selectCareerInfo(int position) { // 职业详情
        try{
            if (position == 0) {
                strCareerInfo = "";
            } else {
                // Reads list_career_info with the raw position because that list holds the
                // placeholder itself.
                strCareerInfo= list_career_info.get(position);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void selectBankCard(int position) {
        try {
            if (position == 0) {
                select_bank_card = null;
            } else {
                select_bank_card= list_bank_card.get(position - 1);
                // A notice dialog is shown when the selected bank id equals the code tested here,
                // but the selection still stands.
                if(!StringUtil.isEmpty(select_bank_card.getBankId()) && select_bank_card.getBankId().equals("BOCOM")){ //交通银行
                    XwgUtils.showDialog(this,layout_center, "交通银行以下四种卡片不支持在线充值：批量卡（有特殊金融应用的卡）、儿童卡、联名卡、2000年4月1日之前开立的卡，请您绑卡之前联系交行客服进行卡种确认。");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     private void selectDueDate(int position) { // 证件有效期
        // Index 1 opens the date picker with request code 66 and leaves dueDate unchanged until
        // the result arrives; any other position stores the item text directly.
        try {
            if (position == 0) {
                dueDate = "";
            } else if(!StringUtil.isEmpty(list_due_date.get(position)) && list_due_date.get(position).equals("身份证到期日")){
                //选择日期
                Intent intent = new Intent(this, DatePickerAcitivity.class);
                startActivityForResult(intent, 66);
            }else{
                dueDate = list_due_date.get(position);
            }
            DebugUtils.error("dueDate:"+dueDate+";position:"+position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectAddressType(int position) { // 常住地址类型
        // The remaining selectors follow the same rule: position 0 clears the value, and any other
        // position takes the code of bean position - 1.
        try {
            if (position == 0) {
                address_type = "";
            } else {
                address_type= list_address_type.get(position - 1).AddressType;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectNation(int position) { // 国籍
        try {
            if (position == 0) {
                strNation = "";
            } else {
                strNation= list_nation.get(position - 1).Nationality;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectMarriage(int position) { // 婚否
        try {
            if (position == 0) {
                strMarriage = "";
            } else {
                strMarriage= list_marriage.get(position - 1).Marriage;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 助家校开户
     */
    private void checkBankHttpRequest() {
        // Sends bankBean with the user UUID for the server's check. The submit button is disabled
        // while the request runs and re-enabled in the parsed-success, failure and timeout
        // callbacks, which blocks double submits.
        try {
            if(bankBean!=null){

                bankBean.setBankInOut("11");

                String str_uuid = XwgUtils.getUserUUID(getApplicationContext());
                String str_cus_id = XwgcApplication.getInstance().cus_id;
                DebugUtils.error("bankbean:" + new Gson().toJson(bankBean));
                submit.setEnabled(false);
                QGHttpRequest.getInstance().checkBankData(this, str_uuid, bankBean, new QGHttpHandler<PlainResultBean>(this,true) {

                    @Override
                    public void onGetDataSuccess(PlainResultBean bonusResult) {
                        submit.setEnabled(true);
                        if (bonusResult.code == 0 || StringUtil.isEmpty(bonusResult.msg)) {
                            // Success is either a top-level code 0 with RespCode "00", or a Plain
                            // part with RespCode "00". Either way, the returned customer id is
                            // kept in the application and in shared preferences before the photo
                            // step starts with the bean, the SMS code and the tag.
                            if((bonusResult.code == 0 && !StringUtil.isEmpty(bonusResult.getRespCode()) && bonusResult.getRespCode().equals("00")) || (bonusResult.getPlain() != null && bonusResult.getPlain().RespCode.equals("00"))){
                                XwgcApplication.getInstance().cus_id = bonusResult.getCusSettingNewId();
                                SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bonusResult.getCusSettingNewId());
                                startActivity(new Intent(OpenBankTeacherActivity.this, GetPhotoTeacherActivity.class).putExtra("bank_info", bankBean).putExtra("code", bonusResult.getSmsCode()).putExtra("from",tag));
                            }else if (bonusResult.getPlain() != null && !StringUtil.isEmpty(bonusResult.Plain.Message)) {
                                // The server message is first passed through a helper; the
                                // helper's result is shown when non-empty, otherwise the raw
                                // message.
                                String content=XwgUtils.getBjnsBankMessage(bonusResult.Plain.Message);
                                if(!StringUtil.isEmpty(content)){
                                    baseHandler.obtainMessage(100014, content).sendToTarget();
                                }else{
                                    baseHandler.obtainMessage(100014, bonusResult.Plain.Message).sendToTarget();
                                }
                            } else {
                                baseHandler.obtainMessage(100014, "验证五要素失败").sendToTarget();
                            }
                        }else if (!StringUtil.isEmpty(bonusResult.msg)) { //错误提示bonusResult.msg
                            baseHandler.obtainMessage(100014, bonusResult.msg).sendToTarget();

                        }
                    }

                    @Override
                    public void onGetDataSuccess(String bonusResult) {
                        super.onGetDataSuccess(bonusResult);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        submit.setEnabled(true);
                        Utils.showToast(getApplicationContext(),getResources().getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onFailed(String error) {
                        submit.setEnabled(true);
                        if(!StringUtil.isEmpty(error) && error.contains("服务器遇到了一个错误")){
                            baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        submit.setEnabled(true);
                        Utils.showToast(OpenBankTeacherActivity.this,"网络连接超时，请重试");
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //设置协议
    private void initBnsAgreementView(){
        // Builds the agreement text with one clickable range that opens the agreement web page,
        // plus colours at fixed character offsets, so the resource string must keep its layout for
        // these ranges to land correctly.
        try{
        final String agreementStr = getString(R.string.str_open_bank_agreement);
        SpannableString spannableString = new SpannableString(agreementStr);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                //点击事件
                startActivity(new Intent(OpenBankTeacherActivity.this, BankAgreementWebActivity.class));
            }

        };
        try{
            // The link covers 18 characters starting at the first "《". The inner catch keeps a
            // failed link span from also dropping the colour spans below.
            int startIndex = agreementStr.indexOf("《");
            int endIndex = startIndex + 18;
            spannableString.setSpan(clickableSpan, startIndex, endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch (Exception e){
            e.printStackTrace();
        }
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
        // highlight hides the tap background.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.black));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.black));
            ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.red));
        // Colour ranges are 0 to 12 black, 12 to 30 blue, 30 to 31 black, and 31 to the end red. A
        // string shorter than 31 characters makes setSpan throw, and the outer catch then leaves
        // the text unset.
        spannableString.setSpan(foregroundColorSpan, 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan1, 12, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan2, 30, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan3, 31, agreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgreement.setText(spannableString);
    }catch (Exception e){
            e.printStackTrace();
        }
    }
}
