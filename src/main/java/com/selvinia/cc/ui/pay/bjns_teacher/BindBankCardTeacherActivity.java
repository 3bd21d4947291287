/*
 * Activity that gathers a teacher's bank-card binding details, validates them and submits a card
 * check request. At start it fills the bank spinner from the local database, then refreshes it
 * from the server and saves the new list back. Spinner listeners keep the chosen bank, career,
 * address type and ID due date in fields. A successful check stores the returned customer setting
 * id and opens OpenBankCodeTeacherActivity with the filled BankBean. The activity registers with
 * BillManagerSubject in setListener, unregisters in onDestroy, and closes itself when
 * bindBankSuccess is called.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BindBankCardTeacherActivity extends BaseActivity implements View.OnClickListener , BillDataObserver {

    private LinearLayout layout_name,layout_idNo;
    private MaterialSpinner spinner;//银行列表
    private EditText name,idNo,bankNo,mobile;//姓名、身份证号、银行卡号、预留手机号
    private CheckBox rdAgreement;
    private TextView tvAgreement;
    private Button submit;//提交
    /**
     * Holds the banks in the same order as the bank spinner's items after its "请选择" placeholder,
     * so spinner position p maps to index p - 1.
     */
    private List<BankCardBean> list_bank_card = new ArrayList<>();
    /**
     * Null while the placeholder is selected or right after the list is reloaded; checkBankData
     * refuses to submit while it is null.
     */
    private BankCardBean select_bank_card;
    /**
     * tag is the "from" extra received in initData and forwarded unchanged to the next screen;
     * carrer and address_type hold codes, not display names.
     */
    private String tag,carrer,address_type;
    private MaterialSpinner spinner_career,spinner_dueDate,spinner_address_type;//职业、身份证到期日、地址信息
    private EditText address,wkunit;//地址，工作单位
    private TextView tv_address_region;//户籍地址省市
    /**
     * Both lists use the same placeholder offset as list_bank_card: spinner position p reads entry
     * p - 1.
     */
    private List<BankCardBean> list_career = new ArrayList<>(),list_address_type = new ArrayList<>();
    /**
     * Unlike the other backing lists, this one contains the "请选择" placeholder itself, so it is
     * indexed by spinner position directly.
     */
    private List<String> list_due_date = new ArrayList<>();
    /**
     * Filled field by field in checkBankData and passed whole to the next screen;
     * initTagNumberViewData may set its tag number before any input.
     */
    private BankBean bankBean = new BankBean();
    private String dueDate = "";//身份证到期日期

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_bind_card,
                null);
    }

    @Override
    protected void findViews() {
        layout_name = (LinearLayout) findViewById(R.id.layout_name);
        layout_idNo = (LinearLayout) findViewById(R.id.layout_idNo);
        spinner = (MaterialSpinner)findViewById(R.id.spinner);
        name = (EditText)findViewById(R.id.name);
        idNo = (EditText)findViewById(R.id.idNo);
        bankNo = (EditText)findViewById(R.id.bankNo);
        mobile = (EditText)findViewById(R.id.mobile);
        rdAgreement = (CheckBox)findViewById(R.id.rdAgreement);
        tvAgreement = (TextView)findViewById(R.id.tvAgreement);
        submit = (Button)findViewById(R.id.submit);
        spinner_career = (MaterialSpinner)findViewById(R.id.spinner_career);
        spinner_dueDate = (MaterialSpinner)findViewById(R.id.spinner_dueDate);
        spinner_address_type = (MaterialSpinner)findViewById(R.id.spinner_address_type);
        address = (EditText)findViewById(R.id.address);
        wkunit = (EditText)findViewById(R.id.wkunit);
        tv_address_region = (TextView)findViewById(R.id.tv_address_region);
    }

    @Override
    protected void setListener() {
        submit.setOnClickListener(this);
        findViewById(R.id.layout_address_region).setOnClickListener(this);

        // Returning false lets the spinner still handle the touch and open its list after the
        // keyboard is hidden; the same pattern is used on every spinner below.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });

        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener(){

            @Override
            public void onItemSelected(MaterialSpinner view, int position,
                                       long id, Object item) {
                // Position 0 is the "请选择" placeholder, so it clears the selection instead of
                // indexing the list.
                if(position != 0){
                    select_bank_card = list_bank_card.get(position - 1);
                    // Bank id "BOCOM" only triggers an informational dialog; the selection is
                    // still kept.
                    if(!StringUtil.isEmpty(select_bank_card.getBankId()) && select_bank_card.getBankId().equals("BOCOM")){
                        XwgUtils.showDialog(BindBankCardTeacherActivity.this, layout_center,"交通银行以下四种卡片不支持在线充值：批量卡（有特殊金融应用的卡）、儿童卡、联名卡、" +
                                "2000年4月1日之前开立的卡，请您绑卡之前联系交行客服进行卡种确认。");
                    }
                }else{
                    select_bank_card = null;
                }
            }
        });

        spinner_career.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });

        spinner_career.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
                // Example: career items ["请选择", n0, n1] with position 2 reads
                // list_career.get(1).Career.
                if(position != 0){
                    carrer = list_career.get(position - 1).Career;
                    String career_code = getString(R.string.str_bns_career_code);
                    // The code in str_bns_career_code swaps the address-type spinner to the
                    // alternative list with its first entry preselected, and fixes the work unit
                    // to "无" with editing disabled.
                    if(!StringUtil.isEmpty(carrer) && carrer.equals(career_code)){
                        initLocalAddressTypeData1();

                        wkunit.setText("无");
                        wkunit.setEnabled(false);
                    }else{
                        // Any other career restores the default address-type list; address_type is
                        // cleared because the previous code may come from the alternative list.
                        initLocalAddressTypeData();
                        address_type = "";

                        wkunit.setText("");
                        wkunit.setEnabled(true);
                    }
                }else{
                    // Choosing the placeholder clears only the career; the address-type list and
                    // work-unit field stay as the last career left them.
                    carrer = "";
                }
            }
        });

        spinner_address_type.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });

        spinner_address_type.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item) {
                if(position != 0){
                    address_type = list_address_type.get(position - 1).AddressType;
                }else{
                    address_type = "";
                }
            }
        });

