/*
 * Runs a bank withdrawal for the bound card. The amount is checked locally and a password screen
 * is opened, and its result starts a chain of three requests: route query, then token, then
 * transfer. Each request is launched from the previous one's success callback. The amount text,
 * the card's bean, the password result fields and the route result are kept in fields for later
 * steps to read, so the steps must run in that order. A transfer answered with a pending code is
 * followed by delayed status queries that share the count and message fields.
 */
package com.selvinia.cc.ui.pay.ms;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.MELEBankRouterOutTransferBean;
import com.selvinia.cc.bean.MELEBankRouterQueryBean;
import com.selvinia.cc.bean.MELEBankRouterQueryResult;
import com.selvinia.cc.bean.MELEGenerateRandResult;
import com.selvinia.cc.bean.MELEGetPhoneCodeResult;
import com.selvinia.cc.bean.MEQryTransStatusBean;
import com.selvinia.cc.bean.METokenGenerateBean;
import com.selvinia.cc.bean.MsBankResult;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

/**
 * ms银行提现
 */

public class MsWithdrawalsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView bank_icon;
    private TextView bankNo;
    private TextView bankCardNo;
    private TextView tips;

    private EditText account;

    /**
     * Bound card record read in initData; null when none is found, in which case bankBean also
     * stays null.
     */
    private BankCardResultBean resultBean;
    /**
     * Derived from resultBean; every request reads its EProtocolAcNo, and withDrawals stops while
     * it is null, so the later steps never run without it.
     */
    private BankBean bankBean;
    /**
     * Trimmed text of the amount field, set by withDrawals and sent unchanged as Amount in both
     * the route query and the transfer, so "12.50" goes out as "12.50", not as the parsed double.
     */
    private String strAmount;

    /**
     * random, randJnlNo and strEncryptData come from the password screen's result and are read
     * only when the transfer body is built.
     */
    private String random;
    /**
     * Text of the pending transfer response, kept so polling can show it if the status is still in
     * progress when polling ends.
     */
    private String message;

    /**
     * One loading dialog shared by every step; it is shown when the route query starts and
     * dismissed by whichever callback ends the chain.
     */
    private LoadingDialog dialog = new LoadingDialog(this);

    private int count;

    private String strEncryptData;

    /**
     * Route query result, read by msWithDrawals to decide whether route fields go into the
     * transfer body.
     */
    private MELEBankRouterQueryResult routerQueryResult;

    private String randJnlNo;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_ms_withdrawals, null);
    }

    @Override
    protected void findViews() {
        bank_icon = (ImageView)findViewById(R.id.bank_icon);
        tips = (TextView)findViewById(R.id.tips);
        bankNo = (TextView)findViewById(R.id.bankNo);
        bankCardNo = (TextView)findViewById(R.id.bankCardNo);
        account = (EditText)findViewById(R.id.account);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        changeLeftContent("提现");

        // tips is hidden whenever a bound record exists, but the card number and bank name are
        // filled only if BankUtil also yields a bean.
        resultBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (resultBean != null) {
            bankBean = BankUtil.getBankBean(resultBean);

            tips.setVisibility(View.GONE);
            if(bankBean != null) {
                bankCardNo.setText(resultBean.getBankcard_no_secret());
                bankNo.setText(resultBean.getBank_name());
            }
        }
    }

    @Override
    public void onClick(final View v) {
        int directId = v.getId();
        if (directId == R.id.btn_sure) {
            withDrawals();
        }
    }

    private void withDrawals() {
        XwgUtils.getUserUUID(getApplicationContext());
        // The assignment inside the test stores the trimmed amount in strAmount for the later
        // requests.
        if(StringUtil.isEmpty((strAmount = account.getText().toString().trim()))) {
            baseHandler.obtainMessage(100014,"请输入提现金额").sendToTarget();
            return;
        }
        double amount;
        try {
            amount = Double.parseDouble(strAmount);
        } catch (NumberFormatException e) {
            baseHandler.obtainMessage(100014,"请输入正确的提现金额").sendToTarget();
            return;
        }
        // Accepted range is above 0 and at most 50000: 50000 passes, while 0 and 50000.01 are
        // rejected.
        if(amount<=0) {
            baseHandler.obtainMessage(100014,"提现金额必须大于0").sendToTarget();
            return;
        }
        if(amount > 50000) {
            baseHandler.obtainMessage(100014,"单笔提现金额不得超过50000").sendToTarget();
            return;
        }
        // Checked last, so an empty or invalid amount is reported before a missing card.
        if(bankBean == null) {
            baseHandler.obtainMessage(100014,"请先绑定银行卡").sendToTarget();
            return;
        }
        // Nothing is sent yet; the flow continues in onActivityResult once the password screen
        // returns.
        MsPasswordActivity.actionStart(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 10002 continues; on any other result there is no dialog to
        // close, because the loading dialog has not been shown yet.
        if(resultCode == RESULT_OK && requestCode == 10002) {
            if(data != null) {
                // The extra is read under the key "radom" exactly as spelled, which has to match
                // the key the returning screen puts in the Intent.
                MELEGenerateRandResult randResult = (MELEGenerateRandResult) data.getSerializableExtra("radom");
                if (randResult != null) {
                    random = randResult.Random;
                    randJnlNo = randResult.RandJnlNo;
                    strEncryptData = randResult.strEncryptData;
                    // The route query starts only when the result object is present.
                    msMELEBankRouterQuery();
                }
            }
        }
    }

    /**
     * 取凭证
     */
    private void msMETokenGenerate() {
        String ms = XwgcApplication.getInstance().sch_id;
        METokenGenerateBean generateBean = new METokenGenerateBean();
        generateBean.EProtocolAcNo = bankBean.EProtocolAcNo;
        String json = new Gson().toJson(generateBean);
        QGHttpRequest.getInstance().msMETokenGenerate(this, ms, json, new QGHttpHandler<MELEGetPhoneCodeResult>(this) {

            @Override
            public void onGetDataSuccess(MELEGetPhoneCodeResult data) {
                // On DS00000 the dialog stays open because the transfer request follows with the
                // returned token; a 511 code or another coded message ends the chain here.
                if(data != null && data.code.equals("DS00000")) {
                    msWithDrawals(data.Token);
                }
                else if(data != null && data.code.equals("511")) {
                    baseHandler.obtainMessage(100014,"服务不可用").sendToTarget();
                    dialog.dismissDialog();
                }
                else if(data != null && !StringUtil.isEmpty(data.message))  {
                    baseHandler.obtainMessage(100014,data.message).sendToTarget();
                    dialog.dismissDialog();
                }
            }

            // Network failure and timeout both close the dialog and show a toast, ending the
            // chain.
            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                dialog.dismissDialog();
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                dialog.dismissDialog();
            }
        });
    }

    private void msWithDrawals(final String token) {

        String ms = XwgcApplication.getInstance().sch_id;
        MELEBankRouterOutTransferBean outTransferBean = new MELEBankRouterOutTransferBean();
        outTransferBean.EProtocolAcNo = bankBean.EProtocolAcNo;
        // Token, Random, RandJnlNo and the encrypted password all come from earlier steps, so this
        // method depends on onActivityResult and msMETokenGenerate having run first.
        outTransferBean.Amount = strAmount;
        outTransferBean.Token = token;
        outTransferBean.Random = random;
        outTransferBean.RandJnlNo = randJnlNo;
        outTransferBean.PwdResult = strEncryptData;
        // Route fields are copied only for a non-empty PayPath other than "0". PayPath "1" and "2"
        // never reach here because the route query stops on them. An empty PayPath or "0" sends
        // the transfer with no route fields.
        if(routerQueryResult != null && !StringUtil.isEmpty(routerQueryResult.PayPath)
                && !routerQueryResult.PayPath.equals("0")) {
            outTransferBean.PayPath = routerQueryResult.PayPath;
            outTransferBean.ProvinceCode = routerQueryResult.ProvinceCode;
            outTransferBean.CityCode = routerQueryResult.CityCode;
            outTransferBean.BankCode = routerQueryResult.BankCode;
            outTransferBean.PayeeClearBankId = routerQueryResult.PayeeClearBankId;
            outTransferBean.PayeeClearBankName = routerQueryResult.PayeeClearBankName;
        }
        String json = new Gson().toJson(outTransferBean);
        QGHttpRequest.getInstance().msMELEBankRouterOutTransfer(this, ms, json, new QGHttpHandler<MsBankResult>(this) {

            @Override
            public void onGetDataSuccess(MsBankResult data) {
                if(data != null && data.code.equals("DS00000")) {
                    dialog.dismissDialog();
                    Utils.showToast(MsWithdrawalsActivity.this,"提现成功");
                    // Same success handling as a polled status of "00": BillManagerSubject is
                    // notified and the screen finishes.
                    BillManagerSubject.getInstance().withDrawalsSuccess();
                    finish();
                }
                else if(data != null && data.code.equals("511")) {
                    dialog.dismissDialog();
                    baseHandler.obtainMessage(100014,"服务不可用").sendToTarget();
                }
                else if(data != null && !StringUtil.isEmpty(data.message)) {
                    // these codes leave the transfer pending, so poll its status
                    if(data.code.equals("DS03J01") || data.code.equals("DS03H01") || data.code.equals("DS02057")
                            || data.code.equals("DS01U00") || data.code.equals("DS0500U")) {
                        // Saving the message lets polling show the bank's own text if the status
                        // never settles.
                        message = data.message;
                        count = 0;
                        // The first status query waits 3 seconds and uses this response's
                        // ChannelJnlNo as the originating serial number; later polls are 1 second
                        // apart.
                        baseHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                msMEQryTransStatus(data.ChannelJnlNo);
                            }
                        },3000);
                    }
                    else {
                        // Any other coded message is a final failure and is shown as is.
                        dialog.dismissDialog();
                        baseHandler.obtainMessage(100014, data.message).sendToTarget();
                    }
                }

            }

            @Override
            public void onFailed(String result) {
                // The dialog is always closed on failure, but only a result containing the
                // server-error text produces a message; other failures close silently.
                dialog.dismissDialog();
                if(!StringUtil.isEmpty(result) && result.contains("服务器遇到了一个错误")) {
                    baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                }
            }

            @Override
            public void onNetWorkFailure() {
                dialog.dismissDialog();
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                dialog.dismissDialog();
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }

            @Override
            public void onGetDataSuccess(final String result) {
                super.onGetDataSuccess(result);
            }

        });
    }


    /**
     * Each call with count from 0 to 5 sends one query, so at most six status queries follow a
     * pending transfer; count is set back to 0 for each pending transfer.
     */
    private void msMEQryTransStatus(final String OriginateChannelSerialNo) {
        // Reached once six queries have gone out: with count at 6, the dialog is closed and no
        // message is shown.
        if(count > 5) {
            dialog.dismissDialog();
            return;
        }
        count++;
        String ms = XwgcApplication.getInstance().sch_id;
        MEQryTransStatusBean qryTransStatusBean = new MEQryTransStatusBean();
        qryTransStatusBean.EProtocolAcNo = bankBean.EProtocolAcNo;
        qryTransStatusBean.OriginateChannelSerialNo = OriginateChannelSerialNo;
        // The query date is taken when each poll runs, not when the transfer was sent.
        qryTransStatusBean.OriginateChannelDate = DateUtil.getDateNowYMD17();
        String json = new Gson().toJson(qryTransStatusBean);
        QGHttpRequest.getInstance().msMEQryTransStatus(this, ms, json, new QGHttpHandler<MsBankResult>(this,false) {

            // 99: still in progress, poll again
            @Override
            public void onGetDataSuccess(MsBankResult data) {
                if(data != null && !StringUtil.isEmpty(data.Status) && data.Status.equals("99")) {
                    // count equals 5 right after the fifth query's response, since it is
                    // incremented before each send. The stored or default message is shown then,
                    // yet the next poll is still posted, so a sixth query follows and the call
                    // after it stops at the guard.
                    if(count == 5) {
                        dialog.dismissDialog();
                        if(StringUtil.isEmpty(message)) {
                            message = "提现失败，请稍候再试";
                        }
                        baseHandler.obtainMessage(100014, message).sendToTarget();
                    }
                    baseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            msMEQryTransStatus(OriginateChannelSerialNo);
                        }
                    },1000);
                }
                else if(data != null && !StringUtil.isEmpty(data.Status) && (data.Status.equals("01") || data.Status.equals("91"))) {
                    // Status "01" or "91" is a final failure shown with a fixed message rather
                    // than the stored one.
                    dialog.dismissDialog();
                    baseHandler.obtainMessage(100014, "提现失败，请稍候再试").sendToTarget();
                }
                else if(data != null && !StringUtil.isEmpty(data.Status) && (data.Status.equals("00") || data.code.equals("DS00000"))) {
                    // Reached for Status "00", or for code DS00000 with any non-empty Status other
                    // than 99, 01 and 91.
                    dialog.dismissDialog();
                    Utils.showToast(MsWithdrawalsActivity.this,"提现成功");
                    BillManagerSubject.getInstance().withDrawalsSuccess();
                    finish();
                }
                else if(data != null && data.code.equals("511")) {
                    dialog.dismissDialog();
                    baseHandler.obtainMessage(100014,"服务不可用").sendToTarget();
                }
                else if(data != null && !StringUtil.isEmpty(data.message)) {
                    // Any other response carrying a message ends polling and shows that message.
                    baseHandler.obtainMessage(100014, data.message).sendToTarget();
                    dialog.dismissDialog();
                }
            }

            @Override
            public void onFailed(String result) {
                // Same failure handling as the transfer request: always close, report only the
                // server-error case.
                dialog.dismissDialog();
                if(!StringUtil.isEmpty(result) && result.contains("服务器遇到了一个错误")) {
                    baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                }
            }

            @Override
            public void onNetWorkFailure() {
                dialog.dismissDialog();
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                dialog.dismissDialog();
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }

            @Override
            public void onGetDataSuccess(final String result) {
                super.onGetDataSuccess(result);
            }

        });
    }

    private void msMELEBankRouterQuery() {
        // The loading dialog is first shown here, after the password screen has returned.
        dialog.loadingSoft();
        String ms = XwgcApplication.getInstance().sch_id;
        MELEBankRouterQueryBean routerQueryBean = new MELEBankRouterQueryBean();
        routerQueryBean.EProtocolAcNo = bankBean.EProtocolAcNo;
        routerQueryBean.Amount = strAmount;
        String json = new Gson().toJson(routerQueryBean);
        QGHttpRequest.getInstance().msMELEBankRouterQuery(this, ms, json, new QGHttpHandler<MELEBankRouterQueryResult>(this) {

            @Override
            public void onGetDataSuccess(MELEBankRouterQueryResult data) {
                if(data != null && data.code.equals("DS00000")) {
                    // Stored before the PayPath check so msWithDrawals can read it later.
                    routerQueryResult = data;
                    // With a non-empty PayPath the dialog is closed here even if the chain
                    // continues; with an empty one it stays shown through the token and transfer
                    // requests.
                    if(!StringUtil.isEmpty(data.PayPath)) {
                        dialog.dismissDialog();
                        // PayPath "1" or "2" ends the withdrawal with a not-supported message; any
                        // other value goes on to the token request.
                        if(data.PayPath.equals("2") || data.PayPath.equals("1")) {
                            baseHandler.obtainMessage(100014,"暂不支持该绑定卡提现").sendToTarget();
                            return;
                        }
                    }
                    msMETokenGenerate();
                }
                else if(data != null && data.code.equals("511")) {
                    // A 511 code or another coded message stops the chain before any token is
                    // requested.
                    baseHandler.obtainMessage(100014,"服务不可用").sendToTarget();
                    dialog.dismissDialog();
                }
                else if(data != null && !StringUtil.isEmpty(data.message))  {
                    baseHandler.obtainMessage(100014,data.message).sendToTarget();
                    dialog.dismissDialog();
                }
            }

            @Override
            public void onNetWorkFailure() {
                // A network failure or timeout here also ends the chain before a token or transfer
                // is attempted.
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                dialog.dismissDialog();
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                dialog.dismissDialog();
            }
        });
    }

}
