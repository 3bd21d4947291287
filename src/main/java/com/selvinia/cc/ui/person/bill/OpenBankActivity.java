/*
 * Collects an account holder's name, ID number, bank, card number and reserved mobile number, then
 * sends a card-validation request and, on success, opens GetPhotoActivity with the filled BankBean
 * and an SMS code. The bank choices come from two sources in turn: bindClickListeners fills the
 * spinner from the DataStore cache, then initPrefs asks the server and, on a non-empty answer,
 * replaces the list, the spinner items and the selection and saves the new list back to DataStore.
 * The spinner listener indexes bankCardList by position, so the spinner items and that list must
 * always be built together in the same order. The activity passes itself to PageNotifier in
 * setListener, unregisters in onDestroy, and closes itself when onLoadStart is called.
 */
package com.selvinia.cc.ui.person.bill;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.BankOpenBean;
import com.selvinia.cc.bean.BankResCardListBean;
import com.selvinia.cc.bean.CheckBankBean;
import com.selvinia.cc.bean.CodeBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.manager.PageListener;
import com.selvinia.cc.ui.manager.PageNotifier;
import com.selvinia.cc.ui.other.GetPhotoActivity;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.BankMsgUtil;
import com.selvinia.cc.util.DataStore;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通银行帐号
 */
public class OpenBankActivity extends BaseActivity implements View.OnClickListener, PageListener {

    /**
     * Shows bank names built from bankCardList in the same order, so a spinner position is also an
     * index into that list.
     */
    private MaterialSpinner bankSpinner;
    private EditText nameEdit;
    private EditText idNoEdit;
    private EditText bankNoEdit;
    private EditText mobileEdit;
    /**
     * A single instance reused across submits: each submit overwrites its fields before it is sent
     * and then passed to GetPhotoActivity as "bank_info".
     */
    private BankBean bankInfo = new BankBean();

