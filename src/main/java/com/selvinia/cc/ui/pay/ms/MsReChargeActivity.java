/*
 * Runs a three-step recharge from the user's bound bank card into an account. rechargeAccount
 * validates the typed amount and the bound card, then opens the password screen. A RESULT_OK reply
 * with request code 10002 stores the random value, its serial number and the encrypted password in
 * fields and calls msMETokenGenerate. On success that passes the token to msRechargeAccount, which
 * submits the transfer. Some uncertain transfer codes lead on to msMEQryTransStatus. The fields
 * strAmount, bankBean, random, randJnlNo and strEncryptData must be set by the earlier steps
 * before the later requests read them, so the calls only work in this order.
 */
package com.selvinia.cc.ui.pay.ms;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.MELEBankInnnerTransferBean;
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
import com.selvinia.cc.util.string.StringUtil;

public class MsReChargeActivity extends BaseActivity implements View.OnClickListener {
    private TextView bankNo;
    private ImageView bank_icon;
    private TextView tips;
    private TextView bankCardNo;
    private EditText account;
    /**
     * Built in initData from the stored verified card binding. When it is null, rechargeAccount
     * stops with a prompt to bind a card. Each of the three requests sends its EProtocolAcNo.
     */
    private BankBean bankBean;
    /**
     * Trimmed amount text saved during validation. The transfer sends this original string, not
     * the parsed double.
     */
    private String strAmount;


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_ms_re_charge, null);
    }

    @Override
    protected void findViews() {
        bank_icon = (ImageView) findViewById(R.id.bank_icon);
        tips = (TextView) findViewById(R.id.tips);
        bankNo = (TextView) findViewById(R.id.bankNo);
        bankCardNo = (TextView) findViewById(R.id.bankCardNo);
        account = (EditText) findViewById(R.id.account);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    private BankCardResultBean resultBean;

    @Override
    protected void initData() {
        changeLeftContent("账户充值");
        // The tips view is hidden whenever a binding record exists. The card number and bank name
        // are filled only when BankUtil also returns a bean for it.
        resultBean = DataBaseUtil.getBankBindDataVerifyStatus();
        if (resultBean != null) {
            bankBean = BankUtil.getBankBean(resultBean);
            tips.setVisibility(View.GONE);
            if (bankBean != null) {
                bankCardNo.setText(resultBean.getBankcard_no_secret());
                bankNo.setText(resultBean.getBank_name());
            }
        }

    }

    @Override
    public void onClick(View v) {
      if (v.getId()==R.id.btn_sure){
          rechargeAccount();
      }
    }

    /**
     * The checks run in order: empty text, then unparsable text, then a value not above zero, then
     * no bound card. For example "0" parses to 0.0 and fails the positive test, and "abc" throws
     * NumberFormatException. "NaN" parses but also fails, because any comparison with NaN is
     * false.
     */
    private void rechargeAccount() {
        strAmount = account.getText().toString().trim();
        if (StringUtil.isEmpty(strAmount)) {
            XwgUtils.showDialog(this, layout_center, "请输入充值金额");
            return;
        } else {
            double doubleAmount;
            try {
                doubleAmount = Double.parseDouble(strAmount);
            } catch (NumberFormatException e) {
                XwgUtils.showDialog(this, layout_center, "请输入正确的充值金额");
                return;
            }
            if (!(doubleAmount > 0)) {
                XwgUtils.showDialog(this, layout_center, "充值金额必须大于0");
                return;
            }
        }
        if (bankBean == null) {
            XwgUtils.showDialog(this, layout_center, "请先绑定银行卡");
            return;
        }
        // The flow does not continue here. It resumes in onActivityResult once a result comes
        // back.
        MsPasswordActivity.actionStart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 10002 and a non-null "radom" extra go on to the token
        // request. Any other result leaves the screen waiting with nothing sent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10002:
                    if (data != null) {
                        MELEGenerateRandResult result = (MELEGenerateRandResult) data.getSerializableExtra("radom");
                        if (result != null) {
                            // These values must be stored before msMETokenGenerate runs, because
                            // msRechargeAccount reads them from the fields after the token arrives
                            // asynchronously.
                            random = result.Random;
                            randJnlNo = result.RandJnlNo;
                            strEncryptData = result.strEncryptData;
                            msMETokenGenerate();
                        }
                    }

                    break;
            }
        }
    }

    private String random;
    private String randJnlNo;
    private String strEncryptData;

    /**
     * Serializes the card's protocol number, the saved amount, the token, the random value and its
     * serial number, and the encrypted password into JSON. It then posts them with the
     * application's school id.
     */
    private void msRechargeAccount(String token) {
        String sch_id = XwgcApplication.getInstance().sch_id;
        MELEBankInnnerTransferBean transferBean = new MELEBankInnnerTransferBean();
        transferBean.EProtocolAcNo = bankBean.EProtocolAcNo;
        transferBean.Amount = strAmount;
        transferBean.Token = token;
        transferBean.Random = random;
        transferBean.RandJnlNo = randJnlNo;
        transferBean.PwdResult = strEncryptData;
        Gson gson = new Gson();
        String string = gson.toJson(transferBean);

        QGHttpRequest.getInstance().msMELEBankInnnerTransfer(this, sch_id, string, new QGHttpHandler<MsBankResult>(this, true) {

            @Override
            public void onGetDataSuccess(MsBankResult result) {
                // "DS00000" means the transfer succeeded. The screen notifies the bill observer so
                // bill lists refresh, then finishes. "511" only posts a service-unavailable
                // message and stays open.
                if (result != null && result.code.equals("DS00000")) {
                    Utils.showToast(MsReChargeActivity.this, "充值成功");
                    //刷新账单接口
                    BillManagerSubject.getInstance().rechargeSuccess();
                    MsReChargeActivity.this.finish();
                    return;
                } else if (result != null && result.code.equals("511")) {
                    baseHandler.obtainMessage(100014, "服务不可用").sendToTarget();
                    return;
                } else if (result != null && !StringUtil.isEmpty(result.message)) {
                    // For these five codes the outcome is treated as unknown, so the screen
                    // queries the transaction status with the returned ChannelJnlNo instead of
                    // showing an error. Other codes show the server message. A result with an
                    // empty message and none of these codes shows nothing.
                    if (result.code.equals("DS03J01") || result.code.equals("DS03H01") || result.code.equals("DS02057")
                            || result.code.equals("DS01U00") || result.code.equals("DS0500U")) {
                        //以下状态需查询交易结果
                        msMEQryTransStatus(result.ChannelJnlNo);
                        return;
                    }else{
                        baseHandler.obtainMessage(100014, result.message).sendToTarget();
                    }
                }
            }

            @Override
            public void onFailed(String errorString) {
                //服务器遇到了一个错误
                if (!StringUtil.isEmpty(errorString) && errorString.contains("服务器遇到了一个错误")) {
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

            // Only delegates to the base handler, so raw string responses get the default
            // handling.
            @Override
            public void onGetDataSuccess(String data) {
                super.onGetDataSuccess(data);
            }


        });

    }

    /**
     * 生成token
     */
    private void msMETokenGenerate() {
        // The token request carries only the card's protocol number. A successful reply hands its
        // token straight to msRechargeAccount.
        String sch_id = XwgcApplication.getInstance().sch_id;
        METokenGenerateBean generateBean = new METokenGenerateBean();
        generateBean.EProtocolAcNo = bankBean.EProtocolAcNo;
        Gson gson = new Gson();
        String string = gson.toJson(generateBean);

        QGHttpRequest.getInstance().msMETokenGenerate(this, sch_id, string, new QGHttpHandler<MELEGetPhoneCodeResult>(this) {

            @Override
            public void onGetDataSuccess(MELEGetPhoneCodeResult result) {
                if (result != null && result.code.equals("DS00000")) {
                    msRechargeAccount(result.Token);
                } else if (result != null && result.code.equals("511")) {
                    baseHandler.obtainMessage(100014, "服务不可用").sendToTarget();
                } else if (result != null && !StringUtil.isEmpty(result.message)) {
                    baseHandler.obtainMessage(100014, result.message).sendToTarget();
                    // A server error message also closes the screen. A "511" reply only posts its
                    // message and leaves the screen open for another try.
                    finish();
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

    /**
     * 内部交易定单查询
     */
    private void msMEQryTransStatus(String ChannelJnlNo) {
        String sch_id = XwgcApplication.getInstance().sch_id;
        MEQryTransStatusBean transStatusBean = new MEQryTransStatusBean();
        transStatusBean.EProtocolAcNo = bankBean.EProtocolAcNo;
        //交易来源渠道流水号
        transStatusBean.OriginateChannelSerialNo = ChannelJnlNo;
        //交易来源渠道交易日期
        transStatusBean.OriginateChannelDate = DateUtil.getDateNowYMD17();
        Gson gson = new Gson();
        String string = gson.toJson(transStatusBean);

        QGHttpRequest.getInstance().msMEQryTransStatus(this, sch_id, string, new QGHttpHandler<MsBankResult>(this, true) {
            @Override
            public void onGetDataSuccess(MsBankResult result) {
                // These are the same codes as the transfer reply, except that any other code with
                // a message is shown directly and never starts another query.
                if (result != null && result.code.equals("DS00000")) {
                    Utils.showToast(MsReChargeActivity.this, "充值成功");
                    //刷新账单接口
                    BillManagerSubject.getInstance().rechargeSuccess();
                    MsReChargeActivity.this.finish();
                    return;
                } else if (result != null && result.code.equals("511")) {
                    baseHandler.obtainMessage(100014, "服务不可用").sendToTarget();
                    return;
                } else if (result != null && !StringUtil.isEmpty(result.message)) {
                    baseHandler.obtainMessage(100014, result.message).sendToTarget();
                    return;
                }
            }

            @Override
            public void onFailed(String errorString) {
                //服务器遇到了一个错误
                if (!StringUtil.isEmpty(errorString) && errorString.contains("服务器遇到了一个错误")) {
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

            @Override
            public void onGetDataSuccess(String data) {
                super.onGetDataSuccess(data);
            }


        });

    }
}
