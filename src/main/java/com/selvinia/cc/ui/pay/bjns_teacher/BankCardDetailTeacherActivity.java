/*
 * Shows one bound bank card, passed in through the "bank_info" extra, and lets the user unbind it.
 * initData fills in the card name and masked number. It then fills the single and daily limits
 * twice: first from the locally stored card list in getLocalData, then from the server list in
 * getBankCardList, which also overwrites the local copy. The header's right mark opens a confirm
 * popup whose OK runs unbindBankCard. unbindBankCard builds its request from the stored bind
 * record rather than from the extra. On success it deletes the local bind data, notifies
 * BillManagerSubject observers and finishes.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 银行卡详情
 */
public class BankCardDetailTeacherActivity extends BaseActivity {

    private TextView card_type;
    private TextView card_number;
    private TextView pay_single_limmit;
    private TextView pay_day_limit;
    /**
     * The card passed in by the list screen; when it is null, only the title is set and no data is
     * loaded.
     */
    private BankCardResultBean resultBean;
    /**
     * Built from the extra in initData; unbindBankCard builds its own request bean from the stored
     * bind record instead.
     */
    private BankBean bankBean;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_bank_card_detail, null);
    }

    @Override
    protected void findViews() {
        card_type = (TextView) findViewById(R.id.card_type);
        card_number = (TextView) findViewById(R.id.card_number);
        pay_single_limmit = (TextView) findViewById(R.id.pay_single_limmit);
        pay_day_limit = (TextView) findViewById(R.id.pay_day_limit);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        changeCenterContent("银行卡详情");
        // The key matches the one BankCardTeacherActivity uses when opening this screen.
        resultBean = (BankCardResultBean) getIntent().getSerializableExtra("bank_info");

        if (resultBean != null) {
            // Sets the unbind label on the right mark; its click is handled in rightMarkClick.
            changeRightMark("解绑银行卡");
            bankBean = BankUtil.getBankBean(resultBean);

            card_type.setText(resultBean.getBank_name());
            card_number.setText(resultBean.getBankcard_no_secret());

            // Local data runs first so the limits show at once; the server call then overwrites
            // them if its list holds a matching card.
            getLocalData();
            getBankCardList();
        }
    }

    private void getBankCardList() {
        final String uuid = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().getBankCardList(BankCardDetailTeacherActivity.this, uuid, new QGHttpHandler<PlainResultBean>
                (BankCardDetailTeacherActivity.this, true) {


            @Override
            public void onGetDataSuccess(PlainResultBean d) {

                // Passes when code is 0 or when msg is empty; either one is enough.
                if (d.code == 0 || StringUtil.isEmpty(d.msg)) {
                    // Only RespCode "00" parses the list. Other codes reach a branch that is empty
                    // even when a message is present, so nothing is shown.
                    if (d.Plain.RespCode.equals("00")) {

                        if (d != null && !StringUtil.isEmpty(d.Plain.List)) {

                            Gson gson = new Gson();
                            // Plain.List is itself a JSON string, so Gson parses it a second time,
                            // using a TypeToken to get a typed List<BankCardBean>.
                            List<BankCardBean> bankCardBeanList = gson.fromJson(d.Plain.List, new TypeToken<List<BankCardBean>>() {
                            }.getType());
                            if (bankCardBeanList != null && bankCardBeanList.size() > 0) {
                                // Saved before matching, so a later getLocalData reads this fresh
                                // list.
                                DataBaseUtil.saveBankCardList(bankCardBeanList);
                                for (BankCardBean item: bankCardBeanList) {
                                    // Cards are matched by bank id against the card's bank code,
                                    // and the first match wins because of the break; with no
                                    // match, the limits from local data stay as they are.
                                    if (item != null && !StringUtil.isEmpty(item.getBankId()) && item.getBankId().equals(resultBean.getBank_code())) {
                                        pay_day_limit.setText(item.getBankDayLimit());
                                        pay_single_limmit.setText(item.getBankLimit());
                                        break;
                                    }
                                }
                            }
                        }

                    } else if (!StringUtil.isEmpty(d.Plain.Message)) {

                    }
                } else {
                    // Sends d.msg to baseHandler with what 100014, the same route this file uses
                    // for its other error texts.
                    baseHandler.obtainMessage(100014, d.msg).sendToTarget();

                }
            }

            @Override
            public void onFailed(String msg) {

                // Only a failure message containing the server-error text is shown, replaced by a
                // service-unavailable text; any other failure shows nothing.
                if (!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")) {

                    baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();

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
        });
    }

    private void getLocalData() {
        // Reads the card list cached by an earlier getBankCardList.
        List<BankCardBean> bankCardList = DataBaseUtil.getBankCardList();
        if (bankCardList != null && bankCardList.size() > 0) {
            for (BankCardBean item: bankCardList) {
                if (item != null && !StringUtil.isEmpty(item.getBankId()) && item.getBankId().equals(resultBean.getBank_code())) {
                    pay_day_limit.setText(item.getBankDayLimit());
                    pay_single_limmit.setText(item.getBankLimit());
                    break;
                }
            }
        }

    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();


        showBankUnBindDialog();

    }


    /**
     * 解绑银行卡对话框
     */
    private void showBankUnBindDialog() {

        // The popup is anchored on layout_center. Only the no-argument okClick unbinds; the String
        // overload and cancelClick do nothing.
        PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {

            @Override
            public void okClick(String programName) {

            }

            @Override
            public void okClick() {

                unbindBankCard();

            }

            @Override
            public void cancelClick() {

            }
        }, "", "解绑后如果需要再次绑卡，仍然需要绑定同一个开户人持有的银行卡。您如果需要更换开户人，请选择销户后重新开户。确定要解绑吗?");
    }


    private void unbindBankCard() {

        //获取绑定信息
        BankCardResultBean bindDataVerifyStatus = DataBaseUtil.getBankBindDataVerifyStatus();
        // With no stored bind record, no request is sent and no message is shown.
        if (bindDataVerifyStatus != null) {

            // Disabled so repeated taps cannot send a second request while one is in flight; each
            // callback below turns it back on.
            right_mark.setEnabled(false);

            BankBean bankBean = BankUtil.getBankBean(bindDataVerifyStatus);
            // The transaction abbreviation and in/out values are set on top of the fields copied
            // from the bind record.
            bankBean.setTranAbbr("SIMPDELBOUNDCARD");
            bankBean.setBankInOut("11");

            String uuid = XwgUtils.getUserUUID(BankCardDetailTeacherActivity.this);
            QGHttpRequest.getInstance().unbindBankCard(BankCardDetailTeacherActivity.this, uuid, bankBean, new QGHttpHandler<PlainResultBean>
                    (BankCardDetailTeacherActivity.this, true) {

                @Override
                public void onGetDataSuccess(PlainResultBean d) {
                    right_mark.setEnabled(true);

                    if (d.code == 0 || StringUtil.isEmpty(d.msg)) {
                        // && binds tighter than ||, so success means RespCode "00", or RespCode
                        // "01" together with a MsgCode containing "XEM0020". For example, "01"
                        // with an empty MsgCode falls through to the message branches.
                        if (d.Plain.RespCode.equals("00") || d.Plain.RespCode.equals("01") && !StringUtil.isEmpty(d.Plain.MsgCode)
                                && d.Plain.MsgCode.contains("XEM0020")) {
                            Utils.showToast(BankCardDetailTeacherActivity.this, "解绑银行卡成功");

                            //成功后删除银行相关信息
                            DataBaseUtil.delteBankBindData();
                            //通知解绑成功
                            BillManagerSubject.getInstance().unBankSuccess();

                            // Observers are notified before finishing, so the card list screen
                            // refetches through unBankSuccess.
                            finish();

                        } else if (!StringUtil.isEmpty(d.Plain.Message)) {
                            // The server's own message is shown first; the generic failure text is
                            // used only when that message is empty.
                            baseHandler.obtainMessage(100014, d.Plain.Message).sendToTarget();

                        } else {
                            baseHandler.obtainMessage(100014, "解绑银行卡失败").sendToTarget();

                        }

                    } else {

                        // When code is not 0 and msg is not empty, msg is shown as a toast rather
                        // than sent through baseHandler.
                        Utils.showToast(BankCardDetailTeacherActivity.this, d.msg);

                    }
                }

                @Override
                public void onFailed(String msg) {
                    right_mark.setEnabled(true);
                    // Falls back to the handler's default failure handling, unlike
                    // getBankCardList, which reports only the server-error text.
                    super.onFailed(msg);
                }

                @Override
                public void onNetWorkFailure() {
                    right_mark.setEnabled(true);
                    Utils.showToast(BankCardDetailTeacherActivity.this, getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onNetWorkTimeOut() {
                    right_mark.setEnabled(true);

                    Utils.showToast(BankCardDetailTeacherActivity.this, "网络连接超时，请重试");
                }
            });

        }
    }
}