    /**
     * Holds the cached list first and is replaced by the server list when that arrives non-empty;
     * stays null if neither source has data.
     */
    private List<BankCardBean> bankCardList;
    /**
     * Null until a bank list has loaded; each load resets it to the first entry, and spinner
     * selections change it afterwards.
     */
    private BankCardBean selectedBankCard;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_open_bank, null);
    }

    @Override
    protected void findViews() {
        bankSpinner = (MaterialSpinner) findViewById(R.id.spinner);
        nameEdit = (EditText) findViewById(R.id.name);
        idNoEdit = (EditText) findViewById(R.id.idNo);
        bankNoEdit = (EditText) findViewById(R.id.bankNo);
        mobileEdit = (EditText) findViewById(R.id.mobile);

    }

    @Override
    protected void setListener() {
        findViewById(R.id.submit).setOnClickListener(this);

        bankSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(MaterialSpinner spinner, int position, long id,
                    Object item) {
                // Works only because the spinner items were built from this exact list; if the
                // items came from another list the index could point at the wrong card or go out
                // of range.
                selectedBankCard = bankCardList.get(position);
            }
        });
        // Pairs with the unregister call in onDestroy.
        PageNotifier.getInstance().dispatch(this);
    }

    @Override
    protected void initData() {
        changeLeftContent("填写帐户信息");

        // Fills the spinner from the local cache at once, so a bank can be chosen before the
        // network request below returns.
        bindClickListeners();
        initPrefs();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                initViews();
                break;
            default:
                break;
        }

    }

    /**
     * Submit handler: reads the four text fields trimmed and checks them in screen order; the
     * first missing value shows a toast and returns, so no request is sent until every field and a
     * bank are present.
     */
    public void initViews() {
        String name = nameEdit.getText().toString().trim();
        String idNo = idNoEdit.getText().toString().trim();
        String bankNo = bankNoEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();

        if (StringUtil.isEmpty(name)) {
            AppUtils.showToast(getApplicationContext(), "请输入姓名");
            return;
        }

        if (StringUtil.isEmpty(idNo)) {
            AppUtils.showToast(getApplicationContext(), "请输入身份证号");
            return;

        }

        // Only null when neither the cache nor the server supplied a bank list, since every load
        // selects the first entry.
        if (selectedBankCard == null) {
            AppUtils.showToast(getApplicationContext(), "请选择银行卡类型");
            return;
        }
        if (StringUtil.isEmpty(bankNo)) {
            AppUtils.showToast(getApplicationContext(), "请输入银行卡号");
            return;
        }
        if (StringUtil.isEmpty(mobile)) {
            AppUtils.showToast(getApplicationContext(), "请输入预留手机号");
            return;
        }

        bankInfo.setAccountName(name);
        bankInfo.setMobilePhone(mobile);
        // The request carries the selected card's bank id, not the displayed bank name.
        bankInfo.setBankNo(selectedBankCard.getBankId());
        bankInfo.setCertNo(idNo);
        bankInfo.setBankCardNo(bankNo);
        bankInfo.setBankInOut("0");

        bankInfo.setTranAbbr("CARDVALIDATENEW");
        bankInfo.setBankInOut("0");
        String uuid = XwgUtils.getUuid(getApplicationContext());
        // The device uuid goes with the request; the handler shows a toast on network failure or
        // timeout and otherwise continues in one of the two success callbacks below.
        XwgApiClient.getInstance().validateBankCard(OpenBankActivity.this, uuid, bankInfo,
                new QGHttpHandler<CheckBankBean>(OpenBankActivity.this, true) {

                    @Override
                    public void onNetWorkFailure() {
                        AppUtils.showToast(getApplicationContext(),
                                getResources().getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        AppUtils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onGetDataSuccess(CheckBankBean result) {

                        // A zero code or an empty message counts as success; only a respCode of
                        // "00" then stores the new id and moves on, and any other respCode does
                        // nothing visible.
                        if (result.code == 0 || StringUtil.isEmpty(result.msg)) {
                            if (result.getRespCode().equals("00")) {
                                // The id is kept both in the application object and in preferences
                                // under "cus_id", so it is available in memory and across
                                // restarts.
                                XwgcApplication.getInstance().userId = result.getCusSettingNewId();
                                SharePrefrenceUtil.getInstance(getApplicationContext())
                                        .putString("cus_id",
                                                result.getCusSettingNewId());
                                // The SMS code from the response goes to the next screen along
                                // with the account details.
                                startActivity(new Intent(OpenBankActivity.this,
                                        GetPhotoActivity.class).putExtra("bank_info",
                                        bankInfo).putExtra("code",
                                        result.getSmsCode()));
                            }
                        } else {
                            AppUtils.showToast(getApplicationContext(), result.msg);
                        }

                    }

                    @Override
                    public void onGetDataSuccess(String jsonString) {
                        super.onGetDataSuccess(jsonString);
                        LogUtils.logWarningWithTag("==bank 验证五要素==", jsonString);
                        try {
                            // The raw JSON is parsed separately; moving on needs both a success
                            // flag and a non-empty SMS code, since GetPhotoActivity receives that
                            // code.
                            BankOpenBean res = BankMsgUtil.parseOpenResponse(jsonString);
                            if (res.isSuccress()
                                    && !StringUtil.isEmpty(res.getSmsCode())) {
                                startActivity(new Intent(OpenBankActivity.this,
                                        GetPhotoActivity.class).putExtra(
                                        "bank_info", bankInfo).putExtra(
                                        "code", res.getSmsCode()));
                            } else {
                                // Prefers the server's message and falls back to a fixed failure
                                // text when it is empty.
                                if (!StringUtil.isEmpty(res.getMessage())) {
                                    AppUtils.showToast(getApplicationContext(), res.getMessage());
                                } else {
                                    AppUtils.showToast(getApplicationContext(), "验证五要素失败");
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or handling the response ends here with
                            // the same generic failure toast.
                            AppUtils.showToast(getApplicationContext(), "验证五要素失败");
                        }
                    }
                });
    }

    /**
     * Loads the list of supported banks. onGetDataSuccess(T) only reports errors; the list itself is
     * taken from the raw JSON in onGetDataSuccess(String).
     */
    private void initPrefs() {
        // 获取支持的银行卡列表
        String uuid = XwgUtils.getUuid(getApplicationContext());
        XwgApiClient.getInstance().requestBankSign(OpenBankActivity.this, uuid,
                new QGHttpHandler<CodeBean>(OpenBankActivity.this, true) {

                    @Override
                    public void onNetWorkFailure() {
                        AppUtils.showToast(getApplicationContext(),
                                getResources().getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        AppUtils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onGetDataSuccess(CodeBean result) {

                        // A success result needs no action here; only an error with a message is
                        // shown.
                        if (result.code == 0 || StringUtil.isEmpty(result.msg)) {

                        } else {
                            AppUtils.showToast(getApplicationContext(), result.msg);
                        }
                    }

                    @Override
                    public void onGetDataSuccess(String jsonString) {
                        super.onGetDataSuccess(jsonString);
                        LogUtils.logWarningWithTag("==bank 获取支持的银行卡列表==", jsonString);
                        try {
                            BankResCardListBean res = BankMsgUtil.parseCardListResponse(jsonString);
                            // A failed, null or empty list leaves the cached list and the current
                            // selection as they were.
                            if (res.isSuccress() && res.list != null && res.list.size() > 0) {
                                bankCardList = res.list;
                                List<String> bankNames = new ArrayList<String>();
                                for (BankCardBean card : bankCardList) {
                                    bankNames.add(card.getBankName());
                                }
                                // The spinner items and bankCardList are set together so that
                                // positions keep matching.
                                bankSpinner.setItems(bankNames);
                                // Resets the selection to the new list's first card so it never
                                // refers to a card from the replaced cached list.
                                selectedBankCard = bankCardList.get(0);
                                // Saved so that the next time this screen opens,
                                // bindClickListeners can fill the spinner without waiting for the
                                // network.
                                DataStore.saveBankCards(bankCardList);
                            } else {
                                if (!StringUtil.isEmpty(res.getMessage())) {
                                    AppUtils.showToast(getApplicationContext(), res.getMessage());
                                } else {
                                    AppUtils.showToast(getApplicationContext(), "获取银行卡列表失败");
                                }
                            }
                        } catch (Exception e) {
                            AppUtils.showToast(getApplicationContext(), "获取银行卡列表失败");
                        }
                    }
                });
    }

    /**
     * Reads the cached bank list; bankSpinner must already be found, and a null or empty cache
     * leaves the spinner empty and the selection null.
     */
    private void bindClickListeners() {
        bankCardList = DataStore.queryAllBankCards();
        if (bankCardList != null && bankCardList.size() > 0) {
            List<String> bankNames = new ArrayList<String>();
            for (BankCardBean card : bankCardList) {
                bankNames.add(card.getBankName());
            }
            bankSpinner.setItems(bankNames);
            selectedBankCard = bankCardList.get(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from PageNotifier so it gets no further callbacks once it has been
        // destroyed.
        PageNotifier.getInstance().unregister(this);
    }

    @Override
    public void onLoadStart() {
        // Any load start reported through PageNotifier closes this screen; the remaining listener
        // callbacks do nothing.
        finish();
    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshEnd() {

    }

    @Override
    public void onPageChanged(int page) {

    }
}