//		身份证到期日期列表
        spinner_dueDate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });

//		身份证到期日期列表
        spinner_dueDate.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener(){

            @Override
            public void onItemSelected(MaterialSpinner view, int position,
                                       long id, Object item) {
                if(position != 0){
                    // list_due_date keeps its placeholder, so get(position) is the tapped text.
                    // The "身份证到期日" entry opens the date picker with request code 66 instead of
                    // being stored; the result arrives in onActivityResult.
                    if(!StringUtil.isEmpty(list_due_date.get(position)) && list_due_date.get(position).equals("身份证到期日")){
                        Intent intent = new Intent(BindBankCardTeacherActivity.this,DatePickerAcitivity.class);
                        startActivityForResult(intent, 66);
                    }else{
                        // Any other entry, such as "长期" or a date added after picking, is used as
                        // the due date text itself.
                        dueDate = list_due_date.get(position);
                    }
                }else{
                    dueDate = "";
                }
            }
        });

//		注册卡片操作后的监听接口
        BillManagerSubject.getInstance().registerDataSubject(this);

//		联网授权书
        tvAgreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(BindBankCardTeacherActivity.this,BankAgreementWebTeacherActivity.class));
            }
        });

    }

    @Override
    protected void initData() {
        // Initial setup; getLocalData runs before getBankCardList so cached banks are shown while
        // the server request is in flight, and the later response replaces them.
        tag = getIntent().getStringExtra("from");
        // The career and due-date section and the agreement row are hidden, although their
        // spinners and listeners are still set up.
        findViewById(R.id.layout_duedate_career).setVisibility(View.GONE);
        changeCenterContent("绑卡");

        getLocalData();
        getBankCardList();

        initLocalCareerData();
        initLocalAddressTypeData();
        initLocalDueDateData("");

        findViewById(R.id.layout_agreement).setVisibility(View.GONE);
        initTagNumberViewData();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.submit){
            checkBankData();
        }
    }

    /**
     * Validates the form, copies it into bankBean and sends the check request. Each failed check
     * shows one dialog and returns, so only the first problem is reported. Exceptions are caught
     * and printed, leaving the screen as it was.
     */
    public void checkBankData() {
        try {
            String str_name = name.getText().toString().trim();
            String str_idNo = idNo.getText().toString().trim();
            String str_bankNo = bankNo.getText().toString().trim();
            String str_mobile = mobile.getText().toString().trim();

            String str_address = address.getText().toString().trim();
            String str_workUnit = wkunit.getText().toString().trim();
            String str_address_region = tv_address_region.getText().toString().trim();

//			如果没有TagNumber再进行下列步骤->弹框提示绑卡
            if(bankBean != null && StringUtil.isEmpty(bankBean.getTagNumber())){
                if(StringUtil.isEmpty(str_name)){
                    XwgUtils.showDialog(BindBankCardTeacherActivity.this,layout_center,"请输入姓名");
                    return;
                }else{
                    if(!XwgUtils.checkBnsName(BindBankCardTeacherActivity.this, str_name)){
                        XwgUtils.showDialog(BindBankCardTeacherActivity.this, layout_center, getString(R.string.str_bns_name_tips));
                        return;
                    }
                    if(StringUtil.isEmpty(str_idNo)){
                        XwgUtils.showDialog(BindBankCardTeacherActivity.this,layout_center,"请输入身份证号");
                        return;
                    }else if(Utils.getStrlength(str_idNo) != 18){
                        XwgUtils.showDialog(BindBankCardTeacherActivity.this,layout_center,"证件号码录入有误，请重新录入");
                        return;
                    }
                }
            }

            // Bank, card number and reserved mobile are checked in every case, in this order.
            if(select_bank_card==null){
                XwgUtils.showDialog(BindBankCardTeacherActivity.this,layout_center,"请选择银行");
                return;
            } else if(StringUtil.isEmpty(str_bankNo)){
                XwgUtils.showDialog(BindBankCardTeacherActivity.this,layout_center,"请输入银行卡号");
                return;
            } else if(StringUtil.isEmpty(str_mobile)){
                XwgUtils.showDialog(BindBankCardTeacherActivity.this, layout_center, "请输入预留手机号");
                return;
            }

            XwgUtils.getUserAge(str_idNo);
            // Card numbers longer than 30 by Utils.getStrlength are rejected before any request is
            // made.
            if(Utils.getStrlength(str_bankNo) > 30){
                XwgUtils.showDialog(BindBankCardTeacherActivity.this,layout_center,"银行卡号不能大于30个字符");
                return;
            }

            // A lowercase check character is sent as uppercase, e.g. an ID ending in "x" is sent
            // ending in "X".
            if(str_idNo.contains("x")){
                str_idNo = str_idNo.replace("x", "X");
            }

            // The name is sent in uppercase; with a tag number and an empty name field this is an
            // empty string.
            bankBean.setAccountName(str_name.toUpperCase());
            bankBean.setMobilePhone(str_mobile);
            // BankNo receives the bank's id from the selected spinner entry, not the card number,
            // which goes to BankCardNo.
            bankBean.setBankNo(select_bank_card.getBankId());
            bankBean.setBank_name(select_bank_card.getBankName());

            bankBean.setCertNo(str_idNo);
            bankBean.setBankCardNo(str_bankNo);
            bankBean.setBankInOut("11");
            bankBean.setTranAbbr("CARDVALIDATENEW");

            final String str_uuid = XwgUtils.getUserUUID(getApplicationContext());
            final String cus_id = XwgcApplication.getInstance().cus_id;

            // Disabled until a callback below answers, so repeated taps cannot send duplicate
            // requests; every shown callback enables it again.
            submit.setEnabled(false);

            QGHttpRequest.getInstance().checkBankDataTeacher(BindBankCardTeacherActivity.this, str_uuid,bankBean, new QGHttpHandler<PlainResultBean>(this, true) {

                @Override
                public void onGetDataSuccess(PlainResultBean t) {
                    submit.setEnabled(true);
                    // A nonzero code with a message is shown as is and takes priority over any
                    // response code.
                    if(t.code != 0 && !StringUtil.isEmpty(t.msg)){
                        baseHandler.obtainMessage(100014, t.msg).sendToTarget();
                    }else if((t.code == 0 && !StringUtil.isEmpty(t.getRespCode()) && t.getRespCode().equals("00")) || (t.getPlain() != null && t.getPlain().RespCode.equals("00"))){

                        // The new customer setting id is kept both in the application object and
                        // in shared preferences under "cus_id".
                        XwgcApplication.getInstance().cus_id = t.getCusSettingNewId();
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", t.getCusSettingNewId());
                        // The next screen receives the filled bankBean, the returned SMS code and
                        // the original "from" tag.
                        startActivity(new Intent(BindBankCardTeacherActivity.this, OpenBankCodeTeacherActivity.class).putExtra("bank_info", bankBean)
                                .putExtra("code", t.getSmsCode()).putExtra("from", tag));

                    }else if(t.Plain != null && !StringUtil.isEmpty(t.Plain.Message)){
                        // The bank message is passed through XwgUtils.getBjnsBankMessage; if that
                        // yields nothing, the raw message is shown instead.
                        String bank_msg = XwgUtils.getBjnsBankMessage(t.Plain.Message);
                        if(!StringUtil.isEmpty(bank_msg)){
                            baseHandler.obtainMessage(100014, bank_msg).sendToTarget();
                        }else{
                            baseHandler.obtainMessage(100014, t.Plain.Message).sendToTarget();
                        }
                    }else{
                        // Fallback when the response carries neither success codes nor any
                        // message.
                        baseHandler.obtainMessage(100014, "验证五要素失败").sendToTarget();
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    submit.setEnabled(true);

                    Utils.showToast(getApplicationContext(),getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onFailed(String msg) {
                    submit.setEnabled(true);

                    // Only a failure whose text contains "服务器遇到了一个错误" is reported to the user;
                    // other failure messages only re-enable the button.
                    if(!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")){
                        baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                    }
                }

                @Override
                public void onNetWorkTimeOut() {
                    submit.setEnabled(true);
                    Utils.showToast(BindBankCardTeacherActivity.this, "网络连接超时，请重试");
                }

                @Override
                public void onGetDataSuccess(String t) {
                    super.onGetDataSuccess(t);

                    submit.setEnabled(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**获取银行卡列表*/
    private void getBankCardList() {
        String str_uuid = XwgUtils.getUserUUID(getApplicationContext());//获取用户的uuid

        QGHttpRequest.getInstance().getBankCardList(BindBankCardTeacherActivity.this, str_uuid, new QGHttpHandler<PlainResultBean>(this,true) {

            @Override
            public void onGetDataSuccess(PlainResultBean t) {
                // Error handling follows the same order as the card check: a nonzero code with a
                // message first, then Plain content.
                if(t.code != 0 && !StringUtil.isEmpty(t.msg)){
                    baseHandler.obtainMessage(100014, t.msg).sendToTarget();
                }else if(t.Plain.RespCode.equals("00") && !StringUtil.isEmpty(t.Plain.List)){
                    Gson gson = new Gson();
                    List<BankCardBean> list = gson.fromJson(t.Plain.List, new TypeToken<List<BankCardBean>>(){}.getType());

                    List<String> bank_name = new ArrayList<String>();
                    bank_name.add("请选择");
                    // The selection is reset together with the list because old spinner positions
                    // may point to different banks after the reload.
                    list_bank_card.clear();
                    select_bank_card = null;
                    for(BankCardBean bank_card : list){
                        bank_name.add(bank_card.getBankName());
                        list_bank_card.add(bank_card);
                    }
                    spinner.setItems(bank_name);

                    // Saves the list that getLocalData reads on the next launch.
                    DataBaseUtil.saveBankCardList(list_bank_card);

                }else if(!StringUtil.isEmpty(t.Plain.Message)){
                    baseHandler.obtainMessage(100014, t.Plain.Message).sendToTarget();
                }else{
                    baseHandler.obtainMessage(100014, "获取银行卡列表失败").sendToTarget();
                }
            }

            @Override
            public void onFailed(String msg) {
                if(!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")){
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

            @Override
            public void onGetDataSuccess(String t) {
                super.onGetDataSuccess(t);
            }

        });
    }

    /**获取本地银行列表*/
    private void getLocalData() {
        List<BankCardBean> bank_card_list = DataBaseUtil.getBankCardList();
        if(bank_card_list != null && bank_card_list.size() > 0){
            list_bank_card.clear();
            List<String> bank_name = new ArrayList<String>();
            bank_name.add("请选择");
            for(BankCardBean bank_card : bank_card_list){
                bank_name.add(bank_card.getBankName());
                list_bank_card.add(bank_card);
            }
            spinner.setItems(bank_name);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setListener so the subject does not keep this finished
        // activity.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void bindBankSuccess() {
        // A bind completed elsewhere closes this form.
        finish();
    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void orderPay(String orderStr, int whichfree) {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBankBean) {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    /**获取本地职业列*/
    private void initLocalCareerData() {
        String[] arr_name = getResources().getStringArray(R.array.career_name);//职业
        String[] arr_code = getResources().getStringArray(R.array.career_code);
        if(arr_name.length > 0){
            list_career.clear();
            List<String> list_str_career = new ArrayList<String>();
            list_str_career.add("请选择");
            for(int i=0;i<arr_name.length;i++){
                BankCardBean str_career = new BankCardBean();
                list_str_career.add(arr_name[i]);
                str_career.CarrerName = arr_name[i];
                str_career.Career = arr_code[i];
                list_career.add(str_career);
            }
            spinner_career.setItems(list_str_career);
        }
    }

    /**获取本地地址类型数据*/
    private void initLocalAddressTypeData() {
        String[] arr_name = getResources().getStringArray(R.array.address_type_name);//户籍地址类型
        String[] arr_code = getResources().getStringArray(R.array.address_type_code);
        if(arr_name.length > 0){
            list_address_type.clear();
            List<String> list_str_address_type = new ArrayList<String>();
            list_str_address_type.add("请选择");
            for(int i=0;i<arr_name.length;i++){
                BankCardBean str_career = new BankCardBean();
                list_str_address_type.add(arr_name[i]);
                str_career.AddressTypeName = arr_name[i];
                str_career.AddressType = arr_code[i];
                list_address_type.add(str_career);
            }
            spinner_address_type.setItems(list_str_address_type);
        }
    }

    /**获取本地地址类型数据*/
    private void initLocalAddressTypeData1() {
        String[] arr_name = getResources().getStringArray(R.array.address_type_name_1);
        String[] arr_code = getResources().getStringArray(R.array.address_type_code_1);
        if(arr_name.length > 0){
            list_address_type.clear();
            List<String> list_str_address_type = new ArrayList<String>();
            list_str_address_type.add("请选择");
            for(int i=0;i<arr_name.length;i++){
                BankCardBean str_career = new BankCardBean();
                list_str_address_type.add(arr_name[i]);
                str_career.AddressTypeName = arr_name[i];
                str_career.AddressType = arr_code[i];
                list_address_type.add(str_career);
            }
            spinner_address_type.setItems(list_str_address_type);

            // Errors while preselecting are only printed; the list itself is already shown.
            try {
                spinner_address_type.setSelectedIndex(1);
                if(list_address_type != null && list_address_type.size() > 0){
                    address_type = list_address_type.get(0).AddressType;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**本地身份证到期日数据*/
    private void initLocalDueDateData(String currentDate) {
        list_due_date.clear();
        list_due_date.add("请选择");
        list_due_date.add("身份证到期日");
        list_due_date.add("长期");
        if(!StringUtil.isEmpty(currentDate)){
            list_due_date.add(currentDate);
        }
        spinner_dueDate.setItems(list_due_date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // The "birthday" extra is read into dueDate before the request code is checked, so it
        // happens for both request codes.
        if(resultCode == RESULT_OK){
            dueDate = data.getStringExtra("birthday");

            switch (requestCode) {
                case 66:
                    if(!StringUtil.isEmpty(dueDate)){
                        // Example: after picking, the list has four entries, so index 3, the new
                        // date, is selected.
                        initLocalDueDateData(dueDate);
                        spinner_dueDate.setSelectedIndex(list_due_date.size()-1);
                    }
                    break;
                case 99://选择户籍地址
                    String address_region = data.getStringExtra("region");
                    // An empty region leaves the previously shown region text unchanged.
                    if(!StringUtil.isEmpty(address_region)){
                        tv_address_region.setText(address_region);
                    }
                    break;
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**首次本地有数据的时候需要判断是否有TagNumber*/
    private void initTagNumberViewData() {
        BankCardResultBean bankBindData = DataBaseUtil.getBankBindData();
        if(bankBindData != null){
            BankBean bank_bean = BankUtil.getBankBean(bankBindData);
            if(bank_bean != null && !StringUtil.isEmpty(bank_bean.getTagNumber())){
                bankBean.setTagNumber(bank_bean.getTagNumber());
                layout_name.setVisibility(View.GONE);
                layout_idNo.setVisibility(View.GONE);
            }else{
                layout_name.setVisibility(View.VISIBLE);
                layout_idNo.setVisibility(View.VISIBLE);
            }
        }else{
            layout_name.setVisibility(View.VISIBLE);
            layout_idNo.setVisibility(View.VISIBLE);
        }
    }


}
